package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.BeanMapper;

import java.util.Map;

/**
 * Stand-in for a place in the Realtime Database tree (see FirebaseDatabase).
 */
public class DatabaseReference {

    private final FirebaseDatabase mDatabase;
    private final String mPath;

    DatabaseReference(FirebaseDatabase database, String path) {
        mDatabase = database;
        mPath = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(mDatabase, join(mPath, pathString));
    }

    /** A child under a new key; nothing is written until a value is. */
    public DatabaseReference push() {
        return child(mDatabase.newKey());
    }

    public String getKey() {
        return mPath.substring(mPath.lastIndexOf('/') + 1);
    }

    /** Writes each value at its path relative to this place, such as "/a_b/key". */
    public Task<Void> updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> child : update.entrySet()) {
            mDatabase.write(join(mPath, child.getKey()), BeanMapper.toPlain(child.getValue()));
        }
        return Tasks.forResult(null);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        mDatabase.listen(mPath, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        mDatabase.unlisten(mPath, listener);
    }

    private static String join(String path, String child) {
        String joined = path + "/" + child;
        return joined.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }
}
