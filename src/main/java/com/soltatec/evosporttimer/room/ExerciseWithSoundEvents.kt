/*
 * Room fills this with one exercise row plus every sounds row whose exerciseId matches its id.
 */
package com.soltatec.evosporttimer.room

import androidx.room.Embedded
import androidx.room.Relation

class ExerciseWithSoundEvents {
    @Embedded
    lateinit var exercise: ExerciseItem

    @Relation(parentColumn = "id", entityColumn = "exerciseId")
    var soundEvents: List<SoundEvent> = mutableListOf()
}
