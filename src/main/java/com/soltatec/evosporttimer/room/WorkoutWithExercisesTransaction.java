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
 * Runs the query held in statement and returns the first row's workout with its exercises, or null
 * when the cursor has no rows. statement and dao must both be set before call() or finalize().
 */
public class WorkoutWithExercisesTransaction implements Callable {

    public RoomSQLiteQuery statement;
    public WorkoutWithExercisesDao_Impl dao;

    /**
     * call() never calls B() on the statement. That happens only here, when this object is
     * finalized, so statement must be non-null by then.
     */
    @Override
    public void finalize() {
        statement.release();
    }

    @Override
    public WorkoutWithExercises call() throws Exception {

        // c() runs first. t() is reached only when the read finishes without throwing, while g()
        // runs on every path, after the cursor is closed.
        dao.__db.beginTransaction();
        try {
            WorkoutWithExercises _result = null;
            final Cursor _cursor = DBUtil.query(dao.__db,
                    statement,
                    true, null);
            try {
                final int _itemKeyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _labelKeyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _decKeyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
                final int _colorKeyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
                final int _timeKeyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                final int _soundIdKeyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "soundId");
                final int _soundPathKeyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "pathOrTTS");
                final int _groupKeyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutGroup");
                // Keys come from every row, so exercises are loaded for all matched workouts even
                // though only the first row is built.
                final ArrayMap<String, ArrayList<ExerciseItem>> _collectionExercises = new ArrayMap<>();
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_itemKeyIndex)) {
                        final String _tmpKey = _cursor.getString(_itemKeyIndex);
                        ArrayList<ExerciseItem> _tmpExercisesCollection = _collectionExercises.get(_tmpKey);
                        if (_tmpExercisesCollection == null) {
                            _tmpExercisesCollection = new ArrayList<ExerciseItem>();
                            _collectionExercises.put(_tmpKey, _tmpExercisesCollection);
                        }
                    }
                }
                // Rewinds after the key-collecting pass, before the first row is read again.
                _cursor.moveToPosition(-1);
                dao.attachExercises(_collectionExercises);
                // Only the first row becomes the result. Any further rows are not turned into
                // results.
                if (_cursor.moveToFirst()) {
                    final Workout _tmpWorkout;
                    if (!(_cursor.isNull(_itemKeyIndex) && _cursor.isNull(_labelKeyIndex) && _cursor.isNull(_decKeyIndex) && _cursor.isNull(_colorKeyIndex) && _cursor.isNull(_timeKeyIndex) && _cursor.isNull(_soundIdKeyIndex) && _cursor.isNull(_soundPathKeyIndex) && _cursor.isNull(_groupKeyIndex))) {
                        final String itemId;
                        itemId = _cursor.getString(_itemKeyIndex);
                        final String m_name;
                        m_name = _cursor.getString(_labelKeyIndex);
                        final String desc;
                        desc = _cursor.getString(_decKeyIndex);
                        final String color;
                        color = _cursor.getString(_colorKeyIndex);
                        final Date createdAt;
                        final Long _tmp;
                        if (_cursor.isNull(_timeKeyIndex)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_timeKeyIndex);
                        }
                        createdAt = dao.__dateConverter.convertToDate(_tmp);
                        final int soundId;
                        soundId = _cursor.getInt(_soundIdKeyIndex);
                        final String pathOrTTS;
                        pathOrTTS = _cursor.getString(_soundPathKeyIndex);
                        final int workoutGroup;
                        workoutGroup = _cursor.getInt(_groupKeyIndex);
                        _tmpWorkout = new Workout(itemId, m_name, desc, color, createdAt, soundId, pathOrTTS, workoutGroup);
                    } else {
                        _tmpWorkout = null;
                    }
                    ArrayList<ExerciseItem> _tmpExercisesCollection_1 = null;
                    if (!_cursor.isNull(_itemKeyIndex)) {
                        final String _tmpKey_1 = _cursor.getString(_itemKeyIndex);
                        _tmpExercisesCollection_1 = _collectionExercises.get(_tmpKey_1);
                    }
                    // The exercises list is never null. An empty list stands in when the id is
                    // NULL or has no exercises.
                    if (_tmpExercisesCollection_1 == null) {
                        _tmpExercisesCollection_1 = new ArrayList<ExerciseItem>();
                    }
                    _result = new WorkoutWithExercises();
                    _result.workout = _tmpWorkout;
                    _result.setExercises(_tmpExercisesCollection_1);
                }
                dao.__db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
            }
        } finally {
            dao.__db.endTransaction();
        }
    }
}
