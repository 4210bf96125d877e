/*
 * Single-field text edit dialog. The caller sets title, value and hint, and may attach a done
 * callback, before calling show(). show() then runs configure, which copies those values into the
 * inflated views. The done icon passes the typed text to the callback, and the close icon only
 * dismisses.
 */
package app.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.soltatec.evosporttimer.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class EditFieldDialog(context: Context) : BaseDialog() {

    /**
     * Inflated during construction, because the builder initializer below calls
     * setView(dialogView).
     */
    val dialogView: View by lazy { LayoutInflater.from(context).inflate(R.layout.edit_field_dialog, null) }
    override val builder: AlertDialog.Builder = AlertDialog.Builder(context).setView(dialogView)
    var title = ""
    var value = ""
    var hint = "Edit field"
    val editText: TextInputEditText by lazy { dialogView.findViewById<TextInputEditText>(R.id.etValue) }
    private val inputLayout: TextInputLayout by lazy { dialogView.findViewById<TextInputLayout>(R.id.textInputLayout) }
    private val titleView: TextView by lazy { dialogView.findViewById<TextView>(R.id.tvTitle) }
    private val doneIcon: ImageView by lazy { dialogView.findViewById<ImageView>(R.id.done_icon) }
    private val closeIcon: ImageView by lazy { dialogView.findViewById<ImageView>(R.id.close_icon) }

    /**
     * Reads title, value and hint at show() time, so changes made after show() are not displayed.
     */
    override fun configure(builder: AlertDialog.Builder) {
        editText.setText(value)
        titleView.text = title
        // A blank title such as "  " hides the title row entirely.
        if (title.isBlank()) titleView.visibility = View.GONE
        inputLayout.hint = hint
        editText.requestFocus()
        // The empty callback means closing only dismisses and reports nothing.
        closeIcon.setOnClickListener(EditCloseListener(this, { }))
    }

    /**
     * Works before show(), since doneIcon comes from the view that is already inflated.
     */
    fun setOnDoneListener(callback: ((String) -> Unit)?) {
        doneIcon.setOnClickListener(EditConfirmListener(this, callback))
    }
}
