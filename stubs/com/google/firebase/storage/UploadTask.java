package com.google.firebase.storage;

/**
 * Stand-in for an upload to Cloud Storage (see FirebaseStorage). Uploads finish at once here, so
 * StorageReference.putBytes hands back a finished Task of its TaskSnapshot.
 */
public class UploadTask {

    public static class TaskSnapshot {
    }
}
