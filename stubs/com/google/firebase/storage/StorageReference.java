package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for a place in Cloud Storage (see FirebaseStorage): one file.
 */
public class StorageReference {

    private final File mFile;

    StorageReference(File file) {
        mFile = file;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(new File(mFile, pathString));
    }

    /**
     * Writes synchronously and returns a finished Task; Firebase returns an UploadTask that runs
     * in the background.
     */
    public Task<UploadTask.TaskSnapshot> putBytes(byte[] bytes) {
        mFile.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(mFile)) {
            out.write(bytes);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new UploadTask.TaskSnapshot());
    }

    public Task<Uri> getDownloadUrl() {
        if (!mFile.isFile()) {
            return Tasks.forException(new IOException("Object does not exist: " + mFile));
        }
        return Tasks.forResult(Uri.fromFile(mFile));
    }
}
