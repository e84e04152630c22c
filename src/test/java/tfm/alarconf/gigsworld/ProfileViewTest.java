/*
 * Tests ProfileViewOnlyActivity, the read-only profile of another user, for a music bar with an
 * address, one image, one link and two ratings, and for an artist with none of these. profileOf is
 * shared with FavoritesTest; it passes the uid under "user_uid" and idles the looper so the
 * profile's loads have finished.
 */
package tfm.alarconf.gigsworld;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import tfm.alarconf.gigsworld.activities.chat.ChatActivity;
import tfm.alarconf.gigsworld.activities.profile.ImageExpanded;
import tfm.alarconf.gigsworld.activities.profile.ProfileViewOnlyActivity;
import tfm.alarconf.gigsworld.firebaseManagers.DatabaseSingleton;
import tfm.alarconf.gigsworld.model.ExternalLink;
import tfm.alarconf.gigsworld.model.User;

public class ProfileViewTest extends AppTestCase {

    /**
     * Builds the read-only profile for user and waits for its loads; callers must have signed
     * someone in, since buttons such as the favorite depend on the viewer.
     */
    static ProfileViewOnlyActivity profileOf(User user) {
        Intent intent = new Intent().putExtra("user_uid", user.getUser_uid());
        ProfileViewOnlyActivity profile = Robolectric.buildActivity(ProfileViewOnlyActivity.class, intent).setup().get();
        idle();
        return profile;
    }

    @Test
    public void musicBarProfileShowsItsRowsImagesLinksAndAcceptedRatings() {
        User bar = newUser("Bar Blau", 1, "Jazz");
        bar.setAddress("Carrer Major 1");
        bar.setImage1Url("file:///tmp/bar1.jpg");
        bar.setExternalLinks(new ArrayList<>(Arrays.asList(new ExternalLink("Web", "http://bar.example"))));
        // The fields set above are only on the local object until updateUser writes them to the
        // bar's document.
        DatabaseSingleton.getInstance().updateUser(bar);
        User rater = signIn(newUser("Rater", 0, "Rock"));
        // One rating is accepted and one from a uid with no account is left pending; the list is
        // expected to show only the accepted one, so one row.
        DatabaseSingleton.getInstance().addRating(bar.getUser_uid(), rater.getUser_uid(), "Rater", 0, "p", 4, "Good");
        DatabaseSingleton.getInstance().acceptRating(bar.getUser_uid(), rater.getUser_uid());
        DatabaseSingleton.getInstance().addRating(bar.getUser_uid(), "pending-rater", "Other", 0, "p", 1, "Bad");

        ProfileViewOnlyActivity profile = profileOf(bar);
        assertEquals("Bar Blau", text(profile, R.id.profile_name));
        assertEquals("Carrer Major 1", text(profile, R.id.profile_address));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_address_area).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.profile_members_area).getVisibility());
        // With one image set, the no-images note is hidden and picture two stays hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.profile_no_images).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.profile_picture_two).getVisibility());
        assertEquals("Web", text(profile, R.id.tvLink1));
        // One stored link fills tvLink1 with its title and leaves tvLink2 hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.tvLink2).getVisibility());
        assertEquals(1, rows((RecyclerView) profile.findViewById(R.id.profile_ratings_rate_list)).size());

        // On another user's profile a picture click opens ImageExpanded at once, with no dialog as
        // on the own profile.
        profile.findViewById(R.id.profile_picture_one).performClick();
        Intent[] started = new Intent[1];
        assertEquals(ImageExpanded.class.getName(), nextStarted(profile, started));
        assertEquals("file:///tmp/bar1.jpg", started[0].getStringExtra("ImageUrl"));

        // Starting a chat puts the viewed bar under "chatWith" and the signed-in rater under
        // "user".
        profile.findViewById(R.id.start_chat).performClick();
        assertEquals(ChatActivity.class.getName(), nextStarted(profile, started));
        assertEquals(bar.getUser_uid(), started[0].getStringExtra("chatWith"));
        assertEquals(rater.getUser_uid(), started[0].getStringExtra("user"));
    }

    @Test
    public void artistWithoutImagesOrRatingsSaysSo() {
        User artist = newUser("Empty Band", 0, "Folk");
        signIn(newUser("Visitor", 1, "Folk"));

        ProfileViewOnlyActivity profile = profileOf(artist);
        // An artist profile shows the members area and hides the address area, the reverse of a
        // music bar.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_members_area).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.profile_address_area).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_no_images).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.profile_pictures_layout).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_ratings_no_ratings).getVisibility());
        // A visitor sees the profile buttons but not the edit control.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_buttons).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.edit_general_info).getVisibility());
    }
}
