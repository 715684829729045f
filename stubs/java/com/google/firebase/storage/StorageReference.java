package com.google.firebase.storage;

import java.io.File;

/**
 * Stand-in for the Firebase Storage SDK: one stored object.
 */
public class StorageReference {
    private final File object;

    StorageReference(File object) {
        this.object = object;
    }

    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(object, destinationFile);
    }
}
