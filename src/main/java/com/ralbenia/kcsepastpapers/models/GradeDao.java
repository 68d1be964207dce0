package com.ralbenia.kcsepastpapers.models;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Defines the functionalities of the grade class. Enables insertion, deletion, updating and listening to all the grades
 */
public interface GradeDao {
    void insert(Grade grade);
    
    void delete(Grade grade);
    
    void update(Grade grade);
    
    void deleteAll();
    
    LiveData<List<Grade>> getAllLive();
}
