package com.ralbenia.kcsepastpapers.models;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Defines the functionalities of the downloaded file class. Enables insertion, deletion, updating, getting and selecting all the downloaded files
 */
public interface DownloadedFileDao {
    void insert(DownloadedFile downloadedFile);
    
    void delete(DownloadedFile downloadedFile);
    
    void update(DownloadedFile downloadedFile);
    
    void deleteAll();
    
    /**
     * Deletes by slug rather than by id, matching the unique documentSlug column.
     */
    void delete(String documentSlug);
    
    LiveData<List<DownloadedFile>> getAll();
    
    /**
     * Returns null when no row has this slug.
     */
    DownloadedFile get(String documentSlug);
}
