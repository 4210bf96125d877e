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
 * Reads and writes SoundEvent rows in sound_table. Each write method calls __db.b() and __db.c()
 * first and puts g() in a finally block, so g() runs even when the adapter call or t() throws. t()
 * is reached only when the write returned normally.
 */
@SuppressWarnings("unchecked")
public final class SoundEventDao_Impl extends SoundEventDao {
  private final j_2 __db;

  private final e<SoundEvent> __insertionAdapterOfSoundEvent;

  private final e<SoundEvent> __insertionAdapterOfSoundEvent_1;

  private final d_2<SoundEvent> __deletionAdapterOfSoundEvent;

  private final d_2<SoundEvent> __updateAdapterOfSoundEvent;

  private final u __preparedStmtOfUpdateTime;

  public SoundEventDao_Impl(j_2 __db) {
    this.__db = __db;
    // Values are bound through the framework statement's underlying SQLiteProgram.
    this.__insertionAdapterOfSoundEvent = new e<SoundEvent>(__db) {
      @Override
      public String b() {
        // With OR ABORT, inserting an id that already exists fails with a constraint error and
        // leaves the stored row as it was.
        return "INSERT OR ABORT INTO `sound_table` (`id`,`exerciseId`,`time`,`soundId`,`pathOrTTS`,`type`,`title`) VALUES (?,?,?,?,?,?,?)";
      }

      // Binds one SoundEvent in column order: id 1, exerciseId 2, time 3, soundId 4, pathOrTTS 5,
      // type 6, title 7. Moving a column in the SQL string means renumbering these calls to match.
      @Override
      public void d(f_2 stmt, SoundEvent value) {
        // String fields that are null go in as SQL NULL. The int fields time, soundId and type are
        // widened to long and are never NULL.
        if (value.getId() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(1);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(1, value.getId());
        }
        if (value.getExerciseId() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(2);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(2, value.getExerciseId());
        }
        ((i.z.a.g.e) stmt).a.bindLong(3, value.getTime());
        ((i.z.a.g.e) stmt).a.bindLong(4, value.getSoundId());
        if (value.getPathOrTTS() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(5);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(5, value.getPathOrTTS());
        }
        ((i.z.a.g.e) stmt).a.bindLong(6, value.getType());
        if (value.getTitle() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(7);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(7, value.getTitle());
        }
      }
    };
    this.__insertionAdapterOfSoundEvent_1 = new e<SoundEvent>(__db) {
      @Override
      public String b() {
        // With OR REPLACE, a row whose id already exists is deleted and the new values are written
        // in its place, so a duplicate id overwrites instead of failing.
        return "INSERT OR REPLACE INTO `sound_table` (`id`,`exerciseId`,`time`,`soundId`,`pathOrTTS`,`type`,`title`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void d(f_2 stmt, SoundEvent value) {
        if (value.getId() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(1);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(1, value.getId());
        }
        if (value.getExerciseId() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(2);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(2, value.getExerciseId());
        }
        ((i.z.a.g.e) stmt).a.bindLong(3, value.getTime());
        ((i.z.a.g.e) stmt).a.bindLong(4, value.getSoundId());
        if (value.getPathOrTTS() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(5);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(5, value.getPathOrTTS());
        }
        ((i.z.a.g.e) stmt).a.bindLong(6, value.getType());
        if (value.getTitle() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(7);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(7, value.getTitle());
        }
      }
    };
    this.__deletionAdapterOfSoundEvent = new d_2<SoundEvent>(__db) {
      @Override
      public String b() {
        return "DELETE FROM `sound_table` WHERE `id` = ?";
      }

      @Override
      public void d(f_2 stmt, SoundEvent value) {
        if (value.getId() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(1);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfSoundEvent = new d_2<SoundEvent>(__db) {
      @Override
      public String b() {
        // id appears twice. Placeholder 1 sets the new value and placeholder 8 picks the row, and
        // both come from getId(), so the key of the row does not change.
        return "UPDATE OR ABORT `sound_table` SET `id` = ?,`exerciseId` = ?,`time` = ?,`soundId` = ?,`pathOrTTS` = ?,`type` = ?,`title` = ? WHERE `id` = ?";
      }

      @Override
      public void d(f_2 stmt, SoundEvent value) {
        if (value.getId() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(1);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(1, value.getId());
        }
        if (value.getExerciseId() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(2);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(2, value.getExerciseId());
        }
        ((i.z.a.g.e) stmt).a.bindLong(3, value.getTime());
        ((i.z.a.g.e) stmt).a.bindLong(4, value.getSoundId());
        if (value.getPathOrTTS() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(5);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(5, value.getPathOrTTS());
        }
        ((i.z.a.g.e) stmt).a.bindLong(6, value.getType());
        if (value.getTitle() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(7);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(7, value.getTitle());
        }
        // WHERE id = NULL matches no row, so a SoundEvent with a null id changes nothing.
        if (value.getId() == null) {
          ((i.z.a.g.e) stmt).a.bindNull(8);
        } else {
          ((i.z.a.g.e) stmt).a.bindString(8, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateTime = new u(__db) {
      @Override
      public String b() {
        // Placeholder 1 is the new time and placeholder 2 is the row id. updateTitle binds them in
        // that order.
        final String _query = "UPDATE sound_table SET time=? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(SoundEvent soundEvent) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfSoundEvent.f(soundEvent);
      __db.t();
    } finally {
      __db.g();
    }
  }

  @Override
  public void insertList(List<SoundEvent> list) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfSoundEvent_1.e(list);
      __db.t();
    } finally {
      __db.g();
    }
  }

  @Override
  public void update(SoundEvent soundEvent) {
    __db.b();
    __db.c();
    try {
      __deletionAdapterOfSoundEvent.e(soundEvent);
      __db.t();
    } finally {
      __db.g();
    }
  }

  @Override
  public void delete(SoundEvent soundEvent) {
    __db.b();
    __db.c();
    try {
      __updateAdapterOfSoundEvent.e(soundEvent);
      __db.t();
    } finally {
      __db.g();
    }
  }

  @Override
  public void updateTitle(int startTime, String id) {
    __db.b();
    final f_2 _stmt = __preparedStmtOfUpdateTime.a();
    ((i.z.a.g.e) _stmt).a.bindLong(1, startTime);
    if (id == null) {
      ((i.z.a.g.e) _stmt).a.bindNull(2);
    } else {
      ((i.z.a.g.e) _stmt).a.bindString(2, id);
    }
    // All parameters are bound before c(), so a failed bind never reaches the try block.
    __db.c();
    try {
      ((i.z.a.g.f_2) _stmt).b();
      __db.t();
    } finally {
      __db.g();
      // Runs after g() on every path, including when b() throws, so the statement taken from a()
      // is always passed to c().
      __preparedStmtOfUpdateTime.c(_stmt);
    }
  }

  @Override
  public LiveData<List<SoundEvent>> findByExerciseId(String id) {
    // LIKE compares ASCII letters case-insensitively and treats % and _ in id as wildcards. Rows
    // come out smallest time first, and equal times have no fixed order.
    final String _sql = "SELECT * from sound_table WHERE exerciseId LIKE ? ORDER BY time ASC";
    final r_2 _statement = r_2.f(_sql, 1);
    int _argIndex = 1;
    _statement.z(_argIndex, id);
    // The statement and its bound id live as long as the callable. B() is called only from
    // finalize, so every call() reruns the same bound query.
    return __db.j().b(new String[] {"sound_table"}, false, new Callable<List<SoundEvent>>() {
      @Override
      public List<SoundEvent> call() throws Exception {
        final Cursor _cursor = b.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = m_2.s0(_cursor, "id");
          final int _cursorIndexOfExerciseId = m_2.s0(_cursor, "exerciseId");
          final int _cursorIndexOfTime = m_2.s0(_cursor, "time");
          final int _cursorIndexOfSoundId = m_2.s0(_cursor, "soundId");
          final int _cursorIndexOfPathOrTTS = m_2.s0(_cursor, "pathOrTTS");
          final int _cursorIndexOfType = m_2.s0(_cursor, "type");
          final int _cursorIndexOfTitle = m_2.s0(_cursor, "title");
          // Sized to the row count. No matching rows gives an empty list, never null.
          final List<SoundEvent> _result = new ArrayList<SoundEvent>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SoundEvent _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpExerciseId;
            _tmpExerciseId = _cursor.getString(_cursorIndexOfExerciseId);
            final int _tmpTime;
            // getInt has no null result, so time, soundId and type read back as plain ints. The
            // string columns keep NULL as null.
            _tmpTime = _cursor.getInt(_cursorIndexOfTime);
            final int _tmpSoundId;
            _tmpSoundId = _cursor.getInt(_cursorIndexOfSoundId);
            final String _tmpPathOrTTS;
            _tmpPathOrTTS = _cursor.getString(_cursorIndexOfPathOrTTS);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item = new SoundEvent(_tmpId,_tmpExerciseId,_tmpTime,_tmpSoundId,_tmpPathOrTTS,_tmpType,_tmpTitle);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed on every path, including when a column lookup throws.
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
