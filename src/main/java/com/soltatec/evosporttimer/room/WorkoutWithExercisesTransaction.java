/*
 * Reads a single workout with its exercises inside a transaction, as a Callable whose two public
 * fields must be set before call() runs. The statement must already hold the workout query with
 * its arguments bound. call() runs it against dao.__db, collects every row's id, rewinds, lets
 * dao.attachExercises fill the lists, and builds a WorkoutWithExercises from the first row only.
 * It reaches the package-access __db and __dateConverter of WorkoutWithExercisesDao_Impl, so it
 * has to stay in that package.
 */
package com.soltatec.evosporttimer.room;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Callable is used as a raw type, so a caller holding this as Callable gets an Object back from
 * call().
 */
public class WorkoutWithExercisesTransaction implements Callable {

    /**
     * call() expects the id through workoutGroup columns in this query's result and throws if any
     * is missing.
     */
    public RoomSQLiteQuery statement;
    /**
     * Supplies the database, the date converter and attachExercises. If it is unset, call() throws
     * NullPointerException at its first line.
     */
    public WorkoutWithExercisesDao_Impl dao;

    /**
     * call() never calls release() on the statement. That happens only here, when this object is
     * finalized, so statement must be non-null by then.
     */
    @Override
    public void finalize() {
        statement.release();
    }

    @Override
    public WorkoutWithExercises call() throws Exception {

        // beginTransaction() runs first. setTransactionSuccessful() is reached only when the read
        // finishes without throwing, while endTransaction() runs on every path, after the cursor is
        // closed.
        dao.__db.beginTransaction();
        try {
            // Stays null when the query returns no rows.
            WorkoutWithExercises _result = null;
            final Cursor _cursor = DBUtil.query(dao.__db,
                    statement,
                    true, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
                final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
                final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                final int _cursorIndexOfSoundId = CursorUtil.getColumnIndexOrThrow(_cursor, "soundId");
                final int _cursorIndexOfPathOrTTS = CursorUtil.getColumnIndexOrThrow(_cursor, "pathOrTTS");
                final int _cursorIndexOfWorkoutGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutGroup");
                final ArrayMap<String, ArrayList<ExerciseItem>> _collectionExercises = new ArrayMap<>();
                // Ids from every row are collected even though only the first row becomes the
                // result.
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                        ArrayList<ExerciseItem> _tmpExercisesCollection = _collectionExercises.get(_tmpKey);
                        if (_tmpExercisesCollection == null) {
                            _tmpExercisesCollection = new ArrayList<ExerciseItem>();
                            _collectionExercises.put(_tmpKey, _tmpExercisesCollection);
                        }
                    }
                }
                // The first loop leaves the cursor past the end, and rewinding lets the reads
                // below start from the first row again.
                _cursor.moveToPosition(-1);
                // The exercise query runs while the transaction opened above is still open, and it
                // must finish before the first row is built.
                dao.attachExercises(_collectionExercises);
                if (_cursor.moveToFirst()) {
                    final Workout _tmpWorkout;
                    // The Workout is null only when all eight columns are null. Any non-null
                    // column produces a Workout.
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
                        createdAt = dao.__dateConverter.convertToDate(_tmp);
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
                    // A null id, or an id with no entry, gives a new empty list, so exercises is
                    // never null.
                    ArrayList<ExerciseItem> _tmpExercisesCollection_1 = null;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                        _tmpExercisesCollection_1 = _collectionExercises.get(_tmpKey_1);
                    }
                    if (_tmpExercisesCollection_1 == null) {
                        _tmpExercisesCollection_1 = new ArrayList<ExerciseItem>();
                    }
                    _result = new WorkoutWithExercises();
                    _result.workout = _tmpWorkout;
                    _result.setExercises(_tmpExercisesCollection_1);
                }
                dao.__db.setTransactionSuccessful();
                // Returning inside the try still runs both finally blocks first: the cursor
                // closes, then the transaction ends.
                return _result;
            } finally {
                _cursor.close();
            }
        } finally {
            dao.__db.endTransaction();
        }
    }
}
