package com.ralbenia.kcsepastpapers.repository;

import android.content.Context;

import com.ralbenia.kcsepastpapers.models.AppDatabase;
import com.ralbenia.kcsepastpapers.models.DownloadedFile;
import com.ralbenia.kcsepastpapers.models.DownloadedFileDao;

/**
 * Keeps the records of the downloaded documents, by slug. Writes are done before the call returns.
 */
public class DownloadedFilesRepository {
    
    private DownloadedFileDao downloadedFileDao;
    
    public DownloadedFilesRepository(Context context) {
        downloadedFileDao = AppDatabase.getInstance(context).downloadedFileDao();
    }
    
    public void insert(DownloadedFile downloadedFile) {
        downloadedFileDao.insert(downloadedFile);
    }
    
    /**
     * Returns null when the document has no record.
     */
    public DownloadedFile getDownloadedFile(String documentSlug) {
        return downloadedFileDao.get(documentSlug);
    }
    
    public void deleteDownloadedFile(String documentSlug) {
        downloadedFileDao.delete(documentSlug);
    }
}
