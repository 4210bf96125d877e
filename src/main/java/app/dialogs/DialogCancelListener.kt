/*
 * Forwards any emitted item to the icon picker's cancel callback, if set.
 */
package app.dialogs

import io.reactivex.functions.Consumer

class DialogCancelListener<T> internal constructor(private val dialog: IconPickerDialog) : Consumer<T> {
    override fun accept(t: T) {
        dialog.onCancel?.invoke()
    }
}
