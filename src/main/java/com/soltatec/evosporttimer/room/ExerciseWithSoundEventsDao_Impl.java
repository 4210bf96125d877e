/*
 * Reads exercises together with their sound events from a Room database. Each query loads
 * exercise_table rows and puts every non-null exercise id into a map of empty lists. One batched
 * sound_table lookup fills those lists, and each row is then paired with its list. findByWorkoutId
 * returns LiveData that repeats the whole read whenever either table changes, while findById runs
 * once as a suspend call. Both run the parent read and the child lookup inside a single
 * transaction, so the two reads see the same data.
 */
package com.soltatec.evosporttimer.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.collection.ArrayMap;
import androidx.room.util.CursorUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class ExerciseWithSoundEventsDao_Impl implements ExerciseWithSoundEventsDao {
  /**
   * Database that every query, transaction and invalidation observer in this class runs against.
   */
  private final RoomDatabase __db;

  public ExerciseWithSoundEventsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Returns every exercise of a workout with its sound events, sorted by exercisePosition
   * ascending: positions 3, 1, 2 come back as 1, 2, 3. The LiveData holds no value until Room runs
   * the callable on its own executor.
   */
  @Override
  public LiveData<List<ExerciseWithSoundEvents>> findByWorkoutId(String workoutId) {
    // This one statement is reused by every rerun of the callable, so it is released in finalize
    // below rather than after the first query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from exercise_table WHERE workoutId LIKE ?  ORDER BY exercisePosition ASC", 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, workoutId);
    // sound_table is listed as well as exercise_table because the result embeds sound events, so
    // inserting a sound also refreshes observers. The true flag makes Room wrap the callable in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"sound_table","exercise_table"}, true, new Callable<List<ExerciseWithSoundEvents>>() {
      @Override
      public java.util.List<ExerciseWithSoundEvents> call() throws Exception {
        // The exercise read and the sound_table lookup share this transaction, so a write between
        // them cannot pair exercises with stale or missing sounds.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // A missing column throws here and fails the whole read, unlike the sound lookup,
            // which falls back to defaults.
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
            // First pass: map each exercise id to an empty list. Duplicate ids share one list, and
            // rows whose id is null get no entry and later receive a fresh empty list.
            final ArrayMap<String, ArrayList<SoundEvent>> _collectionSoundEvents = new ArrayMap<String, ArrayList<SoundEvent>>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                ArrayList<SoundEvent> _tmpSoundEventsCollection = _collectionSoundEvents.get(_tmpKey);
                if (_tmpSoundEventsCollection == null) {
                  _tmpSoundEventsCollection = new ArrayList<SoundEvent>();
                  _collectionSoundEvents.put(_tmpKey, _tmpSoundEventsCollection);
                }
              }
            }
            // Rewinds before the second pass. Without it, the moveToNext loop below would start
            // past the last row and return an empty result.
            _cursor.moveToPosition(-1);
            // Fills the lists inside _collectionSoundEvents in place; the map's values are the
            // same list objects that the second pass hands to each item.
            __fetchRelationshipsoundTableAsSoundEvent(_collectionSoundEvents);
            // Sized to the row count, since each row yields exactly one item.
            final List<ExerciseWithSoundEvents> _result = new ArrayList<ExerciseWithSoundEvents>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final ExerciseWithSoundEvents _item;
              final ExerciseItem _tmpExercise;
              // The exercise is null only when all twelve columns are NULL. If even one column has
              // a value, the object is built, and NULL strings read as null while NULL ints read
              // as 0 on Android's SQLite cursor.
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfWorkoutId) && _cursor.isNull(_cursorIndexOfExercisePosition) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfDescr) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfTapForGoNext) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfIconResId) && _cursor.isNull(_cursorIndexOfIsCountdown) && _cursor.isNull(_cursorIndexOfAnimationId) && _cursor.isNull(_cursorIndexOfSome))) {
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
                // Booleans are stored as integers, and any nonzero value counts as true: 0 gives
                // false, while 1 or 2 give true.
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
                _tmpExercise = new ExerciseItem(_tmpId,_tmpWorkoutId,_tmpExercisePosition,_tmpTitle,_tmpDescr,_tmpTime,_tmpTapForGoNext,_tmpColor,_tmpIconResId,_tmpIsCountdown,_tmpAnimationId,_tmpSome);
              }  else  {
                _tmpExercise = null;
              }
              final ArrayList<SoundEvent> _tmpSoundEventsCollection_1;
              final String _tmpKey_1;
              // Uses the same id key as the first pass, so the list found here is the one already
              // filled by the relation fetch.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                _tmpSoundEventsCollection_1 = _collectionSoundEvents.get(_tmpKey_1);
              }  else  {
                _tmpSoundEventsCollection_1 = null;
              }
              _item = new ExerciseWithSoundEvents();
              _item.exercise = _tmpExercise;
              ArrayList<SoundEvent> _tmpSoundEvents;
              // Falls back to a new empty list so soundEvents is never null, even for a row with a
              // null id.
              if(_tmpSoundEventsCollection_1 != null) {
                _tmpSoundEvents = _tmpSoundEventsCollection_1;
              } else {
                _tmpSoundEvents = new ArrayList<SoundEvent>();
              }
              _item.setSoundEvents(_tmpSoundEvents);
              _result.add(_item);
            }
            // This is reached only after every row is mapped. An exception skips it, but the
            // finally block below still runs __db.endTransaction().
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Runs when the LiveData's callable is garbage-collected, which is the only point where the
      // shared statement is no longer needed.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Suspend lookup of one exercise with its sounds. The Continuation parameter and Object return
   * follow Kotlin's suspend calling convention. It returns null when no row matches, and if
   * several rows match, only the first is mapped.
   */
  @Override
  public Object findById(String id, Continuation<? super ExerciseWithSoundEvents> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from exercise_table WHERE id LIKE ?", 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL rather than passed to bindString.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The true flag asks Room to run the callable as a transaction on its coroutine executor; the
    // explicit begin and end calls below mark the transaction's bounds on the database.
    return CoroutinesRoom.execute(__db, true, new Callable<ExerciseWithSoundEvents>() {
      @Override
      public com.soltatec.evosporttimer.room.ExerciseWithSoundEvents call(

      ) throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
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
            final ArrayMap<String, ArrayList<SoundEvent>> _collectionSoundEvents = new ArrayMap<String, ArrayList<SoundEvent>>();
            // This pass walks every matched row, so sounds are fetched for all of them even though
            // only the first row becomes the result.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                ArrayList<SoundEvent> _tmpSoundEventsCollection = _collectionSoundEvents.get(_tmpKey);
                if (_tmpSoundEventsCollection == null) {
                  _tmpSoundEventsCollection = new ArrayList<SoundEvent>();
                  _collectionSoundEvents.put(_tmpKey, _tmpSoundEventsCollection);
                }
              }
            }
            // Rewinds after the key pass. moveToFirst below would reposition anyway, but the
            // rewind leaves the cursor in the same state as in findByWorkoutId.
            _cursor.moveToPosition(-1);
            __fetchRelationshipsoundTableAsSoundEvent(_collectionSoundEvents);
            final ExerciseWithSoundEvents _result;
            // moveToFirst returns false on an empty cursor, which takes the null-result branch.
            if(_cursor.moveToFirst()) {
              final ExerciseItem _tmpExercise;
              // Same rule as in findByWorkoutId: the exercise is null only if all twelve columns
              // are NULL.
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfWorkoutId) && _cursor.isNull(_cursorIndexOfExercisePosition) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfDescr) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfTapForGoNext) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfIconResId) && _cursor.isNull(_cursorIndexOfIsCountdown) && _cursor.isNull(_cursorIndexOfAnimationId) && _cursor.isNull(_cursorIndexOfSome))) {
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
                _tmpExercise = new ExerciseItem(_tmpId,_tmpWorkoutId,_tmpExercisePosition,_tmpTitle,_tmpDescr,_tmpTime,_tmpTapForGoNext,_tmpColor,_tmpIconResId,_tmpIsCountdown,_tmpAnimationId,_tmpSome);
              }  else  {
                _tmpExercise = null;
              }
              final ArrayList<SoundEvent> _tmpSoundEventsCollection_1;
              final String _tmpKey_1;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                _tmpSoundEventsCollection_1 = _collectionSoundEvents.get(_tmpKey_1);
              }  else  {
                _tmpSoundEventsCollection_1 = null;
              }
              // Swaps a missing list for an empty one, so callers can iterate soundEvents without
              // a null check.
              ArrayList<SoundEvent> _tmpSoundEvents = _tmpSoundEventsCollection_1;
              if(_tmpSoundEvents == null) {
                _tmpSoundEvents = new ArrayList<SoundEvent>();
              }
              _result = new ExerciseWithSoundEvents();
              _result.exercise = _tmpExercise;
              _result.setSoundEvents(_tmpSoundEvents);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // Released right after use, because this statement serves a single execution, unlike
            // the LiveData one.
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Appends every sound_table row to the list in _map stored under its exerciseId. Callers must
   * pass a map whose values are the lists they will read afterwards, since nothing is returned. It
   * opens no transaction itself and runs inside the callers' transactions.
   */
  public final void __fetchRelationshipsoundTableAsSoundEvent(
      ArrayMap<String, ArrayList<SoundEvent>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty map sends no query: for example, when no exercise rows matched or all their ids
    // were NULL.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are split into chunks of 999 keys, each fetched recursively.
    if (_map.size() > 999) {
      // The inner map holds the same list objects as _map, so sounds added during the recursive
      // calls show up in the caller's map.
      ArrayMap<String, ArrayList<SoundEvent>> _tmpInnerMap = new ArrayMap<String, ArrayList<SoundEvent>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      int _limit = _map.size();
      // With 2500 keys, the loop flushes after keys 999 and 1998, and the last 502 keys remain for
      // the check below.
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipsoundTableAsSoundEvent(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<SoundEvent>>(999);
          _tmpIndex = 0;
        }
      }
      // Flushes the final partial chunk; when the size is an exact multiple of 999, _tmpIndex is 0
      // here and nothing more is fetched.
      if (_tmpIndex > 0) {
        __fetchRelationshipsoundTableAsSoundEvent(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = new StringBuilder();
    // Fixed column list; IN matches keys exactly, unlike the LIKE used by the parent queries.
    _stringBuilder.append("SELECT `id`,`exerciseId`,`time`,`soundId`,`pathOrTTS`,`type`,`title` FROM `sound_table` WHERE `exerciseId` IN (");
    final int _inputSize = __mapKeySet.size();
    // Writes one placeholder per key, so 3 keys produce (?,?,?) and _argCount becomes 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding follows keySet iteration order starting at index 1. The placeholders are
    // interchangeable inside IN, so the order only needs to cover every key once.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Plain query with no cursor copying or cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "exerciseId");
      // Without an exerciseId column, rows cannot be routed to a list, so all lists stay empty.
      // The finally block still closes the cursor.
      if (_itemKeyIndex == -1) {
        return;
      }
      // These lookups tolerate absent columns: an index of -1 leads to null for strings and 0 for
      // ints in the SoundEvent built below.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfExerciseId = CursorUtil.getColumnIndex(_cursor, "exerciseId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndex(_cursor, "time");
      final int _cursorIndexOfSoundId = CursorUtil.getColumnIndex(_cursor, "soundId");
      final int _cursorIndexOfPathOrTTS = CursorUtil.getColumnIndex(_cursor, "pathOrTTS");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      while (_cursor.moveToNext()) {
        // Sound rows whose exerciseId is NULL belong to no exercise and are skipped.
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // The get never misses for rows returned by the IN filter, but a missed key is skipped
        // rather than given a new list. With no ORDER BY, sounds are added in the order SQLite
        // returns them.
        final ArrayList<SoundEvent> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final SoundEvent _item_1;
          final String _tmpId;
          if (_cursorIndexOfId == -1) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final String _tmpExerciseId;
          if (_cursorIndexOfExerciseId == -1) {
            _tmpExerciseId = null;
          } else {
            _tmpExerciseId = _cursor.getString(_cursorIndexOfExerciseId);
          }
          final int _tmpTime;
          if (_cursorIndexOfTime == -1) {
            _tmpTime = 0;
          } else {
            _tmpTime = _cursor.getInt(_cursorIndexOfTime);
          }
          final int _tmpSoundId;
          if (_cursorIndexOfSoundId == -1) {
            _tmpSoundId = 0;
          } else {
            _tmpSoundId = _cursor.getInt(_cursorIndexOfSoundId);
          }
          final String _tmpPathOrTTS;
          if (_cursorIndexOfPathOrTTS == -1) {
            _tmpPathOrTTS = null;
          } else {
            _tmpPathOrTTS = _cursor.getString(_cursorIndexOfPathOrTTS);
          }
          final int _tmpType;
          if (_cursorIndexOfType == -1) {
            _tmpType = 0;
          } else {
            _tmpType = _cursor.getInt(_cursorIndexOfType);
          }
          final String _tmpTitle;
          if (_cursorIndexOfTitle == -1) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          _item_1 = new SoundEvent(_tmpId,_tmpExerciseId,_tmpTime,_tmpSoundId,_tmpPathOrTTS,_tmpType,_tmpTitle);
          // Adds to the shared list in place, which is how the results reach the caller's map.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
