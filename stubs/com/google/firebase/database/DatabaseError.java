// Stand-in for the Firebase SDK class com.google.firebase.database.DatabaseError.
package com.google.firebase.database;

/** Passed to onCancelled, which the in-memory database never calls. */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message, null);
    }
}
