/*
 * Screen for editing one workout: its name, description and an ordered list of exercises.
 * onViewCreated picks edit or create mode from the arguments, builds the view model and wires the
 * list's click, duplicate, move and delete callbacks plus the add button, which writes straight to
 * the database. onActivityCreated then observes the workout and exercises to fill the fields, the
 * total duration and the list. Edits are saved in onPause and by the save action, which also asks
 * for a file location and writes the workout there in onActivityResult. In create mode, a workout
 * still empty at final destruction is deleted.
 */
package app.ui.exercise

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.ads.saveToFile
import app.mvp.BaseMvpFragment
import app.mvp.MvpView
import app.prefs.AppUtils
import app.ui.drag.DragListener
import app.ui.drag.SwipeCallback
import com.appodeal.ads.BannerView
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.room.ExerciseItem
import com.soltatec.evosporttimer.room.Workout
import com.soltatec.evosporttimer.ui.maintime.SpeedyLinearLayoutManager
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.view.clicks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.utils.ToastHelper
import java.util.Date
import java.util.UUID

class WorkoutDetailsFragment : BaseMvpFragment<MvpView, WorkoutDetailsPresenter>(),
    DragListener {
    /**
     * 0 edits an existing workout and other values create one; set in onViewCreated and checked
     * again in onDestroy.
     */
    private var mode = 0
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Set in onViewCreated; the helper callbacks reach it through the fragment, so they must only
     * run after that.
     */
    lateinit var viewModel: WorkoutDetailsViewModel

    /**
     * Duration given to each exercise the add button creates; it starts at 30 and follows the last
     * duration changed in the edit dialog.
     */
    @JvmField
    var defaultRestSeconds = 30
    var adapter: ExerciseAdapter? = null
    val workoutDetailsPresenter = WorkoutDetailsPresenter()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so viewModel is set. Every workout emission refills both text
        // fields, replacing whatever was typed.
        viewModel.workout.observe(viewLifecycleOwner) { workout: Workout? ->
            requireView().findViewById<TextInputLayout>(R.id.etTitle).editText?.setText(
                    workout?.name
            )
            requireView().findViewById<TextInputLayout>(R.id.tilDescription).editText?.setText(
                    workout?.desc
            )
        }
        viewModel.exercises.observe(viewLifecycleOwner
        ) { exercises ->
            val totalDurationPresentation = requireView().findViewById<TextView>(R.id.tvTotalDuration)
            // Total of all exercise durations in seconds, shown as mm:ss under an hour and
            // hh:mm:ss otherwise: 95 gives 01:35 and 3725 gives 01:02:05.
            val seconds = exercises.map { it.time }.sum()
            val hours = seconds / 3600
            val minutes = seconds % 3600 / 60
            val secs = seconds % 60
            val formatted = if (hours == 0) String.format(
                    "%02d:%02d", minutes, secs
            ) else String.format(
                    "%02d:%02d:%02d", hours, minutes, secs
            )
            totalDurationPresentation.text = formatted
            // A false flag skips only this one list update; it is set back to true right after, so
            // the next emission reaches the adapter.
            if (adapterNeedsRefresh) {
                adapter?.submitList(exercises)
            }
            adapterNeedsRefresh = true

            val noExercisesPresentation = requireView().findViewById<TextView>(R.id.tvNoAddedExrcises)
            // The empty-list hint shows only when there are no exercises.
            noExercisesPresentation.visibility = if (exercises.isNotEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 15297 is the request code of the create-document intent started by the save action.
        if (resultCode == Activity.RESULT_OK && requestCode == 15297) {
            val evoUri = data?.data
            val workout = viewModel.workout.value
            if (workout?.id != null && evoUri != null) {
                val workoutId = viewModel.workout.value?.id!!
                val activity = requireActivity()
                val onComplete: () -> Unit = { ToastHelper.show(this, "Workout file saved") }
                // The file is written on an IO coroutine only when write permission is already
                // granted; otherwise just the permission request with code 871 is made.
                if (ContextCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                            activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            871
                    )
                } else {
                    GlobalScope.launch(Dispatchers.IO) {
                        saveToFile(evoUri, activity, workoutId, onComplete)
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.workout_details_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_workout_details, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        val workout = viewModel.workout.value
        if (workout != null) {
            // Only mode 1 deletes a workout that is still empty when the fragment is destroyed,
            // not re-created. onPause has already saved its fields by then.
            if (viewModel.exercises.value?.isEmpty() == true && mode == 1 && activity?.isChangingConfigurations != true) {
                // Local copy, so the coroutine uses this view model instance instead of reading
                // the fragment's property later.
                val viewModel = viewModel
                viewModel.scope.launch(Dispatchers.IO) {
                    viewModel.workoutDao.delete(workout)
                }
                ToastHelper.show(
                        this,
                        "Can't save workout without exercises"
                )
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.action_save -> {
                val workout = viewModel.workout.value
                // Only a workout that has an id is saved and exported.
                if (workout != null && workout.id != null) {
                    // Copies what is typed into the workout so the stored record matches the
                    // screen before the file location is asked for.
                    workout.name = requireView().findViewById<TextInputLayout>(R.id.etTitle).editText?.text.toString()
                    workout.desc = requireView().findViewById<TextInputLayout>(R.id.tilDescription).editText?.text.toString()
                    viewModel.updateWorkout(workout)

                    Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                        addCategory(Intent.CATEGORY_OPENABLE)
                        type = "text/evotimer"
                        // The file name comes from the workout name: a blank name gives
                        // NoNameWorkout.evotimer, "Leg day" gives Leg day.evotimer.
                        putExtra(Intent.EXTRA_TITLE,
                                if (workout.name.isBlank()) {"NoNameWorkout.evotimer" } else "${workout.name}.evotimer")
                    }.also { intent ->
                        startActivityForResult(intent, 15297)
                    }
                }
            }

            R.id.action_share -> {
                // Sharing needs a loaded workout; before that the action does nothing.
                viewModel.workout.value?.let {
                    AppUtils.shareWorkout(it, requireActivity(), GlobalScope)
                }
            }
        }
        // The super result is returned for every item, handled or not.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        ToastHelper.cancel(this)
        val workout = viewModel.workout.value
        if (workout != null) {
            // Saves the typed name and description each time the screen pauses, so edits persist
            // without pressing save.
            workout.name = requireView().findViewById<TextInputLayout>(R.id.etTitle).editText?.text.toString()
            workout.desc = requireView().findViewById<TextInputLayout>(R.id.tilDescription).editText?.text.toString()
            viewModel.updateWorkout(workout)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as AppCompatActivity).setSupportActionBar(requireView().findViewById<BottomAppBar>(R.id.bar))
        val toolbar = requireView().findViewById<BottomAppBar>(R.id.bar)
        toolbar.setNavigationOnClickListener { parentFragmentManager.popBackStack() }
        // Must come before the listeners below and before onActivityCreated's observers, all of
        // which read viewModel.
        viewModel = ViewModelProvider(this).get(WorkoutDetailsViewModel::class.java)
        // With no arguments at all the mode is 1 (create); arguments lacking the key give 0
        // (edit).
        mode = arguments?.getInt("modeKey", 0) ?: 1
        // Mode 0 edits an existing workout, any other mode creates a new one
        when (mode) {
            0 -> {
                activity!!.title = getString(R.string.title_edit_table_mode)
                viewModel.workoutId.value = requireArguments().getString("tableIdKey", "")
            }
            // A view made again (e.g. on rotation) keeps the workout its view model already has.
            else -> if (viewModel.workoutId.value == null) {
                // A new workout with a random id is inserted on an IO coroutine; workoutId is set
                // at once, so the add button can use it before the insert finishes.
                val workout = Workout(
                        UUID.randomUUID().toString(),
                        "",
                        null,
                        "#ffffff",
                        Date(),
                        -1,
                        null,
                        -1)
                viewModel.workoutId.value = workout.id
                val viewModel = viewModel
                viewModel.scope.launch(Dispatchers.IO) {
                    viewModel.workoutDao.insert(workout)
                }
            }
        }
        val onExerciseItemClickListener = ExerciseItemDetailsOpener(this)
        // The adapter starts empty and is filled by submitList in the exercises observer.
        adapter = ExerciseAdapter(onExerciseItemClickListener, ArrayList(),
                this, viewModel.exerciseItemDao, true)
        // The adapter gets the details opener through its constructor, the edit-dialog launcher as
        // its item-click listener and DuplicateExerciseCallback for duplicates.
        adapter!!.onItemClickListener = ExerciseEditDialogLauncher(this)
        adapter?.onItemDuplicateListener = DuplicateExerciseCallback(this)
        requireView().findViewById<RecyclerView>(R.id.rvItemsList).layoutManager = SpeedyLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvItemsList).addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        requireView().findViewById<RecyclerView>(R.id.rvItemsList).adapter = adapter

        val swipeCallback = SwipeCallback(adapter!!, requireContext(), ColorDrawable(ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)))
        // Drag moves go to ReindexExercisesCallback and deletions to ExerciseRemovedCallback;
        // ItemTouchHelper then attaches the swipe callback to the list.
        swipeCallback.onMoveListener = ReindexExercisesCallback(this)
        adapter?.onItemDeletedListener = ExerciseRemovedCallback(this)
        itemTouchHelper = ItemTouchHelper(swipeCallback)
        itemTouchHelper!!.attachToRecyclerView(requireView().findViewById(R.id.rvItemsList))
        // This handler only inserts the new exercise into the database; nothing here touches the
        // adapter.
        requireView().findViewById<FloatingActionButton>(R.id.fabAddItem).clicks().subscribe {
            val exercises = viewModel.exercises.value
            val workout = viewModel.workout.value
            // Position equals the current count, so the item is appended; with no list yet it is
            // 0. Until the workout has loaded, the id the screen was opened with is used.
            val exerciseItem = ExerciseItem(
                    id = UUID.randomUUID().toString(),
                    workoutId = workout?.id ?: viewModel.workoutId.value!!,
                    exercisePosition = exercises?.size ?: 0)
            exerciseItem.title = getString(R.string.new_exercidse_title)
            exerciseItem.descr = ""
            // New exercises take the last duration set in the dialog, or 30 if none was changed.
            exerciseItem.time = defaultRestSeconds
            exerciseItem.color = AppUtils.randomExerciseColor()
            val viewModel = viewModel
            val items = arrayOf(exerciseItem)
            viewModel.scope.launch(Dispatchers.IO) {
                viewModel.exerciseItemDao.insertArray(*items)
            }
        }
    }

    /**
     * Needs the view to exist; returns the id of this layout's banner.
     */
    override val bannerViewId: Int get() {
        return requireView().findViewById<BannerView>(R.id.appodealBannerViewWorkoutDetails).id
    }

    /**
     * Always the single presenter created with this fragment.
     */
    override val presenter: WorkoutDetailsPresenter get() {
        return workoutDetailsPresenter
    }

    /**
     * Read and reset to true by the exercises observer; while it is false, the next list emission
     * is not passed to the adapter.
     */
    var adapterNeedsRefresh = true

    companion object {
        /**
         * Keys must match those read in onViewCreated: the mode under modeKey and the workout id
         * under tableIdKey, which only mode 0 reads.
         */
        fun newInstance(mode: Int, tableId: String): WorkoutDetailsFragment {
            return WorkoutDetailsFragment().apply {
                arguments = Bundle().apply {
                    putInt("modeKey", mode)
                    putString("tableIdKey", tableId)
                }
            }
        }
    }
}
