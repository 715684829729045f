package com.google.firebase.storage;

import java.io.File;

/**
 * Stand-in for the Firebase Storage SDK, which is not served here. The object at gs://bucket/path
 * is the file bucket/path in the folder that the system property firebase.stub.dir names (default:
 * the sample data in stubs/data).
 */
public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /**
     * Refuses a URL that is not gs://bucket/path, as the SDK does.
     */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        if (!fullUrl.matches("gs://[^/]+/.+")) {
            throw new IllegalArgumentException("The storage Uri could not be parsed: " + fullUrl);
        }
        return new StorageReference(new File(System.getProperty("firebase.stub.dir", "stubs/data"), fullUrl.substring(5)));
    }
}
