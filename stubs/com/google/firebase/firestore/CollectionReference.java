// Stand-in for Cloud Firestore: its server can't be reached here. Each added document is kept and logged as JSON.
package com.google.firebase.firestore;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CollectionReference {
    private final String path;
    private final List<String> documents = new ArrayList<>();

    CollectionReference(String path) {
        this.path = path;
    }

    public synchronized void add(Object data) {
        String json = new Gson().toJson(data);
        documents.add(json);
        Log.i("FirebaseFirestore", path + " added " + json);
    }
}
