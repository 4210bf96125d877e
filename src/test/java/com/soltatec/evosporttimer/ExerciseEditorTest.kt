/*
 * Each test seeds one workout with one 30-second exercise, points the current-workout preference
 * at it and launches MainActivity. It then opens the editor the way a user does, by tapping the
 * exercise row on the timer screen. Clicks first advance the manual Rx clock past the throttle.
 * Results are read from the fragment's view model live data after waiting with idleUntil, and
 * persistence is checked by popping the editor and opening it again. Media players are captured as
 * they are created so playback can be checked.
 */
package com.soltatec.evosporttimer

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.provider.DocumentsContract
import android.speech.tts.TextToSpeech
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.Size
import app.ads.TextSpeaker
import app.exercise.details.ExerciseDetailsFragment
import app.maintime.MainTimeFragment
import app.prefs.AppUtils
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputLayout
import com.soltatec.evosporttimer.main.MainActivity
import com.soltatec.evosporttimer.room.EvoRoomDatabase
import com.soltatec.evosporttimer.room.ExerciseItem
import com.soltatec.evosporttimer.room.SoundEvent
import com.soltatec.evosporttimer.room.Workout
import com.soltatec.evosporttimer.widgets.multiseekbar.MultiSeekBar
import d.a.a.g.slider.ThumbIndicator
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The exercise editor, opened from the timer screen's row of an exercise the test makes
 * (30 s, workout "ed-w12345"): field edits, the four ways to add a sound event, the events list
 * and the events bar.
 */
@RunWith(RobolectricTestRunner::class)
class ExerciseEditorTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val clock = TestScheduler()
    /**
     * Every MediaPlayer created during a test lands here, so the last entry is the one the latest
     * action started.
     */
    private val players = mutableListOf<ShadowMediaPlayer>()
    private lateinit var activity: MainActivity
    /**
     * Authority of the downloads documents provider that the file-pick test registers for
     * DownloadDocuments.
     */
    private val DOWNLOADS = "com.android.providers.downloads.documents"

    @Before
    fun setUpExercise() {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // Every data source reports 1000 ms, so any sound the editor plays can start.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        // Written before launch so the timer screen opens on the seeded workout.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("currentWorkoutKey", "ed-w12345").commit()
        app.getSharedPreferences("material_showcaseview_prefs", 0).edit()
            .putInt("status_main_screen", -1).putInt("status_ex_screen", -1).commit()
        val db = EvoRoomDatabase.getDatabase(app, GlobalScope)
        runBlocking(Dispatchers.IO) {
            // The workout key matches the preference written above, and the exercise lasts 30 s,
            // which the tests use as the default event time and bar length.
            db.getWorkoutDao().insert(Workout("ed-w12345", "Legs", null, "#E53935", Date(), -1, null, 0))
            db.getExerciseItemDao().insert(ExerciseItem("ed-e1", "ed-w12345", 0, "Squats", time = 30))
        }
        // Launched only after the database and preferences are seeded, so the first screen shows
        // this data.
        activity = launch()
    }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    /** Taps the exercise's row on the timer screen, as a user opens the editor. */
    private fun editor(): ExerciseDetailsFragment {
        // MainActivity shows the timer with its class simple name as tag.
        val main = activity.supportFragmentManager.findFragmentByTag(MainTimeFragment::class.java.simpleName) as MainTimeFragment
        // The row list fills asynchronously, so the tap waits for the one exercise to be there.
        idleUntil { main.exerciseAdapter?.itemCount == 1 }
        click(activity.findViewById<RecyclerView>(R.id.rvCurrentExercises)!!.findViewHolderForAdapterPosition(0)!!.itemView)
        val f = activity.supportFragmentManager.findFragmentByTag(ExerciseDetailsFragment::class.java.simpleName) as ExerciseDetailsFragment
        // Both the exercise and its sound events must have loaded before fields or lists are read.
        idleUntil { f.viewModel.exerciseItem.value != null && f.viewModel.soundEvents.value != null }
        return f
    }

    private fun reopen(): ExerciseDetailsFragment {
        // Popping the back stack removes the editor so the next tap builds a new one that loads
        // from the database.
        activity.supportFragmentManager.popBackStackImmediate()
        idle()
        return editor()
    }

    private fun <T : View> ExerciseDetailsFragment.v(id: Int): T = requireView().findViewById<T>(id)!!

    private fun click(view: View) {
        clock.advanceTimeBy(2, TimeUnit.SECONDS) // past the click throttle
        view.performClick()
        idle()
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * A null exercise counts as not yet saved, so the wait continues until the live data holds a
     * matching value.
     */
    private fun saved(f: ExerciseDetailsFragment, cond: (ExerciseItem) -> Boolean) =
        idleUntil { f.viewModel.exerciseItem.value?.let(cond) == true }

    private fun events(f: ExerciseDetailsFragment, count: Int): List<SoundEvent> {
        idleUntil { f.viewModel.soundEvents.value?.size == count }
        return f.viewModel.soundEvents.value!!
    }

    /**
     * Fills the latest dialog's value field and confirms it with the done icon, as a user edits a
     * field.
     */
    private fun editField(text: String) {
        val d = dialog()
        d.findViewById<EditText>(R.id.etValue)!!.setText(text)
        d.findViewById<View>(R.id.done_icon)!!.performClick()
        idle()
    }

    /**
     * Sends a single-pointer event stamped with the current uptime, since views compare event
     * times.
     */
    private fun touch(view: View, action: Int, x: Float = 1f, y: Float = 1f) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        idle()
    }

    @Test
    fun editedFieldsAreSavedAndShownWhenTheEditorOpensAgain() {
        var f = editor()
        click(f.v<TextInputLayout>(R.id.tilTitle).editText!!)
        editField("Deep squats")
        saved(f) { it.title == "Deep squats" }
        click(f.v<TextInputLayout>(R.id.tilExDescription).editText!!)
        editField("Slow down")
        saved(f) { it.descr == "Slow down" }

        click(f.v(R.id.tvTime))
        // The time picker is a dialog fragment tagged "dialog"; its first two NumberPickers in
        // view order are taken as minutes and seconds.
        val picker = (f.parentFragmentManager.findFragmentByTag("dialog") as DialogFragment).dialog as AlertDialog
        val (minutes, seconds) = picker.window!!.decorView.descendants().filterIsInstance<NumberPicker>()
        minutes.value = 1
        seconds.value = 15
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // 1 minute and 15 seconds are stored as 1 × 60 + 15 = 75 seconds.
        saved(f) { it.time == 75 }

        click(f.v(R.id.chTapToNext))
        saved(f) { it.tapForGoNext }
        click(f.v(R.id.chCountType))
        saved(f) { it.isCountdown }

        click(f.v(R.id.vColor))
        // The fourth colour in the list (position 3) must store #43A047.
        dialog().listView.performItemClick(null, 3, 3)
        saved(f) { it.color == "#43A047" }

        click(f.v(R.id.vExerciseImage))
        val icons = dialog().findViewById<RecyclerView>(R.id.rvItems)!!
        // All 16 icons are offered; tapping position 5 stores 5 as the icon index.
        assertEquals(16, icons.adapter!!.itemCount)
        icons.findViewHolderForAdapterPosition(5)!!.itemView.findViewById<View>(R.id.ivIcon)!!.performClick()
        saved(f) { it.iconResId == 5 }

        // Reopening reads everything back from the database, not from the fragment that edited it.
        f = reopen()
        assertEquals("Deep squats", f.v<TextInputLayout>(R.id.tilTitle).editText!!.text.toString())
        assertEquals("Slow down", f.v<TextInputLayout>(R.id.tilExDescription).editText!!.text.toString())
        assertEquals(AppUtils.formatClock(75), f.v<TextView>(R.id.tvTime).text.toString())
        assertTrue(f.v<Chip>(R.id.chTapToNext).isChecked)
        assertEquals("Count down", f.v<Chip>(R.id.chCountType).text.toString())
        assertEquals(AppUtils.getExerciseIcons()[5], shadowOf(f.v<android.widget.ImageView>(R.id.vExerciseImage).drawable).createdFromResId)
        assertEquals("#43A047", f.exerciseItem.color)
        // The events bar's last tick follows the new length of 75 s.
        assertEquals(AppUtils.formatDuration(75), f.v<MultiSeekBar>(R.id.sbEvents).tickMarkTexts!!.last().toString())
    }

    @Test
    fun anEditorLeftBeforeItsExerciseHasLoadedClosesAndKeepsTheExercise() {
        // Built directly so the test can leave it before its load finishes.
        val f = ExerciseDetailsFragment.newInstance("ed-e1", "ed-w12345", Size())
        activity.addFragmentIfAbsent(f, ExerciseDetailsFragment::class.java.simpleName)
        // Runs the add now so the editor is resumed before it is popped.
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(f.isResumed)
        activity.supportFragmentManager.popBackStackImmediate() // Room's answer has not reached the main thread
        // Leaving early must neither close the app nor change the stored title.
        assertEquals("Squats", editor().exerciseItem.title)
    }

    @Test
    fun theEventsBarTakesALabelFormatOneTickTextAndTheLastOfTicksThatDoNotDivideItsRange() {
        val bar = editor().v<MultiSeekBar>(R.id.sbEvents)
        // Before layout the bar can be 0 px wide or high, and a bitmap needs at least 1 × 1.
        val canvas = Canvas(Bitmap.createBitmap(bar.width.coerceAtLeast(1), bar.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))
        bar.indicators += ThumbIndicator(bar, 12f, "ed-x")
        bar.setIndicatorTextStringFormat("at %.1f s")
        bar.tickMarkTexts = arrayOf<CharSequence?>("15")
        // The draw with a label format, one tick text and an extra indicator must finish without
        // throwing.
        bar.draw(canvas)

        // A range of 0 to 10 with 3 ticks, which do not divide 10 evenly.
        bar.setRange(0f, 10f, 0f, 3)
        // A value equal to the range's end must still map to the end of the bar.
        assertEquals(1f, ThumbIndicator(bar, 10f, "ed-end").progressRatio)
    }

    @Test
    fun aBuiltInSoundPlaysWhenChosenAndOkAddsItAtTheLastSecond() {
        val f = editor()
        click(f.v(R.id.actionAddSound))
        val list = f.soundDialog!!.listView
        // One row more than the built-in sounds, since the first row picks a file.
        assertEquals(1 + AppUtils.getAlertSoundNames().size, list.adapter.count)
        // Position 3 is the third built-in sound, index 2, because position 0 is the file row.
        list.performItemClick(null, 3, 3)
        // Choosing a sound plays it as a preview before OK.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().state)
        f.soundDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A new event is placed at 30 s, the exercise's last second.
        val event = events(f, 1).single()
        assertEquals(listOf(SoundEvent.SOUND_ID, 30, AppUtils.getAlertSoundNames().keys.elementAt(2)),
            listOf(event.type, event.time, event.soundId))
    }

    @Test
    fun aPickedFileIsAddedAndAnUnreadablePathOnlyToasts() {
        val f = editor()
        click(f.v(R.id.actionAddSound))
        // Without the storage permission the file row only asks for it.
        f.soundDialog!!.listView.performItemClick(null, 0, 0)
        idle()
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // After the grant the same row starts a chooser whose wrapped intent is GET_CONTENT, under
        // request code 654.
        f.soundDialog!!.listView.performItemClick(null, 0, 0)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(654, request.requestCode)
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        val file = File(app.filesDir, "bell.mp3").apply { writeText("ding") }
        // The result goes through the activity, as a real picker's would, and reaches the editor
        // through the activity's result broadcast.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
        val event = events(f, 1).single()
        assertEquals(listOf(SoundEvent.FROM_STORAGE, 30, file.path), listOf(event.type, event.time, event.pathOrTTS))

        // A content URI from an unknown provider gives no path, so only a toast appears and the
        // events are unchanged.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://nobody.provider/audio/7")))
        idle()
        assertEquals("Cant read file path", ShadowToast.getTextOfLatestToast())
        assertEquals(1, events(f, 1).size)

        // a download in a sub-folder, picked through the downloads documents provider
        val download = File(Environment.getExternalStorageDirectory(), "Download/Ringtones/bell.mp3").apply { parentFile!!.mkdirs(); writeText("ding") }
        // Registered with the package manager so the authority resolves to the stub provider
        // below.
        val provider = ProviderInfo().apply { authority = DOWNLOADS; name = DownloadDocuments::class.java.name; packageName = app.packageName }
        shadowOf(app.packageManager).addOrUpdateProvider(provider)
        // The documents-provider intent filter is what makes DocumentsContract treat this
        // authority's URIs as document URIs.
        shadowOf(app.packageManager).addIntentFilterForProvider(ComponentName(app, DownloadDocuments::class.java), IntentFilter(DocumentsContract.PROVIDER_INTERFACE))
        Robolectric.buildContentProvider(DownloadDocuments::class.java).create(provider)
        // The document id is "raw:" followed by the file's path.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(DocumentsContract.buildDocumentUri(DOWNLOADS, "raw:${download.path}")))
        // The second event must carry the real path of the download, not the content URI.
        assertEquals(download.path, events(f, 2).single { it.id != event.id }.pathOrTTS)
    }

    /** The downloads documents provider: it names every document bell.mp3. */
    class DownloadDocuments : ContentProvider() {
        override fun onCreate() = true
        /**
         * Returns one row with only a display name, whatever the URI or arguments.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(arrayOf("_display_name")).apply { addRow(arrayOf("bell.mp3")) }
        /**
         * The provider only answers queries; type lookup, insert, delete and update do nothing.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun aPhraseIsSpokenByItsButtonAddedOnOkAndABlankOneOnlyToasts() {
        // The shared speaker is replaced before the editor opens, with its engine already
        // reporting a successful init.
        TextSpeaker.instance = TextSpeaker().also { shadowOf(it.tts).onInitListener.onInit(TextToSpeech.SUCCESS) }
        // Marks the default locale as available so the phrase can be spoken.
        ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.getDefault())
        val f = editor()
        click(f.v(R.id.actionTextToSpeech))
        var d = dialog()
        d.findViewById<TextInputLayout>(R.id.tvPhrase)!!.editText!!.setText("Быстрее")
        // The play button speaks the typed phrase without adding an event.
        click(d.findViewById(R.id.bPlay)!!)
        assertEquals("Быстрее", shadowOf(TextSpeaker.instance!!.tts).lastSpokenText)
        // OK stores the phrase as a text-to-speech event at 30 s.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val event = events(f, 1).single()
        assertEquals(listOf(SoundEvent.TTS, 30, "Быстрее"), listOf(event.type, event.time, event.pathOrTTS))

        click(f.v(R.id.actionTextToSpeech))
        d = dialog()
        // A phrase of only spaces counts as empty, so OK shows a toast and adds nothing.
        d.findViewById<TextInputLayout>(R.id.tvPhrase)!!.editText!!.setText("  ")
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(app.getString(R.string.empty_phrase), ShadowToast.getTextOfLatestToast())
        assertEquals(1, events(f, 1).size)
    }

    @Test
    fun phrasesShowTheirWholeTextAndFilesTheirNameAlsoWhenTheEditorOpensAgain() {
        // Written straight to the database before the editor opens, so the list must show them on
        // its first load.
        runBlocking(Dispatchers.IO) {
            EvoRoomDatabase.getDatabase(app, GlobalScope).getSoundEventDao().insertList(listOf(
                SoundEvent("ed-p1", "ed-e1", 5, -1, "Halfway: keep going", SoundEvent.TTS),
                SoundEvent("ed-p2", "ed-e1", 10, -1, "Set 1/2, ready?", SoundEvent.TTS),
                SoundEvent("ed-f1", "ed-e1", 15, -1, "file:///music/bell.mp3", SoundEvent.FROM_STORAGE)))
        }
        // Phrases show their full text, punctuation included, while a file shows only its name,
        // without the folder.
        val titles = listOf("Halfway: keep going", "Set 1/2, ready?", "bell.mp3")
        // Run twice, first on opening and then after reopening, so the titles do not depend on the
        // first load.
        repeat(2) {
            val rows = (if (it == 0) editor() else reopen()).v<RecyclerView>(R.id.rvSoundEvents)
            idleUntil { rows.childCount == 3 }
            assertEquals(titles, (0 until 3).map { i ->
                rows.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.tvSoundEventTitle)!!.text.toString() })
        }
    }

    @Test
    fun aVoiceIsRecordedWhileHeldPlayedBackAndSavedOrDeletedOnCancel() {
        // Granted up front, so the record dialog opens without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val f = editor()
        click(f.v(R.id.actionRecordAndAddVoice))
        var d = dialog()
        // Holding the record button records, and releasing it stops.
        touch(d.findViewById(R.id.bRecord)!!, MotionEvent.ACTION_DOWN)
        touch(d.findViewById(R.id.bRecord)!!, MotionEvent.ACTION_UP)
        click(d.findViewById(R.id.bPlay)!!)
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().state)
        // Reads the private dataSource field of the player's data source to get the path it was
        // given.
        val recording = File(DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }.get(players.last().dataSource) as String)
        // Recordings are kept under the app's external files folder, in
        // Workouts/Work_ed-w1/RecordedAudio.
        assertEquals(File(app.getExternalFilesDir(null), "Workouts/Work_ed-w1/RecordedAudio"), recording.parentFile)
        recording.writeText("voice") // the shadow recorder writes nothing
        // Cancelling the dialog deletes the recorded file.
        click(d.findViewById(R.id.tvCancel)!!)
        assertFalse(recording.exists())

        click(f.v(R.id.actionRecordAndAddVoice))
        d = dialog()
        touch(d.findViewById(R.id.bRecord)!!, MotionEvent.ACTION_DOWN)
        touch(d.findViewById(R.id.bRecord)!!, MotionEvent.ACTION_UP)
        d.findViewById<TextInputLayout>(R.id.tilRecordTitle)!!.editText!!.setText("Intro")
        // Saving stores a recorded event at 30 s with the typed title.
        d.findViewById<View>(R.id.tvSave)!!.performClick()
        val event = events(f, 1).single()
        assertEquals(listOf(SoundEvent.RECORDED, 30, "Intro"), listOf(event.type, event.time, event.title))
        assertTrue(event.pathOrTTS!!.contains("/Workouts/Work_ed-w1/RecordedAudio/"))
    }

    @Test
    fun eventsAreListedAndOnTheBarAndCanBeMovedEditedAndDeleted() {
        runBlocking(Dispatchers.IO) {
            // Two events at 10 s and 20 s, the second a phrase.
            EvoRoomDatabase.getDatabase(app, GlobalScope).getSoundEventDao().insertList(listOf(
                SoundEvent("ed-s0", "ed-e1", 10, 2, null, 0), SoundEvent("ed-s2", "ed-e1", 20, -1, "Вперёд", 2)))
        }
        val f = editor()
        val rows = f.v<RecyclerView>(R.id.rvSoundEvents)
        idleUntil { rows.childCount == 2 }
        // Rows follow event time, so position 1 is the 20-second phrase.
        val phraseRow = rows.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(AppUtils.formatClock(20), phraseRow.findViewById<TextView>(R.id.tvSoundEventTime)!!.text.toString())
        assertEquals("Вперёд", phraseRow.findViewById<TextView>(R.id.tvSoundEventTitle)!!.text.toString())
        // A phrase row shows a start icon beside its title.
        assertTrue(phraseRow.findViewById<TextView>(R.id.tvSoundEventTitle)!!.compoundDrawables[0] != null)

        val bar = f.v<MultiSeekBar>(R.id.sbEvents)
        // Each bar indicator's hint is its event id, in the same order as the list.
        assertEquals(listOf("ed-s0", "ed-s2"), bar.indicators.map { it.hint })
        assertEquals(AppUtils.formatDuration(30), bar.tickMarkTexts!!.last().toString())
        // The drag goes from a third to a half of the bar: on a 30 s bar that moves the event from
        // 30 / 3 = 10 s to 30 / 2 = 15 s.
        touch(bar, MotionEvent.ACTION_DOWN, bar.lineLeft + bar.lineWidth / 3f, bar.lineBottom.toFloat())
        touch(bar, MotionEvent.ACTION_MOVE, bar.lineLeft + bar.lineWidth / 2f, bar.lineBottom.toFloat())
        touch(bar, MotionEvent.ACTION_UP, bar.lineLeft + bar.lineWidth / 2f, bar.lineBottom.toFloat())
        idleUntil { f.viewModel.soundEvents.value!!.first { it.id == "ed-s0" }.time == 15 }

        // A long press on a phrase row opens the phrase dialog with the current text.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        idle()
        val phrase = dialog().findViewById<TextInputLayout>(R.id.tvPhrase)!!.editText!!
        assertEquals("Вперёд", phrase.text.toString())
        phrase.setText("Назад")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { f.viewModel.soundEvents.value!!.single { it.id == "ed-s2" }.pathOrTTS == "Назад" }

        // Row 0's options menu is where events are deleted.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvOptions)!!.performClick()
        val menu: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.action_delete))
        assertEquals(listOf("ed-s2"), events(f, 1).map { it.id })
        // The bar drops the deleted event's indicator too, not only the list.
        idleUntil { bar.indicators.map { it.hint } == listOf("ed-s2") }
    }

    /**
     * Collects the view and every view below it, depth first, with each parent before its
     * children.
     */
    private fun View.descendants(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).descendants() } } ?: emptyList())
}
