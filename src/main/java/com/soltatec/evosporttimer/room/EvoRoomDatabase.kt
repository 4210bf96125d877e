/*
 * Builds and hands out one shared Room database for workouts, exercise items and sound events, and
 * imports whole workout trees into it. getDatabase creates the instance lazily under a lock. It
 * registers a no-op 3-to-4 migration and a callback that, on first creation, reads a
 * locale-specific JSON asset and passes each workout to saveImportedWorkoutToDB. That import
 * flattens a workout's nested exercises and sound events into two lists, optionally re-keying them
 * with fresh UUIDs. It then writes the workout, exercises and sound events in one transaction and
 * posts success to the main thread.
 */
package com.soltatec.evosporttimer.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteDatabase
import app.prefs.AppUtils
import com.soltatec.evosporttimer.Application
import com.google.gson.Gson
import java.util.ArrayList
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Room generates the concrete class, and the abstract getters below are its DAO entry points.
 */
abstract class EvoRoomDatabase : RoomDatabase() {

    abstract fun getWorkoutDao(): WorkoutDao
    abstract fun getWorkoutWithExercisesDao(): WorkoutWithExercisesDao
    abstract fun getExerciseItemDao(): ExerciseItemDao
    abstract fun getExerciseWithSoundEventsDao(): ExerciseWithSoundEventsDao
    abstract fun getSoundEventDao(): SoundEventDao

    companion object {
        /**
         * Volatile makes an instance written inside the lock visible to threads that read it
         * outside the lock in getDatabase.
         */
        @Volatile
        private var INSTANCE: EvoRoomDatabase? = null

        /**
         * Lets a version 3 database open at version 4 by only raising the version, without
         * touching any data.
         */
        private val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            // no schema changes between versions 3 and 4
            override fun migrate(database: SupportSQLiteDatabase) {  }
        }

        /**
         * Saves the passed imported workout to the database
         * @param workoutWithExercisesAndSoundEvents imported workout
         * @param copy copy workout to the database
         * @param onComplete callback, triggered on complete
         */
        suspend fun saveImportedWorkoutToDB(workoutWithExercisesAndSoundEvents:  WorkoutWithExercisesAndSoundEvents, copy: Boolean = false,
                                        onComplete: (Result<Boolean>) -> Unit) {
            val db = getDatabase(Application.instance, GlobalScope)

            //insert workout with exercise items and sound events
            var exerciseItemsList: ArrayList<ExerciseItem> = ArrayList()
            var soundEventsList: ArrayList<SoundEvent> = ArrayList()

            var exerciseItemId: String
            var workoutId: String = UUID.randomUUID().toString()
            var soundEventId: String

            // In copy mode the workout gets a fresh id and " Copy" added to its name, so "Boxing"
            // becomes "Boxing Copy". Otherwise the imported workout keeps its own id and name.
            var workout = if (copy) {
                workoutWithExercisesAndSoundEvents.workout.copy(id = workoutId, name = workoutWithExercisesAndSoundEvents.workout.name + " Copy")
            } else {
                workoutWithExercisesAndSoundEvents.workout
            }

            for(exWithSoundEvents in workoutWithExercisesAndSoundEvents.exercises) {
                if (copy) {
                    exerciseItemId = UUID.randomUUID().toString()
                    // Pointing each copied exercise at workout.id links it to the new workout
                    // rather than the source.
                    var exItemCopy = exWithSoundEvents.exercise.copy(id = exerciseItemId, workoutId = workout.id)
                    exerciseItemsList.add(exItemCopy)

                    for(soundEventItem in exWithSoundEvents.soundEvents) {
                        soundEventId = UUID.randomUUID().toString()
                        // Sound events follow the fresh exercise id, so a copy shares no keys with
                        // its source tree.
                        var soundEventCopy = soundEventItem.copy(id = soundEventId, exerciseId = exerciseItemId)
                        soundEventsList.add(soundEventCopy)
                    }
                } else {
                    // Without copy, rows keep the ids from the import, so their links stay as they
                    // were.
                    exerciseItemsList.add(exWithSoundEvents.exercise)
                    soundEventsList.addAll(exWithSoundEvents.soundEvents)
                }
            }

            //insert data in a single transaction
            getDatabase(Application.instance, GlobalScope).withTransaction {
                // Rows are written parent first: the workout, then its exercises, then their sound
                // events.
                db.getWorkoutDao().insert(workout)
                db.getExerciseItemDao().insertList(exerciseItemsList)
                db.getSoundEventDao().insertList(soundEventsList)
                AppUtils.logDebug("Finish import transaction")
                // The callback is dispatched to the main thread so it can work with the UI.
                GlobalScope.launch(Dispatchers.Main) {
                    // completion on UI context (main thread)
                    onComplete(Result.success(true))
                }
            }
        }

        class DefaultWorkoutsCallback(private val scope: CoroutineScope, private val context: Context): RoomDatabase.Callback() {

            /**
            * Preload a predefined set of workouts on create
             */
            override fun onCreate(db: SupportSQLiteDatabase) {
                // The preload runs only when the shared instance has already been assigned.
                INSTANCE?.let {
                    GlobalScope.launch(Dispatchers.IO) {

                        val locale = Locale.getDefault()
                        // Devices whose language is Russian load workouts_ru, and every other
                        // language gets workouts_en.
                        val fileName = if (locale.language == Locale("ru").language) "workouts_ru" else "workouts_en"
                        val jsonString = context.assets.open(fileName).bufferedReader().use { it.readText() }
                        val defaultWorkouts = Gson().fromJson(jsonString, Array<WorkoutWithExercisesAndSoundEvents>::class.java)

                        for (defaultWorkout in defaultWorkouts.toList()) {
                            // Each default is saved without copy, so it keeps the ids from the
                            // asset file.
                            saveImportedWorkoutToDB(defaultWorkout, onComplete = { result ->
                                AppUtils.logDebug("Default workout imported")
                            })
                        }
                    }
                }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {}
        }

        fun getDatabase(context: Context, scope: CoroutineScope): EvoRoomDatabase {
            var instance = INSTANCE

            // Once the database is built, it is returned without taking the lock.
            if (instance == null) {
                synchronized(this) {
                    // Another thread may have built it while this one waited for the lock.
                    INSTANCE?.let { return it }
                    // Room is given the application context rather than the caller's context.
                    val builder = Room.databaseBuilder(context.applicationContext,
                        EvoRoomDatabase::class.java,
                        "evo_database")

                    //migrations and custom callback
                    builder.addMigrations(MIGRATION_3_4)
                    val callback = DefaultWorkoutsCallback(scope, context)
                    builder.addCallback(callback)

                    instance = builder.build()
                    // INSTANCE is assigned only after build() returns, so other threads see only a
                    // fully built database.
                    INSTANCE = instance
                }
            }
            return instance!!
        }
    }
}
