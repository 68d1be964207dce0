package com.ralbenia.kcsepastpapers.models;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Creates and maintains the database. Creates the required tables with a schema of mapped entities and provides access to the DAO
 */
public abstract class AppDatabase extends RoomDatabase {
    /**
     * Holds the single database instance
     */
    private static AppDatabase instance;
    
    /**
     * Provides an instance of the database if it exists. If it is not created, then it is created
     *
     * @param context The context from which the database instance is required.
     * @return A database instance
     */
    public static synchronized AppDatabase getInstance(Context context) {
        // The method is synchronized, so two threads calling at once still get a single instance.
        if (instance == null) {
            // The application context is used so the singleton does not keep an activity alive.
            // Main thread queries are allowed, so DAO calls may block the UI thread.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app_db")
                           .addMigrations(MIGRATION_2_3)
                           .addMigrations(MIGRATION_3_4)
                           .allowMainThreadQueries()
                           .build();
        }
        
        return instance;
    }
    
    //Migration from version 2 to version 3
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The old Subjects table is dropped without copying its rows, so subjects stored at
            // version 2 are lost and must be fetched again.
            database.execSQL("DROP TABLE Subjects");
            
            database.execSQL(
                "CREATE TABLE Grades (id INTEGER NOT NULL, gradeName TEXT, gradeSlug TEXT, PRIMARY KEY(id))");
            
            database.execSQL(
                "CREATE TABLE Subjects (id INTEGER NOT NULL, gradeSlug TEXT, subjectName TEXT, subjectSlug TEXT, PRIMARY KEY(id))");
            
            database.execSQL(
                "CREATE TABLE ExamPapers (id INTEGER NOT NULL, gradeSlug TEXT, subjectSlug TEXT, examYear TEXT, examPaperName TEXT, documentList TEXT, PRIMARY KEY(id))");
        }
    };
    
    //Migration from version 3 to version 4
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Subjects and ExamPapers are dropped and their rows discarded; Subjects is recreated
            // with exam papers stored inline as text and a unique subject slug.
            database.execSQL("DROP TABLE Subjects");
            database.execSQL("DROP TABLE ExamPapers");
            
            database.execSQL(
                "CREATE TABLE Subjects (id INTEGER NOT NULL, gradeSlug TEXT, subjectName TEXT, subjectSlug TEXT, examPapers TEXT, PRIMARY KEY(id), UNIQUE(subjectSlug))");
            
            //Create new table
            database.execSQL(
                "CREATE TABLE DownloadedDocs (id INTEGER NOT NULL, documentName TEXT, documentSlug TEXT, PRIMARY KEY(id), UNIQUE(documentSlug))");
            
            database.execSQL(
                "CREATE TABLE Notifications (id INTEGER NOT NULL, notificationTitle TEXT, notificationBody TEXT, isRead INTEGER NOT NULL, PRIMARY KEY(id))");
            
            //Copy data from old table
            database.execSQL(
                "INSERT INTO DownloadedDocs (id, documentName, documentSlug)SELECT id ,paperName, paperSlug FROM DownloadedFiles");
            
            //Drop old table
            database.execSQL("DROP TABLE DownloadedFiles");
            
            //Rename new table to the old
            database.execSQL("ALTER TABLE DownloadedDocs RENAME TO DownloadedFiles");
        }
    };
    
    /**
     * Returns the created FavSubjectDao object
     *
     * @return FavSubjectDao object
     */
    public abstract FavSubjectDao favSubjectDao();
    
    /**
     * Returns the created GradeDao object
     *
     * @return GradeDao object
     */
    public abstract GradeDao gradeDao();
    
    /**
     * Returns the created SubjectDao object
     *
     * @return SubjectDao object
     */
    public abstract SubjectDao subjectDao();
    
    /**
     * Returns the created DownloadedFileDao object
     *
     * @return DownloadedFileDao object
     */
    public abstract DownloadedFileDao downloadedFileDao();
    
    /**
     * Returns the created NotificationDao object
     *
     * @return NotificationDao object
     */
    public abstract NotificationDao notificationDao();
}
