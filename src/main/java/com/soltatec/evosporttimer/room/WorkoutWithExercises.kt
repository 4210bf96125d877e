/*
 * Room fills this with one workout and every exercise whose workoutId matches its id, in no set
 * order.
 */
package com.soltatec.evosporttimer.room

import androidx.room.Embedded
import androidx.room.Relation

class WorkoutWithExercises {
    @Embedded
    lateinit var workout: Workout

    @Relation(parentColumn = "id", entityColumn = "workoutId")
    var exercises: List<ExerciseItem> = mutableListOf()
}
