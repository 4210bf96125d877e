/*
 * Room row for the workouts table, keyed by id. ExerciseItem rows point here through workoutId and
 * are deleted along with it.
 */
package com.soltatec.evosporttimer.room

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "workouts")
data class Workout(
    @PrimaryKey val id : String,
    var name: String,
    var desc: String?,
    var color: String,
    var createdAt: Date?,
    var soundId: Int,
    val pathOrTTS: String?,
    var workoutGroup: Int
)
