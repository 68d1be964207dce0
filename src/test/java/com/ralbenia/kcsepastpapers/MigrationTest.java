/*
 * Writes a schema-version-2 database file by hand with plain SQLite, then opens it through the
 * app's repositories. It checks that Room brings the file up to version 4 and keeps the
 * downloaded-file row and the favourite row. The old tables use paperName and paperSlug where the
 * app now reads a document name. The favourite must still line up with subjects inserted after the
 * upgrade.
 */
package com.ralbenia.kcsepastpapers;

import static com.ralbenia.kcsepastpapers.AppTestSupport.subject;
import static com.ralbenia.kcsepastpapers.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LiveData;

import com.ralbenia.kcsepastpapers.models.AppDatabase;
import com.ralbenia.kcsepastpapers.models.DownloadedFile;
import com.ralbenia.kcsepastpapers.models.Subject;
import com.ralbenia.kcsepastpapers.repository.DownloadedFilesRepository;
import com.ralbenia.kcsepastpapers.repository.FavSubjectRepository;
import com.ralbenia.kcsepastpapers.repository.SubjectRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    @Test
    public void aVersion2DatabaseOpensAtVersion4WithItsDownloadsAndFavouritesKept() throws Exception {
        // There is no @Before here, so the reset happens in the test itself. It makes getInstance
        // open the file written below instead of a cached database.
        AppTestSupport.resetSingletons();
        Application app = RuntimeEnvironment.getApplication();
        // openOrCreateDatabase does not create missing directories, and the databases folder may
        // not exist yet.
        app.getDatabasePath("app_db").getParentFile().mkdirs();
        // try-with-resources closes the file before Room opens it.
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("app_db"), null)) {
            old.execSQL("CREATE TABLE Subjects (id INTEGER NOT NULL, subjectName TEXT, subjectSlug TEXT, PRIMARY KEY(id))");
            old.execSQL("CREATE TABLE DownloadedFiles (id INTEGER NOT NULL, paperName TEXT, paperSlug TEXT, PRIMARY KEY(id))");
            old.execSQL("CREATE TABLE FavSubjects (id INTEGER NOT NULL, subjectName TEXT, subjectSlug TEXT, PRIMARY KEY(id))");
            old.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            old.execSQL("INSERT INTO room_master_table VALUES (42, 'an earlier schema')");
            old.execSQL("INSERT INTO Subjects VALUES (1, 'Maths', 'maths')");
            old.execSQL("INSERT INTO DownloadedFiles VALUES (7, 'Maths 2019', 'maths-2019')");
            old.execSQL("INSERT INTO FavSubjects VALUES (3, 'Physics', 'physics')");
            // setVersion writes the SQLite user_version, which Room reads to decide where
            // upgrading starts.
            old.setVersion(2);
        }

        // This first repository call opens the database and runs the upgrade. The old paperName
        // "Maths 2019" must come back as the document name, and id 7 must survive.
        DownloadedFile kept = new DownloadedFilesRepository(app).getDownloadedFile("maths-2019");
        assertEquals("Maths 2019", kept.getDocumentName());
        assertEquals(7, kept.getId());
        assertEquals(4, AppDatabase.getInstance(app).getOpenHelper().getReadableDatabase().getVersion());

        SubjectRepository subjects = new SubjectRepository(app);
        // The favourite row from the old FavSubjects table names slug "physics". Only this subject
        // should match it, while "chemistry" has no favourite row, so the expected count is 1.
        subjects.insert(subject("form-2", "Physics", "physics"));
        subjects.insert(subject("form-2", "Chemistry", "chemistry"));
        LiveData<List<Subject>> favourites = subjects.getAllFavLive();
        // An empty observer keeps the LiveData active so that Room runs the query and getValue is
        // filled.
        favourites.observeForever(list -> { });
        waitFor(() -> favourites.getValue() != null);
        assertEquals(1, favourites.getValue().size());
        assertEquals("Physics", favourites.getValue().get(0).getSubjectName());
        // getSubject returns null for a missing slug, so a name here proves that the favourite row
        // survived.
        assertEquals("Physics", new FavSubjectRepository(app).getSubject("physics").getSubjectName());
    }
}
