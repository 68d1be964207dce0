/*
 * Carries out GradeDao against the Grades table through Room. The constructor builds one statement
 * adapter per kind of write, and each write method runs its adapter inside a database transaction
 * that is committed only when the statement finishes without throwing. getAllLive hands back a
 * LiveData that reruns its ordered query whenever Room reports a change to Grades, rebuilding
 * Grade objects from the cursor each time.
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
public final class GradeDao_Impl implements GradeDao {
    private final RoomDatabase __db;
    
    private final EntityInsertionAdapter<Grade> __insertionAdapterOfGrade;
    
    private final EntityDeletionOrUpdateAdapter<Grade> __deletionAdapterOfGrade;
    
    private final EntityDeletionOrUpdateAdapter<Grade> __updateAdapterOfGrade;
    
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    
    public GradeDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGrade = new EntityInsertionAdapter<Grade>(__db) {
            @Override
            public String createQuery() {
                // An id of 0, the value of a grade not yet stored, is sent as NULL rather than as
                // key 0; a row clashing on a unique or primary key is replaced instead of failing.
                return "INSERT OR REPLACE INTO `Grades` (`id`,`gradeName`,`gradeSlug`) VALUES (nullif(?, 0),?,?)";
            }
            
            @Override
            public void bind(SupportSQLiteStatement stmt, Grade value) {
                // Parameter positions follow the column list above: 1 id, 2 name, 3 slug; null
                // strings are bound as SQL NULL.
                stmt.bindLong(1, value.getId());
                if (value.getGradeName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getGradeName());
                }
                if (value.getGradeSlug() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getGradeSlug());
                }
            }
        };
        this.__deletionAdapterOfGrade = new EntityDeletionOrUpdateAdapter<Grade>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Grades` WHERE `id` = ?";
            }
            
            @Override
            public void bind(SupportSQLiteStatement stmt, Grade value) {
                // Rows are matched by id alone; name and slug play no part in the delete.
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfGrade = new EntityDeletionOrUpdateAdapter<Grade>(__db) {
            @Override
            public String createQuery() {
                // The id is bound twice, as the new value and in WHERE, so the row keeps its key;
                // a constraint clash aborts the statement with an exception instead of replacing a
                // row, and an id with no row updates nothing.
                return "UPDATE OR ABORT `Grades` SET `id` = ?,`gradeName` = ?,`gradeSlug` = ? WHERE `id` = ?";
            }
            
            @Override
            public void bind(SupportSQLiteStatement stmt, Grade value) {
                stmt.bindLong(1, value.getId());
                if (value.getGradeName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getGradeName());
                }
                if (value.getGradeSlug() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getGradeSlug());
                }
                stmt.bindLong(4, value.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Grades";
                return _query;
            }
        };
    }
    
    @Override
    public void insert(final Grade grade) {
        // Room rejects this blocking call when it is made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfGrade.insert(grade);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
    
    @Override
    public void delete(final Grade grade) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfGrade.handle(grade);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
    
    @Override
    public void update(final Grade grade) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfGrade.handle(grade);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
    
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is taken before the transaction and handed back in finally, after
        // the transaction ends, so the next deleteAll can reuse it even when this delete throws.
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
    public LiveData<List<Grade>> getAllLive() {
        // Slugs sort as text, so with equal prefixes a slug ending in 10 comes before one ending
        // in 9.
        final String _sql = "SELECT * FROM Grades ORDER BY gradeSlug ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Only Grades is observed, and false means the query runs outside a transaction; the
        // callable runs again on each reported change while the LiveData is active.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Grades"}, false, new Callable<List<Grade>>() {
            @Override
            public List<Grade> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name on each run; a missing column throws
                    // rather than reading the wrong field.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfGradeName = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeName");
                    final int _cursorIndexOfGradeSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeSlug");
                    final List<Grade> _result = new ArrayList<Grade>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Grade _item;
                        final String _tmpGradeName;
                        if (_cursor.isNull(_cursorIndexOfGradeName)) {
                            _tmpGradeName = null;
                        } else {
                            _tmpGradeName = _cursor.getString(_cursorIndexOfGradeName);
                        }
                        final String _tmpGradeSlug;
                        if (_cursor.isNull(_cursorIndexOfGradeSlug)) {
                            _tmpGradeSlug = null;
                        } else {
                            _tmpGradeSlug = _cursor.getString(_cursorIndexOfGradeSlug);
                        }
                        _item = new Grade(_tmpGradeName, _tmpGradeSlug);
                        // The id is not a constructor argument, so it is set afterwards; without
                        // this every grade read would carry id 0 instead of its stored key.
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
            
            // The pooled query is released only when the callable is discarded, because every
            // rerun of call needs it bound and open.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
    
    // No type converters are needed; every Grade column is an integer or a string.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
