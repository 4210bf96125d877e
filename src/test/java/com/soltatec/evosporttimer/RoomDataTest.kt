/*
 * Robolectric checks of the workout database and of the files the app saves and opens. Workouts,
 * exercises and sound events are written through the DAOs and read back through the joined
 * queries. Deletion is checked by a raw row count. Other tests launch the activity and check the
 * default import, the intent filters and the save and share menu items. They also round-trip a
 * saved file through a VIEW intent. Every DAO call goes through io, and idleUntil polls until the
 * background work shows a result.
 */
package com.soltatec.evosporttimer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import app.ads.saveToFile
import app.ui.exercise.WorkoutDetailsFragment
import com.google.gson.Gson
import com.soltatec.evosporttimer.main.MainActivity
import com.soltatec.evosporttimer.room.EvoRoomDatabase
import com.soltatec.evosporttimer.room.ExerciseItem
import com.soltatec.evosporttimer.room.ExerciseWithSoundEvents
import com.soltatec.evosporttimer.room.SoundEvent
import com.soltatec.evosporttimer.room.Workout
import com.soltatec.evosporttimer.room.WorkoutWithExercisesAndSoundEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Date
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class RoomDataTest : AppTest() {
    /**
     * A getter, so the current application is fetched on every access.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Also a getter: every use calls getDatabase again.
     */
    private val db get() = EvoRoomDatabase.getDatabase(app, GlobalScope)

    /** Room refuses queries on the main thread. */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Random ids keep rows from separate tests and from imported defaults apart.
     */
    private fun id() = UUID.randomUUID().toString()

    /**
     * The fixed Date(1000) lets the round trip be compared exactly at the createdAt check below.
     */
    private fun workout(name: String) = Workout(id(), name, null, "#FF0000", Date(1000), 0, null, 0)

    /**
     * Returns null once the workout is gone, which the delete checks rely on.
     */
    private fun stored(workoutId: String) = io { db.getWorkoutWithExercisesDao().findWorkoutWithExercisesAndSoundEvents(workoutId) }

    /**
     * Counts rows straight from sound_table by raw SQL, so rows left behind after a parent delete
     * would still be seen. A COUNT query always yields one row, so moveToFirst is not checked.
     */
    private fun soundRows(soundId: String) = io {
        db.query("SELECT COUNT(*) FROM sound_table WHERE id = ?", arrayOf(soundId)).use { it.moveToFirst(); it.getInt(0) }
    }

    @Test
    fun workoutIsInsertedUpdatedAndDeletedWithItsExercisesAndSoundEvents() {
        val w = workout("Rounds")
        // Jump is inserted first with 1 and Squat second with 0. The expected order Squat, High
        // jump therefore holds only if the query sorts by that field and not by insertion.
        val jump = ExerciseItem(id(), w.id, 1, "Jump")
        val squat = ExerciseItem(id(), w.id, 0, "Squat", isCountdown = true)
        // The time starts at 5 and is changed to 9 by updateTime, so a read of 9 shows the update
        // landed.
        val beep = SoundEvent(id(), squat.id, 5, 0, null, SoundEvent.SOUND_ID)
        io {
            db.getWorkoutDao().insert(w)
            db.getExerciseItemDao().insertArray(jump, squat)
            db.getSoundEventDao().insert(beep)
            db.getWorkoutDao().update(w.copy(name = "Rounds 2"))
            db.getExerciseItemDao().update(jump.copy(title = "High jump"))
            db.getSoundEventDao().updateTime(9, beep.id)
        }

        // exercises come in position order, each with its sound events
        val list: LiveData<List<ExerciseWithSoundEvents>> = db.getExerciseWithSoundEventsDao().findByWorkoutId(w.id)
        // LiveData from the DAO only loads while it has an observer; the empty observer keeps it
        // active.
        list.observeForever { }
        // Waits until both exercises have arrived before indexing into the list.
        idleUntil { list.value?.size == 2 }
        assertEquals(listOf("Squat", "High jump"), list.value!!.map { it.exercise.title })
        assertTrue(list.value!![0].exercise.isCountdown)
        assertEquals(listOf(9), list.value!![0].soundEvents.map { it.time })
        assertEquals("Rounds 2", stored(w.id)!!.workout.name)
        assertEquals(Date(1000), stored(w.id)!!.workout.createdAt)

        io { db.getExerciseItemDao().delete(jump) }
        // Deleting one exercise leaves the other and its sound event in place.
        assertEquals(listOf(squat.id), stored(w.id)!!.exercises.map { it.exercise.id })

        io { db.getWorkoutDao().delete(w) }
        // Deleting the workout alone is expected to remove its exercises and its sound event rows
        // too, as the next two checks confirm.
        assertNull(stored(w.id))
        assertNull(io { db.getExerciseWithSoundEventsDao().findById(squat.id) })
        assertEquals(0, soundRows(beep.id))
    }

    /**
     * Launches the app and parses the same bundled asset with Gson. It waits until the stored
     * workout count matches the asset's count. Each workout is then compared by name, by its set
     * of exercise ids (order ignored) and by its total number of sound events. This needs the
     * import to keep the asset's ids.
     */
    private fun assertDefaultsImported(asset: String) {
        launch()
        val expected = Gson().fromJson(app.assets.open(asset).reader(), Array<WorkoutWithExercisesAndSoundEvents>::class.java)
        // Matching the count is the sign the import has finished; it assumes an empty database at
        // launch.
        idleUntil { io { db.getWorkoutWithExercisesDao().getAllWorkoutsWithExercises() }.size == expected.size }
        for (w in expected) {
            val s = stored(w.workout.id)!!
            assertEquals(w.workout.name, s.workout.name)
            assertEquals(w.exercises.map { it.exercise.id }.toSet(), s.exercises.map { it.exercise.id }.toSet())
            assertEquals(w.exercises.sumOf { it.soundEvents.size }, s.exercises.sumOf { it.soundEvents.size })
        }
    }

    @Test
    fun defaultWorkoutsArePresentAfterTheFirstOpen() = assertDefaultsImported("workouts_en")

    @Test
    @Config(qualifiers = "ru")
    fun russianLocaleGetsTheRussianDefaults() = assertDefaultsImported("workouts_ru")

    @Test
    fun onlyWorkoutFilesOpenTheApp() {
        // Asks the package manager which activities accept a VIEW of this uri and type, and is
        // true only if MainActivity is among them.
        fun opens(uri: String, type: String?) = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(uri), type), 0).any { it.activityInfo.name == MainActivity::class.java.name }
        // Both the octet-stream file from the app's own provider and the text/evotimer type must
        // open the app. PDFs must not, from a content or a file uri.
        assertTrue(opens("content://com.soltatec.evosporttimer.provider/workouts/Work_abcde/Work_abcde.evotimer", "application/octet-stream"))
        assertTrue(opens("content://com.android.providers.downloads.documents/document/12", "text/evotimer"))
        assertFalse(opens("content://com.android.providers.downloads.documents/document/13", "application/pdf"))
        assertFalse(opens("file:///sdcard/Download/manual.pdf", "application/pdf"))
    }

    @Test
    fun savedWorkoutFileIsImportedBackAsACopyWithNewIds() {
        val activity = launch()
        val w = workout("Intervals")
        val sprint = ExerciseItem(id(), w.id, 0, "Sprint", time = 30)
        val beep = SoundEvent(id(), sprint.id, 10, 2, null, SoundEvent.SOUND_ID)
        io {
            db.getWorkoutDao().insert(w)
            db.getExerciseItemDao().insert(sprint)
            db.getSoundEventDao().insert(beep)
        }

        // the document the editor's Save item asks for
        val uri = Uri.parse("content://com.android.externalstorage.documents/document/Intervals.evotimer")
        val file = File(activity.cacheDir, "Intervals.evotimer")
        // Writes to this uri now land in a real file in the cache directory.
        shadowOf(activity.contentResolver).registerOutputStream(uri, FileOutputStream(file))
        var saved = false
        // saveToFile runs on an IO coroutine; its callback flips saved, which the main thread
        // polls.
        GlobalScope.launch(Dispatchers.IO) { saveToFile(uri, activity, w.id) { saved = true } }
        idleUntil { saved }

        // A supplier gives a fresh stream for each open, so every read of the uri starts from the
        // file's beginning.
        shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { FileInputStream(file) }
        val viewer = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, uri))
        launch(viewer)
        // The import is expected to name its copy with a " Copy" suffix; the lambda rereads the
        // database each call.
        val copies = { io { db.getWorkoutWithExercisesDao().getAllWorkoutsWithExercises() }.filter { it.workout.name == "Intervals Copy" } }
        idleUntil { copies().isNotEmpty() }
        viewer.recreate() // the device turns: the same intent, with saved state
        // About half a second of idling and real sleep gives a second import, if one ran after
        // recreate, time to finish. single() then fails on two copies.
        repeat(50) { idle(); Thread.sleep(10) }
        val copyId = copies().single().workout.id
        val copy = stored(copyId)!!
        // The copy gets new ids at all three levels, while title, time 30 and sound time 10 carry
        // over.
        assertFalse(copy.workout.id == w.id)
        val ex = copy.exercises.single()
        assertEquals("Sprint", ex.exercise.title)
        assertEquals(30, ex.exercise.time)
        assertFalse(ex.exercise.id == sprint.id)
        val sound = ex.soundEvents.single()
        assertEquals(10, sound.time)
        assertFalse(sound.id == beep.id)
        // the original stays as it was
        assertEquals(listOf(sprint.id), stored(w.id)!!.exercises.map { it.exercise.id })
        // The original sound event row is still there, so the import did not move rows.
        assertEquals(1, soundRows(beep.id))
    }

    /** Opens the editor on a stored workout of one exercise with one sound event. */
    private fun editor(activity: MainActivity, name: String): Pair<WorkoutDetailsFragment, Workout> {
        val w = workout(name)
        val ex = ExerciseItem(id(), w.id, 0, "Plank", time = 20)
        io {
            db.getWorkoutDao().insert(w)
            db.getExerciseItemDao().insert(ex)
            db.getSoundEventDao().insert(SoundEvent(id(), ex.id, 3, 1, null, SoundEvent.SOUND_ID))
        }
        val fragment = WorkoutDetailsFragment.newInstance(0, w.id)
        activity.showFragment(fragment, "details", true)
        idleUntil { fragment.isResumed && fragment.viewModel.workout.value != null }
        return fragment to w
    }

    @Test
    fun editorSaveAsksForADocumentAndWritesTheWorkoutThere() {
        val activity = launch()
        // The permission is granted first so Save goes straight to the document request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (fragment, w) = editor(activity, "Core")
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        // The suggested file name is the workout name plus .evotimer, here Core.evotimer.
        assertEquals("Core.evotimer", request.intent.getStringExtra(Intent.EXTRA_TITLE))

        val uri = Uri.parse("content://com.android.externalstorage.documents/document/Core.evotimer")
        val file = File(activity.cacheDir, "Core.evotimer")
        shadowOf(activity.contentResolver).registerOutputStream(uri, FileOutputStream(file))
        // Hands the activity the picked document as if the picker returned OK; the fragment then
        // writes there.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        // The write happens off the main thread, so the test waits for bytes to appear.
        idleUntil { file.length() > 0 }
        // The file is Gson JSON of the whole workout and, unlike an import, keeps the workout's
        // own id.
        val saved = Gson().fromJson(file.readText(), WorkoutWithExercisesAndSoundEvents::class.java)
        assertEquals(w.id, saved.workout.id)
        assertEquals(listOf("Plank"), saved.exercises.map { it.exercise.title })
        assertEquals(listOf(3), saved.exercises.single().soundEvents.map { it.time })
    }

    @Test
    fun shareAsksForStorageThenWritesTheWorkoutFileAndOpensTheChooser() {
        val activity = launch()
        val (fragment, w) = editor(activity, "Arms")
        // The folder and file names use the first five characters of the id: an id starting 3f2a9
        // gives Workouts/Work_3f2a9/Work_3f2a9.evotimer.
        val short = w.id.take(5)
        val file = File(app.getExternalFilesDir(null), "Workouts/Work_$short/Work_$short.evotimer")
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.action_share))
        // Without the storage permission, Share only requests it, with this request code.
        assertEquals(871, shadowOf(activity).lastRequestedPermission.requestCode)
        shadowOf(activity).clearNextStartedActivities()
        idle()
        // After idling, no file was written while the permission was missing.
        assertFalse(file.exists())

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.action_share))
        var chooser: Intent? = null
        // Keeps the first non-null started activity across polls, since each read of
        // nextStartedActivity removes it.
        idleUntil { chooser = chooser ?: shadowOf(activity).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared stream is served by the app's own provider, and the file it points to holds
        // the workout.
        assertEquals("com.soltatec.evosporttimer.provider", stream.authority)
        assertEquals(w.name, Gson().fromJson(file.readText(), WorkoutWithExercisesAndSoundEvents::class.java).workout.name)
    }
}
