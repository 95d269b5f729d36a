/*
 * Stand-in for the Firebase Realtime Database client, whose server can't be reached here.
 * It serves a JSON tree read from a file: stubs/firebase-database.json, or the file named by
 * the system property firebase.database.
 */
package com.google.firebase.database;

import java.io.File;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new File(System.getProperty("firebase.database", "stubs/firebase-database.json")));
    }
}
