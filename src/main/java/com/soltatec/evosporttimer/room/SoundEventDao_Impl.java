/*
 * Stores SoundEvent rows in sound_table and reads them back as an observable list. The constructor
 * builds four statement adapters and one shared UPDATE statement, all bound to the same
 * RoomDatabase, and each write method runs exactly one of them. insert and insertList differ only
 * in conflict handling: a single insert uses OR ABORT, while a list insert uses OR REPLACE.
 * findByExerciseId wraps a bound SELECT in a LiveData that reruns the query whenever sound_table
 * is reported changed, and it returns rows sorted by time ascending.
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
 * Reads and writes SoundEvent rows in sound_table. Each write method calls
 * __db.assertNotSuspendingTransaction() and __db.beginTransaction() first and puts endTransaction()
 * in a finally block, so it runs even when the adapter call or setTransactionSuccessful() throws.
 * setTransactionSuccessful() is reached only when the write returned normally.
 */
@SuppressWarnings("unchecked")
public final class SoundEventDao_Impl extends SoundEventDao {
  /**
   * Every adapter, shared statement and query in this class runs against this one database, so
   * they all share its transaction state.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insert. With OR ABORT, a row that breaks a table constraint makes the insert
   * throw, so setTransactionSuccessful() is skipped and nothing is kept.
   */
  private final EntityInsertionAdapter<SoundEvent> __insertionAdapterOfSoundEvent;

  /**
   * Used only by insertList. With OR REPLACE, a row that conflicts with a stored one on a
   * uniqueness constraint removes that row and writes the new one instead of failing.
   */
  private final EntityInsertionAdapter<SoundEvent> __insertionAdapterOfSoundEvent_1;

  /**
   * Matches on id alone and ignores every other field of the passed SoundEvent, so a stale copy
   * still deletes the stored row.
   */
  private final EntityDeletionOrUpdateAdapter<SoundEvent> __deletionAdapterOfSoundEvent;

  private final EntityDeletionOrUpdateAdapter<SoundEvent> __updateAdapterOfSoundEvent;

  /**
   * Built once and reused: updateTime takes it with acquire() and gives it back with release() on
   * each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTime;

  public SoundEventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Values are bound through the SupportSQLiteStatement the adapter hands in.
    this.__insertionAdapterOfSoundEvent = new EntityInsertionAdapter<SoundEvent>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind indices: id 1, exerciseId 2, time 3, soundId 4,
        // pathOrTTS 5, type 6, title 7.
        return "INSERT OR ABORT INTO `sound_table` (`id`,`exerciseId`,`time`,`soundId`,`pathOrTTS`,`type`,`title`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SoundEvent value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getExerciseId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getExerciseId());
        }
        // time, soundId and type are Java ints that bindLong widens to long, so they are never
        // stored as NULL; only the four String fields can be NULL.
        stmt.bindLong(3, value.getTime());
        stmt.bindLong(4, value.getSoundId());
        if (value.getPathOrTTS() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPathOrTTS());
        }
        stmt.bindLong(6, value.getType());
        if (value.getTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTitle());
        }
      }
    };
    this.__insertionAdapterOfSoundEvent_1 = new EntityInsertionAdapter<SoundEvent>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `sound_table` (`id`,`exerciseId`,`time`,`soundId`,`pathOrTTS`,`type`,`title`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SoundEvent value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getExerciseId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getExerciseId());
        }
        stmt.bindLong(3, value.getTime());
        stmt.bindLong(4, value.getSoundId());
        if (value.getPathOrTTS() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPathOrTTS());
        }
        stmt.bindLong(6, value.getType());
        if (value.getTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTitle());
        }
      }
    };
    this.__deletionAdapterOfSoundEvent = new EntityDeletionOrUpdateAdapter<SoundEvent>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sound_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SoundEvent value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfSoundEvent = new EntityDeletionOrUpdateAdapter<SoundEvent>(__db) {
      @Override
      public String createQuery() {
        // Seven SET placeholders followed by one WHERE placeholder, eight in all; bind fills index
        // 8 with the id again.
        return "UPDATE OR ABORT `sound_table` SET `id` = ?,`exerciseId` = ?,`time` = ?,`soundId` = ?,`pathOrTTS` = ?,`type` = ?,`title` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SoundEvent value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getExerciseId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getExerciseId());
        }
        stmt.bindLong(3, value.getTime());
        stmt.bindLong(4, value.getSoundId());
        if (value.getPathOrTTS() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPathOrTTS());
        }
        stmt.bindLong(6, value.getType());
        if (value.getTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTitle());
        }
        // The WHERE id comes from the same getter as SET id, so the update targets the row with
        // the object's current id and writes that id back unchanged. If no row has that id, the
        // statement affects zero rows.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new time and placeholder 2 is the row id. updateTime binds them in
        // that order.
        final String _query = "UPDATE sound_table SET time=? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(SoundEvent soundEvent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSoundEvent.insert(soundEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertList(List<SoundEvent> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written inside one transaction. If any row throws,
      // setTransactionSuccessful() is skipped and endTransaction() rolls back the rows already
      // written, so for a list of three where the second fails, none of the three are kept. An
      // empty list opens and commits a transaction that writes nothing.
      __insertionAdapterOfSoundEvent_1.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(SoundEvent soundEvent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns the number of affected rows, but that count is discarded here, so callers
      // cannot tell whether a row matched.
      __updateAdapterOfSoundEvent.handle(soundEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(SoundEvent soundEvent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSoundEvent.handle(soundEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTime(int startTime, String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTime.acquire();
    _stmt.bindLong(1, startTime);
    if (id == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, id);
    }
    // All parameters are bound before beginTransaction(), so a failed bind never reaches the try
    // block.
    __db.beginTransaction();
    try {
      // The count of changed rows is dropped, so updating a missing id fails silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Runs after endTransaction() on every path, including when executeUpdateDelete() throws, so
      // the statement taken from acquire() is always passed to release().
      __preparedStmtOfUpdateTime.release(_stmt);
    }
  }

  @Override
  public LiveData<List<SoundEvent>> findByExerciseId(String id) {
    // LIKE makes id a pattern, not an exact key: % and _ in it act as wildcards, so "ex%" matches
    // every exerciseId starting with ex, and SQLite LIKE ignores case for ASCII letters by
    // default. Rows with equal time come back in no defined order.
    final String _sql = "SELECT * from sound_table WHERE exerciseId LIKE ? ORDER BY time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    // The statement and its bound id live as long as the callable. release() is called only from
    // finalize, so every call() reruns the same bound query.
    return __db.getInvalidationTracker().createLiveData(new String[] {"sound_table"}, false, new Callable<List<SoundEvent>>() {
      @Override
      public List<SoundEvent> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfExerciseId = CursorUtil.getColumnIndexOrThrow(_cursor, "exerciseId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfSoundId = CursorUtil.getColumnIndexOrThrow(_cursor, "soundId");
          final int _cursorIndexOfPathOrTTS = CursorUtil.getColumnIndexOrThrow(_cursor, "pathOrTTS");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          // The list is presized from getCount(). When nothing matches, the LiveData gets an empty
          // list, never null.
          final List<SoundEvent> _result = new ArrayList<SoundEvent>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SoundEvent _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpExerciseId;
            _tmpExerciseId = _cursor.getString(_cursorIndexOfExerciseId);
            final int _tmpTime;
            _tmpTime = _cursor.getInt(_cursorIndexOfTime);
            final int _tmpSoundId;
            _tmpSoundId = _cursor.getInt(_cursorIndexOfSoundId);
            final String _tmpPathOrTTS;
            _tmpPathOrTTS = _cursor.getString(_cursorIndexOfPathOrTTS);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            // Argument order must follow the SoundEvent constructor. The cursor indices above are
            // looked up by name, so the column order in the table does not matter.
            _item = new SoundEvent(_tmpId,_tmpExerciseId,_tmpTime,_tmpSoundId,_tmpPathOrTTS,_tmpType,_tmpTitle);
            _result.add(_item);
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
}
