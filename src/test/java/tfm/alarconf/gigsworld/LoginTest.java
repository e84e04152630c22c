/*
 * Drives LoginActivity as the launcher starts it: creating a music bar account stores a users
 * document with type 1 and opens MenuPrincipal, and signing in rejects empty fields, then a wrong
 * password with a toast, before accepting the right password.
 */
package tfm.alarconf.gigsworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tfm.alarconf.gigsworld.activities.login.LoginActivity;
import tfm.alarconf.gigsworld.activities.main.MenuPrincipal;
import tfm.alarconf.gigsworld.model.User;

public class LoginTest extends AppTestCase {

    /**
     * Resolves the package's launch intent so the activity is built with the same intent the
     * launcher would send.
     */
    private static LoginActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("tfm.alarconf.gigsworld");
        return (LoginActivity) Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    private static void fill(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
    }

    @Test
    public void launcherCreatesAMusicBarAccountWithItsUserDocument() {
        LoginActivity login = launch();
        fill(login, "bar@example.com", PASSWORD);
        // Choosing the music bar type before creating the account is what yields type 1 in the
        // stored document.
        login.findViewById(R.id.user_type_music_bar).performClick();
        login.findViewById(R.id.create_account_button).performClick();
        idle();

        assertEquals(MenuPrincipal.class.getName(), nextStarted(login, null));
        // The document is read back by the uid of the account that creation left signed in.
        User stored = storedUser(FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("bar@example.com", stored.getEmail());
        assertEquals(1, stored.getType());
    }

    @Test
    public void signInNeedsBothFieldsAndTheRightPassword() {
        User user = newUser("Known Band", 0, "Rock");
        // newUser leaves its account signed in, so signing out makes the screen start from a
        // signed-out state.
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = launch();

        // With both fields empty each one gets an error, checked right after the click with no
        // idling.
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.email)).getError());
        assertNotNull(((EditText) login.findViewById(R.id.password)).getError());

        fill(login, user.getEmail(), "wrong");
        login.findViewById(R.id.email_sign_in_button).performClick();
        idle();
        // A wrong password starts no screen and shows the error_sign_in toast instead.
        assertNull(nextStarted(login, null));
        assertEquals(login.getString(R.string.error_sign_in), ShadowToast.getTextOfLatestToast());

        fill(login, user.getEmail(), PASSWORD);
        login.findViewById(R.id.email_sign_in_button).performClick();
        idle();
        assertEquals(MenuPrincipal.class.getName(), nextStarted(login, null));
        // The signed-in account is the one newUser made, matched by uid.
        assertEquals(user.getUser_uid(), FirebaseAuth.getInstance().getCurrentUser().getUid());
    }
}
