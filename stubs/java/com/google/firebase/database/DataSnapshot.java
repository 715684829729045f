package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Firebase Realtime Database SDK: the value of one node. An array's children are
 * its elements, an object's children its values in file order.
 */
public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value.isJsonArray()) {
            for (JsonElement child : value.getAsJsonArray()) {
                children.add(new DataSnapshot(child));
            }
        } else if (value.isJsonObject()) {
            // Children come in file order here, whereas the SDK orders them by key.
            for (Map.Entry<String, JsonElement> child : value.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(child.getValue()));
            }
        }
        return children;
    }

    /**
     * Maps the node onto the class's fields; a null node gives null.
     */
    public <T> T getValue(Class<T> valueType) {
        return new Gson().fromJson(value, valueType);
    }
}
