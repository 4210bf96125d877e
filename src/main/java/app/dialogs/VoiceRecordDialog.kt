/*
 * Records a voice clip for as long as the record button is held and shows a once-per-second timer
 * meanwhile. When the button is released, the recorder is stopped and freed, and the playback and
 * save views appear. outputPath is shared by recording, playback and deletion, and callers can
 * read it afterwards. Cancelling the dialog deletes the clip. workoutId should be set before the
 * first press because it chooses the folder.
 */
package app.dialogs

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import at.markushi.ui.CircleButton
import app.ads.SoundManager
import app.utils.showToast
import app.prefs.AppUtils
import com.soltatec.evosporttimer.Application
import com.soltatec.evosporttimer.R
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.view.clicks
import java.io.File
import java.io.IOException

class VoiceRecordDialog(val activity: AppCompatActivity) : BaseDialog() {

    /**
     * The timer task runs on this handler, so timer updates land on the thread that built the
     * dialog.
     */
    private val handler = Handler()
    /**
     * Non-null from creation on press until it is released on lift or after a failed start.
     */
    private var recorder: MediaRecorder? = null
    private var elapsedSeconds: Int = 0
    /**
     * Absolute path of the latest clip, e.g. .../Workouts/Work_unkno/RecordedAudio/<millis>.m4a
     * with the default workoutId; set to null when stopping fails.
     */
    var outputPath: String? = null
    val dialogView: View by lazy { LayoutInflater.from(activity).inflate(R.layout.record_voice_dialog, null) }
    override val builder: AlertDialog.Builder = AlertDialog.Builder(activity).setView(dialogView)
    /**
     * Only the first five characters reach the folder name, so "unknownId" gives Work_unkno.
     */
    var workoutId = "unknownId"
    val titleLayout: TextInputLayout by lazy { dialogView.findViewById<TextInputLayout>(R.id.tilRecordTitle) }
    private val playButton: ImageView by lazy { dialogView.findViewById<ImageView>(R.id.bPlay) }
    private val recordButton: CircleButton by lazy { dialogView.findViewById<CircleButton>(R.id.bRecord) }
    private val cancelText: TextView by lazy { dialogView.findViewById<TextView>(R.id.tvCancel) }
    val saveText: TextView by lazy { dialogView.findViewById<TextView>(R.id.tvSave) }
    private val timerView: TextView by lazy { dialogView.findViewById<TextView>(R.id.tvRecordTimer) }
    private val recordedGroup: Group by lazy { dialogView.findViewById<Group>(R.id.recordedGroup) }
    /**
     * Reposts itself every 1000 ms until it is removed on release; after three ticks
     * elapsedSeconds is 3 and the view shows formatDuration(3).
     */
    private val timerTask = object : Runnable {
        override fun run() {
            elapsedSeconds++
            timerView.text = AppUtils.formatDuration(elapsedSeconds)
            handler.postDelayed(this, 1000)
        }
    }

    companion object {
        /**
         * The two arrays pair by index, so each format matches its extension; only index 0, MPEG_4
         * with .m4a, is used.
         */
        private val outputFormats = intArrayOf(MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.OutputFormat.THREE_GPP)
        private val fileExtensions = arrayOf(".m4a", ".3gp")
    }

    /**
     * These toasts show the recorder's raw codes and do not stop the recording.
     */
    private val errorListener = MediaRecorder.OnErrorListener { _, what, extra ->
        activity.showToast("Error: $what, $extra")
    }
    private val infoListener = MediaRecorder.OnInfoListener { _, what, extra ->
        activity.showToast("Warning: $what, $extra")
    }

    override fun configure(builder: AlertDialog.Builder) {
        // Back press or an outside tap (cancelable via BaseDialog) and the cancel text all lead
        // here and delete the current file.
        builder.setOnCancelListener { deleteRecording() }
        // Each show() starts with the playback views hidden, and the timer keeps its space while
        // it is invisible.
        recordedGroup.visibility = View.GONE
        timerView.visibility = View.INVISIBLE
        // Set before BaseDialog reads it, so this dialog keeps the default background.
        transparentBackground = false

        // Recording runs while the button is held down
        recordButton.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The microphone permission must already be granted. Otherwise it is requested
                    // and this press records nothing. The app's own files folder needs no permission.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                                    == PackageManager.PERMISSION_GRANTED) {

                        // Deletes the previous clip first, so a new press replaces the last
                        // recording instead of adding another one.
                        deleteRecording()
                        recorder = MediaRecorder()
                        recorder!!.apply {
                            setAudioSource(MediaRecorder.AudioSource.MIC)
                            setOutputFormat(outputFormats[0])
                            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                            val timeMark = System.currentTimeMillis()
                            val ext = fileExtensions[0]
                            // Recordings are stored in a folder per workout
                            val externalFilesDir = Application.instance.getExternalFilesDir(null)
                            // The asterisk becomes workoutId.take(5), so each workout gets its
                            // own folder.
                            val audioDirPath = "Workouts/Work_*/RecordedAudio".replace("*", workoutId.take(5))
                            // A workoutId of "ab12" fills the asterisk with all four characters,
                            // giving Workouts/Work_ab12/RecordedAudio.
                            val audioDir = File(externalFilesDir, audioDirPath)
                            // mkdirs creates every missing level of the path in one call.
                            if (!audioDir.exists()) audioDir.mkdirs()
                            // The millisecond timestamp makes each press use a new file name.
                            outputPath = "${audioDir.absolutePath}/${timeMark}$ext"
                            setOutputFile(outputPath)
                            setOnErrorListener(errorListener)
                            setOnInfoListener(infoListener)
                            // If prepare or start fails, the recorder is released and the timer is
                            // never started.
                            try {
                                prepare()
                                start()
                            } catch (e: IllegalStateException) {
                                release()
                                recorder = null
                                activity.showToast("Run recording error")
                                return@setOnTouchListener false
                            } catch (e: IOException) {
                                release()
                                recorder = null
                                activity.showToast("Run recording i/o error")
                                return@setOnTouchListener false
                            }
                            elapsedSeconds = 0
                            timerView.text = "0:00"
                            timerView.visibility = View.VISIBLE
                            // The first tick comes one second after start, which matches the
                            // "0:00" shown now.
                            handler.postDelayed(timerTask, 1000)
                        }
                    } else {
                        ActivityCompat.requestPermissions(
                                activity,
                                arrayOf(Manifest.permission.RECORD_AUDIO),
                                871)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Stops the timer first, so the shown time freezes at the last whole second.
                    handler.removeCallbacks(timerTask)
                    try {
                        recorder?.apply {
                            stop()
                            reset()
                            release()
                            // This clears the dialog's field, so no later path can touch a
                            // released recorder.
                            recorder = null
                        }
                    } catch (e: Exception) {
                        AppUtils.logDebug("stopRecording Exception ${e.localizedMessage}")
                        // A stop right after the start records nothing: the recorder is still
                        // released, and the empty file is dropped.
                        recorder?.release()
                        recorder = null
                        deleteRecording()
                        outputPath = null
                    }
                    // The playback and save views appear only when a path is left; after a failed
                    // stop outputPath is null and they stay hidden.
                    if (!outputPath.isNullOrBlank()) recordedGroup.visibility = View.VISIBLE
                }
            }
            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs.
            false
        }

        AppUtils.throttleClicks(playButton.clicks()).subscribe {
            // Plays the latest clip only when its path is non-empty; throttleClicks limits
            // repeated taps.
            outputPath?.also { if (it.isNotEmpty()) SoundManager.playSound(uri = outputPath!!) }
        }
        // cancel rather than dismiss, so the cancel listener set in configure runs and the file is
        // deleted.
        AppUtils.throttleClicks(cancelText.clicks()).subscribe { alertDialog?.cancel() }
    }

    /**
     * Removes the file but leaves outputPath as it is; a null or empty path does nothing, and the
     * delete result is only logged.
     */
    fun deleteRecording() {
        if (!outputPath.isNullOrEmpty()) {
            val deleted = File(outputPath).delete()
            AppUtils.logDebug("File $outputPath removed $deleted")
        }
    }
}
