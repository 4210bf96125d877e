/*
 * Room access for sound events: insert, update, delete, a LiveData lookup by exercise and a
 * single-column time update.
 */
package com.soltatec.evosporttimer.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
abstract class SoundEventDao {
    @Insert
    abstract fun insert(soundEvent: SoundEvent)

    @Update
    abstract fun update(soundEvent: SoundEvent)

    @Delete
    abstract fun delete(event: SoundEvent)

    /**
     * The query has no ORDER BY, so it sets no row order.
     */
    @Query("SELECT * from sounds where exerciseId = :exerciseId")
    abstract fun findByExerciseId(exerciseId: String) : LiveData<List<SoundEvent>>

    /**
     * Room writes the whole list in one transaction, so a duplicate id aborts the batch.
     */
    @Insert
    abstract fun insertList(events: List<SoundEvent>)

    /**
     * Rewrites only the time column; the other fields of the row keep their values.
     */
    @Query("UPDATE sounds SET time = :time WHERE id = :id")
    abstract fun updateTime(time: Int, id: String)
}
