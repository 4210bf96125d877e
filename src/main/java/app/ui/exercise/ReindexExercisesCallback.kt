/*
 * After a drag reorder, renumbers every adapter item by its list index and saves them all in one
 * update.
 */
package app.ui.exercise

class ReindexExercisesCallback(private val fragment: WorkoutDetailsFragment) : Function2<Int, Int, Unit> {
    override fun invoke(fromPosition: Int, toPosition: Int) {
        val items = fragment.adapter!!.items
        items.forEachIndexed { i, item -> item.exercisePosition = i }
        fragment.adapterNeedsRefresh = false
        fragment.viewModel.update(*items.toTypedArray())
    }
}
