package com.google.firebase.firestore;

import java.util.HashMap;

/**
 * Stand-in for a Firestore collection (see FirebaseFirestore): a query over all its documents.
 */
public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, new HashMap<String, Object>(), null, null);
    }

    public DocumentReference document(String documentId) {
        return new DocumentReference(mFirestore, mPath, documentId);
    }
}
