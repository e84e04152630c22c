/*
 * Extends the read-only profile screen so that the signed-in user can edit their own profile,
 * pictures and external links. onCreate wires the clicks and shows the edit buttons. A click
 * either opens an editor activity or an image picker; the storage permission check comes first
 * only for the main profile picture. The results come back through onActivityResult, which
 * dispatches on the request code to refresh views and upload images, or to redraw sections from
 * the user held by LoggedUser. getUserInfo loads the user from Firestore into mUser and
 * LoggedUser, and the image-slot clicks depend on that state.
 */
package tfm.alarconf.gigsworld.activities.profile;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.io.IOException;

import tfm.alarconf.gigsworld.R;
import tfm.alarconf.gigsworld.firebaseManagers.StorageSingleton;
import tfm.alarconf.gigsworld.model.User;
import tfm.alarconf.gigsworld.utils.LoggedUser;
import tfm.alarconf.gigsworld.utils.ProfileUtils;

/**
 * Activity to manage user profile item. This child class provides capabilities to modify
 * profile information.
 * @see ProfileViewOnlyActivity
 */
public class ProfileActivity extends ProfileViewOnlyActivity {

    /**
     * Access permission integer.
     */
    private static final int STORAGE_PERMISSION = 1;

    /**
     * Request code for picking the profile picture
     */
    protected static final int PICK_IMAGE_REQUEST = 2;

    /**
     * Identifier for editing general information
     */
    protected static final int CHANGE_GENERAL_INFO = 6;

    /**
     * Identifier for edition links to external web sites
     */
    protected static final int CHANGE_EXTERNAL_LINKS = 7;

    /**
     * This instance
     */
    private static ProfileActivity instance;

    /**
     * Gets this instance
     * @return this instance
     */
    public static ProfileActivity get() {
        // Returns the activity stored by the latest onCreate, or null if none has run yet; nothing
        // here clears it.
        return instance;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields used below are read right after super.onCreate, so that call has to bind
        // them first.
        instance = this;

        mProfileImage.setOnClickListener(this);
        mEditGeneralInfoButton.setOnClickListener(this);
        // The owner's screen shows both edit buttons and hides mProfileButtons, unlike the
        // read-only parent.
        mEditGeneralInfoButton.setVisibility(View.VISIBLE);
        mEditExternalLinksButton.setOnClickListener(this);
        mEditExternalLinksButton.setVisibility(View.VISIBLE);
        mProfileButtons.setVisibility(View.GONE);
    }

    /**
     * Requests storage permission if needed, otherwise opens the profile picture chooser
     */
    private void requestStoragePermission() {
        // Either branch ends at the same picker: if the permission is missing,
        // onRequestPermissionsResult opens it with PICK_IMAGE_REQUEST once the user grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION);
        } else {
            showFileChooser(PICK_IMAGE_REQUEST);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The image slots read mUser, so they do nothing until getUserInfo has filled it.
        if (mUser == null && (id == R.id.profile_picture_one || id == R.id.profile_picture_two
                || id == R.id.profile_picture_three)) {
            return;
        }
        switch (id) {
            // The edited values are not passed back in the result; onActivityResult redraws the
            // section from LoggedUser when it sees CHANGE_GENERAL_INFO with RESULT_OK.
            case R.id.edit_general_info:
                Intent generalIntent = new Intent(this, EditGeneralInfoActivity.class);
                generalIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(generalIntent, CHANGE_GENERAL_INFO);
                break;
            case R.id.profile_image:
                // Only the main profile picture goes through the permission check; the three
                // gallery slots below open the picker directly.
                requestStoragePermission();
                break;
            case R.id.add_external_link:
                Intent linksIntent = new Intent(this, EditExternalLinksActivity.class);
                startActivityForResult(linksIntent, CHANGE_EXTERNAL_LINKS);
                break;
            case R.id.profile_picture_one:
                // A slot that already has a non-empty URL offers to view or replace it, while a
                // null or empty URL goes straight to the picker. For example, an empty image1 URL
                // opens the chooser with PICK_USER_IMAGE1.
                if(mUser.getImage1Url() != null && !mUser.getImage1Url().isEmpty()) {
                    // The PICK_USER_IMAGE codes are passed both to the dialog and to the picker.
                    // They must stay distinct from PICK_IMAGE_REQUEST and the CHANGE_* codes,
                    // because onActivityResult dispatches on them.
                    showImageAlert(PICK_USER_IMAGE1);
                } else {
                    showFileChooser(PICK_USER_IMAGE1);
                }
                break;
            case R.id.profile_picture_two:
                if(mUser.getImage2Url() != null && !mUser.getImage2Url().isEmpty()) {
                    showImageAlert(PICK_USER_IMAGE2);
                } else {
                    showFileChooser(PICK_USER_IMAGE2);
                }
                break;
            case R.id.profile_picture_three:
                if(mUser.getImage3Url() != null && !mUser.getImage3Url().isEmpty()) {
                    showImageAlert(PICK_USER_IMAGE3);
                } else {
                    showFileChooser(PICK_USER_IMAGE3);
                }
                break;
            // Ids not handled here fall through to the parent's click handling.
            default:
                super.onClick(view);
        }
    }

    /**
     * Message to show when an image have already selected to manage this image
     * @param imageNumber image number
     */
    private void showImageAlert(final int imageNumber) {
        // The index of each option matters: the listener treats index 0 as view and any other
        // index as edit.
        final CharSequence[] opcions = { getText(R.string.image_dialog_view), getText(R.string.image_dialog_edit)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.promp_image_dialog);
        builder.setItems(opcions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == 0) {
                    openImageInFullScreen(imageNumber);
                } else {
                    // The replacement reuses the same request code, so the picked file goes back
                    // into the slot that was tapped.
                    showFileChooser(imageNumber);
                }
            }
        });
        builder.show();
    }

    /**
     * Opens a window to select a picture from file system
     * @param action action to execute
     */
    protected void showFileChooser(int action) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The request code passed in comes back unchanged in onActivityResult and decides which
        // view and storage name receive the picked image.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), action);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image results are handled only when the picker returned RESULT_OK with a content URI. A
        // cancelled pick, or one with no data, changes nothing.
        if (   (   requestCode == PICK_IMAGE_REQUEST
                || requestCode == PICK_USER_IMAGE1
                || requestCode == PICK_USER_IMAGE2
                || requestCode == PICK_USER_IMAGE3)
            && resultCode == RESULT_OK
            && data != null
            && data.getData() != null )
        {
            Uri filePath = data.getData();
            try {
                // Decodes the whole picture on the calling thread. An IOException only prints the
                // stack trace, and neither the view nor storage is updated.
                Bitmap bitmap =
                        MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                ImageView viewToUpdate = null;
                String imageName = null;
                // Each code maps to a view, a storage name and a type number: the profile picture
                // is 1, and the slots are 2 to 4. For example, PICK_USER_IMAGE2 gives mImageTwo,
                // "image2" and 3.
                int imageType = -1;
                switch (requestCode) {
                    case PICK_IMAGE_REQUEST:
                        // Only the main profile picture is also mirrored in the menu header,
                        // loaded from the URI rather than from the decoded bitmap.
                        updateMenuImage(filePath);
                        viewToUpdate = mProfileImage;
                        imageName = "profile_picture";
                        imageType = 1;
                        break;
                    case PICK_USER_IMAGE1:
                        viewToUpdate = mImageOne;
                        imageName = "image1";
                        imageType = 2;
                        break;
                    case PICK_USER_IMAGE2:
                        viewToUpdate = mImageTwo;
                        imageName = "image2";
                        imageType = 3;
                        break;
                    case PICK_USER_IMAGE3:
                        viewToUpdate = mImageThree;
                        imageName = "image3";
                        imageType = 4;
                        break;
                }

                // The outer condition allows only the four image codes, so this guard matters only
                // if none of the cases matched and the defaults stayed in place.
                if(viewToUpdate != null && imageName != null && imageType != -1) {
                    viewToUpdate.setImageBitmap(bitmap);
                    // The view shows the new bitmap before the upload is handed to
                    // StorageSingleton, so what appears on screen does not depend on the upload
                    // succeeding.
                    StorageSingleton.getInstance().setProfileMedia(imageName, imageType, ProfileActivity.this, bitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if(requestCode == CHANGE_GENERAL_INFO && resultCode == RESULT_OK) {
            // Reads the user from LoggedUser instead of mUser, so the redraw shows whatever the
            // editor left in that shared holder. updateMenuInfo then refreshes the menu header.
            User changedUser = LoggedUser.getInstance().getUser();
            ProfileUtils.manageGeneralInfoArea(changedUser,
                    findViewById(R.id.profile_name),
                    findViewById(R.id.profile_style),
                    findViewById(R.id.profile_origin),
                    findViewById(R.id.profile_address),
                    findViewById(R.id.profile_members),
                    findViewById(R.id.profile_influences),
                    findViewById(R.id.profile_discography),
                    findViewById(R.id.profile_max_affluence),
                    findViewById(R.id.profile_access_policy),
                    findViewById(R.id.profile_description)
            );
            updateMenuInfo();

        } else if(requestCode == CHANGE_EXTERNAL_LINKS && resultCode == RESULT_OK) {
            // Links are redrawn from the LoggedUser copy in the same way, into the TextViews the
            // parent keeps.
            User changedUser = LoggedUser.getInstance().getUser();
            ProfileUtils.manageExternalLinks(changedUser, mExtLinksTextViews);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case STORAGE_PERMISSION: {
                // An empty grantResults array, which the system gives when the request is
                // interrupted, is treated as a denial and shows the error toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showFileChooser(PICK_IMAGE_REQUEST);
                } else {
                    Toast.makeText(this, getString(R.string.error_storage_permission), Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    /**
     * Update user image in menu
     * @param filePath new image location
     */
    protected void updateMenuImage(Uri filePath) {
        // A null URI leaves the menu image as it was.
        if (filePath != null) {
            // Glide's FragmentActivity overload ties the load to this activity's lifecycle.
            Glide
                    .with(this)
                    .load(filePath)
                    .into(mMenuUserImage);
        }
    }

    @Override
    public void getUserInfo(String uid) {
        // The progress dialog is hidden in the completion callback whether or not the query
        // succeeds.
        showProgressDialog();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Looks up profiles by their user_uid field instead of by document id, so the query can
        // return zero, one or several documents.
        db.collection("users")
                .whereEqualTo("user_uid", uid)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        hideProgressDialog();
                        if (task.isSuccessful()) {
                            // Each matching document replaces mUser and redraws every section, so
                            // with several matches the last one wins. With none, mUser keeps its
                            // earlier value, which may be null and keeps the image slots inactive.
                            for (DocumentSnapshot document : task.getResult()) {
                                mUser = document.toObject(User.class);
                                // The loaded user is stored in LoggedUser so that the edit results
                                // handled in onActivityResult redraw from the same holder.
                                LoggedUser.getInstance().setUser(mUser);

                                updateMenuInfo();

                                ProfileUtils.manageImageInfoArea(mUser, getApplicationContext(), mProfileImage, false);

                                ProfileUtils.manageGeneralInfoArea(mUser,
                                        findViewById(R.id.profile_name),
                                        findViewById(R.id.profile_style),
                                        findViewById(R.id.profile_origin),
                                        findViewById(R.id.profile_address),
                                        findViewById(R.id.profile_members),
                                        findViewById(R.id.profile_influences),
                                        findViewById(R.id.profile_discography),
                                        findViewById(R.id.profile_max_affluence),
                                        findViewById(R.id.profile_access_policy),
                                        findViewById(R.id.profile_description)
                                );

                                // Hides the rows that do not apply to this user's type, based on
                                // the area containers rather than the value views.
                                ProfileUtils.hideUnneededFields(mUser.getType(),
                                        findViewById(R.id.profile_address_area),
                                        findViewById(R.id.profile_members_area),
                                        findViewById(R.id.profile_influences_area),
                                        findViewById(R.id.profile_discography_area),
                                        findViewById(R.id.profile_max_affluence_area),
                                        findViewById(R.id.profile_access_policy_area)
                                );

                                ProfileUtils.manageImagesArea(mUser, getApplicationContext(), mImageOne, mImageTwo, mImageThree, mNoImagesText, mImagesLL, false);

                                ProfileUtils.manageExternalLinks(mUser, mExtLinksTextViews);
                            }

                        } else {
                            // A failed query is only logged, and the screen keeps whatever it
                            // showed before.
                            Log.e(TAG, "Error getting documents.", task.getException());
                        }
                    }
                });
    }
}
