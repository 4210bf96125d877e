/*
 * Loads exercises together with their sound events. @Transaction keeps the exercise query and the
 * relation query consistent.
 */
package com.soltatec.evosporttimer.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface ExerciseWithSoundEventsDao {
    @Transaction
    @Query("SELECT * FROM exercises WHERE workoutId = :workoutId order by `index` asc")
    fun findByWorkoutId(workoutId: String): LiveData<List<ExerciseWithSoundEvents>>

    @Transaction
    @Query("SELECT * FROM exercises WHERE id = :id")
    suspend fun findById(id: String): ExerciseWithSoundEvents?
}
