/*
 * Declares the calls that load workouts together with their exercises and sound events.
 */
package com.soltatec.evosporttimer.room

interface WorkoutWithExercisesDao {
    suspend fun getAllWorkoutsWithExercises(): List<WorkoutWithExercises>

    fun findWorkoutWithExercisesAndSoundEvents(id: String): WorkoutWithExercisesAndSoundEvents?
}
