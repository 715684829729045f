package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Stand-in for the Firebase Realtime Database SDK: a path into the tree held in database.json.
 */
public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Reads the node later on the main thread, where the SDK delivers its events. A database that
     * can't be read or parsed goes to onCancelled; a missing node gives a snapshot of null.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        // Fires once only, whereas the SDK keeps the listener attached and calls it again on every
        // later change until it is removed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                File database = new File(System.getProperty("firebase.stub.dir", "stubs/data"), "database.json");
                JsonElement node;
                try (Reader reader = new FileReader(database)) {
                    node = JsonParser.parseReader(reader);
                } catch (IOException | JsonParseException e) {
                    listener.onCancelled(new DatabaseError(e));
                    return;
                }
                for (String key : path.split("/")) {
                    node = node.isJsonObject() && node.getAsJsonObject().has(key) ? node.getAsJsonObject().get(key) : JsonNull.INSTANCE;
                }
                listener.onDataChange(new DataSnapshot(node));
            }
        });
        return listener;
    }
}
