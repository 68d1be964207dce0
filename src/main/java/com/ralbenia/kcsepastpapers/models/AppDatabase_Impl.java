/*
 * Gives Room the open helper for this schema at version 4, the tables its change tracker watches,
 * and the five DAO getters. On first creation, createAllTables runs __createQueries and stores
 * __identityHash in room_master_table. On each open, onValidateSchema compares every table as
 * SQLite reports it against the form __table builds, and rejects the database at the first
 * difference. clearAllTables empties every table in one transaction. Each DAO is created on first
 * use, at most once, and then shared.
 */
package com.ralbenia.kcsepastpapers.models;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * The tables as version 4 has them; MIGRATION_2_3 and MIGRATION_3_4 leave Grades, Subjects, DownloadedFiles and Notifications in this
     * form, and FavSubjects is kept from before version 2.
     */
    private static final String[] __createQueries = {
        "CREATE TABLE IF NOT EXISTS `Grades` (`id` INTEGER NOT NULL, `gradeName` TEXT, `gradeSlug` TEXT, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `Subjects` (`id` INTEGER NOT NULL, `gradeSlug` TEXT, `subjectName` TEXT, `subjectSlug` TEXT, `examPapers` TEXT, PRIMARY KEY(`id`), UNIQUE(`subjectSlug`))",
        "CREATE TABLE IF NOT EXISTS `DownloadedFiles` (`id` INTEGER NOT NULL, `documentName` TEXT, `documentSlug` TEXT, PRIMARY KEY(`id`), UNIQUE(`documentSlug`))",
        "CREATE TABLE IF NOT EXISTS `Notifications` (`id` INTEGER NOT NULL, `notificationTitle` TEXT, `notificationBody` TEXT, `isRead` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `FavSubjects` (`id` INTEGER NOT NULL, `subjectName` TEXT, `subjectSlug` TEXT, PRIMARY KEY(`id`))"
    };
    
    // The same five names drive dropAllTables, the invalidation tracker and clearAllTables, so a
    // table added to __createQueries needs an entry here as well.
    private static final String[] __tableNames = {"Grades", "Subjects", "DownloadedFiles", "Notifications", "FavSubjects"};
    
    // Written to room_master_table at creation and given to RoomOpenHelper as both identity
    // hashes, so opening compares it with the stored value.
    private static final String __identityHash = "5f4d1c7e0b9a3e2d8c6f1a0b7e4d3c2a";
    
    // volatile lets the unlocked first check in a getter see a DAO that another thread has fully
    // built.
    private volatile FavSubjectDao _favSubjectDao;
    
    private volatile GradeDao _gradeDao;
    
    private volatile SubjectDao _subjectDao;
    
    private volatile DownloadedFileDao _downloadedFileDao;
    
    private volatile NotificationDao _notificationDao;
    
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The file's stored version is compared with 4 on open; a lower one goes through the
        // migrations in the configuration before validation runs.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                for (String _query : __createQueries) {
                    _db.execSQL(_query);
                }
                // INSERT OR REPLACE on a fixed id keeps room_master_table at one row, which holds
                // the current hash.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + __identityHash + "')");
            }
            
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the five app tables; room_master_table is left in place.
                for (String _table : __tableNames) {
                    _db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
                }
            }
            
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callbacks were registered, so the null check guards
                // the loop.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }
            
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the tracker starts and before the callbacks run, so both
                // can use the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }
            
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Any FTS sync triggers are dropped so the migrations run without them.
                DBUtil.dropFtsSyncTriggers(_db);
            }
            
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
            
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // One expected form per table, in the same order as __tableNames.
                final TableInfo[] _expected = {
                    __table("Grades", "id", "INTEGER", "gradeName", "TEXT", "gradeSlug", "TEXT"),
                    __table("Subjects", "id", "INTEGER", "gradeSlug", "TEXT", "subjectName", "TEXT", "subjectSlug", "TEXT", "examPapers", "TEXT"),
                    __table("DownloadedFiles", "id", "INTEGER", "documentName", "TEXT", "documentSlug", "TEXT"),
                    __table("Notifications", "id", "INTEGER", "notificationTitle", "TEXT", "notificationBody", "TEXT", "isRead", "INTEGER"),
                    __table("FavSubjects", "id", "INTEGER", "subjectName", "TEXT", "subjectSlug", "TEXT")
                };
                for (TableInfo _info : _expected) {
                    final TableInfo _existing = TableInfo.read(_db, _info.name);
                    // A false result stops the open; the message puts the expected and found forms
                    // side by side so a migration that left a table different can be traced.
                    if (!_info.equals(_existing)) {
                        return new RoomOpenHelper.ValidationResult(false, _info.name + ".\n Expected:\n" + _info + "\n Found:\n" + _existing);
                    }
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, __identityHash, __identityHash);
        // The file name and the callback come from the configuration, and its factory picks which
        // SQLite helper is built.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }
    
    /**
     * Builds the expected form of a table from name and type pairs. The first column is the primary key; it and the INTEGER columns are NOT
     * NULL.
     */
    private static TableInfo __table(String name, String... namesAndTypes) {
        // Capacity is the number of pairs; the Grades call passes 6 strings, giving 3 columns.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(namesAndTypes.length / 2);
        for (int _i = 0; _i < namesAndTypes.length; _i += 2) {
            final String _type = namesAndTypes[_i + 1];
            // Pairs start at even indexes, so _i == 0 is the first pair, which gets primary key
            // position 1 while the others get 0. Only INTEGER columns are expected NOT NULL; for
            // example, Notifications' id and isRead match the NOT NULL in its CREATE statement.
            _columns.put(namesAndTypes[_i], new TableInfo.Column(namesAndTypes[_i], _type, _type.equals("INTEGER"), _i == 0 ? 1 : 0, null,
                TableInfo.CREATED_FROM_ENTITY));
        }
        return new TableInfo(name, _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
    }
    
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The schema has no FTS shadow tables and no views, so both maps are empty.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, java.util.Set<String>> _viewTables = new HashMap<String, java.util.Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, __tableNames);
    }
    
    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All the DELETEs share one transaction, so either every table is emptied or none is.
            super.beginTransaction();
            for (String _table : __tableNames) {
                _db.execSQL("DELETE FROM `" + _table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint moves the deletions into the main
            // file, and VACUUM then shrinks it. VACUUM cannot run inside a transaction, so it is
            // skipped when this call sits within an outer one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
    
    @Override
    public FavSubjectDao favSubjectDao() {
        // Each of the five getters follows this pattern: there is no lock once the DAO exists, and
        // the second check under the lock stops two threads from building two instances.
        if (_favSubjectDao != null) {
            return _favSubjectDao;
        } else {
            synchronized (this) {
                if (_favSubjectDao == null) {
                    _favSubjectDao = new FavSubjectDao_Impl(this);
                }
                return _favSubjectDao;
            }
        }
    }
    
    @Override
    public GradeDao gradeDao() {
        if (_gradeDao != null) {
            return _gradeDao;
        } else {
            synchronized (this) {
                if (_gradeDao == null) {
                    _gradeDao = new GradeDao_Impl(this);
                }
                return _gradeDao;
            }
        }
    }
    
    @Override
    public SubjectDao subjectDao() {
        if (_subjectDao != null) {
            return _subjectDao;
        } else {
            synchronized (this) {
                if (_subjectDao == null) {
                    _subjectDao = new SubjectDao_Impl(this);
                }
                return _subjectDao;
            }
        }
    }
    
    @Override
    public DownloadedFileDao downloadedFileDao() {
        if (_downloadedFileDao != null) {
            return _downloadedFileDao;
        } else {
            synchronized (this) {
                if (_downloadedFileDao == null) {
                    _downloadedFileDao = new DownloadedFileDao_Impl(this);
                }
                return _downloadedFileDao;
            }
        }
    }
    
    @Override
    public NotificationDao notificationDao() {
        if (_notificationDao != null) {
            return _notificationDao;
        } else {
            synchronized (this) {
                if (_notificationDao == null) {
                    _notificationDao = new NotificationDao_Impl(this);
                }
                return _notificationDao;
            }
        }
    }
}
