package com.google.firebase.auth;

/**
 * Stand-in for a signed-in Firebase user (see FirebaseAuth).
 */
public class FirebaseUser {

    private final String mUid;

    FirebaseUser(String uid) {
        mUid = uid;
    }

    public String getUid() {
        return mUid;
    }
}
