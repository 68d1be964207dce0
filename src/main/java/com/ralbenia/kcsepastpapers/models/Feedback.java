package com.ralbenia.kcsepastpapers.models;

/**
 * A feedback report sent to the Firestore collection "mFeedback", such as a "Broken Link" with the slug of the missing document.
 */
public class Feedback {
    
    private String type;
    
    private String message;
    
    private String date;
    
    private String os;
    
    public Feedback(String type, String message, String date, String os) {
        this.type = type;
        this.message = message;
        this.date = date;
        this.os = os;
    }
}
