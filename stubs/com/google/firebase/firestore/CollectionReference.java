// Stand-in for Cloud Firestore: its server can't be reached here. Each added document is logged as JSON.
package com.google.firebase.firestore;

import android.util.Log;

import com.google.gson.Gson;

public class CollectionReference {
    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public void add(Object data) {
        Log.i("FirebaseFirestore", path + " added " + new Gson().toJson(data));
    }
}
