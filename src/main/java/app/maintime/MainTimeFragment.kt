/*
 * Shows the running workout: a two-value progress ring with the clock text inside, the current
 * exercise's icon, the workout's exercise list, a floating control menu, and a spinner of workouts
 * in the toolbar. onViewCreated builds the views, the view model, the adapter and the click
 * handlers, and binds the time service. onActivityCreated runs after it and starts observing the
 * view model's LiveData, passing workouts to the presenter and exercises to the adapter. The
 * presenter answers through the WorkoutViewCallbacks methods, which redraw the ring, clock and
 * icons. clockExercise decides how the clock counts, and canUpdate and resetPending decide how
 * each list emission reaches the adapter.
 */
package app.maintime

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.EditFieldDialog
import app.ui.exercise.ExerciseAdapter
import app.mvp.BaseMvpFragment
import app.mvp.Presenter
import app.prefs.AppUtils
import app.ui.drag.DragListener
import app.ui.drag.SwipeCallback
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.main.MainActivity
import com.soltatec.evosporttimer.room.ExerciseItem
import com.soltatec.evosporttimer.room.Workout
import com.soltatec.evosporttimer.services.TimeService
import com.soltatec.evosporttimer.ui.maintime.SpeedyLinearLayoutManager
import com.jakewharton.rxbinding2.view.clicks
import kotlinx.android.synthetic.main.fragment_main_time.*
import app.prefs.readPreference
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import app.utils.ToastHelper.dpToPx
import java.util.UUID

/**
 * Serves as the presenter's view through WorkoutViewCallbacks and as the adapter's DragListener,
 * since onViewCreated passes this fragment to ExerciseAdapter.
 */
class MainTimeFragment : BaseMvpFragment<WorkoutViewCallbacks, WorkoutPresenter>(), WorkoutViewCallbacks, DragListener {

    /**
     * Assigned only in onViewCreated, so any use before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var spinner: Spinner
    /**
     * Created in onViewCreated and read by onActivityCreated, so it relies on the fragment
     * lifecycle calling onViewCreated first.
     */
    lateinit var viewModel: MainTimeViewModel


    /**
     * Null until onViewCreated creates it, which is why most calls on it use safe calls.
     */
    var exerciseAdapter: ExerciseAdapter? = null
    /**
     * Attaches swipeCallback to the exercise list; the fragment keeps the reference after
     * attaching it.
     */
    private var touchHelper: ItemTouchHelper? = null
    /**
     * Kept so that showWaitingForTap(false) can cancel the blink that showWaitingForTap(true)
     * started; each new wait replaces it with a fresh animation.
     */
    private var blinkAnimation: AlphaAnimation? = null
    override val presenter: WorkoutPresenter = MainTimePresenter()
    /**
     * When false, exercisesObserver skips submitting the next list. The observer sets it back to
     * true at the end of every emission, so a single false suppresses only one update.
     */
    var canUpdate = true
    /**
     * Time given to each exercise added through the add-exercise menu dialog.
     */
    var defaultDuration = 30
    

    /**
     * Swaps the icon on the floating menu's main button, which doubles as the play/pause control.
     */
    override fun showPauseButton() {
        famControlPanel.menuIconView.setImageResource(R.drawable.ic_pause)
    }

    override fun showPlayButton() {
        famControlPanel.menuIconView.setImageResource(R.drawable.ic_play)
    }

    
    /**
     * When set, the next submitted list first clears the adapter with null and then submits the
     * new list, so the old rows are dropped. The flag is cleared after that single use.
     */
    var resetPending = false

    /**
     * The exercise the clock is for: a count-down exercise shows its remaining seconds.
     */
    private var clockExercise: ExerciseItem? = null

    /**
     * A count-down exercise shows time minus elapsed, so time 45 with elapsed 10 shows 35. Any
     * other exercise, or no exercise, shows the elapsed value itself, so the same input shows 10.
     */
    private fun clockText(elapsed: Int): String =
        AppUtils.formatClock(clockExercise?.takeIf { it.isCountdown }?.let { it.time - elapsed } ?: elapsed)

    /**
     * Resets the ring's range and label to this exercise and publishes its id to the view model.
     * The clock restarts at elapsed 0, which is the full time for a count-down exercise and 0
     * otherwise.
     */
    override fun showCurrentExercise(exercise: ExerciseItem, position: Int) {
        progressBar.maxValue = exercise.time.toFloat()
        progressBar.unit = exercise.title
        viewModel.exerciseIdInput.value = exercise.id
        // The icon index must be non-negative and must map to a non-null entry in the icon table;
        // otherwise the image is cleared with resource 0.
        if (exercise.iconResId >= 0 && AppUtils.getExerciseIcons()[exercise.iconResId] != null) {
            ivExerciseIcon.setImageResource(AppUtils.getExerciseIcons()[exercise.iconResId]!!)
        } else {
            ivExerciseIcon.setImageResource(0)
        }
        clockExercise = exercise
        tvMainTime.text = clockText(0)
    }

    /**
     * The main ring value tracks seconds into the current exercise. The secondary value tracks
     * seconds into the whole workout, out of totalDuration.
     */
    override fun showTimerState(state: TimeService.SetTimeEvent) {
        progressBar.value = state.exerciseSeconds.toFloat()
        tvMainTime.text = clockText(state.exerciseSeconds)
        progressBar.secondaryValue = state.workoutSeconds.toFloat()
        progressBar.maxSecondaryValue = state.totalDuration.toFloat()
    }

    /**
     * Changing the spinner's selection notifies its listener, which is the ItemSelectionListener
     * set in onViewCreated.
     */
    override fun selectWorkoutPosition(position: Int) {
        spinner.setSelection(position)
    }

    /**
     * Rebuilds the whole screen from a service state. The stop phase returns to idle. Any other
     * phase restores the ring, clock, selected row and icon from the state, with the play icon for
     * pause and the pause icon for everything else.
     */
    override fun applyTimerState(state: TimeService.TimerState?) {
        if (state?.phase == TimeService.TimerPhase.STOP_PHASE) {
            fabStop.isEnabled = false
            famControlPanel.menuIconView.setImageResource(R.drawable.ic_play)
            exerciseAdapter?.setSelectedItem(null)
        } else {
            if (state?.phase == TimeService.TimerPhase.PAUSE_PHASE) {
                famControlPanel.menuIconView.setImageResource(R.drawable.ic_play)
            } else {
                famControlPanel.menuIconView.setImageResource(R.drawable.ic_pause)
            }

            // A state that is not stopped must carry an exerciseItem; the non-null assertion on
            // its time throws otherwise.
            progressBar.maxValue = state?.exerciseItem?.time?.toFloat()!!
            progressBar.value = state.elapsedSeconds.toFloat()
            progressBar.unit = state.exerciseItem?.title
            val exerciseId = state.exerciseItem?.id
            if (exerciseId != null) {
                viewModel.exerciseIdInput.value = exerciseId
            }
            clockExercise = state.exerciseItem
            tvMainTime.text = clockText(state.elapsedSeconds)
            fabStop.isEnabled = true
            exerciseAdapter?.setSelectedItem(state.exerciseItem)
            // Same icon rule as showCurrentExercise: a negative index or a missing table entry
            // clears the image.
            if (state.exerciseItem!!.iconResId >= 0) {
                if (AppUtils.getExerciseIcons()[state.exerciseItem!!.iconResId] != null) {
                    ivExerciseIcon.setImageResource(AppUtils.getExerciseIcons()[state.exerciseItem!!.iconResId]!!)
                } else {
                    ivExerciseIcon.setImageResource(0)
                }
            } else {
                ivExerciseIcon.setImageResource(0)
            }


            // The scroll runs 100 ms later and targets the row one above state.round.
            rvCurrentExercises.postDelayed({
                rvCurrentExercises.smoothScrollToPosition(state.round - 1)
            }, 100)
        }

        // This is checked after the branch above, so the play icon set by showWaitingForTap
        // replaces the pause icon set there.
        if (state?.phase == TimeService.TimerPhase.WAITE_TAP_NEXT_PHASE) {
            showWaitingForTap(true)
        }
    }

    /**
     * showWaitingForTap(false) stops the blink but sets the pause icon, so the play icon has to be
     * set after it. The clock text is left as it was; only the ring values are zeroed.
     */
    override fun showTimerStopped(workout: Workout?) {
        showWaitingForTap(false)
        exerciseAdapter?.setSelectedItem(null)
        famControlPanel.menuIconView.setImageResource(R.drawable.ic_play)
        progressBar.value = 0.0f
        progressBar.secondaryValue = 0.0f
        fabStop.isEnabled = false
    }

    /**
     * When waiting, the clock fades between 0 and 1 alpha every 300 ms and reverses forever, until
     * the false branch cancels it and restores full opacity.
     */
    override fun showWaitingForTap(waiting: Boolean) {

        if (waiting) {
            // Blink the main time while waiting for a tap
            blinkAnimation = AlphaAnimation(0.0f, 1.0f)
            blinkAnimation?.duration = 300
            blinkAnimation?.repeatMode = Animation.REVERSE
            blinkAnimation?.repeatCount = Animation.INFINITE
            tvMainTime.startAnimation(blinkAnimation)
            famControlPanel.menuIconView.setImageResource(R.drawable.ic_play)

        } else {
            famControlPanel.menuIconView.setImageResource(R.drawable.ic_pause)
            blinkAnimation?.cancel()
            tvMainTime.alpha = 1.0f
        }
    }

    /**
     * A new adapter is built on each call. Positions in names are the positions that
     * selectWorkoutPosition selects.
     */
    override fun showWorkoutNames(names: List<String>) {
        val adapter = ArrayAdapter<String>(toolbar!!.context, R.layout.spinner_toolbat_item, names)
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
    }

    /**
     * notifyDataSetChanged rebinds every row so that both the old and the new selected rows
     * redraw. The scroll targets the row one above the given position, like the scroll in
     * applyTimerState.
     */
    override fun highlightExercise(exercise: ExerciseItem, position: Int) {
        exerciseAdapter?.setSelectedItem(exercise)
        exerciseAdapter?.notifyDataSetChanged()
        rvCurrentExercises.smoothScrollToPosition(position - 1)
    }

    /**
     * A null or empty list changes nothing but still resets canUpdate. When the timer is idle, a
     * non-empty list also zeroes the ring and shows its first exercise; for example, three loaded
     * exercises with the timer stopped put the first one's title and start time on the clock.
     */
    private val exercisesObserver = Observer<List<ExerciseItem>?> { exercises ->
        AppUtils.logDebug("Current workout exercises "+exercises)
        if (!exercises.isNullOrEmpty()) {
            if (canUpdate) {
                if (resetPending) {
                    exerciseAdapter?.submitList(null)
                    resetPending = false
                }
                exerciseAdapter?.submitList(exercises)
            }
            rvCurrentExercises.scrollBy(0,0)
            if (!presenter.isTimerRunning()) {
                progressBar.value = 0.0f
                progressBar.maxSecondaryValue = 0.0f
                showCurrentExercise(exercises[0], 0)
            }
        }
        canUpdate = true
    }
    /**
     * The presenter gets the view model before any observer can call into it. Every observer is
     * bound to viewLifecycleOwner, so it stops when the view is destroyed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.setViewModel(viewModel)


        viewModel.workouts.observe(viewLifecycleOwner) { workouts ->
            if (!workouts.isNullOrEmpty()) {
                // currentWorkoutIdPref must already hold a value when the workout list
                // arrives.
                presenter.showWorkoutList(viewModel.currentWorkoutIdPref.value!!, workouts)
            }

        }
        viewModel.currentWorkout.observe(viewLifecycleOwner) { workout ->
            if (workout != null) {
                // Null workouts are ignored, so the presenter keeps the last one it was given.
                presenter.setWorkout(workout)
            }

        }


        // Sound events are handed straight to the ring view.
        viewModel.soundEvents.observe(viewLifecycleOwner, {
            progressBar.soundEvents = it
        })


        viewModel.exerciseItems.observe(viewLifecycleOwner, exercisesObserver)


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    

    /**
     * Inflates the menu, syncs the endless-mode check, and posts the tutorial so that it is built
     * once the menu item views exist.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main, menu)
        val item = menu.findItem(R.id.action_endless_mode)
        // Checked only when the preference equals -1, the value onOptionsItemSelected writes when
        // endless mode is switched on.
        item.isChecked = readPreference(RepeatModeReader) == -1
        
        // Menu item views exist only after the menu is laid out
        Handler().post {
            val addExerciseView = view?.findViewById<View>(R.id.action_add_exercise)
            val shareWorkoutView = view?.findViewById<View>(R.id.action_share_workout_from_main_screen)
            
            
            // The id is asserted non-null when the sequence is queued, so a null id throws there.
            val mainScreenId = readPreference(MainScreenIdReader)
            // The status key is per mainScreenId, so each main screen id keeps its own tutorial
            // progress.
            val prefs = activity!!.getSharedPreferences("material_showcaseview_prefs", Context.MODE_PRIVATE)
            // Show the tutorial until its showcase sequence has finished
            if (prefs.getInt("status_${mainScreenId}", 0) != -1) {
                // Each step uses the same pattern: a target view, a shape, a text, a dismiss text,
                // dismiss on touch, and the 80 percent black mask.
                val spinnerBuilder = MaterialShowcaseView.Builder(requireActivity())
                spinnerBuilder.setTarget(spinner)
                spinnerBuilder.withRectangleShape()
                spinnerBuilder.setContentText(R.string.tutor_workout_spinner)
                spinnerBuilder.setDismissText(R.string.got_it)
                spinnerBuilder.setDismissOnTouch(true)
                spinnerBuilder.setMaskColour(ContextCompat.getColor(requireContext(), R.color.app_color_black_80_percent))
                val spinnerSCView = spinnerBuilder.build()


                val mainTimeBuilder = MaterialShowcaseView.Builder(requireActivity())
                mainTimeBuilder.setTarget(tvMainTime)
                mainTimeBuilder.withCircleShape()
                mainTimeBuilder.setContentText(R.string.tutor_main_time)
                mainTimeBuilder.setDismissText(R.string.got_it)
                mainTimeBuilder.setDismissOnTouch(true)
                mainTimeBuilder.setMaskColour(ContextCompat.getColor(requireContext(), R.color.app_color_black_80_percent))
                val mainTimeSCView = mainTimeBuilder.build()

                val exerciseListBuilder = MaterialShowcaseView.Builder(requireActivity())
                exerciseListBuilder.setTarget(rvCurrentExercises)
                exerciseListBuilder.withRectangleShape()
                exerciseListBuilder.setContentText(R.string.tutor_exercise_list)
                exerciseListBuilder.setDismissText(R.string.got_it)
                exerciseListBuilder.setDismissOnTouch(true)
                exerciseListBuilder.setMaskColour(ContextCompat.getColor(requireContext(), R.color.app_color_black_80_percent))
                val exerciseListSCView = exerciseListBuilder.build()

                val moveToNextBuilder = MaterialShowcaseView.Builder(requireActivity())
                moveToNextBuilder.setTarget(ivNext)
                moveToNextBuilder.withCircleShape()
                moveToNextBuilder.setContentText(R.string.tutor_move_next_ex)
                moveToNextBuilder.setDismissText(R.string.got_it)
                moveToNextBuilder.setDismissOnTouch(true)
                moveToNextBuilder.setMaskColour(ContextCompat.getColor(requireContext(), R.color.app_color_black_80_percent))
                val moveToNextSCView = moveToNextBuilder.build()

                // add exercise
                val addExActivity = activity
                // The menu item view is missing when the item is not laid out; its step is skipped.
                val addExSCView = addExerciseView?.let { MaterialShowcaseView.Builder(addExActivity!!).setTarget(it)
                    .setContentText(addExActivity.getString(R.string.tutor_add_exercise_icon))
                    .setDismissText(addExActivity.getString(R.string.got_it))
                    .setDismissOnTouch(true)
                    .setMaskColour(ContextCompat.getColor(requireContext(), R.color.app_color_black_80_percent)).build() }

                // share workout
                val shareActivity = activity
                // Like the add-exercise step, this one is null when its menu view is missing, and
                // listOfNotNull then drops it from the sequence.
                val shareSCView = shareWorkoutView?.let { MaterialShowcaseView.Builder(shareActivity!!).setTarget(it)
                    .setContentText(shareActivity.getString(R.string.tutor_share_workout_icon))
                    .setDismissText(shareActivity.getString(R.string.got_it))
                    .setDismissOnTouch(true)
                    .setMaskColour(ContextCompat.getColor(requireContext(), R.color.app_color_black_80_percent)).build() }

                // move exercise
                val dragIndicatorBuilder = MaterialShowcaseView.Builder(requireActivity())
                // The drag arrow step is built without a highlight shape.
                dragIndicatorBuilder.setTarget(ivDirectionArrow)
                dragIndicatorBuilder.withoutShape()
                dragIndicatorBuilder.setContentText(R.string.tutor_drag_arrow)
                dragIndicatorBuilder.setDismissText(R.string.got_it)
                dragIndicatorBuilder.setDismissOnTouch(true)
                dragIndicatorBuilder.setMaskColour(ContextCompat.getColor(requireContext(), R.color.app_color_black_80_percent))
                val dragIndicatorSCView = dragIndicatorBuilder.build()


                // run workout
                val runButtonBuilder = MaterialShowcaseView.Builder(requireActivity())
                runButtonBuilder.setTarget(famControlPanel.menuIconView)
                runButtonBuilder.withCircleShape()
                // The circle around the menu icon is padded by 22 dp, converted to pixels by
                // dpToPx.
                runButtonBuilder.setShapePadding(dpToPx(22))
                runButtonBuilder.setContentText(R.string.tutor_start_intro_workout)
                runButtonBuilder.setDismissText(R.string.got_it)
                runButtonBuilder.setDismissOnTouch(true)
                runButtonBuilder.setMaskColour(ContextCompat.getColor(requireContext(), R.color.app_color_black_80_percent))
                val runButtonSCView = runButtonBuilder.build()


                // Steps are queued in this fixed order, from the spinner to the run button.
                // Because null menu-view steps are dropped, the sequence has between six and eight
                // steps.
                AppUtils.queueViews(requireActivity(), mainScreenId!!, *listOfNotNull(spinnerSCView, mainTimeSCView, exerciseListSCView,
                    moveToNextSCView, addExSCView, shareSCView, dragIndicatorSCView, runButtonSCView).toTypedArray())
            }

        }
        super.onCreateOptionsMenu(menu, inflater)

    }

    /**
     * The view is inflated without attaching it to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main_time, container, false)
    }

    /**
     * Undoes the bindTimeService call made at the end of onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.unbindTimeService()
    }

    /**
     * Handles the fragment's own items and then always returns the superclass result, including
     * for the items it handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_add_exercise -> {
                val dialog = EditFieldDialog(requireContext())
                dialog.title = getString(R.string.add_exercise_dialog_title, presenter.getWorkout().name)
                dialog.hint = getString(R.string.exercise_name)
                // The new exercise gets a random UUID id and is placed at the end: with four
                // exercises loaded its position is 4, and with no list loaded yet it is 0. It uses
                // defaultDuration and a random colour.
                dialog.setOnDoneListener { title ->
                    val exercise = ExerciseItem(
                        id = UUID.randomUUID().toString(),
                        workoutId = presenter.getWorkout().id,
                        exercisePosition = viewModel.exerciseItems.value?.size ?: 0,
                        title = title,
                        time = defaultDuration,
                        color = AppUtils.randomExerciseColor()
                    )
                    viewModel.insertExercises(exercise)
                }
                dialog.show().show()
        
        
            }
            R.id.action_share_workout_from_main_screen -> {
                val workout = presenter.getWorkout()
                // The fragment's lifecycleScope is passed in, so any coroutine the share starts
                // there is cancelled with the fragment.
                AppUtils.shareWorkout(workout, requireActivity(), lifecycleScope)
            }

            // The check state is flipped first, and the stored value follows it: -1 when checked
            // and 0 when not. The KTX edit block applies the change asynchronously.
            R.id.action_endless_mode -> {
                item.isChecked = !item.isChecked
                PreferenceManager.getDefaultSharedPreferences(context).edit() {
                    putInt(
                        "repeatWorkoutMode",
                        if (item.isChecked) {
                            -1
                        } else {
                            0
                        }
                    )
                }
            }
            else -> {}

        }

        return super.onOptionsItemSelected(item)
    }

    override val bannerViewId = -1

    /**
     * The order matters: the spinner must exist before the presenter can fill it, the view model
     * must exist before the adapter reads its DAO, and the listeners are wired before the service
     * is bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
     
        (activity as AppCompatActivity).supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_white_menu)
        // Runs after the ring has been laid out, when its height is known. The clock's width is
        // set to that height, and so is its height in the motion layout's start constraint set.
        progressBar.post {
        
            tvMainTime?.layoutParams?.width = progressBar.height
            AppUtils.logDebug("progressBar.width ${progressBar?.width}")
            tvMainTime?.requestLayout()
            
            
            val startSet = motionLayout?.getConstraintSet(R.id.start)
            if (startSet != null) {
                startSet.getConstraint(R.id.tvMainTime).layout.mHeight = progressBar.height
            }
        }

        // Keeps the screen awake while the ring is shown in the window.
        progressBar.keepScreenOn = true
        (activity as MainActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        // The spinner is built in code and added to the toolbar. It must exist before
        // showWorkoutNames or selectWorkoutPosition run.
        spinner = Spinner(toolbar!!.context)
        spinner.setBackgroundResource(0)
        toolbar!!.addView(spinner)

        fabStop.isEnabled = false

        readPreference(RepeatModeProperty)
        // Scoped to this fragment, so it lasts across configuration changes for as long as the
        // fragment does.
        viewModel = ViewModelProvider(this).get(MainTimeViewModel::class.java)
        
        
        //workout
        exerciseAdapter = ExerciseAdapter(
            ShowItemDetailsAction(this), ArrayList<ExerciseItem>(), this@MainTimeFragment, viewModel.exerciseItemDao, false)
        
        // Row clicks go to EditExerciseAction, while ShowItemDetailsAction is handed in through
        // the constructor.
        exerciseAdapter!!.onItemClickListener = EditExerciseAction(this@MainTimeFragment)

        rvCurrentExercises.isNestedScrollingEnabled = false
        rvCurrentExercises.layoutManager =
            SpeedyLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        val dividerItemDecoration = DividerItemDecoration(
            context,
            RecyclerView.VERTICAL
        )
        rvCurrentExercises.addItemDecoration(dividerItemDecoration)
        rvCurrentExercises.adapter = exerciseAdapter
        // Swipe and drag gestures reach the adapter through ItemTouchHelper. Moves are reported to
        // ReindexExercisesAction, and deletions reach ExerciseListUpdateAction through the
        // adapter.
        val swipeCallback = SwipeCallback(
            exerciseAdapter!!,
            requireContext(),
            ColorDrawable(ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark))
        )
        swipeCallback.onMoveListener = ReindexExercisesAction(this)
        exerciseAdapter?.onItemDeletedListener = ExerciseListUpdateAction(this)
        touchHelper = ItemTouchHelper(swipeCallback)
        touchHelper?.attachToRecyclerView(rvCurrentExercises)

        spinner.onItemSelectedListener = ItemSelectionListener(this@MainTimeFragment)

       
        
        // Clicks on the stop and next controls pass through AppUtils.throttleClicks before they
        // reach the presenter.
        AppUtils.throttleClicks(fabStop.clicks())
            .subscribe { presenter.stopTimer() }

        AppUtils.throttleClicks(ivNext.clicks())
            .subscribe { presenter.goToNextExercise() }

       
        ivRepeateWorkout.setOnClickListener(RepeatModeToggleListener(this))
        
        // Touches on the clock go to WorkoutTouchListener.
        tvMainTime.setOnTouchListener(WorkoutTouchListener(this))

        // The menu's main button click goes to TtsSetupClickListener rather than straight to the
        // presenter.
        famControlPanel.setOnMenuButtonClickListener(TtsSetupClickListener(this))


        // Transitions of the inner motion layout are reported to ProgressHideTransitionListener.
        motionLayout.setTransitionListener(
            ProgressHideTransitionListener(
                this
            )
        )

       
        mainMotionLayout.setTransitionListener(NoOpTransitionListener())
        // Bound here, since unbindTimeService undoes it in onDestroyView.
        presenter.bindTimeService()
    
    
    }

    companion object {
        /**
         * Stores the flag in the fragment's arguments under withAnimationKey; it defaults to
         * false.
         */
        fun newInstance(withAnimation: Boolean = false): MainTimeFragment {
            val fragment = MainTimeFragment()
            val bundle = Bundle()
            bundle.putBoolean("withAnimationKey", withAnimation)
            fragment.arguments = bundle
            return fragment
        }
    }

}
