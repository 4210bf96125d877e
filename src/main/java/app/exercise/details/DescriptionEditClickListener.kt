/*
 * Opens an edit dialog filled from the fragment's exercise and labelled with the description
 * field's hint; when the user finishes, the text goes first into the tapped view, then into the
 * exercise object, which is saved through the view model.
 */
package app.exercise.details

import android.view.View
import android.widget.TextView
import app.dialogs.EditFieldDialog
import kotlinx.android.synthetic.main.fragment_item_details.*

/**
 * Edits the exercise description in an EditFieldDialog and saves it.
 */
class DescriptionEditClickListener(private val fragment: ExerciseDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = EditFieldDialog(fragment.requireContext())
        // A null description opens the dialog empty.
        dialog.value = fragment.exerciseItem.descr ?: ""
        dialog.hint = fragment.tilExDescription.hint.toString()
        dialog.setOnDoneListener { descr ->
            // The field shows it at once; onPause reads the field back.
            (v as TextView).text = descr
            fragment.exerciseItem.descr = descr
            fragment.viewModel.update(fragment.exerciseItem)
        }
        dialog.show().show()
    }
}
