/*
 * Keeps the last toast in a single shared field. Every show path cancels that toast before making
 * a new short one. The extension functions at the end only forward to these methods.
 */
package app.utils

import android.content.Context
import android.content.res.Resources
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 * Shows one toast at a time: a new toast replaces the one still showing.
 */
object ToastHelper {

    private var toast: Toast? = null

    fun show(context: Context, text: String) {
        toast?.cancel()
        // Built on the application context, so the stored toast keeps no Activity alive.
        toast = Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT).also { it.show() }
    }

    fun show(fragment: Fragment, text: String) = show(fragment.requireContext(), text)

    fun showText(context: Context, text: String) = show(context, text)

    fun showToast(context: Context, @StringRes resId: Int) = show(context, context.getString(resId))

    fun showToast(fragment: Fragment, @StringRes resId: Int) = showToast(fragment.requireContext(), resId)

    fun cancel(fragment: Fragment) {
        toast?.cancel()
        // Clearing the field leaves a later show nothing to cancel.
        toast = null
    }

    /**
     * Scales by the system display density and rounds, so 3 dp at density 1.5 is 4.5, which
     * becomes 5 px.
     */
    fun dpToPx(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)
}

fun Context.showToast(@StringRes resId: Int) = ToastHelper.showToast(this, resId)

fun Context.showToast(text: String) = ToastHelper.show(this, text)

fun Fragment.showToast(@StringRes resId: Int) = ToastHelper.showToast(this, resId)

fun Fragment.showToast(text: String) = ToastHelper.show(this, text)

fun Fragment.showToastRes(@StringRes resId: Int) = ToastHelper.showToast(this, resId)

fun Fragment.toastError(text: String) = ToastHelper.show(this, text)

fun Fragment.toastCancel() = ToastHelper.cancel(this)
