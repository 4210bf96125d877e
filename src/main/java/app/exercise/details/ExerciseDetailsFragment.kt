/*
 * Shows and edits one exercise of a workout, and the sound events timed inside it. newInstance
 * packs the exercise id, workout id and reveal settings; onCreate registers on the EventBus,
 * observes the view model's exercise and sound-event LiveData, and finally feeds the id into
 * idInput. The observers fill the form, icon, color and events seek bar on every emission, and
 * they need mSoundAdapter from onViewCreated, which runs before a lifecycle-bound observer can
 * fire. A picked audio file arrives as a MainActivity.ActivityResult event, is resolved to a file
 * path and stored as a new SoundEvent. onPause writes the edited title and description back
 * through viewModel.update.
 */
package app.exercise.details

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.prefs.AppUtils.formatClock
import app.prefs.AppUtils.formatDuration
import app.prefs.AppUtils.getExerciseIcons
import app.prefs.AppUtils.logDebug
import app.prefs.AppUtils.queueViews
import app.prefs.AppUtils.filterRapidClicks
import app.utils.ToastHelper.dpToPx
import app.utils.toastCancel
import app.utils.toastError
import app.ads.RevealListener
import app.ads.OnFinishedCallback
import app.ads.Size
import app.ads.SoundManager
import app.ads.UriUtils.getDataColumn
import app.prefs.readPreference
import d.a.a.g.slider.ThumbIndicator

import com.appodeal.ads.Appodeal
import com.soltatec.evosporttimer.Application
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.main.MainActivity
import com.soltatec.evosporttimer.room.ExerciseItem
import com.soltatec.evosporttimer.room.SoundEvent
import com.jakewharton.rxbinding2.view.clicks

import kotlinx.android.synthetic.main.fragment_item_details.*

import java.io.File
import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

class ExerciseDetailsFragment : Fragment() {
    companion object {
        const val DEFAULT_POSITION = 0

        /**
         * The keys written here are read back in onCreate ("workoutId", "activityItemId") and
         * onCreateView ("revealSettings"). onCreateView needs revealSettings, so the fragment has
         * to be built through this factory.
         */
        fun newInstance(exerciseItemId: String, workoutId: String, revealSettings: Size) =
            ExerciseDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString("workoutId", workoutId)
                    putString("activityItemId", exerciseItemId)
                    putSerializable("revealSettings", revealSettings)
                }
            }
    }

    /**
     * In this file it is only dismissed when a pick result arrives, or has its first row unchecked
     * when the pick is cancelled; null is tolerated in both places.
     */
    var soundDialog: AlertDialog? = null

    lateinit var viewModel: ItemDetailsViewModel
    private lateinit var mSoundAdapter: SoundEventAdapter

    private lateinit var workoutId: String

    /**
     * Assigned only by the exerciseItem observer. Reading it, or the exerciseItem getter, before
     * the first non-null emission throws UninitializedPropertyAccessException; onPause guards
     * against this with isInitialized.
     */
    private lateinit var mExerciseItem: ExerciseItem
    val exerciseItem get() = mExerciseItem


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paired with unregister in onDestroy rather than onStop, so a pick result posted while
        // the fragment is stopped behind the external picker still reaches onSoundEventChose.
        EventBus.getDefault().register(this)

        val exerciseItemId = arguments?.getString("activityItemId")
        // A missing argument yields a placeholder string instead of leaving the lateinit unset.
        workoutId = arguments?.getString("workoutId") ?: "workoutIdError"
        viewModel = ViewModelProvider(this).get(ItemDetailsViewModel::class.java)

        // Runs on every emission and rewrites all fields from the stored item. Null emissions are
        // ignored, so the form keeps its last values.
        viewModel.exerciseItem.observe(this, Observer { item ->
            item?.let {
                mExerciseItem = it

                tilTitle.editText?.setText(it.title)
                tilExDescription.editText?.setText(it.descr)

                tvTime.text = formatClock(it.time)

                chTapToNext.isChecked = it.tapForGoNext
                chCountType.setChipIconResource(
                    if (it.isCountdown) R.drawable.ic_countdown else R.drawable.ic_countup
                )

                chCountType.text = if (mExerciseItem.isCountdown) "Count down" else "Count up"

                vColor.setBackgroundResource(R.drawable.round_button)
                // Color.parseColor throws IllegalArgumentException if the stored color string is
                // not a parseable color.
                vColor.background.setColorFilter(Color.parseColor(it.color), PorterDuff.Mode.SRC_IN)
                vColor.clicks().filterRapidClicks().subscribe(ColorPickerAction(this))

                // The final tint depends on iconResId. A negative value shows ic_close tinted
                // gray. For any other value this primary tint is replaced by the accent tint set
                // inside the branch below, before the image is chosen, so the icon shows in
                // accent.
                ImageViewCompat.setImageTintList(
                    vExerciseImage,
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            requireContext(),
                            if (mExerciseItem.iconResId < 0) R.color.gray else R.color.colorPrimary
                        )
                    )
                )
                vExerciseImage.setImageResource(
                    if (mExerciseItem.iconResId < 0)
                        R.drawable.ic_close
                    else {
                        ImageViewCompat.setImageTintList(
                            vExerciseImage,
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.colorAccent
                                )
                            )
                        )
                        // The icon is looked up by iconResId, and an id with no entry falls back
                        // to the system error drawable.
                        getExerciseIcons()[mExerciseItem.iconResId] ?: android.R.drawable.stat_notify_error
                    }
                )
                vExerciseImage.clicks().filterRapidClicks().subscribe(IconPickerAction(this))

                actionAddSound.clicks().filterRapidClicks().subscribe(SoundDialogConsumer(this))
                actionTextToSpeech.clicks().filterRapidClicks().subscribe(PhraseDialogConsumer(this))
                actionRecordAndAddVoice.clicks().filterRapidClicks().subscribe(AddSoundEventAction(this))

                // Reassigned on every emission. mSoundAdapter already exists because onViewCreated
                // runs before lifecycle-bound observers deliver.
                rvSoundEvents.layoutManager = LinearLayoutManager(context)
                rvSoundEvents.adapter = mSoundAdapter

                ItemTouchHelper(ViewDetailsSwipe()).apply {
                    attachToRecyclerView(rvSoundEvents)
                }

                sbEvents.setIndicatorTextDecimalFormat("0")
                sbEvents.setOnRangeChangedListener(SeekBarListener(this))
                // The bar's maximum is the exercise time, so event markers and tick labels share
                // the time scale used by SoundEvent.time.
                sbEvents.setMaxValue(it.time.toFloat())

                // Tick labels: start, end and up to three intermediate marks depending on the range
                with(sbEvents) {
                    // Worked example with maxProgress 125: five labels "Start", 31, 62, 93, 125,
                    // each passed through formatDuration. The third mark is 125/4*3, which divides
                    // first, so 31*3 = 93 rather than 93.75. With 40 there are three labels:
                    // Start, 20, 40. With 8 there are only Start and 8. The intermediate labels
                    // are computed from maxProgress while the count comes from the range, so they
                    // match only when minProgress is 0.
                    val range = maxProgress - minProgress
                    when {
                        range <= 10 -> {
                            tickMarkTexts = arrayOfNulls(2)
                        }
                        range <= 60 -> {
                            tickMarkTexts = arrayOfNulls(3)
                            tickMarkTexts!![1] = formatDuration(maxProgress.toInt() / 2)
                        }
                        else -> {
                            tickMarkTexts = arrayOfNulls(5)
                            tickMarkTexts!![1] = formatDuration(maxProgress.toInt() / 4)
                            tickMarkTexts!![2] = formatDuration(maxProgress.toInt() / 2)
                            tickMarkTexts!![3] = formatDuration(maxProgress.toInt() / 4 * 3)
                        }
                    }
                    // These two slots are written after the when, so every branch gets them; in
                    // the two-slot case they are the only labels.
                    tickMarkTexts!![0] = "Start"
                    tickMarkTexts!![tickMarkTexts!!.size - 1] = formatDuration(maxProgress.toInt())

                    invalidate()
                }
            }
        })

        // Rebuilds the markers from scratch on every emission. The list goes to the adapter, which
        // diffs it, and the old indicators are cleared. Then one ThumbIndicator is added per event
        // at its time, tagged with its id and fitted to the bar's current line geometry. An empty
        // list leaves the bar with no markers.
        viewModel.soundEvents.observe(this, Observer { events ->
            events?.let {
                mSoundAdapter.submitList(it)
                sbEvents.indicators.clear()
                sbEvents.invalidate()
                it.forEach { evt ->
                    val indicator = ThumbIndicator(sbEvents, evt.time.toFloat(), evt.id)
                    sbEvents.indicators.add(indicator)
                    indicator.updateLineBounds(sbEvents.lineLeft, sbEvents.lineBottom, sbEvents.lineWidth)
                    sbEvents.invalidate()
                }
            }
        })

        // Set only after both observers are attached. A null id leaves idInput untouched, so
        // nothing is requested.
        exerciseItemId?.let { viewModel.idInput.value = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_item_details, container, false)

        // The cast of a missing argument throws, so a fragment created without newInstance fails
        // here.
        val revealSettings = arguments?.getSerializable("revealSettings") as Size

        val bgColor = ContextCompat.getColor(requireContext(), R.color.evo_window_background)
        // The reveal animation is started from a layout-change listener, so it has the view's
        // measured size. bgColor is passed as the window background color.
        view.addOnLayoutChangeListener(
            RevealListener(revealSettings, RevealEndListener(), view, 0, bgColor)
        )

        return view
    }

    /**
     * Nothing happens when the reveal animation ends.
     */
    class RevealEndListener : OnFinishedCallback {
        override fun onFinished() {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()

        // Cancels any pending toast so it does not linger after the screen is left.
        toastCancel()

        // Nothing to save while the exercise has not loaded yet.
        if (!::mExerciseItem.isInitialized) return
        // The fields are not editable in place, so their text is what the edit click listeners
        // last put there; it is copied into the item before persisting.
        mExerciseItem.title = tilTitle.editText?.text.toString()
        mExerciseItem.descr = tilExDescription.editText?.text.toString()

        viewModel.update(mExerciseItem)
    }


    override fun onResume() {
        super.onResume()

        // The cast throws if the fragment is hosted by another activity. The banner is shown only
        // while the billing result has no value.
        val activity = requireActivity()
        if ((activity as MainActivity).billingViewModel.resultMediator.value == null) {
            Appodeal.show(activity, Appodeal.BANNER_VIEW)
        }
    }

    /**
     * Delivered on the main thread for every posted ActivityResult. RESULT_OK resolves the picked
     * Uri to a file path, dismisses soundDialog, then previews the sound and inserts an event, or
     * shows an error when no path was found. Any other result code unchecks the dialog's first row
     * and reports that nothing was chosen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSoundEventChose(event: MainActivity.ActivityResult) {

        if (event.resultCode == Activity.RESULT_OK) {

            // `!!` throws if an OK result carries no data Uri.
            val uri = event.data?.data!!
            val context = requireContext()

            // Resolution order: document URIs by provider authority first, then other content
            // URIs, then file URIs. Every unmatched case yields null.
            val filePath =
                when {
                    DocumentsContract.isDocumentUri(context, uri) -> {
                        when (uri.authority) {
                            "com.android.externalstorage.documents" -> {
                                // For example, docId "primary:Music/beep.mp3" splits into
                                // "primary" and "Music/beep.mp3", giving "<external
                                // storage>/Music/beep.mp3". Any volume other than primary gives
                                // null.
                                val docId = DocumentsContract.getDocumentId(uri)
                                val parts = docId.split(":".toRegex())
                                    .dropLastWhile { it.isEmpty() }
                                    .toTypedArray()

                                if ("primary".equals(parts[0], ignoreCase = true)) {
                                    Environment.getExternalStorageDirectory()
                                        .toString() + "/" + parts[1]
                                } else {
                                    null
                                }
                            }

                            "com.android.providers.downloads.documents" -> {
                                // First tries the public Download folder using the display name
                                // the provider reports. The cursor is closed in finally even if
                                // the query or read throws, and `!!` throws when the query returns
                                // null.
                                var cursor: Cursor? = null
                                val column = "_display_name"
                                val projection = arrayOf(column)

                                val path = try {
                                    cursor = context.contentResolver.query(
                                        uri,
                                        projection,
                                        null,
                                        null,
                                        null
                                    )!!
                                    cursor.moveToNext()
                                    val fileName = cursor.getString(0)
                                    // Only a file that is there counts; one in a sub-folder is
                                    // looked up below.
                                    "${Environment.getExternalStorageDirectory()}/Download/$fileName".takeIf { File(it).exists() }
                                } finally {
                                    cursor?.close()
                                }
                                // TextUtils.isEmpty is also true for null, which is what takeIf
                                // returns when the file does not exist.
                                if (TextUtils.isEmpty(path)) {
                                    val id = DocumentsContract.getDocumentId(uri)
                                    // A "raw:" id carries the path itself, so "raw:/storage/x.mp3"
                                    // becomes "/storage/x.mp3". A numeric id is looked up in the
                                    // downloads table; any other id (e.g. "msf:12") gives no path.
                                    if (id.startsWith("raw:")) {
                                        id.replaceFirst("raw:", "")
                                    } else id.toLongOrNull()?.let {
                                        val contentUri = ContentUris.withAppendedId(
                                            Uri.parse("content://downloads"), it
                                        )
                                        getDataColumn(context, contentUri, null, null)
                                    }
                                } else path
                            }

                            "com.android.providers.media.documents" -> {

                                // For example, docId "audio:42" gives type "audio" and id "42".
                                // The id is then looked up in that type's MediaStore table with
                                // the selection _id=?.
                                val docId = DocumentsContract.getDocumentId(uri)
                                val split = docId.split(":".toRegex())
                                    .dropLastWhile { it.isEmpty() }
                                    .toTypedArray()
                                val type = split[0]

                                val contentUri = when (type) {
                                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                                    else -> null
                                }

                                getDataColumn(context, contentUri, "_id=?", arrayOf(split[1]))
                            }
                            else -> null
                        }
                    }
                    "content".equals(uri.scheme!!, ignoreCase = true) -> {
                        // For this Photos authority the last path segment is used as the path
                        // itself. Every other content URI goes to getDataColumn.
                        if ("com.google.android.apps.photos.content" == uri.authority) {
                            uri.lastPathSegment
                        } else {
                            getDataColumn(context, uri, null, null)
                        }
                    }
                    "file".equals(uri.scheme!!, ignoreCase = true) -> uri.path
                    else -> null
                }

            soundDialog?.dismiss()

            // Covers a null result from every branch above as well as blank strings.
            if (filePath.isNullOrBlank()) {
                toastError("Cant read file path")
            } else {
                // Plays the chosen file once as a preview before the event is saved.
                SoundManager.playSound(uri = filePath)
                // Gets a fresh random id and the exercise's full time, so the new event sits at
                // the end of the events bar; the FROM_STORAGE type gives it the music-note icon in
                // the list.
                val newEvent = SoundEvent(
                    id = UUID.randomUUID().toString(),
                    exerciseId = mExerciseItem.id,
                    time = mExerciseItem.time,
                    pathOrTTS = filePath,
                    type = SoundEvent.FROM_STORAGE
                )

                viewModel.insertNewSoundEvent(newEvent)
            }
        } else {
            // A cancelled pick clears the check on the dialog's first row.
            soundDialog?.listView?.setItemChecked(0, false)
            toastError("Sound not chose")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        chTapToNext.isCloseIconVisible = false
        chTapToNext.setChipIconSizeResource(R.dimen.chip_icon_size)

        chCountType.setChipIconSizeResource(R.dimen.chip_icon_size)

        // Chip listeners are set once per view here; the chips' checked state and icon are
        // refreshed later by the exercise observer.
        chTapToNext.setOnCheckedChangeListener(ToggleListener(this))
        chCountType.setOnClickListener(CountTypeClickListener(this))

        fabAddSoundEvent.setClosedOnTouchOutside(true)

        // The three callbacks map as follows: Delete in a row's popup menu calls
        // SoundEventSelectedAction, a tap calls RemoveSoundEventAction, and a long press calls
        // SoundEventClickAction. The adapter is created here because the observers in onCreate
        // attach it.
        mSoundAdapter = SoundEventAdapter(SoundEventSelectedAction(this))
        mSoundAdapter.onSoundEventClick = RemoveSoundEventAction(this)
        mSoundAdapter.onSoundEventLongClick = SoundEventClickAction(this)

        tvTime.setOnClickListener(ValuePickerClickListener(this))

        // Made non-focusable and not long-clickable, so the keyboard never opens in place; a tap
        // goes to the click listener instead.
        tilTitle.editText?.apply {
            isFocusable = false
            isLongClickable = false
            setOnClickListener(TitleEditClickListener(this@ExerciseDetailsFragment))
        }
        tilExDescription.editText?.apply {
            isFocusable = false
            isLongClickable = false
            setOnClickListener(DescriptionEditClickListener(this@ExerciseDetailsFragment))
        }


        val key = readPreference(TutorScreenIdReader)

        // The tutorial runs until its sequence status for this key is stored as finished (-1)
        if (activity!!.getSharedPreferences("material_showcaseview_prefs", Context.MODE_PRIVATE)
                .getInt("status_$key", 0) != -1
        ) {
            // Each step uses the same dark mask and is dismissed by any touch.
            val onTapToNextTutor = MaterialShowcaseView.Builder(activity).apply {
                setTarget(chTapToNext)
                withOvalShape()
                setContentText(R.string.tutor_tap_to_next_button)
                setDismissText(R.string.got_it)
                setDismissOnTouch(true)
                setMaskColour(ContextCompat.getColor(requireContext(), R.color.app_color_black_80_percent))
            }.build()

            val onExerciseColorTutor = MaterialShowcaseView.Builder(activity).apply {
                setTarget(vColor)
                setContentText(R.string.tutor_exercise_color)
                setDismissText(R.string.got_it)
                setDismissOnTouch(true)
                setMaskColour(ContextCompat.getColor(requireContext(), R.color.app_color_black_80_percent))
            }.build()

            val onImageTutor = MaterialShowcaseView.Builder(activity).apply {
                setTarget(vExerciseImage)
                setContentText(R.string.tutor_exercise_image)
                setDismissText(R.string.got_it)
                setDismissOnTouch(true)
                setMaskColour(ContextCompat.getColor(requireContext(), R.color.app_color_black_80_percent))
            }.build()

            val onExerciseTimeTutor = MaterialShowcaseView.Builder(activity).apply {
                setTarget(tvTime)
                withRectangleShape()
                setContentText(R.string.tutor_exercise_ex_time)
                setDismissText(R.string.got_it)
                setDismissOnTouch(true)
                setMaskColour(ContextCompat.getColor(requireContext(), R.color.app_color_black_80_percent))
            }.build()

            val onEventsBarTutor = MaterialShowcaseView.Builder(activity).apply {
                setTarget(sbEvents)
                withRectangleShape()
                setContentText(R.string.tutor_events_bar)
                setDismissText(R.string.got_it)
                setDismissOnTouch(true)
                setMaskColour(ContextCompat.getColor(requireContext(), R.color.app_color_black_80_percent))
            }.build()

            val onFabTutor = MaterialShowcaseView.Builder(activity).apply {
                setTarget(fabAddSoundEvent.menuIconView)
                setContentText(R.string.tutor_add_events_fab)
                setShapePadding(dpToPx(22))
                setDismissText(R.string.got_it)
                setDismissOnTouch(true)
                setMaskColour(ContextCompat.getColor(requireContext(), R.color.app_color_black_80_percent))
            }.build()

            // The steps are queued under the key in this order, not the order built above: color,
            // image, tap-to-next, time, events bar, then the add-sound FAB. `key!!` throws if
            // readPreference returned null.
            queueViews(
                requireActivity(),
                key!!,
                onExerciseColorTutor,
                onImageTutor,
                onTapToNextTutor,
                onExerciseTimeTutor,
                onEventsBarTutor,
                onFabTutor
            )
        }

        // Appodeal is given the banner id only when that view exists inside this fragment's
        // layout.
        if (view.findViewById<View>(appodealBannerViewExDetails.id) != null) {
            Appodeal.setBannerViewId(appodealBannerViewExDetails.id)
        }
    }

    /**
     * Rows can be swiped left or right but not dragged. onSwiped only logs, so the callback itself
     * changes no data.
     */
    inner class ViewDetailsSwipe : ItemTouchHelper.Callback() {
        /**
         * Cleared on the first direction conversion and never reset for this helper instance.
         */
        private var skipNextSwipe = true

        // The first direction conversion is answered with no direction at all
        override fun convertToAbsoluteDirection(flags: Int, layoutDirection: Int) =
            if (skipNextSwipe) {
                skipNextSwipe = false
                0
            } else super.convertToAbsoluteDirection(flags, layoutDirection)

        /**
         * No drag flags and horizontal swipe flags in both directions.
         */
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ) = makeMovementFlags(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            logDebug("onSwiped")
        }

        /**
         * Drags are not enabled, so no move is ever accepted.
         */
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            return false
        }
    }

    /**
     * Launched on the activity, so the result goes to the activity's onActivityResult rather than
     * this fragment's. onSoundEventChose handles results that arrive as
     * MainActivity.ActivityResult events. The chooser accepts any audio MIME type.
     */
    fun openSoundPicker() {
        val intent = Intent().apply {
            type = "audio/*"
            action = Intent.ACTION_GET_CONTENT
        }
        activity?.startActivityForResult(
            Intent.createChooser(intent, "Choose sound"),
            654
        )
    }


    /**
     * A ListAdapter that diffs submitted lists with SoundEventDiffCallback. The constructor
     * callback serves the popup Delete item, while the two nullable properties serve tap and long
     * press.
     */
    class SoundEventAdapter(val clickListener: (SoundEvent, Int) -> Unit) :
        ListAdapter<SoundEvent, SoundEventAdapter.SoundEventViewHolder>(
            SoundEventDiffCallback()
        ) {

        /**
         * Each row shows the formatted time, the display title and a type icon. Unknown types fall
         * back to the music note. The icon is loaded through Application.instance and tinted with
         * the accent color using SRC_ATOP.
         */
        override fun onBindViewHolder(holder: SoundEventViewHolder, position: Int) {
            val evt = getItem(position)
            holder.timeView.text = formatClock(evt.time)
            holder.titleView.text = evt.getDisplayTitle()
            val soundEventIcon = when (evt.type) {
                SoundEvent.SOUND_ID, SoundEvent.FROM_STORAGE -> R.drawable.ic_music_note
                SoundEvent.TTS -> R.drawable.ic_text_to_speech
                SoundEvent.RECORDED -> R.drawable.ic_record_voice_over
                else -> R.drawable.ic_music_note
            }
            val icon =
                ContextCompat.getDrawable(Application.instance, soundEventIcon)?.apply {
                    setColorFilter(
                        ContextCompat.getColor(Application.instance, R.color.colorAccent),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }

            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(
                icon,
                null,
                null,
                null
            )
        }

        /**
         * Listeners are attached once per holder and read adapterPosition at click time, so a
         * recycled holder reports the row it currently shows.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundEventViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.sound_event_item, parent, false)
            return SoundEventViewHolder(view).apply {

                itemView.setOnClickListener {
                    onSoundEventClick?.invoke(getItem(adapterPosition), adapterPosition)
                }

                itemView.setOnLongClickListener {
                    onSoundEventLongClick?.invoke(getItem(adapterPosition), adapterPosition)
                    // Returning true consumes the long press, so no tap is also delivered.
                    return@setOnLongClickListener true
                }

                optionsView.setOnClickListener {
                    PopupMenu(parent.context, optionsView).apply {
                        menuInflater.inflate(R.menu.popup_actions, menu)
                        setOnMenuItemClickListener { menuItem ->
                            when (menuItem.itemId) {
                                R.id.action_delete -> {
                                    clickListener.invoke(getItem(adapterPosition), adapterPosition)
                                }
                            }
                            // Every menu item, including ones other than delete, is reported as
                            // handled.
                            true
                        }
                        show()
                    }
                }
            }
        }

        /**
         * Widened from protected so code outside the adapter can read items by position.
         */
        public override fun getItem(position: Int): SoundEvent = super.getItem(position)

        /**
         * Invoked with ?., so leaving it null makes taps do nothing.
         */
        var onSoundEventClick: ((SoundEvent, Int) -> Unit)? = null

        var onSoundEventLongClick: ((SoundEvent, Int) -> Unit)? = null

        /**
         * Looks up the three row views once per holder instead of on every bind.
         */
        class SoundEventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val timeView: TextView = itemView.findViewById(R.id.tvSoundEventTime)

            val titleView: TextView = itemView.findViewById(R.id.tvSoundEventTitle)

            val optionsView: TextView = itemView.findViewById(R.id.tvOptions)
        }
    }

    /**
     * Rows are matched by id. A change only in fields other than title, pathOrTTS or time, such as
     * type, counts as unchanged, so that row is not rebound.
     */
    class SoundEventDiffCallback : DiffUtil.ItemCallback<SoundEvent>() {
        override fun areItemsTheSame(oldItem: SoundEvent, newItem: SoundEvent): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: SoundEvent, newItem: SoundEvent): Boolean {
            return oldItem.title == newItem.title &&
                    oldItem.pathOrTTS == newItem.pathOrTTS &&
                    oldItem.time == newItem.time
        }
    }
}
