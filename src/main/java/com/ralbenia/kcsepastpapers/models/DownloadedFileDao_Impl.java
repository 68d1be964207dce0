/*
 * Implements DownloadedFileDao against the DownloadedFiles table, using SQL statements built once
 * in the constructor and reused by every call. Each write runs inside its own transaction that is
 * marked successful only after its statement executes, so an exception ends the transaction
 * without committing. Shared statements are taken from their pool before use and released in a
 * finally block, so they are returned even when a write fails. getAll returns LiveData that reruns
 * its query whenever the invalidation tracker reports a change to DownloadedFiles. get runs a
 * single query on the calling thread and returns at most one row.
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
public final class DownloadedFileDao_Impl implements DownloadedFileDao {
    // The database that every statement, transaction and invalidation-tracker lookup in this class
    // goes through.
    private final RoomDatabase __db;
    
    // Builds and binds the insert statement for one entity; only insert uses it.
    private final EntityInsertionAdapter<DownloadedFile> __insertionAdapterOfDownloadedFile;
    
    // Deletes one entity by its id; only delete(DownloadedFile) uses it.
    private final EntityDeletionOrUpdateAdapter<DownloadedFile> __deletionAdapterOfDownloadedFile;
    
    // Updates every column of the row with the entity's id; only update uses it.
    private final EntityDeletionOrUpdateAdapter<DownloadedFile> __updateAdapterOfDownloadedFile;
    
    // Pooled statement for deleting all rows, acquired and released around each deleteAll call.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    
    // Pooled statement for deleting by slug, rebound with the slug on each delete(String) call.
    private final SharedSQLiteStatement __preparedStmtOfDelete;
    
    public DownloadedFileDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDownloadedFile = new EntityInsertionAdapter<DownloadedFile>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE replaces a row that clashes on id or on the unique
                // documentSlug column instead of failing. nullif(?, 0) turns an id of 0, the
                // default for a new DownloadedFile, into NULL so SQLite assigns a fresh key; for
                // example, id 0 inserts a new row while id 5 overwrites row 5.
                return "INSERT OR REPLACE INTO `DownloadedFiles` (`id`,`documentName`,`documentSlug`) VALUES (nullif(?, 0),?,?)";
            }
            
            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadedFile value) {
                // Parameter indexes are 1-based and follow the column order in the query; null
                // strings are bound with bindNull instead of bindString.
                stmt.bindLong(1, value.getId());
                if (value.getDocumentName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDocumentName());
                }
                if (value.getDocumentSlug() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDocumentSlug());
                }
            }
        };
        this.__deletionAdapterOfDownloadedFile = new EntityDeletionOrUpdateAdapter<DownloadedFile>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched on id alone, so an entity whose id was never set (still 0)
                // deletes nothing.
                return "DELETE FROM `DownloadedFiles` WHERE `id` = ?";
            }
            
            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadedFile value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfDownloadedFile = new EntityDeletionOrUpdateAdapter<DownloadedFile>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT undoes this statement if the new values break a constraint, such
                // as a documentSlug already held by another row.
                return "UPDATE OR ABORT `DownloadedFiles` SET `id` = ?,`documentName` = ?,`documentSlug` = ? WHERE `id` = ?";
            }
            
            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadedFile value) {
                stmt.bindLong(1, value.getId());
                if (value.getDocumentName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDocumentName());
                }
                if (value.getDocumentSlug() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDocumentSlug());
                }
                // The fourth parameter is the WHERE id, so the row is found by the same id it is
                // set to, and the id itself never changes.
                stmt.bindLong(4, value.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row in the table is removed.
                final String _query = "DELETE FROM DownloadedFiles";
                return _query;
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM DownloadedFiles WHERE documentSlug = ?";
                return _query;
            }
        };
    }
    
    @Override
    public void insert(final DownloadedFile downloadedFile) {
        // Guards this blocking method against being called while a suspending transaction is in
        // progress.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDownloadedFile.insert(downloadedFile);
            // Reached only if the insert did not throw; endTransaction then commits, and otherwise
            // rolls back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
    
    @Override
    public void delete(final DownloadedFile downloadedFile) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle runs the bound DELETE and returns the number of affected rows, which this
            // method discards.
            __deletionAdapterOfDownloadedFile.handle(downloadedFile);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
    
    @Override
    public void update(final DownloadedFile downloadedFile) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfDownloadedFile.handle(downloadedFile);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
    
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released after
        // endTransaction in the finally block, so a failed delete still returns it to the pool.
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
    public void delete(final String documentSlug) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // A null slug is bound as NULL, and because documentSlug = NULL is never true in SQL, such
        // a call deletes no rows.
        if (documentSlug == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, documentSlug);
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
    public LiveData<List<DownloadedFile>> getAll() {
        // Rows come back sorted by documentSlug in ascending order, so observers receive them in a
        // stable order.
        final String _sql = "SELECT * FROM DownloadedFiles ORDER BY documentSlug ASC";
        // The query takes no arguments, hence a size of 0. It is kept for the LiveData's whole
        // lifetime instead of being released after each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The LiveData reruns this callable whenever the invalidation tracker sees a write to
        // DownloadedFiles; false means the query does not run inside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"DownloadedFiles"}, false, new Callable<List<DownloadedFile>>() {
            @Override
            public List<DownloadedFile> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are looked up by name once per run, so a missing column
                    // throws before any row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
                    final int _cursorIndexOfDocumentSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSlug");
                    // The list is sized from the row count, and an empty table gives an empty list
                    // rather than null.
                    final List<DownloadedFile> _result = new ArrayList<DownloadedFile>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final DownloadedFile _item;
                        _item = new DownloadedFile();
                        // id is declared NOT NULL in the table, so it is read without a null
                        // check, unlike the two text columns.
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        final String _tmpDocumentName;
                        if (_cursor.isNull(_cursorIndexOfDocumentName)) {
                            _tmpDocumentName = null;
                        } else {
                            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
                        }
                        _item.setDocumentName(_tmpDocumentName);
                        final String _tmpDocumentSlug;
                        if (_cursor.isNull(_cursorIndexOfDocumentSlug)) {
                            _tmpDocumentSlug = null;
                        } else {
                            _tmpDocumentSlug = _cursor.getString(_cursorIndexOfDocumentSlug);
                        }
                        _item.setDocumentSlug(_tmpDocumentSlug);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
            
            @Override
            protected void finalize() {
                // The pooled query is released only when this callable is finalized, because the
                // LiveData may run it many times.
                _statement.release();
            }
        });
    }
    
    @Override
    public DownloadedFile get(final String documentSlug) {
        final String _sql = "SELECT * FROM DownloadedFiles WHERE documentSlug = ?";
        // One bind argument, for documentSlug.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (documentSlug == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, documentSlug);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
            final int _cursorIndexOfDocumentSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSlug");
            final DownloadedFile _result;
            // Only the first matching row is read; when no row matches, the method returns null.
            if (_cursor.moveToFirst()) {
                _result = new DownloadedFile();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                final String _tmpDocumentName;
                if (_cursor.isNull(_cursorIndexOfDocumentName)) {
                    _tmpDocumentName = null;
                } else {
                    _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
                }
                _result.setDocumentName(_tmpDocumentName);
                final String _tmpDocumentSlug;
                if (_cursor.isNull(_cursorIndexOfDocumentSlug)) {
                    _tmpDocumentSlug = null;
                } else {
                    _tmpDocumentSlug = _cursor.getString(_cursorIndexOfDocumentSlug);
                }
                _result.setDocumentSlug(_tmpDocumentSlug);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Unlike in getAll, the statement is released right after its single run, together
            // with closing the cursor.
            _statement.release();
        }
    }
    
    // The list is empty because every column maps directly to an int or String.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
