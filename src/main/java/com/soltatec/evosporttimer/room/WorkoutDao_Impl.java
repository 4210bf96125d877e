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
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes Workout rows in workout_table. createdAt is stored as epoch milliseconds from
 * Date.getTime() and read back through DateConverter.toDate. The write methods use the same b(),
 * c(), then try with t() and a finally with g(), so g() runs on every path.
 */
@SuppressWarnings("unchecked")
public final class WorkoutDao_Impl implements WorkoutDao {
  private final j_2 __db;

  private final e<Workout> __insertionAdapterOfWorkout;

  private final d_2<Workout> __deletionAdapterOfWorkout;

  private final d_2<Workout> __updateAdapterOfWorkout;

  private final u __preparedStmtOfDeleteAll;

  private final DateConverter __dateConverter = new DateConverter();

  public WorkoutDao_Impl(j_2 __db) {
    this.__db = __db;
    // Values are bound through the framework statement's underlying SQLiteProgram.
    this.__insertionAdapterOfWorkout = new e<Workout>(__db) {
      @Override
      public String b() {
        // With OR REPLACE, an existing row with the same id is deleted and this one is written in
        // its place.
        return "INSERT OR REPLACE INTO `workout_table` (`id`,`name`,`desc`,`color`,`createdAt`,`soundId`,`pathOrTTS`,`workoutGroup`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Bind order follows the column list: id 1, name 2, desc 3, color 4, createdAt 5, soundId 6,
      // pathOrTTS 7, workoutGroup 8. The ints soundId and workoutGroup are widened to long and
      // never NULL.
      @Override
      public void d(f_2 stmt, Workout value) {
        if (value.getId() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(1);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(2);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(2, value.getName());
        }
        if (value.getDesc() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(3);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(3, value.getDesc());
        }
        if (value.getColor() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(4);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(4, value.getColor());
        }
        // Converts the Date to milliseconds since the epoch. For example, a Date one second after
        // the epoch is stored as 1000. A null Date binds NULL rather than 0, so "no date" stays
        // distinct from the epoch itself.
        final Long _tmp;
        final Date _tmpCreatedAt = value.getCreatedAt();
        if (_tmpCreatedAt != null) {
          _tmp = _tmpCreatedAt.getTime();
        } else {
          _tmp = null;
        }
        if (_tmp == null) {
          ((i.z.a.g.e) stmt).a.bindNull(5);
        } else {
          ((i.z.a.g.e) stmt).a.bindLong(5, _tmp);
        }
        ((i.z.a.g.e) stmt).a.bindLong(6, value.getSoundId());
        if (value.getPathOrTTS() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(7);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(7, value.getPathOrTTS());
        }
        ((i.z.a.g.e) stmt).a.bindLong(8, value.getWorkoutGroup());
      }
    };
    this.__deletionAdapterOfWorkout = new d_2<Workout>(__db) {
      @Override
      public String b() {
        return "DELETE FROM `workout_table` WHERE `id` = ?";
      }

      @Override
      public void d(f_2 stmt, Workout value) {
        if (value.getId() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(1);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfWorkout = new d_2<Workout>(__db) {
      @Override
      public String b() {
        // id appears twice. Placeholders 1 and 9 both come from getId(), so the row keeps its key.
        // A null id matches no row through WHERE id = NULL.
        return "UPDATE OR ABORT `workout_table` SET `id` = ?,`name` = ?,`desc` = ?,`color` = ?,`createdAt` = ?,`soundId` = ?,`pathOrTTS` = ?,`workoutGroup` = ? WHERE `id` = ?";
      }

      @Override
      public void d(f_2 stmt, Workout value) {
        if (value.getId() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(1);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(2);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(2, value.getName());
        }
        if (value.getDesc() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(3);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(3, value.getDesc());
        }
        if (value.getColor() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(4);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(4, value.getColor());
        }
        // Same millisecond conversion as the insert adapter. Both must stay in step with
        // DateConverter.toDate on the read side.
        final Long _tmp;
        final Date _tmpCreatedAt = value.getCreatedAt();
        if (_tmpCreatedAt != null) {
          _tmp = _tmpCreatedAt.getTime();
        } else {
          _tmp = null;
        }
        if (_tmp == null) {
          ((i.z.a.g.e) stmt).a.bindNull(5);
        } else {
          ((i.z.a.g.e) stmt).a.bindLong(5, _tmp);
        }
        ((i.z.a.g.e) stmt).a.bindLong(6, value.getSoundId());
        if (value.getPathOrTTS() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(7);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(7, value.getPathOrTTS());
        }
        ((i.z.a.g.e) stmt).a.bindLong(8, value.getWorkoutGroup());
        if (value.getId() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(9);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(9, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new u(__db) {
      @Override
      public String b() {
        // Has no WHERE clause and no placeholders, so it removes every row in the table.
        final String _query = "DELETE FROM workout_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(Workout workout) {
    __db.b();
    __db.c();
    try {
      __updateAdapterOfWorkout.e(workout);
      __db.t();
    } finally {
      __db.g();
    }
  }

  @Override
  public void update(Workout workout) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfWorkout.f(workout);
      __db.t();
    } finally {
      __db.g();
    }
  }

  @Override
  public void delete(Workout workout) {
    __db.b();
    __db.c();
    try {
      __deletionAdapterOfWorkout.e(workout);
      __db.t();
    } finally {
      __db.g();
    }
  }

  @Override
  public LiveData<List<Workout>> getAll() {
    // Ascending by name. SQLite sorts NULL names before all others.
    final String _sql = "SELECT * from workout_table ORDER BY name ASC";
    // Takes zero arguments, so nothing is bound.
    final r_2 _statement = r_2.f(_sql, 0);
    // The statement is kept for the callable's lifetime and released only in finalize, so every
    // call() runs the same query again.
    return __db.j().b(new String[] {"workout_table"}, false, new Callable<List<Workout>>() {
      @Override
      public List<Workout> call() throws Exception {
        final Cursor _cursor = b.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = m_2.s0(_cursor, "id");
          final int _cursorIndexOfName = m_2.s0(_cursor, "name");
          final int _cursorIndexOfDesc = m_2.s0(_cursor, "desc");
          final int _cursorIndexOfColor = m_2.s0(_cursor, "color");
          final int _cursorIndexOfCreatedAt = m_2.s0(_cursor, "createdAt");
          final int _cursorIndexOfSoundId = m_2.s0(_cursor, "soundId");
          final int _cursorIndexOfPathOrTTS = m_2.s0(_cursor, "pathOrTTS");
          final int _cursorIndexOfWorkoutGroup = m_2.s0(_cursor, "workoutGroup");
          // Sized to the row count. An empty table gives an empty list.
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
            // createdAt therefore reaches toDate as null and not as 0.
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            final Date _tmpCreatedAt;
            _tmpCreatedAt = __dateConverter.toDate(_tmp);
            final int _tmpSoundId;
            _tmpSoundId = _cursor.getInt(_cursorIndexOfSoundId);
            final String _tmpPathOrTTS;
            _tmpPathOrTTS = _cursor.getString(_cursorIndexOfPathOrTTS);
            final int _tmpWorkoutGroup;
            _tmpWorkoutGroup = _cursor.getInt(_cursorIndexOfWorkoutGroup);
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
        _statement.B();
      }
    });
  }

  @Override
  public LiveData<Workout> observeById(String id) {
    // LIKE compares ASCII letters case-insensitively, and % or _ in id act as wildcards, so more
    // than one row can match. Only the first row is read.
    final String _sql = "SELECT * from workout_table WHERE id LIKE ?";
    final r_2 _statement = r_2.f(_sql, 1);
    int _argIndex = 1;
    _statement.z(_argIndex, id);
    return __db.j().b(new String[] {"workout_table"}, false, new Callable<Workout>() {
      @Override
      public Workout call() throws Exception {
        final Cursor _cursor = b.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = m_2.s0(_cursor, "id");
          final int _cursorIndexOfName = m_2.s0(_cursor, "name");
          final int _cursorIndexOfDesc = m_2.s0(_cursor, "desc");
          final int _cursorIndexOfColor = m_2.s0(_cursor, "color");
          final int _cursorIndexOfCreatedAt = m_2.s0(_cursor, "createdAt");
          final int _cursorIndexOfSoundId = m_2.s0(_cursor, "soundId");
          final int _cursorIndexOfPathOrTTS = m_2.s0(_cursor, "pathOrTTS");
          final int _cursorIndexOfWorkoutGroup = m_2.s0(_cursor, "workoutGroup");
          final Workout _result;
          // Only the first row is mapped. No matching row yields null.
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
            _tmpCreatedAt = __dateConverter.toDate(_tmp);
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
        _statement.B();
      }
    });
  }

  /**
   * Same query as observeById, but it runs once through i.x.b.a and delivers its result via
   * continuation. A null id binds NULL through l(). Because LIKE NULL matches nothing, the result
   * is then null.
   */
  @Override
  public Object getByIdSync(String id, n.n.d_2<? super Workout> continuation) {
    final String _sql = "SELECT * from workout_table WHERE id LIKE ?";
    final r_2 _statement = r_2.f(_sql, 1);
    int _argIndex = 1;
    // Unlike the LiveData queries here, this method branches on a null id before binding.
    if (id == null) {
      _statement.l(_argIndex);
    } else {
      _statement.z(_argIndex, id);
    }
    return i.x.b.a(__db, false, new Callable<Workout>() {
      @Override
      public Workout call() throws Exception {
        final Cursor _cursor = b.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = m_2.s0(_cursor, "id");
          final int _cursorIndexOfName = m_2.s0(_cursor, "name");
          final int _cursorIndexOfDesc = m_2.s0(_cursor, "desc");
          final int _cursorIndexOfColor = m_2.s0(_cursor, "color");
          final int _cursorIndexOfCreatedAt = m_2.s0(_cursor, "createdAt");
          final int _cursorIndexOfSoundId = m_2.s0(_cursor, "soundId");
          final int _cursorIndexOfPathOrTTS = m_2.s0(_cursor, "pathOrTTS");
          final int _cursorIndexOfWorkoutGroup = m_2.s0(_cursor, "workoutGroup");
          final Workout _result;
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
            _tmpCreatedAt = __dateConverter.toDate(_tmp);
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
          // Released right after the single read, inside the same finally as the cursor. It is not
          // left to a finalize the way the LiveData queries do it.
          _statement.B();
        }
      }
    }, continuation);
  }
}
