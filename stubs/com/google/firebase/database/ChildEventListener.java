package com.google.firebase.database;

import android.support.annotation.NonNull;

/**
 * Stand-in for the Realtime Database's child listener (see FirebaseDatabase); the stand-in only
 * ever calls onChildAdded.
 */
public interface ChildEventListener {

    void onChildAdded(@NonNull DataSnapshot snapshot, String previousChildName);

    void onChildChanged(@NonNull DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(@NonNull DataSnapshot snapshot);

    void onChildMoved(@NonNull DataSnapshot snapshot, String previousChildName);

    void onCancelled(@NonNull DatabaseError error);
}
