/*
 * Room generates the SQL for exercises: single and batch insert, update and delete, plus lookups
 * that return LiveData and re-query whenever the table changes.
 */
package com.soltatec.evosporttimer.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
abstract class ExerciseItemDao {
    @Query("SELECT * from exercises where id = :id")
    abstract fun findById(id: String) : LiveData<ExerciseItem>

    /**
     * Uses the default conflict strategy, so inserting an existing id throws.
     */
    @Insert
    abstract fun insert(exerciseItem: ExerciseItem)

    @Update
    abstract fun update(exerciseItem: ExerciseItem)

    @Delete
    abstract fun delete(exerciseItem: ExerciseItem)

    @Update
    abstract fun updateArray(vararg exerciseItems: ExerciseItem)

    @Insert
    abstract fun insertList(exerciseItemList: List<ExerciseItem>)

    @Insert
    abstract fun insertArray(vararg items: ExerciseItem)

    /**
     * index is an SQL keyword, so the column is quoted with backticks. Rows come back in
     * exercisePosition order.
     */
    @Query("SELECT * from exercises where workoutId = :workoutId order by `index` asc")
    abstract fun findByWorkoutId(workoutId: String) : LiveData<List<ExerciseItem>>

    fun getExercisesForWorkout(id: String): LiveData<List<ExerciseItem>> {
        return findByWorkoutId(id)
    }
}
