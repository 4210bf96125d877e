package app.dialogs

import android.view.View

/**
 * Runs the optional callback, then dismisses the owner's current dialog, if one exists.
 */
class EditCloseListener(val owner: EditFieldDialog, private val callback: (() -> Unit)?) : View.OnClickListener {
    override fun onClick(view: View?) {
        callback?.invoke()
        owner.alertDialog?.dismiss()
    }
}
