/*
 * Runs MainActivity under Robolectric on a small stored catalogue, then prints the action bar
 * title and the rows that each grade tab's list shows. The grades and subjects go in through the
 * view models first, so the activity's grade observer finds them when it builds the pager. The
 * test then waits twice: once for the tabs, and once for each tab's list rows, because both fill
 * in only after setup returns.
 */
package com.ralbenia.kcsepastpapers;

import static com.ralbenia.kcsepastpapers.AppTestSupport.waitFor;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralbenia.kcsepastpapers.models.Document;
import com.ralbenia.kcsepastpapers.models.ExamPaper;
import com.ralbenia.kcsepastpapers.models.Grade;
import com.ralbenia.kcsepastpapers.models.Subject;
import com.ralbenia.kcsepastpapers.viewmodel.GradeViewModel;
import com.ralbenia.kcsepastpapers.viewmodel.SubjectViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * Starts MainActivity in Robolectric, as Android would on a device, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The app has no code that fetches the catalogue of grades and subjects, so a small one is stored first, as a device that
        // had synced it would hold.
        Application app = RuntimeEnvironment.getApplication();
        // Two grades, so the pager should get two pages and two tabs.
        new GradeViewModel(app).insert(new Grade("Form 1", "form-1"));
        new GradeViewModel(app).insert(new Grade("Form 2", "form-2"));
        // Papers are keyed by year as a string. Mathematics gets one 2019 paper with one document,
        // and the other two subjects get empty maps.
        TreeMap<String, List<ExamPaper>> papers = new TreeMap<>();
        papers.put("2019", new ArrayList<>(Arrays.asList(new ExamPaper("form-1", "maths-1", "2019", "Maths Paper 1",
            Arrays.asList(new Document("Question Paper", "maths-2019-p1", "maths-2019-p1.pdf"))))));
        SubjectViewModel subjects = new SubjectViewModel(app);
        // The first argument is a grade slug, matching the slugs given to the two grades above.
        subjects.insert(new Subject("form-1", "Mathematics", "maths-1", papers));
        subjects.insert(new Subject("form-1", "English", "english-1", new TreeMap<>()));
        subjects.insert(new Subject("form-2", "Physics", "physics-2", new TreeMap<>()));

        // setup() takes the activity through create, start and resume, so onCreate has registered
        // its grade observer before the wait below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Tabs exist only after the grades' LiveData has delivered and the observer has set the
        // adapter and linked the tab layout.
        waitFor(() -> tabs.getTabCount() > 0);
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Moving to the page makes the pager create that fragment's view; requireView throws
            // when a fragment has no view.
            pager.setCurrentItem(i);
            RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).requireView().findViewById(R.id.subjects_recycler_view);
            // Rows are laid out after the list's data arrives, so an empty child count here only
            // means "not yet".
            waitFor(() -> list.getChildCount() > 0);
            StringBuilder rows = new StringBuilder();
            for (int row = 0; row < list.getChildCount(); row++) {
                rows.append("\n    ").append(((TextView) list.getChildAt(row)).getText());
            }
            System.out.println("Tab " + tabs.getTabAt(i).getText() + ":" + rows);
        }
    }
}
