/*
 * Base for the app's dialogs: show() makes the builder cancelable, lets the subclass configure it,
 * then creates the AlertDialog without displaying it and keeps it in alertDialog.
 */
package app.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AlertDialog

abstract class BaseDialog {
    abstract val builder: AlertDialog.Builder
    abstract fun configure(builder: AlertDialog.Builder)
    var transparentBackground = true
    var alertDialog: AlertDialog? = null

    fun show(): AlertDialog {
        builder.setCancelable(true)
        configure(builder)
        alertDialog = builder.create()
        // configure has already run here, so a subclass can turn transparentBackground off inside
        // configure.
        if (transparentBackground) alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return alertDialog!!
    }
}
