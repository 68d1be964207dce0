/*
 * Gives screens a lifecycle-aware holder for grade data by forwarding each insert, update, delete
 * and query call to one GradeRepository it creates itself; the query returns the repository's
 * LiveData so observers see later changes.
 */
package com.ralbenia.kcsepastpapers.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ralbenia.kcsepastpapers.models.Grade;
import com.ralbenia.kcsepastpapers.repository.GradeRepository;

import java.util.List;

public class GradeViewModel extends AndroidViewModel {

    private LiveData<List<Grade>> gradeListLive;
    private GradeRepository gradeRepository;

    public GradeViewModel(@NonNull Application application) {
        super(application);
        // The application context is passed instead of an activity, so the repository is never
        // tied to a screen that this view model outlives.
        gradeRepository = new GradeRepository(application.getApplicationContext());
    }

    public void insert(Grade grade) {
        gradeRepository.insert(grade);
    }

    public void update(Grade grade) {
        gradeRepository.update(grade);
    }

    public void delete(Grade grade) {
        gradeRepository.delete(grade);
    }

    public void deleteAll() {
        gradeRepository.deleteAll();
    }

    public LiveData<List<Grade>> getAllLive() {
        gradeListLive = gradeRepository.getAllLive();
        return gradeListLive;
    }

}
