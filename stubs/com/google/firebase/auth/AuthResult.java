package com.google.firebase.auth;

/**
 * Stand-in for the result of a sign-in (see FirebaseAuth); the app reads the user from
 * FirebaseAuth.getCurrentUser instead.
 */
public interface AuthResult {
}
