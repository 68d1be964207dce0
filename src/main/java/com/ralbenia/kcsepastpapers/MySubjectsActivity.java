/*
 * Shows the subjects from SubjectViewModel.getAllFavLive in a divided vertical list. A tapped
 * subject opens through MainActivity's shared showExamPapers, so its exam-paper screen and
 * rewarded-ad handling are the same as on the main screen. On each delivery the subjectList field
 * and the adapter's list are replaced together, so a tap's position indexes the same list the
 * adapter drew.
 */
package com.ralbenia.kcsepastpapers;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenia.kcsepastpapers.adapters.SubjectAdapter;
import com.ralbenia.kcsepastpapers.fragments.ExamPapersFragment;
import com.ralbenia.kcsepastpapers.models.Subject;
import com.ralbenia.kcsepastpapers.viewmodel.SubjectViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the subjects kept in My Subjects. A selected subject's exam papers are shown over the list; back returns to it.
 */
public class MySubjectsActivity extends AppCompatActivity implements ExamPapersFragment.OnFragmentInteractionListener {
    
    /**
     * Starts empty, so the list has no rows until the first delivery. After that the field is
     * reassigned, never filled in place.
     */
    private List<Subject> subjectList = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subjects);
        
        RecyclerView recyclerView = findViewById(R.id.my_subjects_recycler_view);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The click listener reads the field, not the list passed to the constructor, so it sees
        // the newest list after each reassignment.
        final SubjectAdapter subjectAdapter = new SubjectAdapter(this, subjectList, new SubjectAdapter.OnItemListener() {
            @Override
            public void onItemClick(int position) {
                MainActivity.showExamPapers(MySubjectsActivity.this, subjectList.get(position));
            }
        });
        recyclerView.setAdapter(subjectAdapter);
        
        new ViewModelProvider(this).get(SubjectViewModel.class).getAllFavLive().observe(this, new Observer<List<Subject>>() {
            @Override
            public void onChanged(List<Subject> subjects) {
                // This must change together with the adapter's list; otherwise a tap's position
                // would index the old, possibly empty, list and get would throw.
                subjectList = subjects;
                subjectAdapter.setSubjectList(subjects);
            }
        });
    }
    
    public void showRewardedAd() {
        // Same reward handling as the main screen: it needs an ExamPapersFragment in
        // R.id.container when the reward arrives.
        MainActivity.showRewardedAd(this);
    }
    
    @Override
    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }
    
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
