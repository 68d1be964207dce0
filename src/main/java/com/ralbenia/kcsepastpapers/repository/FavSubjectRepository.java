package com.ralbenia.kcsepastpapers.repository;

import android.content.Context;

import com.ralbenia.kcsepastpapers.models.AppDatabase;
import com.ralbenia.kcsepastpapers.models.FavSubject;
import com.ralbenia.kcsepastpapers.models.FavSubjectDao;

/**
 * Keeps the subjects of My Subjects, by slug. Writes are done before the call returns.
 */
public class FavSubjectRepository {
    
    private FavSubjectDao favSubjectDao;
    
    public FavSubjectRepository(Context context) {
        favSubjectDao = AppDatabase.getInstance(context).favSubjectDao();
    }
    
    public void insert(FavSubject favSubject) {
        favSubjectDao.insert(favSubject);
    }
    
    /**
     * Returns null when the subject is not in My Subjects.
     */
    public FavSubject getSubject(String subjectSlug) {
        return favSubjectDao.get(subjectSlug);
    }
    
    public void deleteSubject(String subjectSlug) {
        favSubjectDao.delete(subjectSlug);
    }
}
