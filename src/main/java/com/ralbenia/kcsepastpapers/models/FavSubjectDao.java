package com.ralbenia.kcsepastpapers.models;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Defines the functionalities of the favorite subject class. Enables insertion, deletion, updating, getting and selecting all favorite
 * subjects
 */
public interface FavSubjectDao {
    void insert(FavSubject favSubject);
    
    void delete(FavSubject favSubject);
    
    void update(FavSubject favSubject);
    
    void deleteAll();
    
    /**
     * Deletes by subject slug rather than by the object's id.
     */
    void delete(String subjectSlug);
    
    /**
     * getAllLive notifies observers on change, while getAll returns a one time snapshot that
     * blocks the caller.
     */
    LiveData<List<FavSubject>> getAllLive();
    
    List<FavSubject> getAll();
    
    /**
     * Looks up a single favourite subject by its slug.
     */
    FavSubject get(String subjectSlug);
}
