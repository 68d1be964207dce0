package com.ralbenia.kcsepastpapers.models;

/**
 * Holds the blueprint of a subject kept in My Subjects (table FavSubjects), known by its slug.
 */
public class FavSubject {
    
    private int id;
    
    private String subjectName;
    
    private String subjectSlug;
    
    public FavSubject(String subjectName, String subjectSlug) {
        this.subjectName = subjectName;
        this.subjectSlug = subjectSlug;
    }
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public String getSubjectName() {
        return subjectName;
    }
    
    public String getSubjectSlug() {
        return subjectSlug;
    }
}
