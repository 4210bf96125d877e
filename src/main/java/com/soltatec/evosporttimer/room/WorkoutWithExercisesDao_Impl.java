/*
 * Reads workouts from workout_table and joins their child rows onto them. Exercises come from
 * exercise_table, matched on workoutId. For the single-workout lookup, sound events also come from
 * sound_table, matched on exerciseId. Each public read runs one parent query and walks the cursor
 * once to collect parent ids as keys of an ArrayMap of empty lists. It then rewinds, lets an
 * attach method fill those lists in place, and walks again to build one result per row. The attach
 * methods nest the same way, so exercises get their sound events before they are built, and every
 * query goes through the shared database in __db.
 */
package com.soltatec.evosporttimer.room;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.util.CursorUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Both fields have package access, not private, so WorkoutWithExercisesTransaction in the same
 * package reads the database and the converter directly through its dao field.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkoutWithExercisesDao_Impl implements WorkoutWithExercisesDao {
    // Every query, transaction and cursor in this class uses this database, and so does
    // WorkoutWithExercisesTransaction through dao.__db.
    final RoomDatabase __db;

    // One converter instance serves all reads. Each createdAt column is handed to it as a Long,
    // which is null when the column is SQL NULL.
    final DateConverter __dateConverter = new DateConverter();

    // Nothing checks the argument. A null database makes the first query throw
    // NullPointerException rather than failing here.
    public WorkoutWithExercisesDao_Impl(RoomDatabase database) {
        this.__db = database;
    }

    // Returns every workout ordered by name ascending, each with its exercises, and an empty list
    // when the table has no rows. The work runs inside the Callable passed to CoroutinesRoom.execute
    // together with $completion, so the value comes back through that continuation.
    @Override
    public Object getAllWorkoutsWithExercises(
            Continuation<? super List<WorkoutWithExercises>> $completion) {
        final String sql = "SELECT * from workout_table ORDER BY name ASC";
        // The query has no placeholders, so the statement is acquired with an argument count of 0
        // and nothing is bound before it runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
        // False as the second argument means CoroutinesRoom does not wrap the callable in a
        // transaction. The workout query and the exercise query inside attachExercises are
        // therefore two separate reads, unlike in the single-workout lookup below.
        return CoroutinesRoom.execute(__db, false,
                new Callable<List<WorkoutWithExercises>>() {
                    @Override
                    public List<WorkoutWithExercises> call() throws Exception {
                        // The cursor is walked twice below, with a rewind in between, so every row
                        // is read once for keys and once for building.
                        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                        try {
                            // getColumnIndexOrThrow makes a missing workout column fail the whole
                            // read. The attach methods use getColumnIndex instead and fall back to
                            // defaults.
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
                            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
                            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                            final int _cursorIndexOfSoundId = CursorUtil.getColumnIndexOrThrow(_cursor, "soundId");
                            final int _cursorIndexOfPathOrTTS = CursorUtil.getColumnIndexOrThrow(_cursor, "pathOrTTS");
                            final int _cursorIndexOfWorkoutGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutGroup");
                            // The keys are workout ids, and ArrayMap keeps a single list per
                            // distinct id. If two rows carried the same id, both results would end
                            // up sharing one exercises list.
                            final ArrayMap<String, ArrayList<ExerciseItem>> _collectionExercises = new ArrayMap<>();
                            while (_cursor.moveToNext()) {
                                // A row with a null id adds no key here, so later it gets a fresh
                                // empty list rather than any exercises.
                                if (!_cursor.isNull(_cursorIndexOfId)) {
                                    final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                                    ArrayList<ExerciseItem> _tmpExercisesCollection = _collectionExercises.get(_tmpKey);
                                    if (_tmpExercisesCollection == null) {
                                        _tmpExercisesCollection = new ArrayList<ExerciseItem>();
                                        _collectionExercises.put(_tmpKey, _tmpExercisesCollection);
                                    }
                                }
                            }
                            // The first loop leaves the cursor past the last row. Moving to -1
                            // makes the next moveToNext() land on the first row; without it the
                            // second loop would read nothing and return an empty list.
                            _cursor.moveToPosition(-1);
                            // This fills the lists already stored in _collectionExercises. It must
                            // run before the second loop, which only looks those lists up by id
                            // and never queries exercises itself.
                            attachExercises(_collectionExercises);
                            // The list is sized to the row count because every pass of the loop
                            // below adds exactly one element, including for rows whose workout
                            // comes out null.
                            final List<WorkoutWithExercises> _result = new ArrayList<WorkoutWithExercises>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final WorkoutWithExercises _itemWorkoutWithExercises;
                                final Workout _tmpWorkout;
                                // The Workout is null only when all eight columns are null. A row
                                // with just one non-null column, for example only name, still
                                // builds a Workout from whatever each column holds.
                                if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfSoundId) && _cursor.isNull(_cursorIndexOfPathOrTTS) && _cursor.isNull(_cursorIndexOfWorkoutGroup))) {
                                    final String id;
                                    id = _cursor.getString(_cursorIndexOfId);
                                    final String name;
                                    name = _cursor.getString(_cursorIndexOfName);
                                    final String desc;
                                    desc = _cursor.getString(_cursorIndexOfDesc);
                                    final String color;
                                    color = _cursor.getString(_cursorIndexOfColor);
                                    final Date createdAt;
                                    final Long _tmp;
                                    // Reading createdAt through a nullable Long keeps SQL NULL
                                    // distinct from a stored number, so the converter sees null
                                    // for it.
                                    if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                                        _tmp = null;
                                    } else {
                                        _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
                                    }
                                    createdAt = __dateConverter.convertToDate(_tmp);
                                    final int soundId;
                                    soundId = _cursor.getInt(_cursorIndexOfSoundId);
                                    final String pathOrTTS;
                                    pathOrTTS = _cursor.getString(_cursorIndexOfPathOrTTS);
                                    final int workoutGroup;
                                    workoutGroup = _cursor.getInt(_cursorIndexOfWorkoutGroup);
                                    _tmpWorkout = new Workout(id, name, desc, color, createdAt, soundId, pathOrTTS, workoutGroup);
                                } else {
                                    _tmpWorkout = null;
                                }
                                // This repeats the first loop's lookup. A null id or a key the map
                                // lacks ends with a new empty list, so setExercises is never given
                                // null.
                                ArrayList<ExerciseItem> _tmpExercisesCollection_1 = null;
                                if (!_cursor.isNull(_cursorIndexOfId)) {
                                    final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                                    _tmpExercisesCollection_1 = _collectionExercises.get(_tmpKey_1);
                                }
                                if (_tmpExercisesCollection_1 == null) {
                                    _tmpExercisesCollection_1 = new ArrayList<ExerciseItem>();
                                }
                                _itemWorkoutWithExercises = new WorkoutWithExercises();
                                _itemWorkoutWithExercises.workout = _tmpWorkout;
                                _itemWorkoutWithExercises.setExercises(_tmpExercisesCollection_1);
                                // The element is added even when _tmpWorkout is null. Three rows
                                // therefore always give a list of three, in name order.
                                _result.add(_itemWorkoutWithExercises);
                            }
                            return _result;
                        } finally {
                            // Closing the cursor and calling release() on the statement happen on
                            // every path, including when building a row throws.
                            _cursor.close();
                            _statement.release();
                        }
                    }
                }, $completion
        );
    }

    // Finds the workout whose id matches workoutId with LIKE and returns it with its exercises and
    // each exercise's sound events, or null when no row matches. Only the first row is used, and a
    // % or _ inside workoutId acts as a LIKE wildcard, so several rows can match. A null workoutId
    // is bound as NULL, and LIKE with NULL is NULL in SQL, so nothing matches and null comes back.
    // It runs synchronously on the calling thread.
    @Override
    public WorkoutWithExercisesAndSoundEvents findWorkoutWithExercisesAndSoundEvents(
            String workoutId) {
        final String _sql = "SELECT * from workout_table WHERE id LIKE ?";
        // One placeholder, filled at index 1 below, since SQLite bind indexes start at 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (workoutId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, workoutId);
        }
        // assertNotSuspendingTransaction() runs before beginTransaction(). setTransactionSuccessful()
        // below is reached only when the read finishes without throwing, while endTransaction() in
        // the outer finally runs on every path after the cursor is closed.
        __db.assertNotSuspendingTransaction();
        // This stays null unless moveToFirst() finds a row, so an empty cursor returns null
        // instead of an object.
        WorkoutWithExercisesAndSoundEvents _result = null;
        __db.beginTransaction();
        try {
            // The exercise and sound event queries inside attachExercisesWithSoundEvents run while
            // this transaction is open, alongside the workout query.
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
                final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
                final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                final int _cursorIndexOfSoundId = CursorUtil.getColumnIndexOrThrow(_cursor, "soundId");
                final int _cursorIndexOfPathOrTTS = CursorUtil.getColumnIndexOrThrow(_cursor, "pathOrTTS");
                final int _cursorIndexOfWorkoutGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutGroup");
                // Ids are collected from every matching row even though only the first row is
                // returned, so exercises are also fetched for rows that are then ignored.
                final ArrayMap<String, ArrayList<ExerciseWithSoundEvents>> _collectionExercises = new ArrayMap<>();
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                        ArrayList<ExerciseWithSoundEvents> _tmpExercisesCollection = _collectionExercises.get(_tmpKey);
                        if (_tmpExercisesCollection == null) {
                            _tmpExercisesCollection = new ArrayList<ExerciseWithSoundEvents>();
                            _collectionExercises.put(_tmpKey, _tmpExercisesCollection);
                        }
                    }
                }
                _cursor.moveToPosition(-1);
                // This fills the exercise lists and, nested inside, each exercise's sound events.
                // It must finish before the first row is built, since the build only looks lists
                // up.
                attachExercisesWithSoundEvents(_collectionExercises);
                // moveToFirst() takes only the first matching row. Any further rows served only to
                // collect keys for the exercise query.
                if (_cursor.moveToFirst()) {
                    final Workout _tmpWorkout;
                    // Same rule as the list query: the Workout is null only when all eight columns
                    // are null.
                    if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfSoundId) && _cursor.isNull(_cursorIndexOfPathOrTTS) && _cursor.isNull(_cursorIndexOfWorkoutGroup))) {
                        final String id;
                        id = _cursor.getString(_cursorIndexOfId);
                        final String name;
                        name = _cursor.getString(_cursorIndexOfName);
                        final String desc;
                        desc = _cursor.getString(_cursorIndexOfDesc);
                        final String color;
                        color = _cursor.getString(_cursorIndexOfColor);
                        final Date createdAt;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        createdAt = __dateConverter.convertToDate(_tmp);
                        final int soundId;
                        soundId = _cursor.getInt(_cursorIndexOfSoundId);
                        final String pathOrTTS;
                        pathOrTTS = _cursor.getString(_cursorIndexOfPathOrTTS);
                        final int workoutGroup;
                        workoutGroup = _cursor.getInt(_cursorIndexOfWorkoutGroup);
                        _tmpWorkout = new Workout(id, name, desc, color, createdAt, soundId, pathOrTTS, workoutGroup);
                    } else {
                        _tmpWorkout = null;
                    }
                    // A null id, or an id the map lacks, yields a new empty list, so the result
                    // never carries null exercises.
                    ArrayList<ExerciseWithSoundEvents> _tmpExercisesCollection_1 = null;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                        _tmpExercisesCollection_1 = _collectionExercises.get(_tmpKey_1);
                    }
                    if (_tmpExercisesCollection_1 == null) {
                        _tmpExercisesCollection_1 = new ArrayList<ExerciseWithSoundEvents>();
                    }
                    _result = new WorkoutWithExercisesAndSoundEvents();
                    _result.workout = _tmpWorkout;
                    _result.setExercises(_tmpExercisesCollection_1);
                }
                __db.setTransactionSuccessful();
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
        // This is returned after endTransaction() has run. The caller therefore gets either a
        // fully built object, null for no match, or the exception from the read.
        return _result;
    }

    /**
     * Adds to each list in the map the exercises whose workoutId is the list's key.
     * Maps with more than 999 keys are queried in batches of at most 999 keys.
     */
    public final void attachExercises(final ArrayMap<String, ArrayList<ExerciseItem>> map) {
        // Keys are read from map, and the lists in map are filled directly. Callers see the
        // exercises in the same list objects they put in, and nothing is returned.
        final Set<String> __exercisesKeys = map.keySet();
        // An empty map would produce IN () with no placeholders, so the method returns before
        // building any query.
        if (__exercisesKeys.isEmpty()) {
            return;
        }
        // Example: with 2500 keys, the loop copies them in index order into batches of 999, 999
        // and 502. Each batch goes to a recursive call, which takes the query branch because its
        // size is at most 999. The batches hold the same list objects as map, so filling a batch
        // fills the caller's lists.
        if (map.size() > 999) {
            ArrayMap<String, ArrayList<ExerciseItem>> __tmpInnerMap = new ArrayMap<>(999);
            int __tmpIndex = 0;
            int __mapIndex = 0;
            final int __limit = map.size();
            while (__mapIndex < __limit) {
                // keyAt and valueAt read the same index, which keeps each key paired with its own
                // list in the batch.
                __tmpInnerMap.put(map.keyAt(__mapIndex), map.valueAt(__mapIndex));
                __mapIndex++;
                __tmpIndex++;
                if (__tmpIndex == 999) {
                    attachExercises(__tmpInnerMap);
                    __tmpInnerMap = new ArrayMap<>(999);
                    __tmpIndex = 0;
                }
            }
            // This sends the last partial batch. When the size is an exact multiple of 999, for
            // example 1998, __tmpIndex is 0 here and no empty call is made.
            if (__tmpIndex > 0) {
                attachExercises(__tmpInnerMap);
            }
            // The return stops the unbatched query below from also running over the whole map.
            return;
        }
        // One IN list is built with a placeholder per key; three keys, for example, give IN
        // (?,?,?).
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT `id`,`workoutId`,`exercisePosition`,`title`,`descr`,`time`,`tapForGoNext`,`color`,`iconResId`,`isCountdown`,`animationId`,`some` FROM `exercise_table` WHERE `workoutId` IN (");
        final int _inputSize = __exercisesKeys.size();
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        stringBuilder.append(")");
        final String _sql = stringBuilder.toString();
        // This must equal the number of placeholders appended above, since acquire reserves
        // exactly that many bind slots.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Bind indexes start at 1 and follow the key set's iteration order. Order does not matter
        // here, because any placeholder may match any workoutId.
        int _argIndex = 1;
        for (String _item : __exercisesKeys) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // This cursor is read in a single pass, so no rewind is needed.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // getColumnIndex returns -1 for a missing column instead of throwing. Without a
            // workoutId column no row can be matched to a list, so nothing is added and the
            // finally still closes the cursor.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "workoutId");
            if (_itemKeyIndex == -1) {
                return;
            }
            // A missing column leaves its field at null, 0 or false as chosen below, instead of
            // failing the read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfWorkoutId = CursorUtil.getColumnIndex(_cursor, "workoutId");
            final int _cursorIndexOfExercisePosition = CursorUtil.getColumnIndex(_cursor, "exercisePosition");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
            final int _cursorIndexOfDescr = CursorUtil.getColumnIndex(_cursor, "descr");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndex(_cursor, "time");
            final int _cursorIndexOfTapForGoNext = CursorUtil.getColumnIndex(_cursor, "tapForGoNext");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "color");
            final int _cursorIndexOfIconResId = CursorUtil.getColumnIndex(_cursor, "iconResId");
            final int _cursorIndexOfIsCountdown = CursorUtil.getColumnIndex(_cursor, "isCountdown");
            final int _cursorIndexOfAnimationId = CursorUtil.getColumnIndex(_cursor, "animationId");
            final int _cursorIndexOfSome = CursorUtil.getColumnIndex(_cursor, "some");
            while (_cursor.moveToNext()) {
                // A row with a null workoutId, or with one that is not among the map's keys, is
                // skipped.
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final String _tmpKey = _cursor.getString(_itemKeyIndex);
                    final ArrayList<ExerciseItem> _tmpExercisesCollection = map.get(_tmpKey);
                    if (_tmpExercisesCollection != null) {
                        final ExerciseItem _item_1;
                        final String _tmpId;
                        if (_cursorIndexOfId == -1) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpWorkoutId;
                        if (_cursorIndexOfWorkoutId == -1) {
                            _tmpWorkoutId = null;
                        } else {
                            _tmpWorkoutId = _cursor.getString(_cursorIndexOfWorkoutId);
                        }
                        final int _tmpExercisePosition;
                        if (_cursorIndexOfExercisePosition == -1) {
                            _tmpExercisePosition = 0;
                        } else {
                            _tmpExercisePosition = _cursor.getInt(_cursorIndexOfExercisePosition);
                        }
                        final String _tmpTitle;
                        if (_cursorIndexOfTitle == -1) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpDescr;
                        if (_cursorIndexOfDescr == -1) {
                            _tmpDescr = null;
                        } else {
                            _tmpDescr = _cursor.getString(_cursorIndexOfDescr);
                        }
                        final int _tmpTime;
                        if (_cursorIndexOfTime == -1) {
                            _tmpTime = 0;
                        } else {
                            _tmpTime = _cursor.getInt(_cursorIndexOfTime);
                        }
                        final boolean _tmpTapForGoNext;
                        if (_cursorIndexOfTapForGoNext == -1) {
                            _tmpTapForGoNext = false;
                        } else {
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfTapForGoNext);
                            // The flag is stored as an integer, and any nonzero value reads as
                            // true: 0 gives false, while 1 or 2 give true.
                            _tmpTapForGoNext = _tmp != 0;
                        }
                        final String _tmpColor;
                        if (_cursorIndexOfColor == -1) {
                            _tmpColor = null;
                        } else {
                            _tmpColor = _cursor.getString(_cursorIndexOfColor);
                        }
                        final int _tmpIconResId;
                        if (_cursorIndexOfIconResId == -1) {
                            _tmpIconResId = 0;
                        } else {
                            _tmpIconResId = _cursor.getInt(_cursorIndexOfIconResId);
                        }
                        final boolean _tmpIsCountdown;
                        if (_cursorIndexOfIsCountdown == -1) {
                            _tmpIsCountdown = false;
                        } else {
                            final int _tmp_1;
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCountdown);
                            _tmpIsCountdown = _tmp_1 != 0;
                        }
                        final int _tmpAnimationId;
                        if (_cursorIndexOfAnimationId == -1) {
                            _tmpAnimationId = 0;
                        } else {
                            _tmpAnimationId = _cursor.getInt(_cursorIndexOfAnimationId);
                        }
                        final String _tmpSome;
                        if (_cursorIndexOfSome == -1) {
                            _tmpSome = null;
                        } else {
                            _tmpSome = _cursor.getString(_cursorIndexOfSome);
                        }
                        // Items are appended in the order the cursor returns them. No sorting by
                        // exercisePosition happens here.
                        _item_1 = new ExerciseItem(_tmpId, _tmpWorkoutId, _tmpExercisePosition, _tmpTitle, _tmpDescr, _tmpTime, _tmpTapForGoNext, _tmpColor, _tmpIconResId, _tmpIsCountdown, _tmpAnimationId, _tmpSome);
                        _tmpExercisesCollection.add(_item_1);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Adds to each list in the map the exercises of the workout named by the key,
     * each with its sound events attached. Large maps are split as in attachExercises().
     */
    public final void attachExercisesWithSoundEvents(final ArrayMap<String, ArrayList<ExerciseWithSoundEvents>> map) {
        // Keys are workout ids, and the lists passed in are filled in place with one
        // ExerciseWithSoundEvents per matching exercise row.
        final Set<String> __exercisesKeys = map.keySet();
        if (__exercisesKeys.isEmpty()) {
            return;
        }
        // Batching works as in attachExercises: over 999 keys, the map is split into batches of at
        // most 999 that share the caller's lists.
        if (map.size() > 999) {
            ArrayMap<String, ArrayList<ExerciseWithSoundEvents>> __tmpInnerMap = new ArrayMap<>(999);
            int __tmpIndex = 0;
            int __mapIndex = 0;
            final int __limit = map.size();
            while (__mapIndex < __limit) {
                __tmpInnerMap.put(map.keyAt(__mapIndex), map.valueAt(__mapIndex));
                __mapIndex++;
                __tmpIndex++;
                if (__tmpIndex == 999) {
                    attachExercisesWithSoundEvents(__tmpInnerMap);
                    __tmpInnerMap = new ArrayMap<>(999);
                    __tmpIndex = 0;
                }
            }
            if (__tmpIndex > 0) {
                attachExercisesWithSoundEvents(__tmpInnerMap);
            }
            return;
        }
        // This is the same exercise query as in attachExercises, but here each row is also
        // combined with its sound events.
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT `id`,`workoutId`,`exercisePosition`,`title`,`descr`,`time`,`tapForGoNext`,`color`,`iconResId`,`isCountdown`,`animationId`,`some` FROM `exercise_table` WHERE `workoutId` IN (");
        final int _inputSize = __exercisesKeys.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : __exercisesKeys) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // The cursor is walked twice: once to collect exercise ids, then again to build the items.
        final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
        try {
            // Without a workoutId column, no exercise is attached and the sound event query never
            // runs.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "workoutId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfWorkoutId = CursorUtil.getColumnIndex(_cursor, "workoutId");
            final int _cursorIndexOfExercisePosition = CursorUtil.getColumnIndex(_cursor, "exercisePosition");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
            final int _cursorIndexOfDescr = CursorUtil.getColumnIndex(_cursor, "descr");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndex(_cursor, "time");
            final int _cursorIndexOfTapForGoNext = CursorUtil.getColumnIndex(_cursor, "tapForGoNext");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "color");
            final int _cursorIndexOfIconResId = CursorUtil.getColumnIndex(_cursor, "iconResId");
            final int _cursorIndexOfIsCountdown = CursorUtil.getColumnIndex(_cursor, "isCountdown");
            final int _cursorIndexOfAnimationId = CursorUtil.getColumnIndex(_cursor, "animationId");
            final int _cursorIndexOfSome = CursorUtil.getColumnIndex(_cursor, "some");
            // Keyed by exercise id, with one list per distinct id, so exercise rows sharing an id
            // would share one sound events list.
            final ArrayMap<String, java.util.ArrayList<SoundEvent>> _collectionSoundEvents = new ArrayMap<>();
            while (_cursor.moveToNext()) {
                // An exercise row with a null id collects no sound events and later gets an empty
                // list.
                if (!_cursor.isNull(_cursorIndexOfId)) {
                    final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                    ArrayList<SoundEvent> _tmpSoundEventsCollection = _collectionSoundEvents.get(_tmpKey);
                    if (_tmpSoundEventsCollection == null) {
                        _tmpSoundEventsCollection = new ArrayList<SoundEvent>();
                        _collectionSoundEvents.put(_tmpKey, _tmpSoundEventsCollection);
                    }
                }
            }
            // The first loop leaves the cursor past the end. The rewind lets the second loop start
            // again at the first exercise row.
            _cursor.moveToPosition(-1);
            // Sound events for all collected exercise ids are fetched in one call before any
            // ExerciseWithSoundEvents is built, because the build below only looks the lists up.
            attachSoundEvents(_collectionSoundEvents);
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final String _tmpKey_1 = _cursor.getString(_itemKeyIndex);
                    // Only rows whose workoutId has a list in map produce an item. Any other row
                    // contributes nothing beyond its id having been used as a sound event key.
                    final ArrayList<ExerciseWithSoundEvents> _tmpExercisesCollection = map.get(_tmpKey_1);
                    if (_tmpExercisesCollection != null) {
                        final ExerciseItem _item_1;
                        // The exercise is null only when each of the twelve columns is either
                        // missing or null. Otherwise missing columns fall back to null, 0 or false
                        // as in attachExercises.
                        if ((_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) && (_cursorIndexOfWorkoutId == -1 || _cursor.isNull(_cursorIndexOfWorkoutId)) && (_cursorIndexOfExercisePosition == -1 || _cursor.isNull(_cursorIndexOfExercisePosition)) && (_cursorIndexOfTitle == -1 || _cursor.isNull(_cursorIndexOfTitle)) && (_cursorIndexOfDescr == -1 || _cursor.isNull(_cursorIndexOfDescr)) && (_cursorIndexOfTime == -1 || _cursor.isNull(_cursorIndexOfTime)) && (_cursorIndexOfTapForGoNext == -1 || _cursor.isNull(_cursorIndexOfTapForGoNext)) && (_cursorIndexOfColor == -1 || _cursor.isNull(_cursorIndexOfColor)) && (_cursorIndexOfIconResId == -1 || _cursor.isNull(_cursorIndexOfIconResId)) && (_cursorIndexOfIsCountdown == -1 || _cursor.isNull(_cursorIndexOfIsCountdown)) && (_cursorIndexOfAnimationId == -1 || _cursor.isNull(_cursorIndexOfAnimationId)) && (_cursorIndexOfSome == -1 || _cursor.isNull(_cursorIndexOfSome))) {
                            _item_1 = null;
                        } else {
                            final String _tmpId;
                            if (_cursorIndexOfId == -1) {
                                _tmpId = null;
                            } else {
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                            }
                            final String _tmpWorkoutId;
                            if (_cursorIndexOfWorkoutId == -1) {
                                _tmpWorkoutId = null;
                            } else {
                                _tmpWorkoutId = _cursor.getString(_cursorIndexOfWorkoutId);
                            }
                            final int _tmpExercisePosition;
                            if (_cursorIndexOfExercisePosition == -1) {
                                _tmpExercisePosition = 0;
                            } else {
                                _tmpExercisePosition = _cursor.getInt(_cursorIndexOfExercisePosition);
                            }
                            final String _tmpTitle;
                            if (_cursorIndexOfTitle == -1) {
                                _tmpTitle = null;
                            } else {
                                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                            }
                            final String _tmpDescr;
                            if (_cursorIndexOfDescr == -1) {
                                _tmpDescr = null;
                            } else {
                                _tmpDescr = _cursor.getString(_cursorIndexOfDescr);
                            }
                            final int _tmpTime;
                            if (_cursorIndexOfTime == -1) {
                                _tmpTime = 0;
                            } else {
                                _tmpTime = _cursor.getInt(_cursorIndexOfTime);
                            }
                            final boolean _tmpTapForGoNext;
                            if (_cursorIndexOfTapForGoNext == -1) {
                                _tmpTapForGoNext = false;
                            } else {
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfTapForGoNext);
                                _tmpTapForGoNext = _tmp != 0;
                            }
                            final String _tmpColor;
                            if (_cursorIndexOfColor == -1) {
                                _tmpColor = null;
                            } else {
                                _tmpColor = _cursor.getString(_cursorIndexOfColor);
                            }
                            final int _tmpIconResId;
                            if (_cursorIndexOfIconResId == -1) {
                                _tmpIconResId = 0;
                            } else {
                                _tmpIconResId = _cursor.getInt(_cursorIndexOfIconResId);
                            }
                            final boolean _tmpIsCountdown;
                            if (_cursorIndexOfIsCountdown == -1) {
                                _tmpIsCountdown = false;
                            } else {
                                final int _tmp_1;
                                _tmp_1 = _cursor.getInt(_cursorIndexOfIsCountdown);
                                _tmpIsCountdown = _tmp_1 != 0;
                            }
                            final int _tmpAnimationId;
                            if (_cursorIndexOfAnimationId == -1) {
                                _tmpAnimationId = 0;
                            } else {
                                _tmpAnimationId = _cursor.getInt(_cursorIndexOfAnimationId);
                            }
                            final String _tmpSome;
                            if (_cursorIndexOfSome == -1) {
                                _tmpSome = null;
                            } else {
                                _tmpSome = _cursor.getString(_cursorIndexOfSome);
                            }
                            _item_1 = new ExerciseItem(_tmpId, _tmpWorkoutId, _tmpExercisePosition, _tmpTitle, _tmpDescr, _tmpTime, _tmpTapForGoNext, _tmpColor, _tmpIconResId, _tmpIsCountdown, _tmpAnimationId, _tmpSome);
                        }
                        // If the id is null or has no entry, a new empty list is used, so
                        // setSoundEvents never receives null.
                        ArrayList<SoundEvent> _tmpSoundEventsCollection_1 = null;
                        if (!_cursor.isNull(_cursorIndexOfId)) {
                            final String _tmpKey_2 = _cursor.getString(_cursorIndexOfId);
                            _tmpSoundEventsCollection_1 = _collectionSoundEvents.get(_tmpKey_2);
                        }
                        if (_tmpSoundEventsCollection_1 == null) {
                            _tmpSoundEventsCollection_1 = new ArrayList<SoundEvent>();
                        }
                        // Every matching row yields one element, even when its exercise is null.
                        final ExerciseWithSoundEvents _item_2 = new ExerciseWithSoundEvents();
                        _item_2.exercise = _item_1;
                        _item_2.setSoundEvents(_tmpSoundEventsCollection_1);
                        _tmpExercisesCollection.add(_item_2);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Adds to each list in the map the sound events whose exerciseId is the list's key.
     * Large maps are split as in attachExercises().
     */
    public final void attachSoundEvents(final ArrayMap<String, ArrayList<SoundEvent>> map) {
        // Keys are exercise ids, and the lists passed in are filled in place with SoundEvent
        // objects.
        final Set<String> __soundEventsKeys = map.keySet();
        if (__soundEventsKeys.isEmpty()) {
            return;
        }
        // Batches of at most 999 keys share the caller's lists, as in attachExercises.
        if (map.size() > 999) {
            ArrayMap<String, ArrayList<SoundEvent>> __tmpInnerMap = new ArrayMap<>(999);
            int __tmpIndex = 0;
            int __mapIndex = 0;
            final int __limit = map.size();
            while (__mapIndex < __limit) {
                __tmpInnerMap.put(map.keyAt(__mapIndex), map.valueAt(__mapIndex));
                __mapIndex++;
                __tmpIndex++;
                if (__tmpIndex == 999) {
                    attachSoundEvents(__tmpInnerMap);
                    __tmpInnerMap = new ArrayMap<>(999);
                    __tmpIndex = 0;
                }
            }
            if (__tmpIndex > 0) {
                attachSoundEvents(__tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = new StringBuilder();
        // Matches sound_table rows on exerciseId, with one placeholder per key.
        _stringBuilder.append("SELECT `id`,`exerciseId`,`time`,`soundId`,`pathOrTTS`,`type`,`title` FROM `sound_table` WHERE `exerciseId` IN (");
        final int _inputSize = __soundEventsKeys.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : __soundEventsKeys) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // Read in a single pass. Sound events have no child rows, so there is no rewind and no
        // further attach call.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // Without an exerciseId column no row can be matched to a list, so nothing is added.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "exerciseId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfExerciseId = CursorUtil.getColumnIndex(_cursor, "exerciseId");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndex(_cursor, "time");
            final int _cursorIndexOfSoundId = CursorUtil.getColumnIndex(_cursor, "soundId");
            final int _cursorIndexOfPathOrTTS = CursorUtil.getColumnIndex(_cursor, "pathOrTTS");
            final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
            while (_cursor.moveToNext()) {
                // A row with a null exerciseId, or one not among the map's keys, is skipped.
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final String _tmpKey = _cursor.getString(_itemKeyIndex);
                    final ArrayList<SoundEvent> _tmpSoundEventsCollection = map.get(_tmpKey);
                    if (_tmpSoundEventsCollection != null) {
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
                        // Events are appended in cursor order. Any missing column is given null
                        // for text fields or 0 for numbers, type included.
                        final SoundEvent _item_1 = new SoundEvent(_tmpId, _tmpExerciseId, _tmpTime, _tmpSoundId, _tmpPathOrTTS, _tmpType, _tmpTitle);
                        _tmpSoundEventsCollection.add(_item_1);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }
}
