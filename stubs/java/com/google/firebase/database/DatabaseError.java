package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database SDK: why a read was cancelled.
 */
public class DatabaseError {
    private final Exception cause;

    DatabaseError(Exception cause) {
        this.cause = cause;
    }

    public Exception toException() {
        // The SDK returns a DatabaseException here, not the underlying cause.
        return cause;
    }
}
