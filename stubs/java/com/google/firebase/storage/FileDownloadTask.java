package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the Firebase Storage SDK: copies the object into the file, then reports the result
 * to the listeners on the main thread through a play-services task. A missing object fails.
 */
public class FileDownloadTask {
    private final TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();

    FileDownloadTask(File object, File destinationFile) {
        try {
            // Copies synchronously on the calling thread, whereas the SDK downloads in the
            // background; listeners added afterwards still receive the finished result.
            Files.copy(object.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            source.setResult(new TaskSnapshot());
        } catch (IOException e) {
            source.setException(e);
        }
    }

    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        source.getTask().addOnSuccessListener(listener);
        return this;
    }

    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        source.getTask().addOnFailureListener(listener);
        return this;
    }

    public static class TaskSnapshot {
    }
}
