/*
 * Hosts the grade tabs and the exam-paper screens and moves between them. Each change to the
 * stored grades rebuilds the pager: a fresh ViewPagerAdapter gets one SubjectsFragment per grade,
 * with the grade passed as the "grade" argument and its name as the tab title. The static
 * showExamPapers and showRewardedAd are shared with MySubjectsActivity. The first puts an
 * ExamPapersFragment on the back stack, and the back stack listener restores the title once that
 * stack is empty.
 */
package com.ralbenia.kcsepastpapers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralbenia.kcsepastpapers.adapters.ViewPagerAdapter;
import com.ralbenia.kcsepastpapers.fragments.ExamPapersFragment;
import com.ralbenia.kcsepastpapers.fragments.SubjectsFragment;
import com.ralbenia.kcsepastpapers.models.Grade;
import com.ralbenia.kcsepastpapers.models.Subject;
import com.ralbenia.kcsepastpapers.viewmodel.GradeViewModel;
import com.rewardedad.RewardedAd;

import java.util.List;

/**
 * Shows one tab of subjects per stored grade. A selected subject's exam papers are shown over the tabs; back returns to them.
 */
public class MainActivity extends AppCompatActivity implements SubjectsFragment.OnFragmentInteractionListener,
    ExamPapersFragment.OnFragmentInteractionListener {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        final ViewPager viewPager = findViewById(R.id.view_pager);
        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        // The activity is the lifecycle owner, so callbacks arrive only while it is started and
        // stop on destroy. Each delivery, including the first, builds a new adapter rather than
        // changing the old one, so the pages match the latest grade list; an empty list gives no
        // pages and no tabs.
        new ViewModelProvider(this).get(GradeViewModel.class).getAllLive().observe(this, new Observer<List<Grade>>() {
            @Override
            public void onChanged(List<Grade> grades) {
                ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
                for (Grade grade : grades) {
                    SubjectsFragment subjectsFragment = new SubjectsFragment();
                    Bundle arguments = new Bundle();
                    arguments.putParcelable("grade", grade);
                    subjectsFragment.setArguments(arguments);
                    adapter.AddFragment(subjectsFragment, grade.getGradeName());
                }
                viewPager.setAdapter(adapter);
                // setupWithViewPager reads the tab titles from the adapter's getPageTitle, so it
                // must come after setAdapter to see the new pages.
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        
        // The app's name is the title again once the exam papers are closed.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Zero entries means every exam-paper screen added by showExamPapers has been
                // popped.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    setActionBarTitle(getString(R.string.app_name));
                }
            }
        });
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the My Subjects item is handled here; any other item is left to the superclass.
        if (item.getItemId() == R.id.action_my_subjects) {
            startActivity(new Intent(this, MySubjectsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onSubjectSelected(Subject subject) {
        showExamPapers(this, subject);
    }
    
    /**
     * Shows the subject's exam papers in the host's container, on the back stack.
     */
    static void showExamPapers(AppCompatActivity host, Subject subject) {
        // The subject goes in as the "subject" argument of the fragment.
        ExamPapersFragment examPapersFragment = new ExamPapersFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("subject", subject);
        examPapersFragment.setArguments(arguments);
        // replace removes whatever fragment is in R.id.container, so the host's layout needs that
        // id. addToBackStack lets back undo the replace, which the listener in onCreate relies on
        // to restore the title. commit is not immediate: the fragment is attached later on the
        // main thread.
        host.getSupportFragmentManager().beginTransaction()
            .replace(R.id.container, examPapersFragment)
            .addToBackStack(null)
            .commit();
    }
    
    /**
     * Shows the rewarded ad; on the reward, the exam papers on screen are all downloaded.
     */
    public void showRewardedAd() {
        showRewardedAd(this);
    }
    
    /**
     * The callback looks up the container's fragment when the reward arrives, not when the ad is
     * shown, and casts it to ExamPapersFragment. So the exam-paper screen must still be in
     * R.id.container at that moment.
     */
    static void showRewardedAd(final AppCompatActivity host) {
        RewardedAd.show(host, new Runnable() {
            @Override
            public void run() {
                ((ExamPapersFragment) host.getSupportFragmentManager().findFragmentById(R.id.container)).prepareDownloadList();
            }
        });
    }
    
    @Override
    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }
    
    /**
     * Nothing is done with the URI; the method only meets the listener contract.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
