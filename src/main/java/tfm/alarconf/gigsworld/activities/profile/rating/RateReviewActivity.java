/*
 * Shows one rating the logged-in user has received, and lets them accept or reject it while it is
 * pending. All of the displayed data comes from intent extras, read in updateContents after the
 * views are bound. An accepted rating shows the stars and both comments with no buttons. A pending
 * rating shows only the private comment and the accept and reject buttons. Both actions send the
 * logged-in uid and the rater's id to DatabaseSingleton. Reject closes the screen, while accept
 * keeps it open and switches to the accepted layout.
 */
package tfm.alarconf.gigsworld.activities.profile.rating;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import tfm.alarconf.gigsworld.R;
import tfm.alarconf.gigsworld.firebaseManagers.DatabaseSingleton;
import tfm.alarconf.gigsworld.utils.LoggedUser;

public class RateReviewActivity extends AppCompatActivity {

    private ImageView mStar1, mStar2, mStar3, mStar4, mStar5;
    private TextView mPrivateComment, mPublicComment;
    private LinearLayout mLayoutStars, mLayoutButtons;

    /**
     * Id of the user who wrote the rating. Together with the logged-in uid, it names the rating
     * for acceptRating and rejectRating.
     */
    private String mRatedById;
    private String mRatedByName;
    /**
     * Chooses between viewAsAccepted and viewAsPending when the screen opens.
     */
    private boolean mIsAccepted;
    /**
     * Star count from the "stars" extra, which selects a case in updateContents.
     */
    private int mStars;

    private LinearLayout mPublicCommentArea, mPrivateCommentArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_review);

        // GET COMPONENTS
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        mStar1 = findViewById(R.id.star1_review);
        mStar2 = findViewById(R.id.star2_review);
        mStar3 = findViewById(R.id.star3_review);
        mStar4 = findViewById(R.id.star4_review);
        mStar5 = findViewById(R.id.star5_review);
        mPrivateComment = findViewById(R.id.private_comment_review);
        mPublicComment = findViewById(R.id.public_comment_review);
        mLayoutStars = findViewById(R.id.layout_stars);
        mLayoutButtons = findViewById(R.id.rate_buttons);

        mPublicCommentArea = findViewById(R.id.public_comment_review_area);
        mPrivateCommentArea = findViewById(R.id.private_comment_review_area);


        // Must run after every findViewById above, because updateContents writes into those views.
        updateContents();
    }

    private void updateContents() {

        // Bundle's getBoolean and getInt return false and 0 when a key is absent. A missing
        // "isAccepted" therefore gives the pending layout, and a missing "stars" gives 0.
        mRatedById = getIntent().getExtras().getString("ratedById");
        mRatedByName = getIntent().getExtras().getString("ratedByName");
        mIsAccepted = getIntent().getExtras().getBoolean("isAccepted");
        mPrivateComment.setText(getIntent().getExtras().getString("privateComment"));
        mPublicComment.setText(getIntent().getExtras().getString("publicComment"));
        mStars = getIntent().getExtras().getInt("stars");

        // Each case sets all five images; for example, 3 turns stars 1 to 3 on and 4 and 5 off. A
        // value outside 1 to 5, such as 0, matches no case and leaves the images as the layout
        // defines them.
        switch (mStars) {
            case 1:
                mStar1.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar2.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_off));
                mStar3.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_off));
                mStar4.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_off));
                mStar5.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_off));
                break;
            case 2:
                mStar1.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar2.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar3.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_off));
                mStar4.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_off));
                mStar5.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_off));
                break;
            case 3:
                mStar1.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar2.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar3.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar4.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_off));
                mStar5.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_off));
                break;
            case 4:
                mStar1.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar2.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar3.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar4.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar5.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_off));
                break;
            case 5:
                mStar1.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar2.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar3.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar4.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar5.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                break;
        }

        if (mIsAccepted) {
            viewAsAccepted();
        } else {
            viewAsPending();
        }
    }

    /**
     * Shows everything but hides the buttons, so an accepted rating cannot be accepted or rejected
     * again from this screen.
     */
    private void viewAsAccepted() {
        mPrivateCommentArea.setVisibility(View.VISIBLE);
        mPublicCommentArea.setVisibility(View.VISIBLE);
        mLayoutStars.setVisibility(View.VISIBLE);
        mLayoutButtons.setVisibility(View.GONE);
    }

    /**
     * While pending, only the private comment is visible; the stars and the public comment stay
     * hidden until the rating is accepted.
     */
    private void viewAsPending() {
        mPrivateCommentArea.setVisibility(View.VISIBLE);
        mPublicCommentArea.setVisibility(View.GONE);
        mLayoutStars.setVisibility(View.GONE);
        mLayoutButtons.setVisibility(View.VISIBLE);
    }

    // REJECT A RATE
    public void rejectRate(View view) {
        // Arguments are the logged-in (rated) user's uid followed by the rater's id. The toast and
        // finish follow immediately, without waiting on any result from the call.
        DatabaseSingleton.getInstance().rejectRating(
                LoggedUser.getInstance().getUser_uid(),
                mRatedById);

        Toast.makeText(this, getString(R.string.rate_rejected), Toast.LENGTH_LONG).show();
        finish();
    }

    // ACCEPT A RATE
    public void acceptRate(View view) {
        // Uses the same argument order as rejectRating. The screen stays open, and viewAsAccepted
        // reveals the stars and public comment that updateContents had already filled in.
        DatabaseSingleton.getInstance().acceptRating(
                LoggedUser.getInstance().getUser_uid(),
                mRatedById);

        Toast.makeText(this, getString(R.string.rate_accepted), Toast.LENGTH_LONG).show();
        viewAsAccepted();
    }
}
