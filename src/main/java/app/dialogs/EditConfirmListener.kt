package app.dialogs

import android.view.View

/**
 * Hands the owner's current edit text to the optional callback, then dismisses the owner's dialog.
 */
class EditConfirmListener(val owner: EditFieldDialog, private val callback: ((String) -> Unit)?) : View.OnClickListener {
    override fun onClick(view: View?) {
        callback?.invoke(owner.editText.text.toString())
        owner.alertDialog?.dismiss()
    }
}
