/*
 * Holds a dialog set later; reading it before assignment throws.
 */
package app.dialogs

import androidx.appcompat.app.AppCompatDialog

abstract class DialogHolder {
    lateinit var dialog: AppCompatDialog
}
