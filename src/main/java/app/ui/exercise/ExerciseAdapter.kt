/*
 * Shows ExerciseItem rows in a RecyclerView and keeps a mutable items list that binding and
 * counting read, next to the differ's committed list. Swipe and drag events from SwipeCallback,
 * and the options menu in MenuClickListener, edit items in place and then resubmit it. Once the
 * differ commits, items is replaced by a fresh copy. One selected item, matched by id, is drawn
 * highlighted, and clicks on a row or on its time text are throttled before they reach the
 * callbacks.
 */
package app.ui.exercise

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppUtils
import app.ui.drag.DragListener
import app.ui.drag.ItemTouchAdapter
import app.ui.drag.ItemTouchViewHolder
import app.utils.ToastHelper
import com.soltatec.evosporttimer.Application
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.room.ExerciseItem
import com.soltatec.evosporttimer.room.ExerciseItemDao
import com.jakewharton.rxbinding2.view.clicks
import java.util.Collections
import unnamed.ClickConsumer

class ExerciseAdapter(
        val clickListener: (ExerciseItem, Int) -> (Unit),
        itemList: MutableList<ExerciseItem>,
        private val dragListener: DragListener,
        exerciseItemDao: ExerciseItemDao,
        private val editable: Boolean
) : ListAdapter<ExerciseItem, ExerciseAdapter.ExerciseViewHolder>(DiffCallback()), ItemTouchAdapter {

    /**
     * Compared by id in isActive; null means that no row is highlighted.
     */
    private var selectedItem: ExerciseItem? = null

    var onItemClickListener: ((ExerciseItem, Int) -> Unit)? = null

    /**
     * Receives the removed position, the removed item and the list after the removal, before that
     * list is resubmitted.
     */
    var onItemDeletedListener: ((Int, ExerciseItem, List<ExerciseItem>) -> Unit)? = null

    /**
     * Receives the item and its position when Duplicate is chosen in the options menu; the adapter
     * itself adds nothing.
     */
    var onItemDuplicateListener: ((ExerciseItem, Int) -> Unit)? = null

    /**
     * Until the first submitList commits, this is the same list object the caller passed in, so
     * edits made here change the caller's list too.
     */
    var items: MutableList<ExerciseItem> = itemList

    /**
     * SwipeCallback's movement flags never enable right swipes, so nothing happens here.
     */
    override fun onItemSwipeRight(position: Int) {
    }

    override fun onItemSwipeLeft(position: Int) {
        // Removes the entry from items directly, so the listener sees the already shortened list.
        val item = items.removeAt(position)
        onItemDeletedListener?.invoke(position, item, items)
        // items is a copy and not the differ's current list, so the differ treats it as a new
        // list, diffs it and dispatches the removal.
        submitList(items)
    }

    public override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Swaps the two entries; SwipeCallback calls this once per drag step, and it always
        // returns true.
        Collections.swap(items, fromPosition, toPosition)
        submitList(items)
        return true
    }

    // keeps a mutable copy of the submitted list for edits
    override fun submitList(list: List<ExerciseItem>?) {
        // The differ gets the caller's list; items becomes a new copy of it once the differ has
        // committed it, so the item count changes together with the differ's notifications.
        super.submitList(list) { keepCopy(list) }
    }

    /**
     * A null submit empties items, so getItemCount then returns 0.
     */
    private fun keepCopy(list: List<ExerciseItem>?) {
        if (list != null) {
            items = list.toMutableList()
        } else {
            items.clear()
        }
    }

    /**
     * Counts items rather than currentList, so a direct edit to items is counted here before the
     * differ commits.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Row views are looked up once per holder and reused on every bind.
     */
    class ExerciseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemTouchViewHolder {
        val dragArea: ImageView = itemView.findViewById(R.id.ivDragArea)
        val colorView: View = itemView.findViewById(R.id.vColor)
        val titleText: TextView = itemView.findViewById(R.id.tvSoundEventTime)
        val tapToNextIcon: ImageView = itemView.findViewById(R.id.ivTapToNext)
        val timeText: TextView = itemView.findViewById(R.id.tvTime)
        val currentIcon: ImageView = itemView.findViewById(R.id.ivCurrent)
        val optionsText: TextView = itemView.findViewById(R.id.tvOptions)

        /**
         * Set in onCreateViewHolder; restores the row's background when a drag or swipe ends.
         */
        var onItemCleared: ((Int) -> Unit)? = null

        /**
         * Item Drag Helper Overrides
         */
        override fun onItemSelected() {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.activeItemBg))
        }

        override fun onItemClear() {
            // Skipped when the holder has no position (NO_POSITION is -1), because the callback
            // uses the position as an index into items.
            if (adapterPosition > RecyclerView.NO_POSITION) {
                onItemCleared?.invoke(adapterPosition)
            }
        }
    }

    /**
     * Maps iconResId values to drawable resources; a negative or unmapped id clears the drag-area
     * image.
     */
    private val iconResMap = AppUtils.getExerciseIcons()

    override fun onBindViewHolder(holder: ExerciseViewHolder, position: Int) {

        // Reads items rather than getItem, so binding follows the mutable list.
        val exerciseItem = items[position]
        holder.titleText.text = exerciseItem.title
        // Color.parseColor throws IllegalArgumentException if the stored colour string cannot be
        // parsed.
        holder.colorView.setBackgroundColor(Color.parseColor(exerciseItem.color))
        holder.tapToNextIcon.visibility = if (exerciseItem.tapForGoNext) View.VISIBLE else View.GONE
        holder.timeText.text = AppUtils.formatClock(exerciseItem.time)

        if (exerciseItem.iconResId >= 0 && iconResMap[exerciseItem.iconResId] != null) {
            holder.dragArea.setImageResource(iconResMap[exerciseItem.iconResId]!!)
        } else {
            holder.dragArea.setImageResource(0)
        }

        // Both branches set every styled property because holders are recycled; a property left
        // out would keep the look of the previous row.
        if (isActive(exerciseItem)) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(Application.instance, R.color.activeItemBg))
            holder.itemView.elevation = ToastHelper.dpToPx(2).toFloat()
            holder.currentIcon.visibility = View.VISIBLE
            holder.timeText.setTextColor(ContextCompat.getColor(Application.instance, R.color.light_text))
            ImageViewCompat.setImageTintList(holder.dragArea, ColorStateList.valueOf(
                    ContextCompat.getColor(Application.instance, R.color.light_text)))
        } else {
            holder.itemView.elevation = ToastHelper.dpToPx(0).toFloat()
            holder.itemView.setBackgroundColor(ContextCompat.getColor(Application.instance, R.color.inactiveItemBg))
            holder.currentIcon.visibility = View.GONE
            holder.timeText.setTextColor(ContextCompat.getColor(Application.instance, R.color.middle_text))
            ImageViewCompat.setImageTintList(holder.dragArea, ColorStateList.valueOf(
                    ContextCompat.getColor(Application.instance, R.color.middle_text)))
        }
        // The options text stays hidden unless the list is editable, and its click listener is
        // attached only in that case.
        holder.optionsText.visibility = if (editable) View.VISIBLE else View.GONE

    }

    fun isActive(exerciseItem: ExerciseItem): Boolean {
        // Matching by id keeps a row highlighted after it is replaced by an updated copy of the
        // same item.
        return selectedItem != null && exerciseItem.id == selectedItem?.id
    }

    fun setSelectedItem(exerciseItem: ExerciseItem?) {
        selectedItem = exerciseItem
        // Rebinds every row, since both the old and the new highlighted rows change.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExerciseViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.activity_item, parent, false)

        val holder = ExerciseViewHolder(itemView)

        // The item is looked up by the holder's position when the throttled click arrives. While
        // adapter updates are pending the holder has no position, and the tap is dropped.
        AppUtils.throttleClicks(holder.itemView.clicks()).subscribe{
            if (holder.adapterPosition > RecyclerView.NO_POSITION) clickListener(items[holder.adapterPosition], holder.adapterPosition)
        }
        // A click on the time text goes to onItemClickListener (the duration dialog) instead.
        AppUtils.throttleClicks(holder.timeText.clicks()).subscribe(ClickConsumer<Unit>(1, this, holder))

        // After a drag the row still has the active colour set by onItemSelected; this restores
        // the colour that binding would choose.
        holder.onItemCleared = { position ->
            holder.itemView.setBackgroundColor(ContextCompat.getColor(Application.instance, if (isActive(items[position])) R.color.activeItemBg else R.color.inactiveItemBg))
        }

        if (editable) {
            holder.optionsText.setOnClickListener(MenuClickListener(this, parent, holder))
        }

        return holder

    }

    class DiffCallback : DiffUtil.ItemCallback<ExerciseItem>() {

        /**
         * Identity by id lets the differ animate moves and removals; a difference in any field
         * compared below triggers a rebind.
         */
        override fun areItemsTheSame(oldItem: ExerciseItem, newItem: ExerciseItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ExerciseItem, newItem: ExerciseItem): Boolean {
            return oldItem.title == newItem.title
                    && oldItem.descr == newItem.descr
                    && oldItem.time == newItem.time
                    && oldItem.tapForGoNext == newItem.tapForGoNext
                    && oldItem.color == newItem.color
                    && oldItem.isCountdown == newItem.isCountdown
                    && oldItem.iconResId == newItem.iconResId
                    && oldItem.some == newItem.some
        }

    }
}
