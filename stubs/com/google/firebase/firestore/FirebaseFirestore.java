package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Cloud Firestore (no Firebase artifact is served here): one in-memory store for the
 * process. Each collection path ("users", "users/{uid}/favorites") holds its documents by id, as
 * plain field maps.
 */
public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private final Map<String, TreeMap<String, Map<String, Object>>> mCollections = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** The documents of one collection, created empty on first use; callers lock on this store. */
    TreeMap<String, Map<String, Object>> documents(String collectionPath) {
        TreeMap<String, Map<String, Object>> documents = mCollections.get(collectionPath);
        if (documents == null) {
            documents = new TreeMap<>();
            mCollections.put(collectionPath, documents);
        }
        return documents;
    }
}
