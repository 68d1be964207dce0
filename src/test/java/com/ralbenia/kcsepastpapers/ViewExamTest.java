/*
 * Checks ViewExamActivity for one paper with the documents "question" and "answers". It fetches
 * only documents that have no record, shows one tab per document and one page view per PDF page,
 * toggles fullscreen on a tap, and removes files and records only when deletion is confirmed. PDFs
 * are built in memory with PdfBox so that page counts can be checked. store leaves a file and its
 * record in place, as a finished download does.
 */
package com.ralbenia.kcsepastpapers;

import static android.os.Looper.getMainLooper;
import static com.ralbenia.kcsepastpapers.AppTestSupport.paper;
import static com.ralbenia.kcsepastpapers.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralbenia.kcsepastpapers.AppTestSupport.FileServer;
import com.ralbenia.kcsepastpapers.models.DownloadedFile;
import com.ralbenia.kcsepastpapers.models.ExamPaper;
import com.ralbenia.kcsepastpapers.repository.DownloadedFilesRepository;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ViewExamTest {

    private Application app;
    private FileServer files;
    private DownloadedFilesRepository records;
    /**
     * The helper gives the file names question.pdf and answers.pdf and the document names
     * "question name" and "answers name".
     */
    private final ExamPaper examPaper = paper("2019", "Maths 2019 P1", "question", "answers");

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        files = new FileServer(app);
        records = new DownloadedFilesRepository(app);
    }

    @After
    public void tearDown() {
        files.server.stop(0);
    }

    /**
     * Builds a PDF with the given number of blank pages and returns its bytes.
     */
    private static byte[] pdf(int pages) throws IOException {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage());
            }
            document.save(out);
            return out.toByteArray();
        }
    }

    private void store(String slug, byte[] content) throws IOException {
        Files.write(new File(app.getFilesDir(), slug + ".pdf").toPath(), content);
        // A document counts as present only when it has both the file and the record, so store
        // writes both.
        records.insert(new DownloadedFile(slug + " name", slug));
    }

    private ViewExamActivity open() {
        // The paper goes in under the extra "paper", the same key the papers screen uses.
        return Robolectric.buildActivity(ViewExamActivity.class, new Intent(app, ViewExamActivity.class).putExtra("paper", examPaper)).setup().get();
    }

    private static boolean hasDeleteItem(ViewExamActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_delete) != null;
    }

    @Test
    public void openingAPaperFetchesOnlyItsMissingDocumentThenShowsATabPerDocument() throws Exception {
        store("question", pdf(2));
        // question is stored with two pages and answers is only served with one, so only answers
        // should be fetched.
        files.responses.put("answers.pdf", pdf(1));
        ViewExamActivity activity = open();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals(Integer.valueOf(1), files.hits.get("answers.pdf"));
        assertNull(files.hits.get("question.pdf"));
        assertEquals("answers name", records.getDownloadedFile("answers").getDocumentName());
        assertEquals("question name", tabs.getTabAt(0).getText().toString());
        assertEquals("answers name", tabs.getTabAt(1).getText().toString());
        assertTrue(hasDeleteItem(activity));

        FragmentPagerAdapter adapter = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
        // The first child of each tab's root holds one child per PDF page, which gives 2 pages for
        // question and 1 for answers.
        ViewGroup questionPages = (ViewGroup) ((ViewGroup) adapter.getItem(0).requireView()).getChildAt(0);
        ViewGroup answerPages = (ViewGroup) ((ViewGroup) adapter.getItem(1).requireView()).getChildAt(0);
        assertEquals(2, questionPages.getChildCount());
        assertEquals(1, answerPages.getChildCount());

        // Idling lets the snackbar tip appear. It shows only once, because fullScreenTutorial
        // stores false after the first true.
        shadowOf(getMainLooper()).idle();
        TextView tip = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Tap screen once to enter/exit fullscreen mode", tip.getText().toString());
        // The first tap hides the toolbar and tabs, and the second tap shows them again.
        questionPages.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, tabs.getVisibility());
        questionPages.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, tabs.getVisibility());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The home button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteRemovesTheFilesAndRecordsOnlyWhenConfirmed() throws Exception {
        store("question", pdf(1));
        store("answers", pdf(1));
        ViewExamActivity activity = open();
        assertTrue(hasDeleteItem(activity));

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        // The neutral button cancels, so the record stays and the activity does not finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        assertNotNull(records.getDownloadedFile("question"));
        assertFalse(activity.isFinishing());

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        // The positive button deletes every document's file and record and then finishes the
        // activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        for (String slug : new String[]{"question", "answers"}) {
            assertNull(records.getDownloadedFile(slug));
            assertFalse(new File(app.getFilesDir(), slug + ".pdf").exists());
        }
        assertTrue(activity.isFinishing());

        // The server has nothing for either file, so a reopened activity keeps both documents
        // missing and shows no delete item.
        assertFalse(hasDeleteItem(open()));
    }
}
