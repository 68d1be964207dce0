/*
 * Stores two grades and three subjects through the view models, then starts MainActivity. It
 * checks that there is one tab per grade, named after the grade, and that the first tab's page
 * lists only the form-1 subjects. Room delivers its lists from other threads, so every view check
 * waits with waitFor instead of reading at once.
 */
package com.ralbenia.kcsepastpapers;

import static com.ralbenia.kcsepastpapers.AppTestSupport.subject;
import static com.ralbenia.kcsepastpapers.AppTestSupport.texts;
import static com.ralbenia.kcsepastpapers.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralbenia.kcsepastpapers.fragments.SubjectsFragment;
import com.ralbenia.kcsepastpapers.models.Grade;
import com.ralbenia.kcsepastpapers.viewmodel.GradeViewModel;
import com.ralbenia.kcsepastpapers.viewmodel.SubjectViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() throws Exception {
        // A fresh database per test stops rows written by other tests from adding tabs or rows.
        AppTestSupport.resetSingletons();
    }

    @Test
    public void mainActivityShowsOneTabPerGradeListingThatGradesSubjects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GradeViewModel grades = new GradeViewModel(app);
        grades.insert(new Grade("Form 1", "form-1"));
        grades.insert(new Grade("Form 2", "form-2"));
        SubjectViewModel subjects = new SubjectViewModel(app);
        subjects.insert(subject("form-1", "Biology", "biology-1"));
        subjects.insert(subject("form-1", "Chemistry", "chemistry-1"));
        // Physics belongs to form-2, so the first tab must stay at two rows.
        subjects.insert(subject("form-2", "Physics", "physics-2"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Form 1", tabs.getTabAt(0).getText().toString());
        assertEquals("Form 2", tabs.getTabAt(1).getText().toString());

        ViewPager pager = activity.findViewById(R.id.view_pager);
        SubjectsFragment first = (SubjectsFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView list = first.requireView().findViewById(R.id.subjects_recycler_view);
        // Waiting for exactly two rows also catches Physics leaking in as a third row.
        waitFor(() -> list.getChildCount() == 2);
        // texts reads rows only when they are TextViews, so this line also requires each subject
        // row to be a TextView.
        assertEquals(Arrays.asList("Biology", "Chemistry"), texts(list));
    }
}
