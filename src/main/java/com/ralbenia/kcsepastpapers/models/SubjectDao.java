package com.ralbenia.kcsepastpapers.models;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Defines the functionalities of the subject class. Enables insertion, deletion, updating and listening to all the subjects, a grade's subjects
 * and the favourite subjects
 */
public interface SubjectDao {
    void insert(Subject subject);
    
    void delete(Subject subject);
    
    void update(Subject subject);
    
    void deleteAll();
    
    LiveData<List<Subject>> getAllLive();
    
    LiveData<List<Subject>> getByGradeLive(String gradeSlug);
    
    /**
     * The subjects whose slug is kept in FavSubjects.
     */
    LiveData<List<Subject>> getAllFavLive();
}
