/*
 * Stand-in for the Firebase Realtime Database client's DataSnapshot: one node of the JSON tree.
 */
package com.google.firebase.database;

import org.json.JSONObject;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(name) : null);
    }

    /** Long for whole numbers, Double for others, String, Boolean, or null when absent. */
    public Object getValue() {
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            return number == Math.rint(number) ? (Object) ((Number) value).longValue() : (Object) number;
        }
        // An object node comes back as a JSONObject here, where Firebase gives a Map.
        return value == JSONObject.NULL ? null : value;
    }
}
