/*
 * Tests the signed-in user's own profile screens: EditGeneralInfoActivity validates and then saves
 * the whole user, EditExternalLinksActivity keeps links in fixed slots and shows them again, and
 * ProfileActivity asks for storage permission, uploads picked pictures and opens them in
 * ImageExpanded. Dialog choices go through ShadowAlertDialog, and each picture pick is answered by
 * pick(), which returns a readable uri to the screen.
 */
package tfm.alarconf.gigsworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;

import tfm.alarconf.gigsworld.activities.profile.EditExternalLinksActivity;
import tfm.alarconf.gigsworld.activities.profile.EditGeneralInfoActivity;
import tfm.alarconf.gigsworld.activities.profile.ImageExpanded;
import tfm.alarconf.gigsworld.activities.profile.ProfileActivity;
import tfm.alarconf.gigsworld.model.User;
import tfm.alarconf.gigsworld.utils.LoggedUser;

public class OwnProfileTest extends AppTestCase {

    @Test
    public void generalInfoNeedsNameAndStyleAndSavesTheWholeUser() {
        // Null name and style give an empty form; type 1 makes it the music bar layout, with the
        // address area shown and the members area hidden.
        User me = signIn(newUser(null, 1, null));
        EditGeneralInfoActivity edit = Robolectric.buildActivity(EditGeneralInfoActivity.class).setup().get();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.profile_address_area).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.profile_members_area).getVisibility());

        // Saving without a name sets an error on the field and keeps the screen open.
        edit.findViewById(R.id.save_general_info).performClick();
        assertNotNull(((EditText) edit.findViewById(R.id.field_profile_name)).getError());
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.field_profile_name)).setText("La Sala Gran");
        // Item 0 of the style dialog is stored as "Rock" and item 1 of the access policy dialog as
        // User.Mappings.getAccessPolicyByCode(1), as the later assertions show.
        edit.findViewById(R.id.field_style).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        edit.findViewById(R.id.field_profile_access_policy).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        edit.findViewById(R.id.save_general_info).performClick();

        // Finishing means the save passed; "La Sala Gran" is stored lower-cased as "la sala gran",
        // and the unchanged email shows the whole user was written, not only the edited fields.
        assertTrue(edit.isFinishing());
        User stored = storedUser(me.getUser_uid());
        assertEquals("la sala gran", stored.getNameLowerCase());
        assertEquals("Rock", stored.getStyle());
        assertEquals(User.Mappings.getAccessPolicyByCode(1), stored.getAccessPolicy());
        assertEquals(me.getEmail(), stored.getEmail());
    }

    @Test
    public void externalLinksAreSavedInTheirSlotsAndShownAgain() {
        User me = signIn(newUser("Linked Band", 0, "Pop"));
        EditExternalLinksActivity edit = Robolectric.buildActivity(EditExternalLinksActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.link2_title)).setText("Bandcamp");
        ((EditText) edit.findViewById(R.id.link2_url)).setText("http://band.example");
        // Only the second slot is filled, yet six links are stored and the url sits at index 1, so
        // each slot keeps its position.
        edit.findViewById(R.id.save_external_links_info).performClick();

        assertEquals(6, storedUser(me.getUser_uid()).getExternalLinks().size());
        assertEquals("http://band.example", storedUser(me.getUser_uid()).getExternalLinks().get(1).getLink());
        // A new screen reloads the stored links: slot two gets its title back and slot one stays
        // empty.
        edit = Robolectric.buildActivity(EditExternalLinksActivity.class).setup().get();
        assertEquals("Bandcamp", text(edit, R.id.link2_title));
        assertEquals("", text(edit, R.id.link1_title));
        // Up navigation from this screen leads to ProfileActivity.
        assertEquals(ProfileActivity.class.getName(), edit.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void picturesAreUploadedStoredOnTheUserAndViewed() {
        User me = signIn(newUser("Pictured Band", 0, "Pop"));
        // On the own profile the edit control is shown and the visitor buttons are hidden.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.edit_general_info).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.profile_buttons).getVisibility());

        // The first click only asks for READ_EXTERNAL_STORAGE; the grant is then fed back with
        // request code 1, after which the picker is expected to be open.
        profile.findViewById(R.id.profile_image).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
        profile.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        pick(profile, "content://pictures/profile");
        // The uploaded profile picture URL lands on LoggedUser and starts with "file:".
        assertTrue(LoggedUser.getInstance().getUser().getImageUrl().startsWith("file:"));

        profile.findViewById(R.id.profile_picture_one).performClick();
        pick(profile, "content://pictures/one");
        String image1Url = storedUser(me.getUser_uid()).getImage1Url();
        assertTrue(image1Url.startsWith("file:"));

        // Once picture one has an image, a click shows a dialog whose item 0 opens ImageExpanded
        // with that stored URL.
        profile.findViewById(R.id.profile_picture_one).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent[] started = new Intent[1];
        assertEquals(ImageExpanded.class.getName(), nextStarted(profile, started));
        assertEquals(image1Url, started[0].getStringExtra("ImageUrl"));
    }

    /** Answers the picker that the profile screen opened last with a picture at uri. */
    private static void pick(ProfileActivity profile, String uri) {
        // The picker is the next activity the profile started; a 64-byte stream is registered at
        // uri so the screen can open it, the pick is returned as RESULT_OK with uri as data, and
        // idling lets the upload listeners run.
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        shadowOf(profile.getContentResolver()).registerInputStream(Uri.parse(uri), new ByteArrayInputStream(new byte[64]));
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        idle();
    }
}
