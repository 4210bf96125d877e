package app.dialogs

import io.reactivex.functions.Consumer as c

/**
 * The emitted value is ignored. Every emission only runs the dialog's onCancel, if set.
 */
class DialogCancelListener<T> internal constructor(private val dialog: IconPickerDialog) : c<T> {
    override fun accept(t: T) {
        dialog.onCancel?.invoke()
    }
}
