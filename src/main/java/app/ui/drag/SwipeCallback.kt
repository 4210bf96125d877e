/*
 * Drives long-press drag and swipe gestures for a RecyclerView through ItemTouchHelper, and
 * forwards each drag step and each finished swipe to an ItemTouchAdapter. During a drag, onMove
 * records the gesture's first source position and its latest target. When the gesture ends,
 * clearView reports the net move once to onMoveListener and then resets both positions. While a
 * row is swiped, onChildDraw paints a background and a direction icon behind it, and
 * getMovementFlags allows swipes only outside grid layouts.
 */
package app.ui.drag

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.soltatec.evosporttimer.R

class SwipeCallback(
        private val mAdapter: ItemTouchAdapter,
        private val context: Context,
        private val background: Drawable
) : ItemTouchHelper.Callback() {

    /**
     * Delete icon for left swipes, created and tinted white on the first onChildDraw; its
     * intrinsic width also sizes leftMark.
     */
    private lateinit var xMark: Drawable
    private lateinit var leftMark: Drawable

    /**
     * Gap in pixels between the row edge and the icon, read from resources together with the
     * icons.
     */
    private var iconMargin: Int = 0
    private var iconsInitialized = false

    /**
     * Called from clearView with the first source and the final target of a drag, and only when
     * the two differ.
     */
    var onMoveListener: ((Int, Int) -> Unit)? = null

    /**
     * -1 means no drag step has been seen in the current gesture; clearView resets both values to
     * it.
     */
    private var fromPos = -1
    private var toPos = -1

    override fun onMove(recyclerView: RecyclerView,
                        viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Rows of different view types never swap; returning false leaves the dragged row where it
        // is.
        if (viewHolder.itemViewType != target.itemViewType) {
            return false
        }

        // Example: dragging row 2 down to row 5 gives the steps 2 to 3, 3 to 4 and 4 to 5, so
        // fromPos stays 2 and toPos ends at 5.
        if (fromPos == -1) fromPos = viewHolder.adapterPosition
        toPos = target.adapterPosition

        // Each step is applied to the adapter at once so the row follows the finger; the Boolean
        // result of onItemMove is ignored.
        mAdapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Any other direction is ignored; getMovementFlags enables only LEFT swipes, and only
        // outside grids.
        if (ItemTouchHelper.LEFT == direction) {
            mAdapter.onItemSwipeLeft(viewHolder.adapterPosition)
        } else if (ItemTouchHelper.RIGHT == direction) {
            mAdapter.onItemSwipeRight(viewHolder.adapterPosition)
        }
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Runs when a drag or swipe starts; the end of the gesture is handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder is ItemTouchViewHolder) {
                viewHolder.onItemSelected()
            }
        }
    }


    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)

        // Every row leaves a gesture fully opaque.
        viewHolder.itemView.alpha = 1.0f

        if (viewHolder is ItemTouchViewHolder) {
            viewHolder.onItemClear()
        }

        // A drag that ends where it began (fromPos equals toPos) or a pure swipe (both still -1)
        // reports nothing.
        var listener: ((Int, Int) -> Unit)?
        if (fromPos != -1 && toPos != -1 && fromPos != toPos) {
            listener = onMoveListener
            if (listener != null) listener(fromPos, toPos)
        }

        // Reset so that the next gesture records its own starting position.
        fromPos = -1
        toPos = -1

    }

    override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
    ) {
        val itemView = viewHolder.itemView

        // skip view holders that no longer have an adapter position
        if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) {
            return
        }

        // Icons and margin are loaded only once, on the first draw; the !! throws if a drawable
        // resource is missing.
        if (!iconsInitialized) {
            xMark = ContextCompat.getDrawable(context, R.drawable.ic_delete)!!
            xMark.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            leftMark = ContextCompat.getDrawable(context, R.drawable.ic_settings)!!
            leftMark.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)

            iconMargin = context.resources.getDimension(R.dimen.ic_clear_margin).toInt()
            iconsInitialized = true
        }

        // Example: a 120 px row with a 48 px icon places the icon 36 px below the row top, which
        // centres it vertically.
        val itemHeight = itemView.bottom - itemView.top
        val intrinsicWidth = xMark.intrinsicWidth
        val intrinsicHeight = xMark.intrinsicWidth

        val xMarkTop = itemView.top + (itemHeight - intrinsicHeight) / 2
        val xMarkBottom = xMarkTop + intrinsicHeight


        // dX is the horizontal offset: positive for a swipe to the right, negative for a swipe to
        // the left; at 0 nothing extra is drawn.
        if (dX > 0) {
            val xMarkLeft = itemView.left + iconMargin
            val xMarkRight = itemView.left + iconMargin + intrinsicWidth
            leftMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom)

            // The background covers only the uncovered strip, from the left edge to the moved row,
            // and is drawn before the icon so the icon sits on top.
            background.setBounds(itemView.left, itemView.top, itemView.left + dX.toInt(), itemView.bottom)
            background.draw(c)

            leftMark.draw(c)
        } else if (dX < 0) {
            // dX is negative here, so the strip starts left of the right edge; for example, right
            // 1080 and dX -300 start it at 780.
            background.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
            background.draw(c)

            val xMarkLeft = itemView.right - iconMargin - intrinsicWidth
            val xMarkRight = itemView.right - iconMargin
            xMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom)


            xMark.draw(c)
        }
        // The default implementation moves the row itself by dX and dY.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

    }


    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Lists drag vertically and swipe left only; grids drag in all four directions and cannot
        // swipe.
        return if (recyclerView.layoutManager !is GridLayoutManager) {
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            val swipeFlags = ItemTouchHelper.LEFT
            makeMovementFlags(dragFlags, swipeFlags)
        } else {
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            val swipeFlags = 0
            makeMovementFlags(dragFlags, swipeFlags)
        }

    }


}
