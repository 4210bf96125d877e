/*
 * Implements the app's Room database: it builds the SQLite open helper that creates, validates and
 * opens three linked tables, and hands out one lazily built DAO per DAO type. Room calls
 * createOpenHelper and createInvalidationTracker, and the helper then runs the delegate callbacks
 * while opening the file. Exercise rows reference a workout and sound rows reference an exercise,
 * both with ON DELETE CASCADE. So once onOpen switches foreign keys on, deleting a workout also
 * removes its exercises and their sounds. The DAO getters all lock on this instance and cache
 * their DAO in volatile fields.
 */
package com.soltatec.evosporttimer.room;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class EvoRoomDatabase_Impl extends EvoRoomDatabase {
  /**
   * Each DAO field starts null and is set at most once, inside its getter's null check under the
   * lock on this instance. Volatile lets the unlocked first read see a fully built DAO.
   */
  private volatile ExerciseItemDao _exerciseItemDao;

  private volatile ExerciseWithSoundEventsDao _exerciseWithSoundEventsDao;

  private volatile SoundEventDao _soundEventDao;

  private volatile WorkoutDao _workoutDao;

  private volatile WorkoutWithExercisesDao _workoutWithExercisesDao;

  @Override
  public WorkoutDao getWorkoutDao() {
    // Fast path with no lock once the DAO exists. Only the first callers race into the
    // synchronized block.
    if (_workoutDao != null) {
      return _workoutDao;
    } else {
      synchronized(this) {
        // A second check under the lock stops two threads that both saw null from building two
        // WorkoutDao_Impl instances.
        if(_workoutDao == null) {
          // The DAO receives this database, so its queries run through this instance's open helper
          // and transactions.
          _workoutDao = new WorkoutDao_Impl(this);
        }
        return _workoutDao;
      }
    }
  }

  @Override
  public WorkoutWithExercisesDao getWorkoutWithExercisesDao() {
    // Same double-checked pattern as getWorkoutDao, applied to the relation DAO.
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
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no FTS shadow tables and no views need mapping to base tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these three tables are observed. Writes to them notify Room observers, such as live
    // queries on the DAOs.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "exercise_table","workout_table","sound_table");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 is the schema version that RoomOpenHelper compares with the version stored in the file
    // to decide between create, migrate or plain open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `exercise_table` (`id` TEXT NOT NULL, `workoutId` TEXT NOT NULL, `exercisePosition` INTEGER NOT NULL, `title` TEXT, `descr` TEXT, `time` INTEGER NOT NULL, `tapForGoNext` INTEGER NOT NULL, `color` TEXT NOT NULL, `iconResId` INTEGER NOT NULL, `isCountdown` INTEGER NOT NULL, `animationId` INTEGER NOT NULL, `some` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`workoutId`) REFERENCES `workout_table`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing the foreign-key column keeps exercise lookups by workout, and cascade deletes
        // from workout_table, from scanning the whole table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_exercise_table_workoutId` ON `exercise_table` (`workoutId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `workout_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `desc` TEXT, `color` TEXT NOT NULL, `createdAt` INTEGER, `soundId` INTEGER NOT NULL, `pathOrTTS` TEXT, `workoutGroup` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The exerciseId reference cascades, so removing an exercise, directly or through its
        // workout, also removes its sound rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sound_table` (`id` TEXT NOT NULL, `exerciseId` TEXT NOT NULL, `time` INTEGER NOT NULL, `soundId` INTEGER NOT NULL, `pathOrTTS` TEXT, `type` INTEGER NOT NULL, `title` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`exerciseId`) REFERENCES `exercise_table`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sound_table_exerciseId` ON `sound_table` (`exerciseId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This literal must equal the first string passed to RoomOpenHelper below. If the two
        // differ, opening an existing file fails the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '56b75c0d81baa55f2635016f03abb808')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `exercise_table`");
        _db.execSQL("DROP TABLE IF EXISTS `workout_table`");
        _db.execSQL("DROP TABLE IF EXISTS `sound_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // RoomOpenHelper has already run createAllTables by this point, so callbacks see the
        // finished, empty schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised and before callbacks run, so both
        // already have a usable database reference.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops any FTS sync triggers before migrations run, so migrations work on plain tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity 12 matches the twelve columns. In each Column, true means NOT NULL, and 1
        // in the fourth place marks the single primary-key column id.
        final HashMap<String, TableInfo.Column> _columnsExercise = new HashMap<String, TableInfo.Column>(12);
        _columnsExercise.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsExercise.put("workoutId", new TableInfo.Column("workoutId", "TEXT", true, 0, null, 1));
        _columnsExercise.put("exercisePosition", new TableInfo.Column("exercisePosition", "INTEGER", true, 0, null, 1));
        _columnsExercise.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsExercise.put("descr", new TableInfo.Column("descr", "TEXT", false, 0, null, 1));
        _columnsExercise.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsExercise.put("tapForGoNext", new TableInfo.Column("tapForGoNext", "INTEGER", true, 0, null, 1));
        _columnsExercise.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, 1));
        _columnsExercise.put("iconResId", new TableInfo.Column("iconResId", "INTEGER", true, 0, null, 1));
        _columnsExercise.put("isCountdown", new TableInfo.Column("isCountdown", "INTEGER", true, 0, null, 1));
        _columnsExercise.put("animationId", new TableInfo.Column("animationId", "INTEGER", true, 0, null, 1));
        _columnsExercise.put("some", new TableInfo.Column("some", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExercise = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysExercise.add(new TableInfo.ForeignKey("workout_table", "CASCADE", "NO ACTION", Arrays.asList("workoutId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesExercise = new HashSet<TableInfo.Index>(1);
        _indicesExercise.add(new TableInfo.Index("index_exercise_table_workoutId", false, Arrays.asList("workoutId")));
        final TableInfo _infoExercise = new TableInfo("exercise_table", _columnsExercise, _foreignKeysExercise, _indicesExercise);
        // Reads the live table's columns, keys and indices from SQLite. Any difference from the
        // expected TableInfo, such as a nullable time column, fails equals.
        final TableInfo _existingExercise = TableInfo.read(_db, "exercise_table");
        if (! _infoExercise.equals(_existingExercise)) {
          // Returns at the first mismatch, so a broken exercise_table hides any problems in the
          // two tables checked after it.
          return new RoomOpenHelper.ValidationResult(false, "exercise_table(com.soltatec.evosporttimer.room.ExerciseItem).\n"
                  + " Expected:\n" + _infoExercise + "\n"
                  + " Found:\n" + _existingExercise);
        }
        // Expected shape of workout_table: eight columns, with createdAt, desc and pathOrTTS
        // nullable and no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsWorkout = new HashMap<String, TableInfo.Column>(8);
        _columnsWorkout.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsWorkout.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsWorkout.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
        _columnsWorkout.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, 1));
        _columnsWorkout.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1));
        _columnsWorkout.put("soundId", new TableInfo.Column("soundId", "INTEGER", true, 0, null, 1));
        _columnsWorkout.put("pathOrTTS", new TableInfo.Column("pathOrTTS", "TEXT", false, 0, null, 1));
        _columnsWorkout.put("workoutGroup", new TableInfo.Column("workoutGroup", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkout = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorkout = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWorkout = new TableInfo("workout_table", _columnsWorkout, _foreignKeysWorkout, _indicesWorkout);
        final TableInfo _existingWorkout = TableInfo.read(_db, "workout_table");
        if (! _infoWorkout.equals(_existingWorkout)) {
          return new RoomOpenHelper.ValidationResult(false, "workout_table(com.soltatec.evosporttimer.room.Workout).\n"
                  + " Expected:\n" + _infoWorkout + "\n"
                  + " Found:\n" + _existingWorkout);
        }
        // Expected shape of sound_table: seven columns plus the cascading exerciseId reference and
        // its index.
        final HashMap<String, TableInfo.Column> _columnsSound = new HashMap<String, TableInfo.Column>(7);
        _columnsSound.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsSound.put("exerciseId", new TableInfo.Column("exerciseId", "TEXT", true, 0, null, 1));
        _columnsSound.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsSound.put("soundId", new TableInfo.Column("soundId", "INTEGER", true, 0, null, 1));
        _columnsSound.put("pathOrTTS", new TableInfo.Column("pathOrTTS", "TEXT", false, 0, null, 1));
        _columnsSound.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsSound.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSound = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSound.add(new TableInfo.ForeignKey("exercise_table", "CASCADE", "NO ACTION", Arrays.asList("exerciseId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesSound = new HashSet<TableInfo.Index>(1);
        _indicesSound.add(new TableInfo.Index("index_sound_table_exerciseId", false, Arrays.asList("exerciseId")));
        final TableInfo _infoSound = new TableInfo("sound_table", _columnsSound, _foreignKeysSound, _indicesSound);
        final TableInfo _existingSound = TableInfo.read(_db, "sound_table");
        if (! _infoSound.equals(_existingSound)) {
          return new RoomOpenHelper.ValidationResult(false, "sound_table(com.soltatec.evosporttimer.room.SoundEvent).\n"
                  + " Expected:\n" + _infoSound + "\n"
                  + " Found:\n" + _existingSound);
        }
        // Reached only when all three tables matched their expected TableInfo.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "56b75c0d81baa55f2635016f03abb808", "d6814196f998cd011838eea8fc46b8d0");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // A null context is rejected here, before any SQLite configuration is built. The name is
    // passed through unchanged.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    // The configured factory builds the actual helper, so whatever SQLite backend Room was
    // configured with is used.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes below block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction. If any statement throws, setTransactionSuccessful
      // is skipped and endTransaction rolls everything back.
      super.beginTransaction();
      // Foreign keys are checked at commit, so the order of the deletes does not matter.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `exercise_table`");
      _db.execSQL("DELETE FROM `workout_table`");
      _db.execSQL("DELETE FROM `sound_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public ExerciseItemDao getExerciseItemDao() {
    // Same lazy, locked creation as getWorkoutDao.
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
    // Same lazy, locked creation, with the exercise-with-sounds DAO bound to this database.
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
    // Same lazy, locked creation. After the first call, every later call returns the same
    // SoundEventDao_Impl.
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
