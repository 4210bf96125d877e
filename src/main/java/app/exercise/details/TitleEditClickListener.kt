/*
 * Opens an edit dialog filled with the exercise title and labelled with the title field's hint. On
 * done, the text goes into the tapped view, then into the fragment's exercise, which is saved
 * through the view model.
 */
package app.exercise.details

import android.view.View
import android.widget.TextView
import app.dialogs.EditFieldDialog
import kotlinx.android.synthetic.main.fragment_item_details.*

/**
 * Edits the exercise title in an EditFieldDialog and saves it.
 */
class TitleEditClickListener(private val fragment: ExerciseDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = EditFieldDialog(fragment.requireContext())
        // A null title opens the dialog empty.
        dialog.value = fragment.exerciseItem.title ?: ""
        dialog.hint = fragment.tilTitle.hint.toString()
        dialog.setOnDoneListener { title ->
            // The field shows it at once; onPause reads the field back.
            (v as TextView).text = title
            fragment.exerciseItem.title = title
            fragment.viewModel.update(fragment.exerciseItem)
        }
        dialog.show().show()
    }
}
