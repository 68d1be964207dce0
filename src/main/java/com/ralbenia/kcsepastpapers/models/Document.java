package com.ralbenia.kcsepastpapers.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the blueprint of one document of an exam paper: its name, its slug and the name of its file under the base URL and under the app's files
 * directory.
 */
public class Document implements Parcelable {
    
    private String documentName;
    
    private String documentSlug;
    
    private String fileName;
    
    public Document(String documentName, String documentSlug, String fileName) {
        this.documentName = documentName;
        this.documentSlug = documentSlug;
        this.fileName = fileName;
    }
    
    protected Document(Parcel in) {
        // Read in the order writeToParcel writes.
        documentName = in.readString();
        documentSlug = in.readString();
        fileName = in.readString();
    }
    
    public static final Creator<Document> CREATOR = new Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel in) {
            return new Document(in);
        }
        
        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };
    
    public String getDocumentName() {
        return documentName;
    }
    
    public String getDocumentSlug() {
        return documentSlug;
    }
    
    public String getFileName() {
        return fileName;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(documentName);
        parcel.writeString(documentSlug);
        parcel.writeString(fileName);
    }
}
