/*
 * Passes each subject read and write straight to the SubjectDao of the shared AppDatabase instance
 * and adds no logic of its own. The three getters return LiveData lists, and Room fills these only
 * while they have an observer. MigrationTest therefore attaches one with observeForever before it
 * reads getValue.
 */
package com.ralbenia.kcsepastpapers.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.ralbenia.kcsepastpapers.models.AppDatabase;
import com.ralbenia.kcsepastpapers.models.Subject;
import com.ralbenia.kcsepastpapers.models.SubjectDao;

import java.util.List;

/**
 * Reads and writes the stored subjects. Writes are done before the call returns, so a read right after sees them.
 */
public class SubjectRepository {
    
    private SubjectDao subjectDao;
    
    /**
     * Every repository built on the same context shares one database, because getInstance hands
     * back the same static instance until resetSingletons clears it.
     */
    public SubjectRepository(Context context) {
        subjectDao = AppDatabase.getInstance(context).subjectDao();
    }
    
    public void insert(Subject subject) {
        subjectDao.insert(subject);
    }
    
    public void update(Subject subject) {
        subjectDao.update(subject);
    }
    
    public void delete(Subject subject) {
        subjectDao.delete(subject);
    }
    
    public void deleteAll() {
        subjectDao.deleteAll();
    }
    
    public LiveData<List<Subject>> getAllLive() {
        return subjectDao.getAllLive();
    }
    
    /**
     * The key is a grade's slug such as "form-1". BrowseTest relies on this to fill each grade tab
     * with only that grade's subjects.
     */
    public LiveData<List<Subject>> getByGradeLive(String gradeSlug) {
        return subjectDao.getByGradeLive(gradeSlug);
    }
    
    /**
     * MigrationTest expects this list to hold the subject whose slug has a My Subjects row
     * ("physics") and to leave out an unkept one ("chemistry").
     */
    public LiveData<List<Subject>> getAllFavLive() {
        return subjectDao.getAllFavLive();
    }
}
