/*
 * Tests RateActivity's checks when sending a rating, in their order: private comment, then stars,
 * then public comment, with nothing stored until all three pass. ratingsOf reads the ratings
 * subcollection under the rated user's document.
 */
package tfm.alarconf.gigsworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import tfm.alarconf.gigsworld.activities.profile.rating.RateActivity;
import tfm.alarconf.gigsworld.model.Rating;
import tfm.alarconf.gigsworld.model.User;

public class RateTest extends AppTestCase {

    private static List<Rating> ratingsOf(User user) {
        return stored(FirebaseFirestore.getInstance().collection("users").document(user.getUser_uid())
                .collection("ratings"), Rating.class);
    }

    @Test
    public void ratingNeedsPrivateCommentStarsAndPublicCommentInThatOrder() {
        User bar = newUser("Rated Bar", 1, "Blues");
        User artist = signIn(newUser("Rating Band", 0, "Blues"));
        // The screen learns whom it rates only from these two extras.
        Intent intent = new Intent().putExtra("userToRateId", bar.getUser_uid()).putExtra("userToRateName", "Rated Bar");
        RateActivity rate = Robolectric.buildActivity(RateActivity.class, intent).setup().get();
        EditText privateComment = rate.findViewById(R.id.private_comment);
        EditText publicComment = rate.findViewById(R.id.public_comment);

        clickText(rate, R.string.send_rating);
        assertNotNull(privateComment.getError());

        privateComment.setText("Pagament puntual");
        clickText(rate, R.string.send_rating);
        // With the private comment filled its error clears, and missing stars are reported by a
        // toast, not a field error.
        assertNull(privateComment.getError());
        assertEquals(rate.getString(R.string.error_stars_requires), ShadowToast.getTextOfLatestToast());

        // Pressing star5 and then star3 stores 3 stars, so the last star pressed wins.
        rate.findViewById(R.id.star5).performClick();
        rate.findViewById(R.id.star3).performClick();
        clickText(rate, R.string.send_rating);
        assertNotNull(publicComment.getError());
        // A missing public comment sets an error and nothing is stored yet.
        assertTrue(ratingsOf(bar).isEmpty());

        publicComment.setText("Molt bon so");
        clickText(rate, R.string.send_rating);
        // A complete rating closes the screen and is stored with the rater's uid, the public
        // comment and accepted false.
        assertTrue(rate.isFinishing());
        Rating rating = ratingsOf(bar).get(0);
        assertEquals(3, rating.getStars());
        assertEquals(artist.getUser_uid(), rating.getRatedById());
        assertEquals("Molt bon so", rating.getPublicComment());
        assertFalse(rating.isAccepted());
    }
}
