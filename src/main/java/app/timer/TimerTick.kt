/*
 * Advances the workout timer by one second per run, working on the shared state of the TimeService
 * it was given. While not paused, a tick first checks whether the current exercise has used its
 * time; if so it either waits for a tap or moves to the next exercise, wrapping or stopping by the
 * repeat mode. It then counts the second, fires the sounds due at that count and posts the elapsed
 * times on the EventBus.
 */
package app.timer

import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.speech.tts.TextToSpeech
import androidx.core.app.NotificationManagerCompat
import app.ads.MediaPlayerReleaser
import app.ads.mediaStreamPrefReader
import app.ads.SoundCleanupCoroutine
import app.ads.SoundManager
import app.ads.TextSpeaker
import app.prefs.AppUtils
import app.prefs.readPreference
import unnamed.PronouncingPrefReader
import com.soltatec.evosporttimer.Application
import com.soltatec.evosporttimer.room.SoundEvent
import com.soltatec.evosporttimer.services.TimeService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.TimerTask

class TimerTick(private val timeService: TimeService) : TimerTask() {

    override fun run() {
        // In the pause phase a tick does nothing, so the count and every posted time stay frozen
        // until the phase changes.
        if (TimeService.phase != TimeService.TimerPhase.PAUSE_PHASE) {
            // An exercise ends on the tick after the count reaches its time. With time 30, the
            // count becomes 30 on one tick; the next tick switches and counts the first second of
            // the next exercise, so each exercise lasts exactly its time.
            if (timeService.tickCount == timeService.currentExercise!!.exercise.time) {
                // A tap-to-advance exercise that is not yet active holds here: the phase changes
                // and the tick returns before counting, so later ticks land in this branch again
                // with the same count.
                if (timeService.currentExercise!!.exercise.tapForGoNext && !timeService.isActive) {
                    AppUtils.logDebug("TimeService waite for tap to go next")
                    TimeService.phase = TimeService.TimerPhase.WAITE_TAP_NEXT_PHASE
                    // isStopping limits the event and stop sound to once per wait; it is cleared
                    // only when the next exercise is entered.
                    if (!timeService.isStopping) {
                        EventBus.getDefault().post(TimeService.WaitTapToNextEvent())
                        val useStream: Int = if (Application.instance.readPreference(mediaStreamPrefReader)) {
                            AudioManager.STREAM_MUSIC
                        } else {
                            AudioManager.STREAM_NOTIFICATION
                        }
                        val streamVolume = SoundManager.audioManager.getStreamVolume(useStream)
                        val streamMaxVolume = SoundManager.audioManager.getStreamMaxVolume(useStream)
                        // Plays at the chosen stream's current share of its maximum, so volume 5
                        // of 15 gives 0.33 on both channels.
                        val timeStopVolume = streamVolume.toFloat() / streamMaxVolume
                        SoundManager.soundPool!!.play(SoundManager.soundIdMap!![0]!!, timeStopVolume, timeStopVolume, 1, 0, 1.0f)

                        timeService.isStopping = true
                    }
                    return
                }
                timeService.playSoundBetweenExercises()
                // Resetting to zero lets the increment below count the first second of the next
                // exercise as 1.
                timeService.tickCount = 0

                val repeatMode = timeService.readPreference(RepeatModeReader)
                // With 4 exercises and round 4, mode 0 stops the timer and mode -1 resets to 0 so
                // the increment restarts at round 1; any other mode lets the round count on past
                // 4.
                if (timeService.currentRound == timeService.exercises.size && repeatMode == 0) {
                    timeService.stopTimer()
                    return
                } else if (timeService.currentRound == timeService.exercises.size && repeatMode == -1) {
                    timeService.currentRound = 0
                }
                timeService.currentRound++
                timeService.currentExercise = timeService.nextActiveExercise()
                timeService.isActive = false
                timeService.isStopping = false
                // With no next exercise the tick ends here, before any event is posted or any
                // second counted.
                if (timeService.currentExercise == null) {
                    return
                }
                EventBus.getDefault().post(TimeService.ExerciseEntry(timeService.currentExercise!!.exercise, timeService.currentRound))

                if (timeService.readPreference(PronouncingPrefReader.PRONOUNCING_TITLE_READER_ALT)) {
                    (TextSpeaker.instance ?: TextSpeaker().let { TextSpeaker.instance = it; it }).speak(timeService.currentExercise!!.exercise.title!!,
                        1000,
                        false)
                }

                val notificationManager = NotificationManagerCompat.from(timeService.applicationContext)
                val notification = AppUtils.buildTimerNotification(timeService.applicationContext,
                    timeService.workout?.name + " running.",
                    "Exercise: " + timeService.currentExercise!!.exercise.title)
                // Notifying with the same id replaces the one timer notification instead of adding
                // another.
                notificationManager.notify(3218, notification)
            }
            run {
                timeService.tickCount++
                val tick = timeService.tickCount
                // Only events whose time equals the new count fire, so each plays once per pass
                // through its exercise.
                timeService.currentExercise!!.soundEvents.filter { it.time == tick }.forEach {
                    when (it.type) {
                        SoundEvent.SOUND_ID -> SoundManager.playPoolSound(it.soundId)
                        // A file that cannot be opened gives a null player; the toast is launched
                        // on the main dispatcher rather than on the thread running this task.
                        SoundEvent.FROM_STORAGE -> MediaPlayer.create(Application.instance, Uri.parse(it.pathOrTTS)).let { player ->
                            if (player == null) {
                                GlobalScope.launch(Dispatchers.Main) { SoundCleanupCoroutine.showFileIssueToast() }
                            } else {
                                player.setOnCompletionListener(MediaPlayerReleaser)
                                player.start()
                            }
                        }
                        SoundEvent.RECORDED -> MediaPlayer.create(Application.instance, Uri.parse(it.pathOrTTS)).let { player ->
                            if (player == null) {
                                GlobalScope.launch(Dispatchers.Main) { SoundCleanupCoroutine.showFileIssueToast() }
                            } else {
                                player.setOnCompletionListener(MediaPlayerReleaser)
                                player.start()
                            }
                        }
                        SoundEvent.TTS -> (TextSpeaker.instance ?: TextSpeaker().let { TextSpeaker.instance = it; it}).speak(it.pathOrTTS!!, 0, true)
                    }
                }

                // Plays the countdown sound on the last three counts of an exercise; with time 30
                // that is counts 28, 29 and 30.
                if (timeService.readPreference(ExerciseCountdownReader)
                    && timeService.tickCount > timeService.currentExercise!!.exercise.time - 3
                    && timeService.tickCount <= timeService.currentExercise!!.exercise.time) {
                    AppUtils.logDebug("current=${timeService.tickCount}, total=${timeService.currentExercise!!.exercise.time}")
                    SoundManager.playPoolSound(9)
                }
            }
            val exIndex = timeService.exercises.indexOf(timeService.currentExercise)
            // Time into the round is the sum of the times of exercises listed before the current
            // one plus the count: times 30, 20, 40 at count 5 of the third give 55.
            val roundExerciseTime = timeService.exercises.filterIndexed { index, exercise -> index < exIndex }
                .map { exercise -> exercise.exercise.time }.sum() + timeService.tickCount

            EventBus.getDefault().post(TimeService.SetTimeEvent(timeService.tickCount, roundExerciseTime, timeService.totalDuration))
            timeService.elapsedSeconds = timeService.tickCount
        }
    }

}
