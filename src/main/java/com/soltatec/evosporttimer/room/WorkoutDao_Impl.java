/*
 * Stores Workout rows in workout_table and serves them both as LiveData streams and as a one-shot
 * suspending lookup. The constructor wires an OR REPLACE insert, a delete-by-id adapter, an
 * update-by-id adapter and a shared parameterless DELETE statement, all on one RoomDatabase. Each
 * write runs one adapter in a transaction. getAll and observeById rerun their bound query whenever
 * workout_table is reported changed, while getByIdSync runs its query once through
 * CoroutinesRoom.execute. createdAt is written inline as Date.getTime() milliseconds and read back
 * through __dateConverter, so both sides must agree on that unit.
 */
package com.soltatec.evosporttimer.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.util.CursorUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes Workout rows in workout_table. createdAt is stored as epoch milliseconds from
 * Date.getTime() and read back through DateConverter.convertToDate. The write methods use the same
 * assertNotSuspendingTransaction(), beginTransaction(), then try with setTransactionSuccessful()
 * and a finally with endTransaction(), so endTransaction() runs on every path.
 */
@SuppressWarnings("unchecked")
public final class WorkoutDao_Impl implements WorkoutDao {
  /**
   * One database sits behind every adapter, statement and query here, so reads and writes share
   * its transaction state.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Workout> __insertionAdapterOfWorkout;

  private final EntityDeletionOrUpdateAdapter<Workout> __deletionAdapterOfWorkout;

  private final EntityDeletionOrUpdateAdapter<Workout> __updateAdapterOfWorkout;

  /**
   * SharedSQLiteStatement hands out one reusable compiled statement through acquire() and takes it
   * back through release().
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Used only when reading rows back; the bind methods convert createdAt themselves and never call
   * it.
   */
  private final DateConverter __dateConverter = new DateConverter();

  public WorkoutDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Values are bound through the SupportSQLiteStatement the adapter hands in.
    this.__insertionAdapterOfWorkout = new EntityInsertionAdapter<Workout>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets insert double as overwrite. When the new row conflicts with a stored one
        // on a uniqueness constraint, the stored row is removed and the new one written, so insert
        // does not fail on such a conflict.
        return "INSERT OR REPLACE INTO `workout_table` (`id`,`name`,`desc`,`color`,`createdAt`,`soundId`,`pathOrTTS`,`workoutGroup`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Workout value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDesc());
        }
        if (value.getColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getColor());
        }
        // A null createdAt is stored as NULL. Otherwise the Date becomes milliseconds since the
        // epoch; for example, a Date 1.5 seconds after the epoch is stored as 1500.
        final Long _tmp;
        final Date _tmpCreatedAt = value.getCreatedAt();
        if (_tmpCreatedAt != null) {
          _tmp = _tmpCreatedAt.getTime();
        } else {
          _tmp = null;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        // soundId and workoutGroup are ints that bindLong widens to long, so they are never stored
        // as NULL.
        stmt.bindLong(6, value.getSoundId());
        if (value.getPathOrTTS() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPathOrTTS());
        }
        stmt.bindLong(8, value.getWorkoutGroup());
      }
    };
    // Matches on id alone, so every other field of the passed Workout may be out of date and the
    // row is still deleted.
    this.__deletionAdapterOfWorkout = new EntityDeletionOrUpdateAdapter<Workout>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `workout_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Workout value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfWorkout = new EntityDeletionOrUpdateAdapter<Workout>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders: eight SET values in column order, then the WHERE id at index 9.
        return "UPDATE OR ABORT `workout_table` SET `id` = ?,`name` = ?,`desc` = ?,`color` = ?,`createdAt` = ?,`soundId` = ?,`pathOrTTS` = ?,`workoutGroup` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Workout value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDesc());
        }
        if (value.getColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getColor());
        }
        // Same millisecond conversion as the insert adapter. Both must stay in step with
        // DateConverter.convertToDate on the read side.
        final Long _tmp;
        final Date _tmpCreatedAt = value.getCreatedAt();
        if (_tmpCreatedAt != null) {
          _tmp = _tmpCreatedAt.getTime();
        } else {
          _tmp = null;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        stmt.bindLong(6, value.getSoundId());
        if (value.getPathOrTTS() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPathOrTTS());
        }
        stmt.bindLong(8, value.getWorkoutGroup());
        // The WHERE id repeats the SET id, so the update hits the row with the object's current id
        // and cannot move a row to a new id. With no matching row, it changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no placeholders and no WHERE clause, so executing it empties the whole table.
        final String _query = "DELETE FROM workout_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(Workout workout) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkout.insert(workout);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Workout workout) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns the affected row count, but it is dropped, so updating a Workout that is
      // not stored fails silently.
      __updateAdapterOfWorkout.handle(workout);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Workout workout) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Likewise for delete: a Workout whose id is not stored deletes nothing and reports nothing.
      __deletionAdapterOfWorkout.handle(workout);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Workout>> getAll() {
    // Sorted by name only. SQLite puts NULL names first in ascending order, and workouts with
    // equal names come back in no defined order.
    final String _sql = "SELECT * from workout_table ORDER BY name ASC";
    // Zero arguments, so nothing is bound and the same statement serves every rerun.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"workout_table"}, false, new Callable<List<Workout>>() {
      @Override
      public List<Workout> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfSoundId = CursorUtil.getColumnIndexOrThrow(_cursor, "soundId");
          final int _cursorIndexOfPathOrTTS = CursorUtil.getColumnIndexOrThrow(_cursor, "pathOrTTS");
          final int _cursorIndexOfWorkoutGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutGroup");
          // Presized from getCount(); an empty table yields an empty list, never null.
          final List<Workout> _result = new ArrayList<Workout>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Workout _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final Long _tmp;
            // isNull is checked before getLong because getLong cannot report NULL. A NULL
            // createdAt therefore reaches convertToDate as null and not as 0.
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            final Date _tmpCreatedAt;
            // _tmp is null for a NULL column and the stored milliseconds otherwise. What
            // convertToDate returns for null depends on DateConverter.
            _tmpCreatedAt = __dateConverter.convertToDate(_tmp);
            final int _tmpSoundId;
            _tmpSoundId = _cursor.getInt(_cursorIndexOfSoundId);
            final String _tmpPathOrTTS;
            _tmpPathOrTTS = _cursor.getString(_cursorIndexOfPathOrTTS);
            final int _tmpWorkoutGroup;
            _tmpWorkoutGroup = _cursor.getInt(_cursorIndexOfWorkoutGroup);
            // Arguments follow the Workout constructor order. The indices used were looked up by
            // column name, so the table's column order does not matter.
            _item = new Workout(_tmpId,_tmpName,_tmpDesc,_tmpColor,_tmpCreatedAt,_tmpSoundId,_tmpPathOrTTS,_tmpWorkoutGroup);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The query goes back to Room only when this callable is finalized, so the bound statement
        // stays usable for every rerun until then.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Workout> observeById(String id) {
    // LIKE treats id as a pattern: % and _ act as wildcards and ASCII case is ignored by default,
    // so "w%" could match several rows. Only the first row the cursor returns is used, and with no
    // ORDER BY, which row that is remains undefined.
    final String _sql = "SELECT * from workout_table WHERE id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Unlike getByIdSync, this method has no null check; the id goes straight to bindString.
    _statement.bindString(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[] {"workout_table"}, false, new Callable<Workout>() {
      @Override
      public Workout call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfSoundId = CursorUtil.getColumnIndexOrThrow(_cursor, "soundId");
          final int _cursorIndexOfPathOrTTS = CursorUtil.getColumnIndexOrThrow(_cursor, "pathOrTTS");
          final int _cursorIndexOfWorkoutGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutGroup");
          final Workout _result;
          // moveToFirst() is false when nothing matches, so the LiveData emits null, for example
          // after the observed workout is deleted.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __dateConverter.convertToDate(_tmp);
            final int _tmpSoundId;
            _tmpSoundId = _cursor.getInt(_cursorIndexOfSoundId);
            final String _tmpPathOrTTS;
            _tmpPathOrTTS = _cursor.getString(_cursorIndexOfPathOrTTS);
            final int _tmpWorkoutGroup;
            _tmpWorkoutGroup = _cursor.getInt(_cursorIndexOfWorkoutGroup);
            _result = new Workout(_tmpId,_tmpName,_tmpDesc,_tmpColor,_tmpCreatedAt,_tmpSoundId,_tmpPathOrTTS,_tmpWorkoutGroup);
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
        _statement.release();
      }
    });
  }

  /**
   * Same query as observeById, but it runs once through CoroutinesRoom.execute and delivers its
   * result via continuation. A null id binds NULL through bindNull(). Because LIKE NULL matches
   * nothing, the result
   * is then null.
   */
  @Override
  public Object getByIdSync(String id, kotlin.coroutines.Continuation<? super Workout> continuation) {
    final String _sql = "SELECT * from workout_table WHERE id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Returns whatever CoroutinesRoom.execute returns for this continuation. The Callable runs
    // once, so there is no invalidation tracking and later table changes are not delivered.
    return CoroutinesRoom.execute(__db, false, new Callable<Workout>() {
      @Override
      public Workout call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfSoundId = CursorUtil.getColumnIndexOrThrow(_cursor, "soundId");
          final int _cursorIndexOfPathOrTTS = CursorUtil.getColumnIndexOrThrow(_cursor, "pathOrTTS");
          final int _cursorIndexOfWorkoutGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutGroup");
          final Workout _result;
          // Uses the same single-row mapping as observeById: no match returns null through the
          // continuation, and with a wildcard id only the cursor's first row is used.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __dateConverter.convertToDate(_tmp);
            final int _tmpSoundId;
            _tmpSoundId = _cursor.getInt(_cursorIndexOfSoundId);
            final String _tmpPathOrTTS;
            _tmpPathOrTTS = _cursor.getString(_cursorIndexOfPathOrTTS);
            final int _tmpWorkoutGroup;
            _tmpWorkoutGroup = _cursor.getInt(_cursorIndexOfWorkoutGroup);
            _result = new Workout(_tmpId,_tmpName,_tmpDesc,_tmpColor,_tmpCreatedAt,_tmpSoundId,_tmpPathOrTTS,_tmpWorkoutGroup);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released right after the one query, in the same finally as the cursor, so it is
          // returned even when a column lookup or the mapping throws. The LiveData readers cannot
          // do this because they rerun their statement.
          _statement.release();
        }
      }
    }, continuation);
  }
}
