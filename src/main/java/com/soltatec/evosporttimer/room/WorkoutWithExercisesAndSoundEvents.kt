/*
 * Holds a workout, its exercises and each exercise's sound events. entity = ExerciseItem tells
 * Room which table the nested relation reads.
 */
package com.soltatec.evosporttimer.room

import androidx.room.Embedded
import androidx.room.Relation

class WorkoutWithExercisesAndSoundEvents {
    @Embedded
    lateinit var workout: Workout

    @Relation(entity = ExerciseItem::class, parentColumn = "id", entityColumn = "workoutId")
    var exercises: List<ExerciseWithSoundEvents> = mutableListOf()
}
