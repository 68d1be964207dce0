/*
 * Runs the SQL on the FavSubjects table for FavSubjectDao against the given RoomDatabase. Each
 * write runs one statement in its own transaction, which ends whether or not the statement fails.
 * Each read maps cursor rows to FavSubject through the shared __query. getAllLive gives that same
 * query to the invalidation tracker, so its LiveData runs again after any write to FavSubjects.
 * Rows are matched by id for delete(FavSubject) and update, and by slug for delete(String) and
 * get.
 */
package com.ralbenia.kcsepastpapers.models;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavSubjectDao_Impl implements FavSubjectDao {
    private final RoomDatabase __db;
    
    private final EntityInsertionAdapter<FavSubject> __insertionAdapterOfFavSubject;
    
    private final EntityDeletionOrUpdateAdapter<FavSubject> __deletionAdapterOfFavSubject;
    
    private final EntityDeletionOrUpdateAdapter<FavSubject> __updateAdapterOfFavSubject;
    
    // Shared statements are compiled once and reused; acquire hands out the cached one unless
    // another caller holds it, and release gives it back.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    
    private final SharedSQLiteStatement __preparedStmtOfDelete;
    
    public FavSubjectDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFavSubject = new EntityInsertionAdapter<FavSubject>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0, the default before a row is stored, into NULL, so
                // SQLite assigns the next rowid; a known id replaces that row. The table has no
                // unique slug, so inserting the same slug twice with id 0 gives two rows.
                return "INSERT OR REPLACE INTO `FavSubjects` (`id`,`subjectName`,`subjectSlug`) VALUES (nullif(?, 0),?,?)";
            }
            
            @Override
            public void bind(SupportSQLiteStatement stmt, FavSubject value) {
                stmt.bindLong(1, value.getId());
                // Null strings are bound as SQL NULL, because bindString rejects null.
                if (value.getSubjectName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSubjectName());
                }
                if (value.getSubjectSlug() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSubjectSlug());
                }
            }
        };
        this.__deletionAdapterOfFavSubject = new EntityDeletionOrUpdateAdapter<FavSubject>(__db) {
            @Override
            public String createQuery() {
                // Matches on id only, so an object with id 0 that was never read back deletes
                // nothing.
                return "DELETE FROM `FavSubjects` WHERE `id` = ?";
            }
            
            @Override
            public void bind(SupportSQLiteStatement stmt, FavSubject value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfFavSubject = new EntityDeletionOrUpdateAdapter<FavSubject>(__db) {
            @Override
            public String createQuery() {
                // The id is bound twice, as the new value and in the WHERE clause, so the key does
                // not change. No matching row is not an error; a constraint conflict aborts this
                // statement.
                return "UPDATE OR ABORT `FavSubjects` SET `id` = ?,`subjectName` = ?,`subjectSlug` = ? WHERE `id` = ?";
            }
            
            @Override
            public void bind(SupportSQLiteStatement stmt, FavSubject value) {
                stmt.bindLong(1, value.getId());
                if (value.getSubjectName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSubjectName());
                }
                if (value.getSubjectSlug() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSubjectSlug());
                }
                stmt.bindLong(4, value.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM FavSubjects";
                return _query;
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row with this slug, so duplicates of one slug all go.
                final String _query = "DELETE FROM FavSubjects WHERE subjectSlug = ?";
                return _query;
            }
        };
    }
    
    @Override
    public void insert(final FavSubject favSubject) {
        __db.assertNotSuspendingTransaction();
        // The write commits only if setTransactionSuccessful is reached; an exception skips it,
        // and endTransaction rolls back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfFavSubject.insert(favSubject);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
    
    @Override
    public void delete(final FavSubject favSubject) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfFavSubject.handle(favSubject);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
    
    @Override
    public void update(final FavSubject favSubject) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfFavSubject.handle(favSubject);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
    
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally after it ends, so the statement
        // goes back to the shared slot even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }
    
    @Override
    public void delete(final String subjectSlug) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // A null slug binds NULL, and "= NULL" matches no row in SQL, so delete(null) removes
        // nothing and get(null) returns null.
        if (subjectSlug == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, subjectSlug);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }
    
    @Override
    public LiveData<List<FavSubject>> getAllLive() {
        // SQLite's default BINARY collation sorts by code point, so names starting with capitals
        // come before lower-case ones.
        final String _sql = "SELECT * FROM FavSubjects ORDER BY subjectName ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The tracker runs call() again off the main thread whenever FavSubjects is written. The
        // statement lives as long as the LiveData and is released only in finalize, once the
        // callable is collected.
        return __db.getInvalidationTracker().createLiveData(new String[]{"FavSubjects"}, false, new Callable<List<FavSubject>>() {
            @Override
            public List<FavSubject> call() throws Exception {
                return __query(_statement);
            }
            
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
    
    @Override
    public List<FavSubject> getAll() {
        final String _sql = "SELECT * FROM FavSubjects ORDER BY subjectName ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // A blocking read on the caller's thread.
        __db.assertNotSuspendingTransaction();
        try {
            return __query(_statement);
        } finally {
            _statement.release();
        }
    }
    
    @Override
    public FavSubject get(final String subjectSlug) {
        final String _sql = "SELECT * FROM FavSubjects WHERE subjectSlug = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (subjectSlug == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, subjectSlug);
        }
        __db.assertNotSuspendingTransaction();
        try {
            final List<FavSubject> _result = __query(_statement);
            // LIMIT 1 gives at most one row, and an empty result becomes null.
            return _result.isEmpty() ? null : _result.get(0);
        } finally {
            _statement.release();
        }
    }
    
    private List<FavSubject> __query(final RoomSQLiteQuery _statement) {
        // With copying off, the cursor reads straight from the database; there is no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Throws IllegalArgumentException if the result lacks a column, for example when the
            // table's form differs from the one expected.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSubjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectName");
            final int _cursorIndexOfSubjectSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectSlug");
            final List<FavSubject> _result = new ArrayList<FavSubject>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The id is not a constructor argument, so it is set afterwards; NULL name or slug
                // columns come back as null fields.
                final FavSubject _item = new FavSubject(_cursor.getString(_cursorIndexOfSubjectName), _cursor.getString(_cursorIndexOfSubjectSlug));
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
    
    // No type converters are needed, since every column maps to a plain int or String.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
