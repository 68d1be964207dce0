package com.ralbenia.kcsepastpapers.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.ralbenia.kcsepastpapers.models.AppDatabase;
import com.ralbenia.kcsepastpapers.models.Grade;
import com.ralbenia.kcsepastpapers.models.GradeDao;

import java.util.List;

/**
 * Reads and writes the stored grades. Writes are done before the call returns, so a read right after sees them.
 */
public class GradeRepository {
    
    private GradeDao gradeDao;
    
    public GradeRepository(Context context) {
        gradeDao = AppDatabase.getInstance(context).gradeDao();
    }
    
    public void insert(Grade grade) {
        gradeDao.insert(grade);
    }
    
    public void update(Grade grade) {
        gradeDao.update(grade);
    }
    
    public void delete(Grade grade) {
        gradeDao.delete(grade);
    }
    
    public void deleteAll() {
        gradeDao.deleteAll();
    }
    
    public LiveData<List<Grade>> getAllLive() {
        return gradeDao.getAllLive();
    }
}
