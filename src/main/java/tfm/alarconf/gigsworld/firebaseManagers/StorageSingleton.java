/*
 * Uploads a bitmap as a JPEG and records its download URL on the logged user. setProfileMedia
 * compresses the image and uploads it. It then chains getDownloadUrl with continueWithTask, so a
 * failed upload skips the URL request and its error reaches the final listener. On success,
 * setImageUrl puts the URL into the field chosen by imageType on the User object held by
 * LoggedUser, and the whole document is rewritten through DatabaseSingleton.updateUser.
 * getProfileImage reads back with the same type-to-field mapping, so the two switches must stay in
 * step. A user must be loaded in LoggedUser before an upload.
 */
package tfm.alarconf.gigsworld.firebaseManagers;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;

import tfm.alarconf.gigsworld.activities.BaseActivity;
import tfm.alarconf.gigsworld.model.User;
import tfm.alarconf.gigsworld.utils.LoggedUser;

/**
 * The logged user's pictures in Storage, under users/{uid}/. Image type 1 is the profile picture
 * (imageUrl) and types 2 to 4 are images 1 to 3 (image1Url to image3Url).
 */
public class StorageSingleton {

    private static final String TAG = "FFF StorageSingleton";

    private static final StorageSingleton INSTANCE = new StorageSingleton();

    public static StorageSingleton getInstance() {
        return INSTANCE;
    }

    /**
     * Uploads bitmap as JPEG named imageName, then stores its download URL on the logged user for
     * imageType and saves the user. The activity shows its progress dialog meanwhile.
     */
    public void setProfileMedia(final String imageName, final int imageType, final BaseActivity activity,
                                Bitmap bitmap) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 90 out of 100. The JPEG is written into memory, so the whole image is held as
        // bytes before putBytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);

        // This is the logged user's own object. Setting the URL on it later updates the in-memory
        // user as well as the stored document.
        final User user = LoggedUser.getInstance().getUser();
        // For example, uid "u1" and imageName "image1" give users/u1/image1.jpg. Uploading again
        // with the same name overwrites that file.
        final StorageReference imageReference = FirebaseStorage.getInstance().getReference()
                .child("users/" + user.getUser_uid() + "/" + imageName + ".jpg");

        activity.showProgressDialog();
        imageReference.putBytes(jpeg.toByteArray())
                .continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                    @Override
                    public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                        if (!task.isSuccessful()) {
                            // Rethrowing makes the chained task fail with the upload's own
                            // exception, so onComplete sees the failure and the URL is never
                            // requested.
                            throw task.getException();
                        }
                        return imageReference.getDownloadUrl();
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<Uri>() {
                    @Override
                    public void onComplete(@NonNull Task<Uri> task) {
                        activity.hideProgressDialog();
                        if (task.isSuccessful()) {
                            // A type outside 1 to 4 changes no field, yet the user is still saved
                            // unchanged.
                            setImageUrl(user, imageType, task.getResult().toString());
                            DatabaseSingleton.getInstance().updateUser(user);
                        } else {
                            // On failure nothing is written and the user keeps its old URL; the
                            // error is only logged.
                            Log.e(TAG, "Error uploading " + imageName, task.getException());
                        }
                    }
                });
    }

    /**
     * The stored URL of the user's image of imageType, or Uri.EMPTY when there is none.
     */
    public Uri getProfileImage(User user, int imageType) {
        // Starts as null, so a type outside 1 to 4 is passed on the same way as an image that was
        // never set.
        String url = null;
        switch (imageType) {
            case 1:
                url = user.getImageUrl();
                break;
            case 2:
                url = user.getImage1Url();
                break;
            case 3:
                url = user.getImage2Url();
                break;
            case 4:
                url = user.getImage3Url();
                break;
        }
        return BaseActivity.getUriFromString(url);
    }

    /**
     * Same type-to-field mapping as getProfileImage. For example, type 3 writes image2Url, which
     * getProfileImage reads for type 3.
     */
    private void setImageUrl(User user, int imageType, String url) {
        switch (imageType) {
            case 1:
                user.setImageUrl(url);
                break;
            case 2:
                user.setImage1Url(url);
                break;
            case 3:
                user.setImage2Url(url);
                break;
            case 4:
                user.setImage3Url(url);
                break;
        }
    }
}
