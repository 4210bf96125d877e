/*
 * Room row for one exercise, linked to its workout by workoutId. Deleting the workout deletes its
 * exercises through the cascading foreign key, and the workoutId index speeds lookups by workout.
 */
package com.soltatec.evosporttimer.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.ForeignKey.CASCADE
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "exercises",
    indices = [Index("workoutId")],
    foreignKeys = [
        ForeignKey(
            entity = Workout::class,
            parentColumns = ["id"],
            childColumns = ["workoutId"],
            onDelete = CASCADE
        )
    ]
)
/**
 * exercisePosition is stored in the column named index, which the DAO sorts on.
 */
data class ExerciseItem(
    @PrimaryKey var id: String,
    var workoutId: String,
    @ColumnInfo(name = "index")
    var exercisePosition: Int = 0,
    var title: String? = null,
    var descr: String? = null,
    var time: Int = 0,
    var tapForGoNext: Boolean = false,
    var color: String = "#ffffff",
    var iconResId: Int = -1,
    var isCountdown: Boolean = false,
    var animationId: Int = -1,
    var some: String? = null
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it, and items that
     * differ only here compare equal.
     */
    var running: Boolean = false;
}
