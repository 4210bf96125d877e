/*
 * Reads the whole file at the content URI as text, decodes it with Gson into the
 * workout-with-exercises-and-sound-events type and passes it to the database to be saved as a
 * copy.
 */
package com.soltatec.evosporttimer.main

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.soltatec.evosporttimer.room.EvoRoomDatabase
import com.soltatec.evosporttimer.room.WorkoutWithExercisesAndSoundEvents

/** Reads a workout file (the JSON that saveToFile writes) and stores it as a copy. */
suspend fun importWorkoutFile(context: Context, uri: Uri) {
    val json = context.contentResolver.openInputStream(uri)!!.bufferedReader().use { it.readText() }
    val workout = Gson().fromJson(json, WorkoutWithExercisesAndSoundEvents::class.java)
    // copy = true asks the database layer to store it as a copy, so importing the same file twice
    // adds two workouts; nothing waits on completion.
    EvoRoomDatabase.saveImportedWorkoutToDB(workout, copy = true, onComplete = {})
}
