package com.google.firebase.database;

/**
 * Stand-in for a Realtime Database error (see FirebaseDatabase); the in-memory tree never fails,
 * so nothing makes one.
 */
public class DatabaseError {
}
