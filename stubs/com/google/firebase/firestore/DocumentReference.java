package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.BeanMapper;

import java.util.Map;

/**
 * Stand-in for a Firestore document (see FirebaseFirestore). Writes apply at once; the returned
 * task reports whether they did.
 */
public class DocumentReference {

    private final FirebaseFirestore mFirestore;
    private final String mCollectionPath;
    private final String mId;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        mFirestore = firestore;
        mCollectionPath = collectionPath;
        mId = id;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(mFirestore, mCollectionPath + "/" + mId + "/" + collectionPath);
    }

    /** Replaces the whole document with the getters of data. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        synchronized (mFirestore) {
            mFirestore.documents(mCollectionPath).put(mId, (Map<String, Object>) BeanMapper.toPlain(data));
        }
        return Tasks.forResult(null);
    }

    /** Changes one field; as in Firestore, fails when the document does not exist. */
    public Task<Void> update(String field, Object value) {
        synchronized (mFirestore) {
            Map<String, Object> fields = mFirestore.documents(mCollectionPath).get(mId);
            if (fields == null) {
                return Tasks.forException(new IllegalStateException(
                        "No document to update: " + mCollectionPath + "/" + mId));
            }
            fields.put(field, BeanMapper.toPlain(value));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        synchronized (mFirestore) {
            mFirestore.documents(mCollectionPath).remove(mId);
        }
        return Tasks.forResult(null);
    }
}
