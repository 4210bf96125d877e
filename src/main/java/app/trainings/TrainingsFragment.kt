/*
 * Lists saved workouts with each row's name, description and summed exercise time. Every
 * workoutList emission calls loadWorkouts, which fills workoutsWithExercises, and those lists are
 * submitted to WorkoutsAdapter; onResume reloads too. onViewCreated runs before onActivityCreated,
 * so the adapter exists before the observer that uses it is registered. Throttled button clicks go
 * to AddWorkoutHandler, throttled row clicks go to openWorkout, and row long clicks go to
 * WorkoutDeleteAction.
 */
package app.trainings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.mvp.BaseMvpFragment
import app.mvp.MvpView
import app.prefs.AppUtils
import app.ui.exercise.WorkoutDetailsFragment
import com.appodeal.ads.BannerView
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.main.MainActivity
import com.soltatec.evosporttimer.room.Workout
import com.soltatec.evosporttimer.room.WorkoutWithExercises
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.view.longClicks

class TrainingsFragment : BaseMvpFragment<MvpView, TrainingsPresenter>() {
    private lateinit var workoutsAdapter: WorkoutsAdapter
    private var trainingsPresenter: TrainingsPresenter = TrainingsPresenterImpl()

    internal val viewModel: WorkoutListViewModel by viewModels()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Tied to viewLifecycleOwner, so the observer is removed with the view and a recreated
        // view registers a fresh one.
        viewModel.workoutsWithExercises.observe(viewLifecycleOwner, Observer {
            workoutsAdapter.submitList(it)
        })

        // The emitted list is ignored; each emission only triggers loadWorkouts to re-read the
        // workouts together with their exercises.
        viewModel.workoutList.observe(viewLifecycleOwner, Observer { list ->
            viewModel.loadWorkouts()
        })

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_trainings, container, false)
    }


    override fun onResume() {
        super.onResume()
        // workoutsWithExercises is a plain MutableLiveData that changes only when loaded, so each
        // resume re-reads it.
        viewModel.loadWorkouts()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // подключим бар
        activity!!.title = "Trainings"
        // Makes the layout's BottomAppBar the support action bar; the non-null assertions on
        // supportActionBar below rely on this call.
        mainActivity.setSupportActionBar(requireView().findViewById<BottomAppBar>(R.id.bar))
        mainActivity.supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_white_menu)
        mainActivity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        requireView().findViewById<RecyclerView>(R.id.rvWorkoutsList).layoutManager = LinearLayoutManager(context)

        val openWorkoutListener: (Workout) -> Unit = { workout ->
            openWorkout(workout)
        }

        requireView().findViewById<FloatingActionButton>(R.id.fab).let {
            // Clicks pass through AppUtils.throttleClicks before AddWorkoutHandler
            // receives them.
            AppUtils.throttleClicks(it.clicks()).subscribe(AddWorkoutHandler(this))
        }

        workoutsAdapter = WorkoutsAdapter(openWorkoutListener)
        // Set before the adapter is attached, because onBindViewHolder reads the long-click
        // listener at bind time.
        workoutsAdapter.setOnWorkoutLongClickListener(WorkoutDeleteAction(this))
        requireView().findViewById<RecyclerView>(R.id.rvWorkoutsList).adapter = workoutsAdapter
        // Настраиваем анимацию списка тренировок
        val animation: LayoutAnimationController = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_right)
        requireView().findViewById<RecyclerView>(R.id.rvWorkoutsList).layoutAnimation = animation
    }

    private fun openWorkout(workout: Workout) {
        // Does nothing unless the fragment is visible, so a click delivered after it is hidden
        // opens no details screen.
        if (isVisible) {
            // Mode 0 with the workout's id, unlike the mode 1 with an empty id used by
            // ShowWorkoutDetailsRunnable.
            val fragment: Fragment = WorkoutDetailsFragment.newInstance(0, workout.id)
            (requireActivity() as MainActivity).showFragment(fragment, WorkoutDetailsFragment::class.java.simpleName, true)
        }
    }

    override val bannerViewId: Int get() {
        return requireView().findViewById<BannerView>(R.id.appodealBannerViewWorkoutList).id
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override val presenter: TrainingsPresenter get() {
        return trainingsPresenter
    }

    /**
     * ListAdapter diffs each submitted list against the current one with WorkoutDiffCallback and
     * rebinds only the rows that changed.
     */
    class WorkoutsAdapter(private val clickListener: (Workout) -> Unit) : ListAdapter<WorkoutWithExercises, RecyclerView.ViewHolder>(WorkoutDiffCallback()) {
        private var longClickListener: ((Workout) -> Unit)? = null

        fun setOnWorkoutLongClickListener(longClickListener: (Workout) -> Unit) {
            this.longClickListener = longClickListener
        }

        class WorkoutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkoutViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(R.layout.item_workout_list, parent, false)
            return WorkoutViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val withExercises = getItem(position)
            holder as WorkoutViewHolder
            // Copied to a local so the null check below smart-casts it, which a mutable property
            // would not allow.
            val longClick = longClickListener
            holder.itemView.findViewById<TextView>(R.id.tvSoundEventTime).text = withExercises.workout.name
            holder.itemView.findViewById<TextView>(R.id.text2).text = withExercises.workout.desc
            // Sum of each exercise's time: exercises of 30, 45 and 60 give 135, and a workout with
            // no exercises gives 0.
            val trainingDuration: Int = withExercises.exercises.map { it.time }.sum()
            holder.itemView.findViewById<TextView>(R.id.tvWorkoutDuration).text = AppUtils.formatDuration(trainingDuration)
            // Subscribes on every bind with the item at this position, so a tap reports the
            // workout shown when the row was last bound.
            AppUtils.throttleClicks(holder.itemView.clicks()).subscribe(WorkoutClickConsumer(clickListener, withExercises))
            if (longClick != null) {
                holder.itemView.longClicks().subscribe(WorkoutLongClickConsumer(holder, longClick, withExercises))
            }
        }

        class WorkoutDiffCallback : DiffUtil.ItemCallback<WorkoutWithExercises>() {
            override fun areItemsTheSame(oldItem: WorkoutWithExercises, newItem: WorkoutWithExercises): Boolean {
                // Rows are matched by workout id, so an edited workout updates its row in place
                // instead of being removed and reinserted.
                return oldItem.workout.id == newItem.workout.id
            }

            override fun areContentsTheSame(oldItem: WorkoutWithExercises, newItem: WorkoutWithExercises): Boolean {
                // Totals are recomputed on each comparison: changing one exercise from 30 to 40
                // changes the total and rebinds the row, while reordering exercises with the same
                // times does not.
                val trainingDuration1: Int = oldItem.exercises.map { it.time }.sum()
                val trainingDuration2: Int = newItem.exercises.map { it.time }.sum()
                // The row shows the name, the description and the total duration.
                return (oldItem.workout.name == newItem.workout.name && trainingDuration1 == trainingDuration2
                        && oldItem.workout.desc == newItem.workout.desc)
            }
        }
    }

}
