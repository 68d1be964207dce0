/*
 * Tests the subject's papers screen end to end. Setup stores one grade and a Maths subject with
 * four documents over 2018 and 2019, and starts a FileServer that the app downloads from.
 * openSubject starts MainActivity, waits for the single grade page and subject row, and taps the
 * row. The tests then check year order, the downloaded marker, the star that keeps a subject in My
 * Subjects, and the download-all paths: paid, unpaid with a 404, a 500 with retry, and a download
 * that finishes after the activity is recreated.
 */
package com.ralbenia.kcsepastpapers;

import static com.ralbenia.kcsepastpapers.AppTestSupport.paper;
import com.ralbenia.kcsepastpapers.AppTestSupport.FileServer;
import static com.ralbenia.kcsepastpapers.AppTestSupport.subject;
import static com.ralbenia.kcsepastpapers.AppTestSupport.texts;
import static com.ralbenia.kcsepastpapers.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralbenia.kcsepastpapers.models.DownloadedFile;
import com.ralbenia.kcsepastpapers.models.ExamPaper;
import com.ralbenia.kcsepastpapers.models.FavSubject;
import com.ralbenia.kcsepastpapers.models.Grade;
import com.ralbenia.kcsepastpapers.repository.DownloadedFilesRepository;
import com.ralbenia.kcsepastpapers.repository.FavSubjectRepository;
import com.ralbenia.kcsepastpapers.viewmodel.GradeViewModel;
import com.ralbenia.kcsepastpapers.viewmodel.SubjectViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
public class SubjectPapersTest {

    private Application app;
    private FileServer files;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        // The server must exist before any activity starts, because its constructor points
        // baseFileURL1 at it.
        files = new FileServer(app);
        new GradeViewModel(app).insert(new Grade("Form 1", "form-1"));
        // The 2019 P1 paper has two documents, m19p1q and m19p1a, and every other paper has one,
        // so four files in all.
        new SubjectViewModel(app).insert(subject("form-1", "Maths", "maths",
            paper("2018", "Maths 2018 P1", "m18p1"),
            paper("2019", "Maths 2019 P1", "m19p1q", "m19p1a"),
            paper("2019", "Maths 2019 P2", "m19p2")));
    }

    @After
    public void tearDown() {
        // stop(0) closes the server without waiting for open exchanges, which frees it for the
        // next test.
        files.server.stop(0);
    }

    private MainActivity openSubject() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The adapter fills asynchronously, so the test waits for exactly one page, one per stored
        // grade.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        RecyclerView subjects = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).requireView().findViewById(R.id.subjects_recycler_view);
        waitFor(() -> subjects.getChildCount() == 1);
        subjects.getChildAt(0).performClick();
        // A non-null fragment in the container means the papers screen has been pushed.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        return activity;
    }

    @Test
    public void tappedSubjectShowsItsPapersNewestYearFirstAndOpensATappedPaper() throws Exception {
        // This local named files hides the FileServer field for the rest of this test.
        DownloadedFilesRepository files = new DownloadedFilesRepository(app);
        files.insert(new DownloadedFile("q", "m19p1q"));
        files.insert(new DownloadedFile("a", "m19p1a"));
        // Both documents of 2019 P1 are recorded, so that paper counts as downloaded. The slug
        // "m19p2x" does not match m19p2, so P2 stays unmarked.
        files.insert(new DownloadedFile("p2", "m19p2x"));

        MainActivity activity = openSubject();
        // The title shows the subject slug "maths", not the name "Maths".
        assertEquals("maths", activity.getSupportActionBar().getTitle());
        RecyclerView years = activity.findViewById(R.id.papers_recycler_view);
        waitFor(() -> years.getChildCount() == 2);
        // TreeMap stores 2018 before 2019, but the screen lists 2019 first. The first TextView of
        // each row is its year.
        assertEquals(Arrays.asList("2019", "2018"), Arrays.asList(
            texts((ViewGroup) years.getChildAt(0)).get(0), texts((ViewGroup) years.getChildAt(1)).get(0)));
        ViewGroup papers2019 = years.getChildAt(0).findViewById(R.id.exam_papers);
        assertEquals(Arrays.asList("Maths 2019 P1 (downloaded)", "Maths 2019 P2"), texts(papers2019));

        // The second row of 2019 is P2, and tapping it records an intent for ViewExamActivity with
        // the paper under the extra "paper".
        papers2019.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewExamActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Maths 2019 P2", started.<ExamPaper>getParcelableExtra("paper").getExamPaperName());

        activity.onBackPressed();
        // Back pops the papers fragment, and the title returns to "Past Papers".
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) == null);
        assertEquals("Past Papers", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void backToAnEarlierPapersScreenShowsItsYearsOnceNewestFirst() throws Exception {
        MainActivity activity = openSubject();
        RecyclerView subjects = activity.findViewById(R.id.subjects_recycler_view);
        // The subject list is still in the view tree, so tapping it pushes a second papers screen
        // on top of the first.
        subjects.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        activity.onBackPressed();
        RecyclerView years = activity.findViewById(R.id.papers_recycler_view);
        waitFor(() -> years.getChildCount() > 0);
        assertEquals(Arrays.asList("2019", "2018"), Arrays.asList(
            texts((ViewGroup) years.getChildAt(0)).get(0), texts((ViewGroup) years.getChildAt(1)).get(0)));
        // Exactly two rows shows that returning to the earlier screen does not append its years a
        // second time.
        assertEquals(2, years.getAdapter().getItemCount());
    }

    private static int starIcon(MainActivity activity) {
        ActionMenuItemView star = activity.findViewById(R.id.action_star);
        // The shadow gives the resource id the icon drawable came from, which tells the bordered
        // and filled bookmark apart.
        return shadowOf(star.getItemData().getIcon()).getCreatedFromResId();
    }

    @Test
    public void starKeepsTheSubjectInMySubjectsAndPressedAgainRemovesIt() throws Exception {
        FavSubjectRepository favourites = new FavSubjectRepository(app);
        MainActivity activity = openSubject();
        assertEquals(R.drawable.ic_baseline_bookmark_border_white_24, starIcon(activity));

        // The repository's writes finish before it returns, so the row can be read right after the
        // click without waiting.
        activity.findViewById(R.id.action_star).performClick();
        assertEquals("Maths", favourites.getSubject("maths").getSubjectName());
        assertEquals(R.drawable.ic_baseline_bookmark_white_24, starIcon(activity));
        // Rebuilding the menu must keep the filled icon, so the icon has to come from the stored
        // row and not only from the last click.
        activity.invalidateOptionsMenu();
        shadowOf(getMainLooper()).idle();
        assertEquals(R.drawable.ic_baseline_bookmark_white_24, starIcon(activity));

        activity.findViewById(R.id.action_star).performClick();
        // The second press deletes the row, and getSubject then returns null.
        assertNull(favourites.getSubject("maths"));
        assertEquals(R.drawable.ic_baseline_bookmark_border_white_24, starIcon(activity));
    }

    @Test
    public void mySubjectsListsOnlyTheKeptSubjectsAndShowsATappedOnesPapers() throws Exception {
        SubjectViewModel subjects = new SubjectViewModel(app);
        subjects.insert(subject("form-1", "English", "english"));
        subjects.insert(subject("form-2", "Physics", "physics"));
        // Only Physics is kept, even though it is in form-2, while English sits in form-1 unkept.
        new FavSubjectRepository(app).insert(new FavSubject("Physics", "physics"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_my_subjects);
        Intent started = shadowOf(main).getNextStartedActivity();
        // Robolectric records a started activity without launching it, so the test builds
        // MySubjectsActivity from that intent.
        MySubjectsActivity activity = Robolectric.buildActivity(MySubjectsActivity.class, started).setup().get();
        RecyclerView list = activity.findViewById(R.id.my_subjects_recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(Arrays.asList("Physics"), texts(list));

        list.getChildAt(0).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        assertEquals("physics", activity.getSupportActionBar().getTitle());
    }

    private static TextView progressView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Presses the download item, then the positive button of its dialog, and returns that button's text. */
    private static String downloadAll(MainActivity activity) {
        activity.findViewById(R.id.action_download_all).performClick();
        // The download item opens an AlertDialog, and the latest dialog is taken to be that one.
        Button button = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        button.performClick();
        shadowOf(getMainLooper()).idle();
        // The button text shows which path was taken: "START DOWNLOAD" when paid and "Watch" when
        // unpaid.
        return button.getText().toString();
    }

    @Test
    public void paidDownloadAllFetchesEveryUnrecordedDocumentOneByOne() throws Exception {
        for (String slug : new String[]{"m18p1", "m19p1q", "m19p1a", "m19p2"}) {
            // All four documents are served, each with a body that names its slug.
            files.responses.put(slug + ".pdf", ("content of " + slug).getBytes());
        }
        DownloadedFilesRepository records = new DownloadedFilesRepository(app);
        // Only a record is stored for m19p1a, with no file on disk. The download must skip it
        // because of the record, which makes the count 3/3 and leaves m19p1a unrequested.
        records.insert(new DownloadedFile("a", "m19p1a"));
        // billingStatus true selects the paid path, and commit makes it visible before the screen
        // opens.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("billingStatus", true).commit();
        assertEquals("START DOWNLOAD", downloadAll(openSubject()));
        waitFor(() -> "Download Complete".contentEquals(progressView(R.id.download_status).getText()));
        assertEquals("3/3", progressView(R.id.download_file_count).getText().toString());
        assertEquals("100%", progressView(R.id.progressBarTV).getText().toString());
        for (String slug : new String[]{"m18p1", "m19p1q", "m19p2"}) {
            assertEquals("content of " + slug, new String(Files.readAllBytes(new File(app.getFilesDir(), slug + ".pdf").toPath())));
            // Each fetched document is saved as slug.pdf in filesDir and recorded with its
            // document name, such as "m18p1 name".
            assertEquals(slug + " name", records.getDownloadedFile(slug).getDocumentName());
        }
        assertNull(files.hits.get("m19p1a.pdf"));
    }

    @Test
    public void unpaidWatchRunsTheDownloadAndA404IsReportedAsBrokenLink() throws Exception {
        // Only m19p2 is served, so every other document gets a 404.
        files.responses.put("m19p2.pdf", "p2".getBytes());
        assertEquals("Watch", downloadAll(openSubject()));
        waitFor(() -> progressView(R.id.dismissButton).getVisibility() == View.VISIBLE);
        // The dialog stops on m19p1q, which is requested once. No retry button is shown, so a 404
        // is not tried again.
        assertEquals("m19p1q", progressView(R.id.downloading_file).getText().toString());
        assertEquals(View.GONE, progressView(R.id.retryButton).getVisibility());
        assertEquals(Integer.valueOf(1), files.hits.get("m19p1q.pdf"));
        String date = new SimpleDateFormat("dd-MM-yyyy", Locale.UK).format(new Date());
        // The date uses dd-MM-yyyy, the same format as the feedback line the app is expected to
        // log under the tag "FirebaseFirestore".
        String feedback = "mFeedback added {\"type\":\"Broken Link\",\"message\":\"m19p1q\",\"date\":\"" + date + "\",\"os\":\"Android "
            + Build.VERSION.RELEASE + "\"}";
        assertTrue(ShadowLog.getLogsForTag("FirebaseFirestore").stream().anyMatch(log -> log.msg.equals(feedback)));
    }

    @Test
    public void aDownloadThatEndsAfterTheScreenIsRecreatedIsStillRecorded() throws Exception {
        files.responses.put("m19p1q.pdf", "q".getBytes());
        // The server now holds every answer, so the download is still in flight when the activity
        // is recreated.
        files.held = new CompletableFuture<>();
        MainActivity activity = openSubject();
        downloadAll(activity);
        activity.recreate();
        // Answers are released only after recreate, so the download ends while no screen is left
        // from the one that started it.
        files.held.complete(null);
        DownloadedFilesRepository records = new DownloadedFilesRepository(app);
        // The record must still appear even though the activity and dialog that began the download
        // are gone.
        waitFor(() -> records.getDownloadedFile("m19p1q") != null);
        // Running the main looper lets any work posted after the write finish inside this test.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aServerErrorIsTriedSixTimesThenRetryGoesOnFromTheSameFile() throws Exception {
        files.responses.put("m19p2.pdf", "p2".getBytes());
        files.responses.put("m19p1q.pdf", 500);
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("billingStatus", true).commit();
        downloadAll(openSubject());
        waitFor(() -> progressView(R.id.retryButton).getVisibility() == View.VISIBLE);
        // A 500 for m19p1q is requested six times before the retry button shows. m19p1a is never
        // requested, so the run stops at the failing file.
        assertEquals(Integer.valueOf(6), files.hits.get("m19p1q.pdf"));
        assertNull(files.hits.get("m19p1a.pdf"));

        files.responses.put("m19p1q.pdf", "q".getBytes());
        files.responses.put("m19p1a.pdf", "a".getBytes());
        files.responses.put("m18p1.pdf", "1".getBytes());
        // With every file now served, retry is pressed to go on with the same run.
        progressView(R.id.retryButton).performClick();
        waitFor(() -> "Download Complete".contentEquals(progressView(R.id.download_status).getText()));
        // One request for m19p2 in total shows that retry goes on from the failed file and does
        // not fetch again what was already done.
        assertEquals(Integer.valueOf(1), files.hits.get("m19p2.pdf"));
    }
}
