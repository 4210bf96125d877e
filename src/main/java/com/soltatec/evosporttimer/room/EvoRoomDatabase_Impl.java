package com.soltatec.evosporttimer.room;

import android.content.Context;

import i.x.i_2;
import i.x.q_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class EvoRoomDatabase_Impl extends EvoRoomDatabase {
  /**
   * Volatile is required by the double-checked getters below. Without it, another thread could see
   * a non-null reference to a DAO whose construction is not yet visible.
   */
  private volatile ExerciseItemDao _exerciseItemDao;

  private volatile ExerciseWithSoundEventsDao _exerciseWithSoundEventsDao;

  private volatile SoundEventDao _soundEventDao;

  private volatile WorkoutDao _workoutDao;

  private volatile WorkoutWithExercisesDao _workoutWithExercisesDao;

  /**
   * Lazily creates one DAO per database instance. The null check is repeated inside the lock so
   * that two threads racing past the first check still build only one. Every DAO getter here locks
   * on this same object.
   */
  @Override
  public WorkoutDao getWorkoutDao() {
    if (_workoutDao != null) {
      return _workoutDao;
    } else {
      synchronized(this) {
        if(_workoutDao == null) {
          _workoutDao = new WorkoutDao_Impl(this);
        }
        return _workoutDao;
      }
    }
  }

  @Override
  public WorkoutWithExercisesDao getWorkoutWithExercisesDao() {
    if (_workoutWithExercisesDao != null) {
      return _workoutWithExercisesDao;
    } else {
      synchronized(this) {
        if(_workoutWithExercisesDao == null) {
          _workoutWithExercisesDao = new WorkoutWithExercisesDao_Impl(this);
        }
        return _workoutWithExercisesDao;
      }
    }
  }

  @Override
  public i_2 e() {
    // Both maps are empty, so no shadow tables or views are declared. The three names passed below
    // must be the tables created in the schema callback.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new i_2(this, _shadowTablesMap, _viewTables, "exercise_table","workout_table","sound_table");
  }

  @Override
  public i.z.a.c f(i.x.c configuration) {
    final q_2 _openCallback = new q_2(configuration, new q_2.a(4) {
      // Creates the schema. Every CREATE uses IF NOT EXISTS, so rerunning this on a database that
      // already has the tables leaves them as they are. exercise_table can name workout_table in
      // its foreign key before that table exists, because SQLite resolves foreign key targets only
      // when rows change.
      @Override
      public void a(i.z.a.b _db) {
        ((i.z.a.g.a) _db).a.execSQL("CREATE TABLE IF NOT EXISTS `exercise_table` (`id` TEXT NOT NULL, `workoutId` TEXT NOT NULL, `exercisePosition` INTEGER NOT NULL, `title` TEXT, `descr` TEXT, `time` INTEGER NOT NULL, `tapForGoNext` INTEGER NOT NULL, `color` TEXT NOT NULL, `iconResId` INTEGER NOT NULL, `isCountdown` INTEGER NOT NULL, `animationId` INTEGER NOT NULL, `some` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`workoutId`) REFERENCES `workout_table`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        i.z.a.g.a _db_1 = (i.z.a.g.a) _db;
        _db_1.a.execSQL("CREATE INDEX IF NOT EXISTS `index_exercise_table_workoutId` ON `exercise_table` (`workoutId`)");
        i.z.a.g.a _db_2 = (i.z.a.g.a) _db;
        _db_2.a.execSQL("CREATE TABLE IF NOT EXISTS `workout_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `desc` TEXT, `color` TEXT NOT NULL, `createdAt` INTEGER, `soundId` INTEGER NOT NULL, `pathOrTTS` TEXT, `workoutGroup` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        i.z.a.g.a _db_3 = (i.z.a.g.a) _db;
        _db_3.a.execSQL("CREATE TABLE IF NOT EXISTS `sound_table` (`id` TEXT NOT NULL, `exerciseId` TEXT NOT NULL, `time` INTEGER NOT NULL, `soundId` INTEGER NOT NULL, `pathOrTTS` TEXT, `type` INTEGER NOT NULL, `title` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`exerciseId`) REFERENCES `exercise_table`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        i.z.a.g.a _db_4 = (i.z.a.g.a) _db;
        _db_4.a.execSQL("CREATE INDEX IF NOT EXISTS `index_sound_table_exerciseId` ON `sound_table` (`exerciseId`)");
        i.z.a.g.a _db_5 = (i.z.a.g.a) _db;
        _db_5.a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        i.z.a.g.a _db_6 = (i.z.a.g.a) _db;
        // Row 42 is replaced in place and never duplicated. The hash must equal the first hash
        // string passed with this callback below, so change both together.
        _db_6.a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '56b75c0d81baa55f2635016f03abb808')");
      }

      @Override
      public void b(i.z.a.b _db) {
        ((i.z.a.g.a) _db).a.execSQL("DROP TABLE IF EXISTS `exercise_table`");
        i.z.a.g.a _db_1 = (i.z.a.g.a) _db;
        _db_1.a.execSQL("DROP TABLE IF EXISTS `workout_table`");
        i.z.a.g.a _db_2 = (i.z.a.g.a) _db;
        _db_2.a.execSQL("DROP TABLE IF EXISTS `sound_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b();
          }
        }
      }

      @Override
      public void c(i.z.a.b _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(i.z.a.b _db) {
        mDatabase = _db;
        ((i.z.a.g.a) _db).a.execSQL("PRAGMA foreign_keys = ON");
        q(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(i.z.a.b _db) {
      }

      @Override
      public void f(i.z.a.b _db) {
        i.x.y.b.a(_db);
      }

      // Checks each table against its expected shape in the order exercise, workout, sound. It
      // stops at the first mismatch with an Expected/Found message, and reports success only when
      // all three match.
      @Override
      public q_2.b g(i.z.a.b _db) {
        final HashMap<String, i.x.y.d_2.a> _columnsExercise = new HashMap<String, i.x.y.d_2.a>(12);
        // Each entry must track the CREATE statement. The boolean is true exactly for the NOT NULL
        // columns, and the 1 after it marks id alone, matching PRIMARY KEY(`id`). The map capacity
        // of 12 equals the column count.
        _columnsExercise.put("id", new i.x.y.d_2.a("id", "TEXT", true, 1, null, 1));
        _columnsExercise.put("workoutId", new i.x.y.d_2.a("workoutId", "TEXT", true, 0, null, 1));
        _columnsExercise.put("exercisePosition", new i.x.y.d_2.a("exercisePosition", "INTEGER", true, 0, null, 1));
        _columnsExercise.put("title", new i.x.y.d_2.a("title", "TEXT", false, 0, null, 1));
        _columnsExercise.put("descr", new i.x.y.d_2.a("descr", "TEXT", false, 0, null, 1));
        _columnsExercise.put("time", new i.x.y.d_2.a("time", "INTEGER", true, 0, null, 1));
        _columnsExercise.put("tapForGoNext", new i.x.y.d_2.a("tapForGoNext", "INTEGER", true, 0, null, 1));
        _columnsExercise.put("color", new i.x.y.d_2.a("color", "TEXT", true, 0, null, 1));
        _columnsExercise.put("iconResId", new i.x.y.d_2.a("iconResId", "INTEGER", true, 0, null, 1));
        _columnsExercise.put("isCountdown", new i.x.y.d_2.a("isCountdown", "INTEGER", true, 0, null, 1));
        _columnsExercise.put("animationId", new i.x.y.d_2.a("animationId", "INTEGER", true, 0, null, 1));
        _columnsExercise.put("some", new i.x.y.d_2.a("some", "TEXT", false, 0, null, 1));
        final HashSet<i.x.y.d_2.b> _foreignKeysExercise = new HashSet<i.x.y.d_2.b>(1);
        // The arguments follow the CREATE clause: ON DELETE CASCADE, then ON UPDATE NO ACTION,
        // from workoutId to workout_table.id.
        _foreignKeysExercise.add(new i.x.y.d_2.b("workout_table", "CASCADE", "NO ACTION", Arrays.asList("workoutId"), Arrays.asList("id")));
        final HashSet<i.x.y.d_2.d_3> _indicesExercise = new HashSet<i.x.y.d_2.d_3>(1);
        _indicesExercise.add(new i.x.y.d_2.d_3("index_exercise_table_workoutId", false, Arrays.asList("workoutId")));
        final i.x.y.d_2 _infoExercise = new i.x.y.d_2("exercise_table", _columnsExercise, _foreignKeysExercise, _indicesExercise);
        final i.x.y.d_2 _existingExercise = i.x.y.d_2.a(_db, "exercise_table");
        if (! _infoExercise.equals(_existingExercise)) {
          return new q_2.b(false, "exercise_table(com.soltatec.evosporttimer.room.ExerciseItem).\n"
                  + " Expected:\n" + _infoExercise + "\n"
                  + " Found:\n" + _existingExercise);
        }
        // Eight columns. workout_table has no foreign keys or indices, so both sets below stay
        // empty.
        final HashMap<String, i.x.y.d_2.a> _columnsWorkout = new HashMap<String, i.x.y.d_2.a>(8);
        _columnsWorkout.put("id", new i.x.y.d_2.a("id", "TEXT", true, 1, null, 1));
        _columnsWorkout.put("name", new i.x.y.d_2.a("name", "TEXT", true, 0, null, 1));
        _columnsWorkout.put("desc", new i.x.y.d_2.a("desc", "TEXT", false, 0, null, 1));
        _columnsWorkout.put("color", new i.x.y.d_2.a("color", "TEXT", true, 0, null, 1));
        _columnsWorkout.put("createdAt", new i.x.y.d_2.a("createdAt", "INTEGER", false, 0, null, 1));
        _columnsWorkout.put("soundId", new i.x.y.d_2.a("soundId", "INTEGER", true, 0, null, 1));
        _columnsWorkout.put("pathOrTTS", new i.x.y.d_2.a("pathOrTTS", "TEXT", false, 0, null, 1));
        _columnsWorkout.put("workoutGroup", new i.x.y.d_2.a("workoutGroup", "INTEGER", true, 0, null, 1));
        final HashSet<i.x.y.d_2.b> _foreignKeysWorkout = new HashSet<i.x.y.d_2.b>(0);
        final HashSet<i.x.y.d_2.d_3> _indicesWorkout = new HashSet<i.x.y.d_2.d_3>(0);
        final i.x.y.d_2 _infoWorkout = new i.x.y.d_2("workout_table", _columnsWorkout, _foreignKeysWorkout, _indicesWorkout);
        final i.x.y.d_2 _existingWorkout = i.x.y.d_2.a(_db, "workout_table");
        if (! _infoWorkout.equals(_existingWorkout)) {
          return new q_2.b(false, "workout_table(com.soltatec.evosporttimer.room.Workout).\n"
                  + " Expected:\n" + _infoWorkout + "\n"
                  + " Found:\n" + _existingWorkout);
        }
        final HashMap<String, i.x.y.d_2.a> _columnsSound = new HashMap<String, i.x.y.d_2.a>(7);
        _columnsSound.put("id", new i.x.y.d_2.a("id", "TEXT", true, 1, null, 1));
        _columnsSound.put("exerciseId", new i.x.y.d_2.a("exerciseId", "TEXT", true, 0, null, 1));
        _columnsSound.put("time", new i.x.y.d_2.a("time", "INTEGER", true, 0, null, 1));
        _columnsSound.put("soundId", new i.x.y.d_2.a("soundId", "INTEGER", true, 0, null, 1));
        _columnsSound.put("pathOrTTS", new i.x.y.d_2.a("pathOrTTS", "TEXT", false, 0, null, 1));
        _columnsSound.put("type", new i.x.y.d_2.a("type", "INTEGER", true, 0, null, 1));
        _columnsSound.put("title", new i.x.y.d_2.a("title", "TEXT", false, 0, null, 1));
        final HashSet<i.x.y.d_2.b> _foreignKeysSound = new HashSet<i.x.y.d_2.b>(1);
        // With foreign keys on, deleting an exercise removes its sound rows, just as deleting a
        // workout removes its exercises.
        _foreignKeysSound.add(new i.x.y.d_2.b("exercise_table", "CASCADE", "NO ACTION", Arrays.asList("exerciseId"), Arrays.asList("id")));
        final HashSet<i.x.y.d_2.d_3> _indicesSound = new HashSet<i.x.y.d_2.d_3>(1);
        _indicesSound.add(new i.x.y.d_2.d_3("index_sound_table_exerciseId", false, Arrays.asList("exerciseId")));
        final i.x.y.d_2 _infoSound = new i.x.y.d_2("sound_table", _columnsSound, _foreignKeysSound, _indicesSound);
        final i.x.y.d_2 _existingSound = i.x.y.d_2.a(_db, "sound_table");
        if (! _infoSound.equals(_existingSound)) {
          return new q_2.b(false, "sound_table(com.soltatec.evosporttimer.room.SoundEvent).\n"
                  + " Expected:\n" + _infoSound + "\n"
                  + " Found:\n" + _existingSound);
        }
        return new q_2.b(true, null);
      }
    }, "56b75c0d81baa55f2635016f03abb808", "d6814196f998cd011838eea8fc46b8d0");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // A context is required. The check fails before any helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final i.z.a.c.b _sqliteConfig = new i.z.a.c.b(_context, _name, _openCallback);
    final i.z.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public ExerciseItemDao getExerciseItemDao() {
    if (_exerciseItemDao != null) {
      return _exerciseItemDao;
    } else {
      synchronized(this) {
        if(_exerciseItemDao == null) {
          _exerciseItemDao = new ExerciseItemDao_Impl(this);
        }
        return _exerciseItemDao;
      }
    }
  }

  @Override
  public ExerciseWithSoundEventsDao getExerciseWithSoundEventsDao() {
    if (_exerciseWithSoundEventsDao != null) {
      return _exerciseWithSoundEventsDao;
    } else {
      synchronized(this) {
        if(_exerciseWithSoundEventsDao == null) {
          _exerciseWithSoundEventsDao = new ExerciseWithSoundEventsDao_Impl(this);
        }
        return _exerciseWithSoundEventsDao;
      }
    }
  }

  @Override
  public SoundEventDao getSoundEventDao() {
    if (_soundEventDao != null) {
      return _soundEventDao;
    } else {
      synchronized(this) {
        if(_soundEventDao == null) {
          _soundEventDao = new SoundEventDao_Impl(this);
        }
        return _soundEventDao;
      }
    }
  }
}
