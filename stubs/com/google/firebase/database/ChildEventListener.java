// Stand-in for the Firebase SDK interface com.google.firebase.database.ChildEventListener.
package com.google.firebase.database;

public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    /** Never called by the in-memory database: its children keep their place. */
    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    /** Never called by the in-memory database. */
    void onCancelled(DatabaseError error);
}
