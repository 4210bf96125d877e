/*
 * Checks the workout list and the workout editor against the database. setUp routes Rx computation
 * to a TestScheduler, waits until the default workouts from the workouts_en asset have been
 * imported, and deletes them, so the only workouts left are the ones each test makes. Tests insert
 * rows with workout(), open the list from the navigation drawer with openList, act through taps,
 * long presses, dialogs and popup menus, then read Room back through io to see what was stored.
 * Results arrive off the main thread, so waits go through idleUntil, and every click first moves
 * the Rx clock past the throttle.
 */
package com.soltatec.evosporttimer

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.exercise.details.ExerciseDetailsFragment
import app.trainings.TrainingsFragment
import app.ui.exercise.WorkoutDetailsFragment
import app.ui.purchase.MakePurchaseFragment
import com.appodeal.ads.Appodeal
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.soltatec.evosporttimer.main.MainActivity
import com.soltatec.evosporttimer.room.EvoRoomDatabase
import com.soltatec.evosporttimer.room.ExerciseItem
import com.soltatec.evosporttimer.room.SoundEvent
import com.soltatec.evosporttimer.room.Workout
import com.soltatec.evosporttimer.room.WorkoutWithExercisesAndSoundEvents
import d.a.a.f.billing.model.GoldStatus
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Date
import java.util.concurrent.TimeUnit

/** The workout list and the workout editor, opened from the drawer, on workouts the test makes. */
@RunWith(RobolectricTestRunner::class)
class WorkoutListTest : AppTest() {
    /**
     * Getters, so each call reaches the current test's Application and database singleton.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = EvoRoomDatabase.getDatabase(app, GlobalScope)
    private val clock = TestScheduler()
    /**
     * Both are set by openList; the controller is kept so a test can recreate the activity.
     */
    private lateinit var activity: MainActivity
    private lateinit var controller: ActivityController<MainActivity>

    /**
     * Runs a suspending DAO call on IO and blocks the test thread until it returns.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    @Before
    fun setUp() {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // The current workout key points at wl-a, the workout most tests create.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("currentWorkoutKey", "wl-a").commit()
        // Both showcase tutorials are marked finished (-1), so no overlay covers the screens.
        app.getSharedPreferences("material_showcaseview_prefs", 0).edit()
            .putInt("status_main_screen", -1).putInt("status_ex_screen", -1).commit()
        // the default workouts go, so every workout is one the test makes
        val defaults = Gson().fromJson(app.assets.open("workouts_en").reader(), Array<WorkoutWithExercisesAndSoundEvents>::class.java)
        // The import runs on its own, so the test waits until every default from the asset is
        // stored before deleting them.
        idleUntil { io { db.getWorkoutWithExercisesDao().getAllWorkoutsWithExercises() }.size == defaults.size }
        io { defaults.forEach { db.getWorkoutDao().delete(it.workout) } }
    }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    /**
     * One exercise per time, with ids "<id>-e<i>" at positions 0, 1, …; because the times are a
     * vararg after desc, desc must be passed positionally whenever times are given.
     */
    private fun workout(id: String, name: String, desc: String? = null, vararg times: Int) = io {
        db.getWorkoutDao().insert(Workout(id, name, desc, "#E53935", Date(), -1, null, 0))
        times.forEachIndexed { i, t -> db.getExerciseItemDao().insert(ExerciseItem("$id-e$i", id, i, "Ex $i", time = t)) }
    }

    private fun workoutIds() = io { db.getWorkoutWithExercisesDao().getAllWorkoutsWithExercises() }.map { it.workout.id }
    /**
     * A workout's exercises with their sound events, sorted by position; an unknown workout gives
     * an empty list.
     */
    private fun exercises(workoutId: String) = io { db.getWorkoutWithExercisesDao().findWorkoutWithExercisesAndSoundEvents(workoutId) }
        ?.exercises.orEmpty().sortedBy { it.exercise.exercisePosition }

    /** Opens the workouts screen from the drawer and waits for its [count] rows. */
    private fun openList(count: Int) {
        controller = Robolectric.buildActivity(MainActivity::class.java)
        activity = launch(controller)
        // Acts like a tap on the drawer's Workouts entry, which must put TrainingsFragment into
        // fragment_content.
        activity.findViewById<NavigationView>(R.id.nav_view)!!.menu.performIdentifierAction(R.id.nav_workouts, 0)
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_content) is TrainingsFragment)
        idleUntil { list().adapter?.itemCount == count }
    }

    private fun list() = activity.findViewById<RecyclerView>(R.id.rvWorkoutsList)!!

    private fun rows(rv: RecyclerView, count: Int): List<View> {
        // Waits until every row is attached as well as counted by the adapter, so each position
        // has a holder.
        idleUntil { rv.adapter?.itemCount == count && rv.childCount == count }
        return (0 until count).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id)!!.text.toString()

    private fun click(view: View) {
        clock.advanceTimeBy(2, TimeUnit.SECONDS) // past the click throttle
        view.performClick()
        idle()
    }

    private fun editor() = activity.supportFragmentManager.findFragmentByTag(WorkoutDetailsFragment::class.java.simpleName) as WorkoutDetailsFragment
    /**
     * Finds a view inside the editor's layout, with the type chosen by the caller.
     */
    private fun <T : View> WorkoutDetailsFragment.v(id: Int): T = requireView().findViewById<T>(id)!!
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * The message text of the latest AlertDialog.
     */
    private fun message() = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** Opens a workout of the list in the editor and waits for its exercises. */
    private fun edit(position: Int, count: Int): WorkoutDetailsFragment {
        // Taps the row at position once all rows are laid out, then waits until the editor has
        // loaded count exercises.
        click(rows(list(), list().adapter!!.itemCount)[position])
        val f = editor()
        idleUntil { f.viewModel.exercises.value?.size == count }
        return f
    }

    /** Picks an item of an exercise row's options menu, as a tap on it in the popup does. */
    private fun rowMenu(row: View, itemId: Int) {
        // Opens the row's popup menu.
        row.findViewById<View>(R.id.tvOptions)!!.performClick()
        idle()
        // The popup's content has one ListView of MenuItemImpl entries; the entry with itemId,
        // which must be unique, is clicked by its position.
        val list = shadowOf(app).latestPopupWindow.contentView.descendants().filterIsInstance<ListView>().single()
        val position = (0 until list.adapter.count).single { (list.adapter.getItem(it) as MenuItemImpl).itemId == itemId }
        list.performItemClick(null, position, position.toLong())
        idle()
    }

    /**
     * The same reflection as in the timer tests: ItemTouchHelper's private callback, taken from
     * the list's item decorations.
     */
    private fun swipeCallback(rv: RecyclerView): ItemTouchHelper.Callback {
        val helper = (0 until rv.itemDecorationCount).map { rv.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        return ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
    }

    @Test
    fun theListShowsEveryWorkoutWithItsDescriptionAndTotalTime() {
        workout("wl-a", "Arms", "Push ups", 30, 45)
        workout("wl-b", "Legs")
        openList(2)
        val rows = rows(list(), 2)
        // Total time is the sum of the exercise times, 30 + 45 = 75 s, shown as 1:15;
        // tvSoundEventTime holds the workout's name in these rows.
        assertEquals(listOf("Arms", "Push ups", "1:15"), listOf(R.id.tvSoundEventTime, R.id.text2, R.id.tvWorkoutDuration).map { text(rows[0], it) })
        // A workout with no exercises shows an empty description and 0:00.
        assertEquals(listOf("Legs", "", "0:00"), listOf(R.id.tvSoundEventTime, R.id.text2, R.id.tvWorkoutDuration).map { text(rows[1], it) })
    }

    @Test
    fun aTapOpensTheWorkoutInTheEditorAndALongPressDeletesItWithItsExercisesOnYes() {
        workout("wl-a", "Arms", null, 30, 45)
        workout("wl-b", "Legs")
        openList(2)
        val f = edit(0, 2)
        assertEquals("Arms", f.v<TextInputLayout>(R.id.etTitle).editText!!.text.toString())
        // In the editor, the activity title switches to the edit-mode title.
        assertEquals(app.getString(R.string.title_edit_table_mode), activity.title.toString())
        // Returns to the list before the long press.
        activity.supportFragmentManager.popBackStackImmediate()
        idle()

        // A long press asks for confirmation, and Yes deletes the workout.
        rows(list(), 2)[0].performLongClick()
        idle()
        assertEquals(app.getString(R.string.remove_workout_confirmation), message())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { workoutIds() == listOf("wl-b") }
        // A raw count on exercise_table shows that no exercises of wl-a remain.
        assertEquals(0, io { db.query("SELECT COUNT(*) FROM exercise_table WHERE workoutId = ?", arrayOf("wl-a")).use { it.moveToFirst(); it.getInt(0) } })
        assertEquals("Legs", text(rows(list(), 1)[0], R.id.tvSoundEventTime))
    }

    @Test
    fun theLastWorkoutCannotBeDeleted() {
        workout("wl-a", "Arms", null, 30)
        openList(1)
        rows(list(), 1)[0].performLongClick()
        idle()
        // With only one workout left, a long press shows this toast and opens no dialog.
        assertEquals(app.getString(R.string.cant_delete_last_workout), ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(listOf("wl-a"), workoutIds())
    }

    @Test
    fun addingUnderTheLimitStoresANewWorkoutAtOnceAndDropsItWhenLeftEmpty() {
        workout("wl-a", "Arms", null, 30)
        openList(1)
        click(activity.findViewById(R.id.fab)!!)
        val f = editor()
        // The FAB opens the editor with modeKey 1, the same value the limit tests check.
        assertEquals(1, f.requireArguments().getInt("modeKey"))
        // The new workout is stored before anything is typed, so there are two workouts at once.
        idleUntil { workoutIds().size == 2 && f.viewModel.workout.value != null && f.viewModel.exercises.value != null }

        // Leaving the editor with no exercises drops the new workout and shows the toast below.
        activity.supportFragmentManager.popBackStackImmediate()
        idle()
        idleUntil { workoutIds() == listOf("wl-a") }
        assertEquals("Can't save workout without exercises", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aNewWorkoutStaysInTheEditorWhenTheDeviceTurnsAndTakesItsExercises() {
        workout("wl-a", "Arms", null, 30)
        openList(1)
        click(activity.findViewById(R.id.fab)!!)
        idleUntil { editor().viewModel.workout.value != null }
        val id = editor().viewModel.workout.value!!.id
        // recreate() builds a new activity, and the editor must come back on the same workout id
        // rather than a second new one.
        controller.recreate()
        activity = controller.get()
        idle()
        val f = editor()
        idleUntil { f.viewModel.workout.value != null && f.viewModel.exercises.value != null }
        assertEquals(id, f.viewModel.workout.value!!.id)
        // An exercise added after the turn goes into that workout, and no third workout appears.
        click(f.v(R.id.fabAddItem))
        idleUntil { f.viewModel.exercises.value?.size == 1 }
        assertEquals(listOf("wl-a", id).sorted(), workoutIds().sorted())
    }

    @Test
    fun aFreeUserWithSevenWorkoutsGetsTheLimitDialogWhosePremiumButtonOpensThePurchaseScreen() {
        (1..7).forEach { workout("wl-$it", "W$it") }
        // With seven workouts and no premium, the FAB shows the limit dialog instead of the
        // editor.
        openList(7)
        click(activity.findViewById(R.id.fab)!!)
        assertEquals(app.getString(R.string.need_premium_for_this), message())
        // With no ad loaded, the neutral ad button is not shown.
        assertTrue(dialog().getButton(DialogInterface.BUTTON_NEUTRAL).visibility != View.VISIBLE)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_content) is MakePurchaseFragment)
        // No workout was added on the way to the purchase screen.
        assertEquals(7, workoutIds().size)
    }

    @Test
    fun withAnAdLoadedTheLimitDialogOffersItAndAWatchedAdOpensANewWorkout() {
        (1..7).forEach { workout("wl-$it", "W$it") }
        openList(7)
        // Marks a non-skippable video as loaded, so the dialog offers the ad.
        Appodeal.loadForTest(Appodeal.NON_SKIPPABLE_VIDEO)
        click(activity.findViewById(R.id.fab)!!)
        assertEquals(app.getString(R.string.need_premium_for_this_but_view_ad), message())
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        // Gives the watched ad's result 600 ms of looper time to open the editor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(1, editor().requireArguments().getInt("modeKey"))
        idleUntil { workoutIds().size == 8 }
    }

    @Test
    fun aPremiumUserIsNotLimited() {
        (1..7).forEach { workout("wl-$it", "W$it") }
        openList(7)
        // With the billing result set to GoldStatus(true), the FAB opens the editor straight away
        // despite the seven workouts.
        activity.billingViewModel.resultMediator.value = GoldStatus(true)
        click(activity.findViewById(R.id.fab)!!)
        assertEquals(1, editor().requireArguments().getInt("modeKey"))
    }

    @Test
    fun theEditorShowsTotalTimeAndNoExercisesLabelAndSavesNameAndDescriptionOnPause() {
        workout("wl-a", "Arms", null)
        openList(1)
        val f = edit(0, 0)
        assertEquals(View.VISIBLE, f.v<View>(R.id.tvNoAddedExrcises).visibility)
        // Inserted straight into the database; the editor picks the change up through its
        // LiveData.
        io { db.getExerciseItemDao().insertArray(ExerciseItem("x1", "wl-a", 0, time = 75)) }
        // 75 s shows as 01:15.
        idleUntil { f.v<TextView>(R.id.tvTotalDuration).text.toString() == "01:15" }
        assertEquals(View.GONE, f.v<View>(R.id.tvNoAddedExrcises).visibility)
        io { db.getExerciseItemDao().insertArray(ExerciseItem("x2", "wl-a", 1, time = 3650)) }
        // 75 + 3650 = 3725 s = 1 h 2 min 5 s, shown with hours as 01:02:05.
        idleUntil { f.v<TextView>(R.id.tvTotalDuration).text.toString() == "01:02:05" }

        f.v<TextInputLayout>(R.id.etTitle).editText!!.setText("Arms day")
        f.v<TextInputLayout>(R.id.tilDescription).editText!!.setText("Slow")
        // Name and description are saved when the editor is left, which reading the row back
        // confirms.
        activity.supportFragmentManager.popBackStackImmediate()
        idleUntil { io { db.getWorkoutDao().getByIdSync("wl-a") }?.name == "Arms day" }
        assertEquals("Slow", io { db.getWorkoutDao().getByIdSync("wl-a") }!!.desc)
    }

    @Test
    fun aDescriptionOnlyEditShowsInTheListOnReturn() {
        workout("wl-a", "Boxing rounds", "Two rounds", 30)
        openList(1)
        edit(0, 1).v<TextInputLayout>(R.id.tilDescription).editText!!.setText("Three rounds now")
        activity.supportFragmentManager.popBackStackImmediate()
        idleUntil { io { db.getWorkoutDao().getByIdSync("wl-a") }!!.desc == "Three rounds now" }
        // After the return, the list row must show the new description even though nothing else
        // changed.
        idleUntil { text(rows(list(), 1)[0], R.id.text2) == "Three rounds now" }
    }

    @Test
    fun addedExercisesTakeTheDurationLastSetFromTheirTimeAndATapOpensTheExerciseEditor() {
        workout("wl-a", "Arms", null)
        openList(1)
        val f = edit(0, 0)
        val rv = f.v<RecyclerView>(R.id.rvItemsList)
        click(f.v(R.id.fabAddItem))
        idleUntil { exercises("wl-a").size == 1 }
        val first = exercises("wl-a").single().exercise
        // A new exercise gets the new-exercise title, 30 s and position 0.
        assertEquals(listOf(app.getString(R.string.new_exercidse_title), 30, 0), listOf(first.title, first.time, first.exercisePosition))
        // Its color must be one of exercise_colors, formatted as #RRGGBB with the alpha masked
        // off.
        val colors = app.resources.obtainTypedArray(R.array.exercise_colors).let { a -> (0 until a.length()).map { String.format("#%06X", 0xFFFFFF and a.getColor(it, 0)) }.also { a.recycle() } }
        assertTrue(first.color in colors)

        click(rows(rv, 1)[0].findViewById(R.id.tvTime)!!)
        val picker = (activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment).dialog as AlertDialog
        // The first two pickers are minutes and seconds, so 1 and 15 give 75 s.
        val (minutes, seconds) = picker.window!!.decorView.descendants().filterIsInstance<NumberPicker>()
        minutes.value = 1
        seconds.value = 15
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { exercises("wl-a").single().exercise.time == 75 }
        click(f.v(R.id.fabAddItem))
        idleUntil { exercises("wl-a").size == 2 }
        // The next exercise added takes the 75 s set last, at position 1.
        assertEquals(listOf(75, 1), exercises("wl-a")[1].exercise.let { listOf(it.time, it.exercisePosition) })

        // A tap on the second row opens the exercise editor on that exercise.
        click(rows(rv, 2)[1])
        val details = activity.supportFragmentManager.findFragmentByTag(ExerciseDetailsFragment::class.java.simpleName) as ExerciseDetailsFragment
        idleUntil { details.viewModel.exerciseItem.value?.id == exercises("wl-a")[1].exercise.id }
    }

    @Test
    fun exercisesAreReorderedByDragRemovedBySwipeOrMenuAndDuplicatedWithTheirSoundEvents() {
        workout("wl-a", "Arms", null, 10, 20, 30)
        // One sound event on the third exercise at second 5, followed through the duplication at
        // the end.
        io { db.getSoundEventDao().insert(SoundEvent("wl-s", "wl-a-e2", 5, 2, null, SoundEvent.SOUND_ID)) }
        openList(1)
        val f = edit(0, 3)
        val rv = f.v<RecyclerView>(R.id.rvItemsList)
        fun order() = exercises("wl-a").map { it.exercise.id }

        val callback = swipeCallback(rv)
        var r = rows(rv, 3)
        // Dragging row 0 onto row 1 and then ending the drag stores the order e1, e0, e2.
        callback.onMove(rv, rv.getChildViewHolder(r[0]), rv.getChildViewHolder(r[1]))
        callback.clearView(rv, rv.getChildViewHolder(r[0]))
        idleUntil { order() == listOf("wl-a-e1", "wl-a-e0", "wl-a-e2") }

        r = rows(rv, 3)
        // A left swipe on the top row, e1, deletes it and renumbers the rest 0 and 1.
        callback.onSwiped(rv.getChildViewHolder(r[0]), ItemTouchHelper.LEFT)
        idleUntil { order() == listOf("wl-a-e0", "wl-a-e2") }
        assertEquals(listOf(0, 1), exercises("wl-a").map { it.exercise.exercisePosition })

        // Delete from the popup removes e0, leaving e2 at position 0.
        rowMenu(rows(rv, 2)[0], R.id.action_delete)
        idleUntil { order() == listOf("wl-a-e2") && exercises("wl-a").single().exercise.exercisePosition == 0 }

        // Duplicate adds a copy after e2 with new ids for the exercise and its sound event,
        // keeping time 30 and the event's second 5.
        rowMenu(rows(rv, 1)[0], R.id.action_duplicate)
        idleUntil { exercises("wl-a").size == 2 }
        val copy = exercises("wl-a")[1]
        assertEquals(listOf(30, 1), listOf(copy.exercise.time, copy.exercise.exercisePosition))
        assertTrue(copy.exercise.id != "wl-a-e2" && copy.soundEvents.single().id != "wl-s")
        assertEquals(5, copy.soundEvents.single().time)
        assertEquals(app.getString(R.string.duplicated_ex_added), ShadowToast.getTextOfLatestToast())
    }

    /**
     * A view and everything below it, depth first.
     */
    private fun View.descendants(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).descendants() } } ?: emptyList())
}
