/*
 * Room access for workouts: insert, update and delete, plus reads as LiveData that re-emits on
 * table changes or as a suspend call for one-off loads.
 */
package com.soltatec.evosporttimer.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface WorkoutDao {
    @Insert
    fun insert(workout: Workout)

    @Update
    fun update(workout: Workout)

    @Delete
    fun delete(workout: Workout)

    @Query("SELECT * from workouts")
    fun getAll() : LiveData<List<Workout>>

    @Query("SELECT * from workouts where id = :id")
    fun observeById(id: String) : LiveData<Workout>

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * from workouts where id = :id")
    suspend fun getByIdSync(id: String) : Workout?
}
