/*
 * Tests reviewing pending ratings: two ratings added to the signed-in user appear in
 * RateListActivity without stars, one is accepted in RateReviewActivity and the other rejected,
 * leaving one accepted rating stored and shown with stars on a new list.
 */
package tfm.alarconf.gigsworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import tfm.alarconf.gigsworld.activities.profile.rating.RateListActivity;
import tfm.alarconf.gigsworld.activities.profile.rating.RateReviewActivity;
import tfm.alarconf.gigsworld.firebaseManagers.DatabaseSingleton;
import tfm.alarconf.gigsworld.model.Rating;
import tfm.alarconf.gigsworld.model.User;

public class RatingsTest extends AppTestCase {

    /**
     * Clicks a row, checks RateReviewActivity was started, and builds it from that same intent so
     * it gets the row's extras.
     */
    private static RateReviewActivity review(RateListActivity list, View row) {
        row.performClick();
        Intent[] started = new Intent[1];
        assertEquals(RateReviewActivity.class.getName(), nextStarted(list, started));
        return Robolectric.buildActivity(RateReviewActivity.class, started[0]).setup().get();
    }

    /**
     * Idles after setup so the ratings are loaded before rows are laid out.
     */
    private static RateListActivity ratingsList() {
        RateListActivity list = Robolectric.buildActivity(RateListActivity.class).setup().get();
        idle();
        return list;
    }

    @Test
    public void pendingRatingsAreAcceptedOrRejected() {
        User me = signIn(newUser("Reviewed Band", 0, "Metal"));
        DatabaseSingleton.getInstance().addRating(me.getUser_uid(), "rater-a", "Bar A", 1, "Bona actitud", 5, "Genial");
        DatabaseSingleton.getInstance().addRating(me.getUser_uid(), "rater-b", "Bar B", 1, "Va arribar tard", 1, "Fluix");

        RateListActivity list = ratingsList();
        List<View> rows = rows((RecyclerView) list.findViewById(R.id.rate_list));
        assertEquals(2, rows.size());
        // A pending rating's row hides its stars.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.rating_stars_image).getVisibility());

        RateReviewActivity pending = review(list, rows.get(0));
        // A pending review shows the accept and reject buttons and hides the stars until accepted.
        assertEquals(View.VISIBLE, pending.findViewById(R.id.rate_buttons).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.layout_stars).getVisibility());
        clickText(pending, R.string.accept_rate);
        assertEquals(View.VISIBLE, pending.findViewById(R.id.layout_stars).getVisibility());
        assertEquals(View.VISIBLE, pending.findViewById(R.id.public_comment_review_area).getVisibility());
        // Row order is not assumed; the accepted rater is found from the public comment shown,
        // "Genial" being rater-a's.
        String acceptedBy = text(pending, R.id.public_comment_review).equals("Genial") ? "rater-a" : "rater-b";

        RateReviewActivity other = review(list, rows.get(1));
        // Rejecting closes the review screen.
        clickText(other, R.string.reject_rate);
        assertTrue(other.isFinishing());

        List<Rating> left = stored(FirebaseFirestore.getInstance().collection("users")
                .document(me.getUser_uid()).collection("ratings"), Rating.class);
        // The rejected rating is removed from storage, so one rating remains, from the accepted
        // rater and marked accepted.
        assertEquals(1, left.size());
        assertEquals(acceptedBy, left.get(0).getRatedById());
        assertTrue(left.get(0).isAccepted());

        // A new list screen shows the single accepted rating, now with its stars.
        rows = rows((RecyclerView) ratingsList().findViewById(R.id.rate_list));
        assertEquals(1, rows.size());
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.rating_stars_image).getVisibility());
    }
}
