/*
 * Declares hooks that SwipeCallback calls on a row when a drag or swipe starts and ends.
 */
package app.ui.drag

interface ItemTouchViewHolder {

    fun onItemSelected()

    fun onItemClear()

}
