package com.soltatec.evosporttimer.room;

import android.database.Cursor;

import i.f.a;
import i.v.m_2;
import i.x.r_2;
import i.x.y.b;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Runs the query held in statement and returns the first row's workout with its exercises, or null
 * when the cursor has no rows. statement and dao must both be set before call() or finalize().
 */
public class WorkoutWithExercisesTransaction implements Callable {

    public r_2 statement;
    public WorkoutWithExercisesDao_Impl dao;

    /**
     * call() never calls B() on the statement. That happens only here, when this object is
     * finalized, so statement must be non-null by then.
     */
    @Override
    public void finalize() {
        statement.B();
    }

    @Override
    public WorkoutWithExercises call() throws Exception {

        // c() runs first. t() is reached only when the read finishes without throwing, while g()
        // runs on every path, after the cursor is closed.
        dao.__db.c();
        try {
            WorkoutWithExercises _result = null;
            final Cursor _cursor = b.c(dao.__db,
                    statement,
                    true, null);
            try {
                final int _itemKeyIndex = m_2.s0(_cursor, "id");
                final int _labelKeyIndex = m_2.s0(_cursor, "name");
                final int _decKeyIndex = m_2.s0(_cursor, "desc");
                final int _colorKeyIndex = m_2.s0(_cursor, "color");
                final int _timeKeyIndex = m_2.s0(_cursor, "createdAt");
                final int _soundIdKeyIndex = m_2.s0(_cursor, "soundId");
                final int _soundPathKeyIndex = m_2.s0(_cursor, "pathOrTTS");
                final int _groupKeyIndex = m_2.s0(_cursor, "workoutGroup");
                // Keys come from every row, so exercises are loaded for all matched workouts even
                // though only the first row is built.
                final a<String, ArrayList<ExerciseItem>> _collectionExercises = new a<>();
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
                dao.__db.t();
                return _result;
            } finally {
                _cursor.close();
            }
        } finally {
            dao.__db.g();
        }
    }
}
