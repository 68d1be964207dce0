// Stand-in for Cloud Firestore: its server can't be reached here. A collection is known by its path alone.
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
