/*
 * Stand-in for the Firebase Realtime Database client's DatabaseReference: the root of the JSON
 * tree in one file (see FirebaseDatabase).
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DatabaseReference {
    private final File file;
    private final Handler handler = new Handler(Looper.getMainLooper());

    DatabaseReference(File file) {
        this.file = file;
    }

    /**
     * Reads the file and hands the listener the root snapshot on the main thread, or calls
     * onCancelled when the file can't be read.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        // Reads the file once; Firebase keeps calling onDataChange each time the data changes,
        // until the listener is removed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Object tree;
                try {
                    tree = new JSONTokener(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).nextValue();
                } catch (IOException | JSONException e) {
                    listener.onCancelled(new DatabaseError());
                    return;
                }
                listener.onDataChange(new DataSnapshot(tree));
            }
        }, listener, 0);
        return listener;
    }

    /** Drops the listener's pending read. */
    public void removeEventListener(ValueEventListener listener) {
        handler.removeCallbacksAndMessages(listener);
    }
}
