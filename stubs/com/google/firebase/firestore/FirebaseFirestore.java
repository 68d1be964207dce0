// Stand-in for Cloud Firestore: its server can't be reached here. Documents are kept in memory by collection.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();

    private final Map<String, CollectionReference> collections = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public synchronized CollectionReference collection(String collectionPath) {
        CollectionReference collection = collections.get(collectionPath);
        if (collection == null) {
            collection = new CollectionReference(collectionPath);
            collections.put(collectionPath, collection);
        }
        return collection;
    }
}
