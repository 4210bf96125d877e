/*
 * Stores, changes and reads ExerciseItem rows in exercise_table through Room on a single
 * RoomDatabase. The constructor builds five reusable statement holders: two inserts that differ
 * only in conflict mode, a delete by id, a full-row update keyed on id, and a delete of all rows.
 * Each write method wraps one of them in a transaction. The two finders bind one LIKE pattern into
 * a pooled query and return LiveData that reruns the query whenever exercise_table is invalidated,
 * building ExerciseItem objects by column name.
 */
package com.soltatec.evosporttimer.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.util.CursorUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps ExerciseItem objects to rows of exercise_table. Every write method keeps the same order:
 * the statement runs, __db.setTransactionSuccessful() follows only if it did not throw, and
 * __db.endTransaction() runs in finally either way.
 */
@SuppressWarnings("unchecked")
public final class ExerciseItemDao_Impl extends ExerciseItemDao {
  /**
   * Shared by every adapter and query below, so all reads and writes use this database and its
   * transaction state.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insert(). Its OR ABORT conflict mode makes a conflicting row throw instead of
   * changing stored data.
   */
  private final EntityInsertionAdapter<ExerciseItem> __insertionAdapterOfExerciseItem;

  /**
   * Same column list and binding as the adapter above, but with OR REPLACE. insertList() and
   * insertArray() use it, so batch saves overwrite conflicting rows where insert() would throw.
   */
  private final EntityInsertionAdapter<ExerciseItem> __insertionAdapterOfExerciseItem_1;

  /**
   * Deletes by id alone, so every other field of the passed item is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<ExerciseItem> __deletionAdapterOfExerciseItem;

  /**
   * Rewrites all twelve columns of the row whose id matches. Used by update() and updateArray().
   */
  private final EntityDeletionOrUpdateAdapter<ExerciseItem> __updateAdapterOfExerciseItem;

  /**
   * Deletes every row of exercise_table. SharedSQLiteStatement lets the same compiled statement be
   * reused across calls, as long as each acquire is paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only wires each statement holder to __db. The SQL text is compiled when a method first
   * acquires the statement, and each holder then reuses it.
   */
  public ExerciseItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExerciseItem = new EntityInsertionAdapter<ExerciseItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `exercise_table` (`id`,`workoutId`,`exercisePosition`,`title`,`descr`,`time`,`tapForGoNext`,`color`,`iconResId`,`isCountdown`,`animationId`,`some`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // The bind positions 1 to 12 must follow the column order in createQuery(). If a value goes
      // to the wrong index, it lands in another column with no error.
      @Override
      public void bind(SupportSQLiteStatement stmt, ExerciseItem value) {
        // Each String field is null-checked and sent as SQL NULL when absent, while int and
        // boolean fields are bound directly.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getWorkoutId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWorkoutId());
        }
        stmt.bindLong(3, value.getExercisePosition());
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getDescr() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescr());
        }
        stmt.bindLong(6, value.getTime());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The readers turn any
        // non-zero value back into true.
        _tmp = value.getTapForGoNext() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getColor() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getColor());
        }
        stmt.bindLong(9, value.getIconResId());
        final int _tmp_1;
        _tmp_1 = value.isCountdown() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        stmt.bindLong(11, value.getAnimationId());
        if (value.getSome() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSome());
        }
      }
    };
    this.__insertionAdapterOfExerciseItem_1 = new EntityInsertionAdapter<ExerciseItem>(__db) {
      @Override
      public String createQuery() {
        // Identical to the OR ABORT query apart from the conflict clause. With REPLACE, SQLite
        // removes the conflicting row and inserts the new one, so every column comes from the new
        // item.
        return "INSERT OR REPLACE INTO `exercise_table` (`id`,`workoutId`,`exercisePosition`,`title`,`descr`,`time`,`tapForGoNext`,`color`,`iconResId`,`isCountdown`,`animationId`,`some`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExerciseItem value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getWorkoutId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWorkoutId());
        }
        stmt.bindLong(3, value.getExercisePosition());
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getDescr() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescr());
        }
        stmt.bindLong(6, value.getTime());
        final int _tmp;
        _tmp = value.getTapForGoNext() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getColor() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getColor());
        }
        stmt.bindLong(9, value.getIconResId());
        final int _tmp_1;
        _tmp_1 = value.isCountdown() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        stmt.bindLong(11, value.getAnimationId());
        if (value.getSome() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSome());
        }
      }
    };
    this.__deletionAdapterOfExerciseItem = new EntityDeletionOrUpdateAdapter<ExerciseItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `exercise_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExerciseItem value) {
        // A null id binds NULL, and `id` = NULL is never true in SQL. Such an item deletes nothing
        // and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfExerciseItem = new EntityDeletionOrUpdateAdapter<ExerciseItem>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and matched: positions 1 and 13 receive the same value, so the stored
        // id itself never changes through this statement.
        return "UPDATE OR ABORT `exercise_table` SET `id` = ?,`workoutId` = ?,`exercisePosition` = ?,`title` = ?,`descr` = ?,`time` = ?,`tapForGoNext` = ?,`color` = ?,`iconResId` = ?,`isCountdown` = ?,`animationId` = ?,`some` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExerciseItem value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getWorkoutId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWorkoutId());
        }
        stmt.bindLong(3, value.getExercisePosition());
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getDescr() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescr());
        }
        stmt.bindLong(6, value.getTime());
        final int _tmp;
        _tmp = value.getTapForGoNext() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getColor() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getColor());
        }
        stmt.bindLong(9, value.getIconResId());
        final int _tmp_1;
        _tmp_1 = value.isCountdown() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        stmt.bindLong(11, value.getAnimationId());
        if (value.getSome() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSome());
        }
        // Position 13 is the WHERE value. It must stay the last bind, after the twelve SET values,
        // to match the query text.
        if (value.getId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so this removes the exercises of all workouts at once.
        final String _query = "DELETE FROM exercise_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ExerciseItem exerciseItem) {
    // __db.setTransactionSuccessful() is reached only if the insert did not throw, and
    // __db.endTransaction() still runs in finally on failure.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR ABORT, a constraint conflict throws here. The item is not written, and the
      // exception reaches the caller after endTransaction() rolls back.
      __insertionAdapterOfExerciseItem.insert(exerciseItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertList(final List<ExerciseItem> exerciseItemList) {
    __db.assertNotSuspendingTransaction();
    // Begin and end calls nest, so a caller already holding a transaction keeps the whole batch
    // inside its own commit or rollback.
    __db.beginTransaction();
    try {
      // An empty list writes nothing but still commits. Items are written in list order, and if
      // one fails, the items before it are rolled back too because they share this transaction.
      __insertionAdapterOfExerciseItem_1.insert(exerciseItemList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertArray(final ExerciseItem... exerciseItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR REPLACE, an item whose id is already stored replaces that row instead of failing.
      // One statement is acquired, bound and executed for every item, then released
      // An empty array runs no statements but still reaches __db.setTransactionSuccessful(). A
      // null array throws
      // NullPointerException here, before any item is written.
      // The statement is handed back in finally, so a failing item still releases it. When that
      // happens, __db.setTransactionSuccessful() is skipped.
      __insertionAdapterOfExerciseItem_1.insert(exerciseItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ExerciseItem exerciseItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns the number of rows changed, which is dropped here. An item whose id has
      // no stored row updates nothing, and the caller gets no sign of it.
      __updateAdapterOfExerciseItem.handle(exerciseItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ExerciseItem exerciseItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with update(), a missing id is silent and the count of deleted rows is discarded.
      __deletionAdapterOfExerciseItem.handle(exerciseItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateArray(final ExerciseItem... exerciseItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One statement is acquired, bound and executed for every item, then released
      // Each item is matched on its own id through position 13. Items whose id has no stored row
      // change nothing, and the loop goes on to the next one.
      __updateAdapterOfExerciseItem.handleMultiple(exerciseItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<ExerciseItem> findById(final String itemId) {
    // LIKE treats % and _ in itemId as wildcards and, by SQLite default, compares ASCII letters
    // without regard to case. The pattern "ab%" matches ids "AB1" and "abc", and a pattern with no
    // wildcard acts as equality apart from case.
    final String _sql = "SELECT * from exercise_table WHERE id LIKE ?";
    // The query comes from Room's pool with room for one argument. It is bound once here and
    // reused by every rerun of call(), so it must stay alive as long as the LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, itemId);
    // false runs the query outside a transaction. Naming exercise_table makes any committed write
    // to that table, even to unrelated rows, trigger a fresh call() and a new value for active
    // observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"exercise_table"}, false, new Callable<ExerciseItem>() {
      @Override
      public ExerciseItem call() throws Exception {
        // Each run opens a new cursor, which the finally block closes even when a column lookup
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, not position, so SELECT * still maps correctly if the
          // table's column order differs. A missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutId");
          final int _cursorIndexOfExercisePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "exercisePosition");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescr = CursorUtil.getColumnIndexOrThrow(_cursor, "descr");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTapForGoNext = CursorUtil.getColumnIndexOrThrow(_cursor, "tapForGoNext");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfIconResId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconResId");
          final int _cursorIndexOfIsCountdown = CursorUtil.getColumnIndexOrThrow(_cursor, "isCountdown");
          final int _cursorIndexOfAnimationId = CursorUtil.getColumnIndexOrThrow(_cursor, "animationId");
          final int _cursorIndexOfSome = CursorUtil.getColumnIndexOrThrow(_cursor, "some");
          final ExerciseItem _result;
          // Only the first row is read. If the pattern matches several ids, the rest are ignored,
          // and which one comes first is not fixed because the query has no ORDER BY.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            // getString returns null for a NULL column while getInt returns 0, so a NULL time or
            // position reads back as 0.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpWorkoutId;
            _tmpWorkoutId = _cursor.getString(_cursorIndexOfWorkoutId);
            final int _tmpExercisePosition;
            _tmpExercisePosition = _cursor.getInt(_cursorIndexOfExercisePosition);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescr;
            _tmpDescr = _cursor.getString(_cursorIndexOfDescr);
            final int _tmpTime;
            _tmpTime = _cursor.getInt(_cursorIndexOfTime);
            final boolean _tmpTapForGoNext;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfTapForGoNext);
            _tmpTapForGoNext = _tmp != 0;
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final int _tmpIconResId;
            _tmpIconResId = _cursor.getInt(_cursorIndexOfIconResId);
            final boolean _tmpIsCountdown;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCountdown);
            _tmpIsCountdown = _tmp_1 != 0;
            final int _tmpAnimationId;
            _tmpAnimationId = _cursor.getInt(_cursorIndexOfAnimationId);
            final String _tmpSome;
            _tmpSome = _cursor.getString(_cursorIndexOfSome);
            // Constructor arguments follow the table's column order. Swapping two of the same
            // type, such as title and descr, would compile and silently mix the fields.
            _result = new ExerciseItem(_tmpId,_tmpWorkoutId,_tmpExercisePosition,_tmpTitle,_tmpDescr,_tmpTime,_tmpTapForGoNext,_tmpColor,_tmpIconResId,_tmpIsCountdown,_tmpAnimationId,_tmpSome);
          } else {
            // No match emits null to observers rather than an empty item, so callers must handle a
            // null value.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled query only when this Callable is garbage collected, since every later
        // invalidation still needs the bound statement.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ExerciseItem>> findByWorkoutId(final String workoutId) {
    // The same LIKE rules as in findById() apply to workoutId. ORDER BY exercisePosition ASC
    // returns stored positions 2, 0, 1 as 0, 1, 2.
    final String _sql = "SELECT * from exercise_table WHERE workoutId LIKE ?  ORDER BY exercisePosition ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, workoutId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"exercise_table"}, false, new Callable<List<ExerciseItem>>() {
      @Override
      public List<ExerciseItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutId");
          final int _cursorIndexOfExercisePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "exercisePosition");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescr = CursorUtil.getColumnIndexOrThrow(_cursor, "descr");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTapForGoNext = CursorUtil.getColumnIndexOrThrow(_cursor, "tapForGoNext");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfIconResId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconResId");
          final int _cursorIndexOfIsCountdown = CursorUtil.getColumnIndexOrThrow(_cursor, "isCountdown");
          final int _cursorIndexOfAnimationId = CursorUtil.getColumnIndexOrThrow(_cursor, "animationId");
          final int _cursorIndexOfSome = CursorUtil.getColumnIndexOrThrow(_cursor, "some");
          // Sized from the row count up front. With no matching rows the LiveData gets an empty
          // list, never null.
          final List<ExerciseItem> _result = new ArrayList<ExerciseItem>(_cursor.getCount());
          // The cursor starts before the first row, so the first moveToNext() lands on row one and
          // the loop stops after the last row.
          while(_cursor.moveToNext()) {
            final ExerciseItem _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpWorkoutId;
            _tmpWorkoutId = _cursor.getString(_cursorIndexOfWorkoutId);
            final int _tmpExercisePosition;
            _tmpExercisePosition = _cursor.getInt(_cursorIndexOfExercisePosition);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescr;
            _tmpDescr = _cursor.getString(_cursorIndexOfDescr);
            final int _tmpTime;
            _tmpTime = _cursor.getInt(_cursorIndexOfTime);
            final boolean _tmpTapForGoNext;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfTapForGoNext);
            _tmpTapForGoNext = _tmp != 0;
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final int _tmpIconResId;
            _tmpIconResId = _cursor.getInt(_cursorIndexOfIconResId);
            final boolean _tmpIsCountdown;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCountdown);
            _tmpIsCountdown = _tmp_1 != 0;
            final int _tmpAnimationId;
            _tmpAnimationId = _cursor.getInt(_cursorIndexOfAnimationId);
            final String _tmpSome;
            _tmpSome = _cursor.getString(_cursorIndexOfSome);
            // Built the same way as in findById(), with one new object per row.
            _item = new ExerciseItem(_tmpId,_tmpWorkoutId,_tmpExercisePosition,_tmpTitle,_tmpDescr,_tmpTime,_tmpTapForGoNext,_tmpColor,_tmpIconResId,_tmpIsCountdown,_tmpAnimationId,_tmpSome);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Released for the same reason as in findById(): the bound query must outlive every rerun
        // of call().
        _statement.release();
      }
    });
  }
}
