package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database SDK, which is not served here. The "server" is the
 * file database.json in the folder that the system property firebase.stub.dir names (default: the
 * sample data in stubs/data).
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /**
     * Needs no initialized FirebaseApp here, unlike the SDK.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
