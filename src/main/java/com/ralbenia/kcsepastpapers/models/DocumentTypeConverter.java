/*
 * Converts a list of Document objects to and from a JSON string with one shared Gson instance, so
 * the list can be stored as text.
 */
package com.ralbenia.kcsepastpapers.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class DocumentTypeConverter {
    private static Gson gson = new Gson();
    
    public static List<Document> stringToDocumentList(String data) {
        // A null stored value gives an empty, unmodifiable list instead of null.
        if (data == null) {
            return Collections.emptyList();
        }
        
        Type listType = new TypeToken<List<Document>>() {}.getType();
        
        return gson.fromJson(data, listType);
    }
    
    public static String documentListToString(List<Document> documents) {
        return gson.toJson(documents);
    }
}
