package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database SDK: receives a node's value or the read's failure.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError error);
}
