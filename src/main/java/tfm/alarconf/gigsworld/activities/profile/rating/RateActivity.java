/*
 * Lets the logged-in user rate another user with one to five stars plus a required private comment
 * and a required public comment, then saves the rating through DatabaseSingleton. onCreate reads
 * the rated user's name and id from the launching intent's extras and binds the views.
 * onToggleStar records the chosen star count in mStars and redraws the five stars. rateUser reads
 * mStars, runs validateForm, and only then calls addRating, shows a toast and closes the screen.
 */
package tfm.alarconf.gigsworld.activities.profile.rating;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import tfm.alarconf.gigsworld.R;
import tfm.alarconf.gigsworld.firebaseManagers.DatabaseSingleton;
import tfm.alarconf.gigsworld.utils.LoggedUser;

public class RateActivity extends AppCompatActivity {

    /**
     * Id of the user being rated, taken from the "userToRateId" extra and passed as the first
     * argument of addRating.
     */
    private String mUserRatedId;
    /**
     * Star count from 0 to 5, where 0 means no star has been tapped yet, which validateForm
     * rejects; only onToggleStar sets it to 1 through 5.
     */
    private int mStars;
    private ImageView mStar1, mStar2, mStar3, mStar4, mStar5;
    private EditText mPrivateComment, mPublicComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);

        // GET COMPONENTS
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar title shows the rated user's name from the "userToRateName" extra.
        getSupportActionBar().setTitle(getIntent().getExtras().getString("userToRateName"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mUserRatedId = getIntent().getExtras().getString("userToRateId");
        // Starts at zero so a rating cannot be submitted until a star has been tapped.
        mStars = 0;

        mStar1 = findViewById(R.id.star1);
        mStar2 = findViewById(R.id.star2);
        mStar3 = findViewById(R.id.star3);
        mStar4 = findViewById(R.id.star4);
        mStar5 = findViewById(R.id.star5);
        mPrivateComment = findViewById(R.id.private_comment);
        mPublicComment = findViewById(R.id.public_comment);
    }

    /**
     * Picks the rating from the tapped star's id and lights every star up to it; for example,
     * tapping star3 sets mStars to 3, turns stars 1 to 3 on and turns 4 and 5 off. Every case
     * redraws all five stars, so tapping a lower star after a higher one lowers both the count and
     * the display. Any other id leaves the count and the images unchanged.
     */
    public void onToggleStar(View view) {
        switch(view.getId()) {
            case R.id.star1:
                mStars = 1;
                mStar1.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar2.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_off));
                mStar3.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_off));
                mStar4.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_off));
                mStar5.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_off));
                break;
            case R.id.star2:
                mStars = 2;
                mStar1.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar2.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar3.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_off));
                mStar4.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_off));
                mStar5.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_off));
                break;
            case R.id.star3:
                mStars = 3;
                mStar1.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar2.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar3.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar4.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_off));
                mStar5.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_off));
                break;
            case R.id.star4:
                mStars = 4;
                mStar1.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar2.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar3.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar4.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar5.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_off));
                break;
            case R.id.star5:
                mStars = 5;
                mStar1.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar2.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar3.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar4.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                mStar5.setImageDrawable(getResources().getDrawable(android.R.drawable.star_big_on));
                break;
        }
    }

    public void rateUser(View view) {
        // Nothing is written unless all three checks pass. The rater's uid, name and type come
        // from LoggedUser. The toast and finish follow the addRating call directly, and no result
        // from it is checked.
        if(validateForm()) {
            // ADD RATE AND FINISH ACTIVITY
            DatabaseSingleton.getInstance().addRating(mUserRatedId,
                    // Data of the rating (logged) user
                    LoggedUser.getInstance().getUser_uid(),
                    LoggedUser.getInstance().getUser().getName(),
                    LoggedUser.getInstance().getUser().getType(),

                    // Comments and stars
                    mPrivateComment.getText().toString(),
                    mStars,
                    mPublicComment.getText().toString());

            Toast.makeText(this, getString(R.string.rating_saved), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    // VALIDAR EL FORMULARI
    private boolean validateForm() {
        // The checks run in a fixed order: private comment, then stars, then public comment. Each
        // later check runs only if the earlier one passed, so only the first failure is reported;
        // for example, an empty private comment with no stars shows just the private comment
        // error.
        boolean valid = true;

        // COMPROBAR COMENTARIO PRIVADO
        String privateComment = mPrivateComment.getText().toString();
        if (TextUtils.isEmpty(privateComment)) {

            mPrivateComment.setError(getText(R.string.camp_requerit));
            valid = false;

        } else {
            // Clears an error left from an earlier failed attempt once the field has text.
            mPrivateComment.setError(null);

            // COMPROBAR VOTACIÓN
            if (mStars < 1) {
                // The stars have no text field to carry an inline error, so a toast reports the
                // missing rating.
                Toast.makeText(this, getString(R.string.error_stars_requires), Toast.LENGTH_LONG).show();
                valid = false;
            } else {

                // COMPROBAR COMENTARIO PÚBLICO
                String publicComment = mPublicComment.getText().toString();
                if (TextUtils.isEmpty(publicComment)) {

                    mPublicComment.setError(getText(R.string.camp_requerit));
                    valid = false;

                } else {
                    // Clears a stale public comment error once the field is filled.
                    mPublicComment.setError(null);
                }
            }
        }



        return valid;
    }
}
