package com.soltatec.evosporttimer.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import i.v.m_2;
import i.x.d_2;
import i.x.e;
import i.x.j_2;
import i.x.r_2;
import i.x.u;
import i.x.y.b;
import i.z.a.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps ExerciseItem objects to rows of exercise_table. Every write method keeps the same order:
 * the statement runs, __db.t() follows only if it did not throw, and __db.g() runs in finally
 * either way.
 */
@SuppressWarnings("unchecked")
public final class ExerciseItemDao_Impl extends ExerciseItemDao {
  private final j_2 __db;

  /**
   * Used by insert(). OR ABORT means a conflicting row makes the insert fail and leaves the
   * existing row as it was.
   */
  private final e<ExerciseItem> __insertionAdapterOfExerciseItem;

  /**
   * Used by insertList() and insertArray(). OR REPLACE means a row that conflicts on a unique or
   * primary key is removed and the new one is written in its place.
   */
  private final e<ExerciseItem> __insertionAdapterOfExerciseItem_1;

  private final d_2<ExerciseItem> __deletionAdapterOfExerciseItem;

  private final d_2<ExerciseItem> __updateAdapterOfExerciseItem;

  private final u __preparedStmtOfDeleteAll;

  public ExerciseItemDao_Impl(j_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfExerciseItem = new e<ExerciseItem>(__db) {
      @Override
      public String b() {
        return "INSERT OR ABORT INTO `exercise_table` (`id`,`workoutId`,`exercisePosition`,`title`,`descr`,`time`,`tapForGoNext`,`color`,`iconResId`,`isCountdown`,`animationId`,`some`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // The bind positions 1 to 12 must follow the column order in b(). If a value goes to the
      // wrong index, it lands in another column with no error.
      @Override
      public void d(f_2 stmt, ExerciseItem value) {
        if (value.getId() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(1);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(1, value.getId());
        }
        if (value.getWorkoutId() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(2);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(2, value.getWorkoutId());
        }
        ((i.z.a.g.e) stmt).a.bindLong(3, value.getExercisePosition());
        if (value.getTitle() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(4);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(4, value.getTitle());
        }
        if (value.getDescr() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(5);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(5, value.getDescr());
        }
        ((i.z.a.g.e) stmt).a.bindLong(6, value.getTime());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0. The read side turns it back
        // with a non-zero test.
        _tmp = value.getTapForGoNext() ? 1 : 0;
        ((i.z.a.g.e) stmt).a.bindLong(7, _tmp);
        if (value.getColor() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(8);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(8, value.getColor());
        }
        ((i.z.a.g.e) stmt).a.bindLong(9, value.getIconResId());
        final int _tmp_1;
        _tmp_1 = value.getIsCountdown() ? 1 : 0;
        ((i.z.a.g.e) stmt).a.bindLong(10, _tmp_1);
        ((i.z.a.g.e) stmt).a.bindLong(11, value.getAnimationId());
        if (value.getSome() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(12);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(12, value.getSome());
        }
      }
    };
    this.__insertionAdapterOfExerciseItem_1 = new e<ExerciseItem>(__db) {
      @Override
      public String b() {
        // The column list and bind order are the same as in the OR ABORT adapter. Only the
        // conflict clause differs.
        return "INSERT OR REPLACE INTO `exercise_table` (`id`,`workoutId`,`exercisePosition`,`title`,`descr`,`time`,`tapForGoNext`,`color`,`iconResId`,`isCountdown`,`animationId`,`some`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(f_2 stmt, ExerciseItem value) {
        if (value.getId() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(1);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(1, value.getId());
        }
        if (value.getWorkoutId() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(2);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(2, value.getWorkoutId());
        }
        ((i.z.a.g.e) stmt).a.bindLong(3, value.getExercisePosition());
        if (value.getTitle() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(4);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(4, value.getTitle());
        }
        if (value.getDescr() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(5);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(5, value.getDescr());
        }
        ((i.z.a.g.e) stmt).a.bindLong(6, value.getTime());
        final int _tmp;
        _tmp = value.getTapForGoNext() ? 1 : 0;
        ((i.z.a.g.e) stmt).a.bindLong(7, _tmp);
        if (value.getColor() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(8);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(8, value.getColor());
        }
        ((i.z.a.g.e) stmt).a.bindLong(9, value.getIconResId());
        final int _tmp_1;
        _tmp_1 = value.getIsCountdown() ? 1 : 0;
        ((i.z.a.g.e) stmt).a.bindLong(10, _tmp_1);
        ((i.z.a.g.e) stmt).a.bindLong(11, value.getAnimationId());
        if (value.getSome() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(12);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(12, value.getSome());
        }
      }
    };
    this.__deletionAdapterOfExerciseItem = new d_2<ExerciseItem>(__db) {
      @Override
      public String b() {
        return "DELETE FROM `exercise_table` WHERE `id` = ?";
      }

      @Override
      public void d(f_2 stmt, ExerciseItem value) {
        // Only the id is bound, so the other fields of the item play no part in which row is
        // deleted. A null id matches no row, because `= NULL` is never true in SQL.
        if (value.getId() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(1);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfExerciseItem = new d_2<ExerciseItem>(__db) {
      @Override
      public String b() {
        // The SET list takes positions 1 to 12 and the WHERE clause takes position 13, so the
        // statement needs 13 bindings.
        return "UPDATE OR ABORT `exercise_table` SET `id` = ?,`workoutId` = ?,`exercisePosition` = ?,`title` = ?,`descr` = ?,`time` = ?,`tapForGoNext` = ?,`color` = ?,`iconResId` = ?,`isCountdown` = ?,`animationId` = ?,`some` = ? WHERE `id` = ?";
      }

      @Override
      public void d(f_2 stmt, ExerciseItem value) {
        if (value.getId() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(1);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(1, value.getId());
        }
        if (value.getWorkoutId() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(2);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(2, value.getWorkoutId());
        }
        ((i.z.a.g.e) stmt).a.bindLong(3, value.getExercisePosition());
        if (value.getTitle() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(4);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(4, value.getTitle());
        }
        if (value.getDescr() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(5);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(5, value.getDescr());
        }
        ((i.z.a.g.e) stmt).a.bindLong(6, value.getTime());
        final int _tmp;
        _tmp = value.getTapForGoNext() ? 1 : 0;
        ((i.z.a.g.e) stmt).a.bindLong(7, _tmp);
        if (value.getColor() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(8);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(8, value.getColor());
        }
        ((i.z.a.g.e) stmt).a.bindLong(9, value.getIconResId());
        final int _tmp_1;
        _tmp_1 = value.getIsCountdown() ? 1 : 0;
        ((i.z.a.g.e) stmt).a.bindLong(10, _tmp_1);
        ((i.z.a.g.e) stmt).a.bindLong(11, value.getAnimationId());
        if (value.getSome() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(12);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(12, value.getSome());
        }
        // Position 13 is the WHERE key. It is the same id that was set at position 1, so this
        // statement never changes a row's id. An item with a null id updates nothing.
        if (value.getId() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(13);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(13, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new u(__db) {
      @Override
      public String b() {
        // There is no WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM exercise_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ExerciseItem exerciseItem) {
    // __db.t() is reached only if the insert did not throw, and __db.g() still runs in finally on
    // failure.
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfExerciseItem.f(exerciseItem);
      __db.t();
    } finally {
      __db.g();
    }
  }

  @Override
  public void insertList(final List<ExerciseItem> exerciseItemList) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfExerciseItem_1.e(exerciseItemList);
      __db.t();
    } finally {
      __db.g();
    }
  }

  @Override
  public void insertArray(final ExerciseItem... exerciseItems) {
    __db.b();
    __db.c();
    try {
      // With OR REPLACE, an item whose id is already stored replaces that row instead of failing.
      final e<ExerciseItem> adapter = __insertionAdapterOfExerciseItem_1;
      // One statement is acquired, bound and executed for every item, then released
      final f_2 stmt = adapter.a();
      try {
        // An empty array runs no statements but still reaches __db.t(). A null array throws
        // NullPointerException here, before any item is written.
        for (ExerciseItem item : exerciseItems) {
          adapter.d(stmt, item);
          ((i.z.a.g.f_2) stmt).a();
        }
      } finally {
        // The statement is handed back in finally, so a failing item still releases it. When that
        // happens, __db.t() is skipped.
        adapter.c(stmt);
      }
      __db.t();
    } finally {
      __db.g();
    }
  }

  @Override
  public void update(final ExerciseItem exerciseItem) {
    __db.b();
    __db.c();
    try {
      __deletionAdapterOfExerciseItem.e(exerciseItem);
      __db.t();
    } finally {
      __db.g();
    }
  }

  @Override
  public void updateArray(final ExerciseItem... exerciseItems) {
    __db.b();
    __db.c();
    try {
      final d_2<ExerciseItem> adapter = __updateAdapterOfExerciseItem;
      // One statement is acquired, bound and executed for every item, then released
      final f_2 stmt = adapter.a();
      try {
        // Each item is matched on its own id through position 13. Items whose id has no stored row
        // change nothing, and the loop goes on to the next one.
        for (ExerciseItem item : exerciseItems) {
          adapter.d(stmt, item);
          ((i.z.a.g.f_2) stmt).b();
        }
      } finally {
        adapter.c(stmt);
      }
      __db.t();
    } finally {
      __db.g();
    }
  }

  @Override
  public LiveData<ExerciseItem> findById(final String itemId) {
    // LIKE treats % and _ in itemId as wildcards and compares ASCII letters without regard to
    // case. An id containing those characters can therefore match other rows.
    final String _sql = "SELECT * from exercise_table WHERE id LIKE ?";
    final r_2 _statement = r_2.f(_sql, 1);
    int _argIndex = 1;
    _statement.z(_argIndex, itemId);
    return __db.j().b(new String[]{"exercise_table"}, false, new Callable<ExerciseItem>() {
      @Override
      public ExerciseItem call() throws Exception {
        // The cursor is closed in finally, so it is released even if reading a column or building
        // the item throws.
        final Cursor _cursor = b.c(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once, so the reads below do not depend on the
          // column order of `SELECT *`.
          final int _cursorIndexOfId = m_2.s0(_cursor, "id");
          final int _cursorIndexOfWorkoutId = m_2.s0(_cursor, "workoutId");
          final int _cursorIndexOfExercisePosition = m_2.s0(_cursor, "exercisePosition");
          final int _cursorIndexOfTitle = m_2.s0(_cursor, "title");
          final int _cursorIndexOfDescr = m_2.s0(_cursor, "descr");
          final int _cursorIndexOfTime = m_2.s0(_cursor, "time");
          final int _cursorIndexOfTapForGoNext = m_2.s0(_cursor, "tapForGoNext");
          final int _cursorIndexOfColor = m_2.s0(_cursor, "color");
          final int _cursorIndexOfIconResId = m_2.s0(_cursor, "iconResId");
          final int _cursorIndexOfIsCountdown = m_2.s0(_cursor, "isCountdown");
          final int _cursorIndexOfAnimationId = m_2.s0(_cursor, "animationId");
          final int _cursorIndexOfSome = m_2.s0(_cursor, "some");
          final ExerciseItem _result;
          // Only the first matching row is used. When no row matches, the result is null rather
          // than an exception.
          if(_cursor.moveToFirst()) {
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
            // Any non-zero stored value counts as true, not just 1.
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
            _result = new ExerciseItem(_tmpId,_tmpWorkoutId,_tmpExercisePosition,_tmpTitle,_tmpDescr,_tmpTime,_tmpTapForGoNext,_tmpColor,_tmpIconResId,_tmpIsCountdown,_tmpAnimationId,_tmpSome);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.B();
      }
    });
  }

  @Override
  public LiveData<List<ExerciseItem>> findByWorkoutId(final String workoutId) {
    // The same LIKE rules apply to workoutId. Rows are returned by ascending exercisePosition, and
    // rows with equal positions have no defined order among themselves.
    final String _sql = "SELECT * from exercise_table WHERE workoutId LIKE ?  ORDER BY exercisePosition ASC";
    final r_2 _statement = r_2.f(_sql, 1);
    int _argIndex = 1;
    _statement.z(_argIndex, workoutId);
    return __db.j().b(new String[]{"exercise_table"}, false, new Callable<List<ExerciseItem>>() {
      @Override
      public List<ExerciseItem> call() throws Exception {
        final Cursor _cursor = b.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = m_2.s0(_cursor, "id");
          final int _cursorIndexOfWorkoutId = m_2.s0(_cursor, "workoutId");
          final int _cursorIndexOfExercisePosition = m_2.s0(_cursor, "exercisePosition");
          final int _cursorIndexOfTitle = m_2.s0(_cursor, "title");
          final int _cursorIndexOfDescr = m_2.s0(_cursor, "descr");
          final int _cursorIndexOfTime = m_2.s0(_cursor, "time");
          final int _cursorIndexOfTapForGoNext = m_2.s0(_cursor, "tapForGoNext");
          final int _cursorIndexOfColor = m_2.s0(_cursor, "color");
          final int _cursorIndexOfIconResId = m_2.s0(_cursor, "iconResId");
          final int _cursorIndexOfIsCountdown = m_2.s0(_cursor, "isCountdown");
          final int _cursorIndexOfAnimationId = m_2.s0(_cursor, "animationId");
          final int _cursorIndexOfSome = m_2.s0(_cursor, "some");
          // The list is presized to the row count, for example 8 rows gives capacity 8. A workout
          // with no rows yields an empty list, not null.
          final List<ExerciseItem> _result = new ArrayList<ExerciseItem>(_cursor.getCount());
          // moveToNext() starts before the first row, so every row is visited exactly once,
          // including when there is only one row.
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
        _statement.B();
      }
    });
  }
}
