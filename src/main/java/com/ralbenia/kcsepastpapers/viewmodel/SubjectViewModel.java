/*
 * Exposes subject data to screens by forwarding writes and queries to one SubjectRepository built
 * from the application context. The three query methods all store their result in the same field,
 * so that field refers only to the LiveData from the most recent query.
 */
package com.ralbenia.kcsepastpapers.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ralbenia.kcsepastpapers.models.Subject;
import com.ralbenia.kcsepastpapers.repository.SubjectRepository;

import java.util.List;

public class SubjectViewModel extends AndroidViewModel {

    private LiveData<List<Subject>> subjectListLive;
    private SubjectRepository subjectRepository;

    public SubjectViewModel(@NonNull Application application) {
        super(application);
        // Taking the application context keeps whatever the repository holds independent of any
        // single screen's lifetime.
        subjectRepository = new SubjectRepository(application.getApplicationContext());
    }

    public void insert(Subject subject) {
        subjectRepository.insert(subject);
    }

    public void update(Subject subject) {
        subjectRepository.update(subject);
    }

    public void delete(Subject subject) {
        subjectRepository.delete(subject);
    }

    public void deleteAll() {
        subjectRepository.deleteAll();
    }

    public LiveData<List<Subject>> getAllLive() {
        subjectListLive = subjectRepository.getAllLive();
        return subjectListLive;
    }

    public LiveData<List<Subject>> getByGrade(String gradeSlug) {
        // The grade slug is forwarded unchanged, and the returned LiveData replaces whatever
        // subjectListLive held before.
        subjectListLive = subjectRepository.getByGradeLive(gradeSlug);
        return subjectListLive;
    }


    public LiveData<List<Subject>> getAllFavLive() {
        subjectListLive = subjectRepository.getAllFavLive();
        return subjectListLive;
    }
}
