/*
 * Carries out SubjectDao against the Subjects table through Room, storing each subject's exam
 * paper map as a Gson JSON string in the examPapers column. Insert and update share one binder for
 * the five column values, and every write runs in a transaction that commits only if the statement
 * completes. The three live queries share one builder that reruns the given SQL whenever Room
 * reports a change to the observed tables and turns each row back into a Subject, parsing the
 * JSON.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SubjectDao_Impl implements SubjectDao {
    /**
     * The exam papers column holds the map from exam year to papers as JSON text.
     */
    private static final Gson __gson = new Gson();
    
    // Generic type arguments are erased at runtime, so the anonymous TypeToken subclass records
    // the full TreeMap of String to List of ExamPaper for Gson to write and to rebuild as that
    // exact type.
    private static final Type __examPapersType = new TypeToken<TreeMap<String, List<ExamPaper>>>() {}.getType();
    
    private final RoomDatabase __db;
    
    private final EntityInsertionAdapter<Subject> __insertionAdapterOfSubject;
    
    private final EntityDeletionOrUpdateAdapter<Subject> __deletionAdapterOfSubject;
    
    private final EntityDeletionOrUpdateAdapter<Subject> __updateAdapterOfSubject;
    
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    
    public SubjectDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSubject = new EntityInsertionAdapter<Subject>(__db) {
            @Override
            public String createQuery() {
                // A clash on the unique subject slug replaces the stored subject.
                return "INSERT OR REPLACE INTO `Subjects` (`id`,`gradeSlug`,`subjectName`,`subjectSlug`,`examPapers`) VALUES (nullif(?, 0),?,?,?,?)";
            }
            
            @Override
            public void bind(SupportSQLiteStatement stmt, Subject value) {
                // Insert and update bind positions 1 to 5 the same way, so both use one helper.
                __bindColumns(stmt, value);
            }
        };
        this.__deletionAdapterOfSubject = new EntityDeletionOrUpdateAdapter<Subject>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Subjects` WHERE `id` = ?";
            }
            
            @Override
            public void bind(SupportSQLiteStatement stmt, Subject value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfSubject = new EntityDeletionOrUpdateAdapter<Subject>(__db) {
            @Override
            public String createQuery() {
                // WHERE takes the id bound sixth; a constraint clash aborts with an exception
                // rather than replacing a row.
                return "UPDATE OR ABORT `Subjects` SET `id` = ?,`gradeSlug` = ?,`subjectName` = ?,`subjectSlug` = ?,`examPapers` = ? WHERE `id` = ?";
            }
            
            @Override
            public void bind(SupportSQLiteStatement stmt, Subject value) {
                // Fills the five SET values, then adds the id a second time for the WHERE clause.
                __bindColumns(stmt, value);
                stmt.bindLong(6, value.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Subjects";
                return _query;
            }
        };
    }
    
    // Binds positions in the column order of both the insert and update SQL: 1 id, 2 grade slug, 3
    // name, 4 subject slug, 5 papers; null strings become SQL NULL.
    private static void __bindColumns(SupportSQLiteStatement stmt, Subject value) {
        stmt.bindLong(1, value.getId());
        if (value.getGradeSlug() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getGradeSlug());
        }
        if (value.getSubjectName() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getSubjectName());
        }
        if (value.getSubjectSlug() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getSubjectSlug());
        }
        if (value.getExamPapers() == null) {
            stmt.bindNull(5);
        } else {
            // The map is written as JSON text; an empty map becomes {} and reads back as an empty
            // TreeMap, while a null map is stored as NULL and reads back as null.
            stmt.bindString(5, __gson.toJson(value.getExamPapers(), __examPapersType));
        }
    }
    
    @Override
    public void insert(final Subject subject) {
        __db.assertNotSuspendingTransaction();
        // Any exception skips setTransactionSuccessful, so endTransaction rolls the write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfSubject.insert(subject);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
    
    @Override
    public void delete(final Subject subject) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfSubject.handle(subject);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
    
    @Override
    public void update(final Subject subject) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfSubject.handle(subject);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
    
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is released after the transaction ends, in finally, so it returns
        // for reuse even when the delete fails.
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
    public LiveData<List<Subject>> getAllLive() {
        final String _sql = "SELECT * FROM Subjects ORDER BY subjectName ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __createLiveData(new String[]{"Subjects"}, _statement);
    }
    
    @Override
    public LiveData<List<Subject>> getByGradeLive(final String gradeSlug) {
        final String _sql = "SELECT * FROM Subjects WHERE gradeSlug = ? ORDER BY subjectName ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // In SQL, gradeSlug = NULL is never true, so a null gradeSlug yields a LiveData of an
        // empty list.
        if (gradeSlug == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, gradeSlug);
        }
        return __createLiveData(new String[]{"Subjects"}, _statement);
    }
    
    @Override
    public LiveData<List<Subject>> getAllFavLive() {
        // The subquery keeps only subjects whose slug appears in FavSubjects; a slug there with no
        // matching subject adds nothing, and duplicates in FavSubjects do not repeat a subject.
        final String _sql = "SELECT * FROM Subjects WHERE subjectSlug IN (SELECT subjectSlug FROM FavSubjects) ORDER BY subjectName ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Both tables are observed, so a subject added to or removed from My Subjects shows at once.
        return __createLiveData(new String[]{"Subjects", "FavSubjects"}, _statement);
    }
    
    private LiveData<List<Subject>> __createLiveData(final String[] tableNames, final RoomSQLiteQuery _statement) {
        // False means the query runs outside a transaction; call runs again on each reported
        // change to any of tableNames while the LiveData is observed.
        return __db.getInvalidationTracker().createLiveData(tableNames, false, new Callable<List<Subject>>() {
            @Override
            public List<Subject> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfGradeSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeSlug");
                    final int _cursorIndexOfSubjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectName");
                    final int _cursorIndexOfSubjectSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectSlug");
                    // Column positions are looked up by name on every run, and a missing column
                    // throws.
                    final int _cursorIndexOfExamPapers = CursorUtil.getColumnIndexOrThrow(_cursor, "examPapers");
                    final List<Subject> _result = new ArrayList<Subject>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TreeMap<String, List<ExamPaper>> _tmpExamPapers;
                        if (_cursor.isNull(_cursorIndexOfExamPapers)) {
                            _tmpExamPapers = null;
                        } else {
                            // Parses with the same Type used to write, so keys come back as
                            // strings in a TreeMap and the papers as ExamPaper lists.
                            _tmpExamPapers = __gson.fromJson(_cursor.getString(_cursorIndexOfExamPapers), __examPapersType);
                        }
                        final Subject _item = new Subject(_cursor.getString(_cursorIndexOfGradeSlug), _cursor.getString(_cursorIndexOfSubjectName),
                            _cursor.getString(_cursorIndexOfSubjectSlug), _tmpExamPapers);
                        // The id is not a constructor argument, so it is set after building the
                        // subject; it is what delete and update match on.
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
            
            // The pooled query stays bound until the callable is discarded, since each rerun of
            // call needs it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
    
    // Gson is called directly, so no Room type converters are required.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
