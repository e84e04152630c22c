/*
 * Follows one favorite from start to end: the fan adds a bar from its read-only profile, finds it
 * in FavoriteListActivity, opens the profile from the row, removes it there, and sees the same
 * list empty once it pauses and resumes. Profiles are opened through ProfileViewTest.profileOf,
 * which idles the looper so the button label matches the stored favorite state.
 */
package tfm.alarconf.gigsworld;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import tfm.alarconf.gigsworld.activities.favorites.FavoriteListActivity;
import tfm.alarconf.gigsworld.activities.profile.ProfileViewOnlyActivity;
import tfm.alarconf.gigsworld.model.User;

public class FavoritesTest extends AppTestCase {

    @Test
    public void favoriteIsAddedListedOpenedAndRemoved() {
        User bar = newUser("Favorite Bar", 1, "Jazz");
        signIn(newUser("Fan", 0, "Jazz"));

        // The fan is new, so the button starts with the add label.
        ProfileViewOnlyActivity profile = ProfileViewTest.profileOf(bar);
        assertEquals(profile.getString(R.string.favorite_button_add), text(profile, R.id.favorite_button));
        profile.findViewById(R.id.favorite_button).performClick();

        // The controller is kept so this same list screen can be paused and resumed later.
        ActivityController<FavoriteListActivity> screen = Robolectric.buildActivity(FavoriteListActivity.class).setup();
        FavoriteListActivity favorites = screen.get();
        idle();
        List<View> rows = rows((RecyclerView) favorites.findViewById(R.id.favorites_list));
        assertEquals(1, rows.size());
        assertEquals("Favorite Bar", ((TextView) rows.get(0).findViewById(R.id.favorite_user_name)).getText().toString());
        rows.get(0).performClick();
        Intent[] started = new Intent[1];
        assertEquals(ProfileViewOnlyActivity.class.getName(), nextStarted(favorites, started));
        assertEquals(bar.getUser_uid(), started[0].getStringExtra("user_uid"));

        profile = ProfileViewTest.profileOf(bar);
        // Once stored as a favorite, the same button shows the delete label.
        assertEquals(profile.getString(R.string.favorite_button_delete), text(profile, R.id.favorite_button));
        profile.findViewById(R.id.favorite_button).performClick();

        // Back on the same list, the removed last favorite is gone from it.
        screen.pause().resume();
        // Idling after the resume lets the reload finish before the rows are counted.
        idle();
        assertEquals(0, rows((RecyclerView) favorites.findViewById(R.id.favorites_list)).size());
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.no_favorites).getVisibility());
    }
}
