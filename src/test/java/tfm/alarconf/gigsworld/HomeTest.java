/*
 * Checks MenuPrincipal: it loads the signed-in user into LoggedUser and the drawer header, its
 * drawer items and header start the expected screens, and sign-out clears both LoggedUser and the
 * FirebaseAuth session before returning to LoginActivity.
 */
package tfm.alarconf.gigsworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.design.widget.NavigationView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

import tfm.alarconf.gigsworld.activities.login.LoginActivity;
import tfm.alarconf.gigsworld.activities.main.MenuPrincipal;
import tfm.alarconf.gigsworld.activities.profile.ProfileActivity;
import tfm.alarconf.gigsworld.activities.search.SearchActivity;
import tfm.alarconf.gigsworld.model.User;
import tfm.alarconf.gigsworld.utils.LoggedUser;

public class HomeTest extends AppTestCase {

    @Test
    public void homeLoadsTheSignedInUserAndOpensEveryScreen() {
        User user = newUser("Home Band", 0, "Rock");
        // newUser leaves the new account as FirebaseAuth's current user; clearing LoggedUser means
        // the home screen must fetch that user itself, which the next assertions confirm.
        LoggedUser.getInstance().clearUser();
        MenuPrincipal home = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
        idle();

        assertEquals(user.getUser_uid(), LoggedUser.getInstance().getUser_uid());
        assertEquals("Home Band", text(home, R.id.user_name));
        assertEquals(user.getEmail(), text(home, R.id.user_mail));

        NavigationView drawer = home.findViewById(R.id.nav_view);
        // The music bar search entry starts SearchActivity with TYPE 2; -1 as the default makes a
        // missing extra fail the check.
        drawer.getMenu().performIdentifierAction(R.id.nav_search_music_bar, 0);
        Intent[] started = new Intent[1];
        assertEquals(SearchActivity.class.getName(), nextStarted(home, started));
        assertEquals(2, started[0].getIntExtra("TYPE", -1));

        // The header name opens the own profile; its intent is not inspected, hence null.
        home.findViewById(R.id.user_name).performClick();
        assertEquals(ProfileActivity.class.getName(), nextStarted(home, null));
    }

    @Test
    public void signOutClearsTheUserAndReturnsToLogin() {
        signIn(newUser("Leaving Band", 0, "Rock"));
        MenuPrincipal home = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
        idle();

        NavigationView drawer = home.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.sign_out, 0);

        assertEquals(LoginActivity.class.getName(), nextStarted(home, null));
        // Both the app's LoggedUser and the FirebaseAuth session are expected empty after
        // sign-out.
        assertNull(LoggedUser.getInstance().getUser());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
