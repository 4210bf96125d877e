package com.soltatec.evosporttimer.room

import android.net.Uri
import androidx.annotation.IntDef
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.ForeignKey.CASCADE
import androidx.room.Index
import androidx.room.PrimaryKey
import app.prefs.AppUtils

/**
 * Describes what sound should appear in spec second
 */
@Entity(
    tableName = "sounds",
    indices = [Index("exerciseId")],
    foreignKeys = [
        ForeignKey(
            entity = ExerciseItem::class,
            parentColumns = ["id"],
            childColumns = ["exerciseId"],
            onDelete = CASCADE
        )
    ]
)
/**
 * A sound tied to a moment within an exercise; deleted along with its exercise.
 */
data class SoundEvent(
    @PrimaryKey var id: String,
    var exerciseId: String,
    var time: Int = 0,
    var soundId: Int = -1,
    val pathOrTTS: String? = null,
    @EventType val type: Int,
    val title: String? = null
) {
    companion object {
        /**
         * Source-only marker that restricts type to the constants below.
         */
        @IntDef(flag = true, value = [SOUND_ID, FROM_STORAGE, TTS, RECORDED])
        @Retention(AnnotationRetention.SOURCE)
        annotation class EventType

        const val SOUND_ID = 0
        const val FROM_STORAGE = 1
        const val TTS = 2
        const val RECORDED = 3
    }

    /**
     * Tries the title first, then pathOrTTS (a phrase's text, or a file's last path segment), then
     * the built-in name for soundId, else "N/A". For example, ".../sounds/beep.mp3" gives "beep.mp3".
     */
    fun getDisplayTitle(): String {
        if (!title.isNullOrEmpty()) {
            return title
        }

        // A blank path falls through to the soundId lookup.
        if (!pathOrTTS.isNullOrBlank()) {
            val uri = Uri.parse(pathOrTTS)
            return if (type == TTS) pathOrTTS else uri.lastPathSegment ?: pathOrTTS
        }

        val namesMap = AppUtils.getAlertSoundNames()

        return namesMap[soundId] ?: "N/A"
    }
}
