/*
 * Declares the swipe and move callbacks that SwipeCallback forwards, with adapter positions, to
 * the list adapter.
 */
package app.ui.drag

interface ItemTouchAdapter {
    fun onItemSwipeRight(position: Int)
    fun onItemSwipeLeft(position: Int)
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
}
