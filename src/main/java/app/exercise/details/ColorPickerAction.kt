/*
 * RxJava consumer of a Unit event. Each event reads the colour array, shows it as a list dialog
 * and writes the chosen colour into the fragment's exercise through its view model.
 */
package app.exercise.details

import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import com.soltatec.evosporttimer.R
import io.reactivex.functions.Consumer

/**
 * Offers the colours of R.array.exercise_colors and stores the chosen one as "#RRGGBB".
 */
class ColorPickerAction(private val fragment: ExerciseDetailsFragment) : Consumer<Unit> {
    override fun accept(t: Unit) {
        val typedColors = fragment.resources.obtainTypedArray(R.array.exercise_colors)
        // A missing entry reads as the default 0, shown as "#000000".
        val colors = IntArray(typedColors.length()) { typedColors.getColor(it, 0) }
        // Recycled once the colours are copied out, as TypedArray requires.
        typedColors.recycle()
        // Same form as AppUtils.randomExerciseColor: alpha dropped, e.g. 0xFF1A2B3C gives "#1A2B3C".
        val names = colors.map { String.format("#%06X", 0xFFFFFF and it) }
        AlertDialog.Builder(fragment.requireContext())
            .setAdapter(ColorSwatchAdapter(names, colors)) { _, which ->
                fragment.exerciseItem.color = names[which]
                // The index which points into names, whose order matches colors, so the tapped row
                // is the colour saved.
                fragment.viewModel.update(fragment.exerciseItem)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * One row per colour, filled with that colour.
     */
    private inner class ColorSwatchAdapter(names: List<String>, private val colors: IntArray) :
        ArrayAdapter<String>(fragment.requireContext(), android.R.layout.simple_list_item_1, names) {
        /**
         * The colour is set on every call, so a recycled row always shows its own position's
         * colour.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            super.getView(position, convertView, parent).apply { setBackgroundColor(colors[position]) }
    }
}
