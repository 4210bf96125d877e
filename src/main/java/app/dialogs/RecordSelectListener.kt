/*
 * Handles the save click of a voice record dialog, passing the recorded path and a chosen file
 * name to onSaveFile.
 */
package app.dialogs

import android.net.Uri
import android.view.View
import app.utils.ToastHelper

class RecordSelectListener internal constructor(
    private val dialog: VoiceRecordDialog,
    private val onSaveFile: ((String, String?) -> Unit)?

) : View.OnClickListener {
    override fun onClick(view: View) {
        if (dialog.outputPath.isNullOrEmpty()) {
            ToastHelper.show(
                dialog.activity,
                "File not recorded"
            )
            return
        }

        // A blank or missing title falls back to the path's last segment, e.g. "/rec/a.m4a" gives
        // "a.m4a".
        val customFileName: String? = dialog.titleLayout.editText?.text.let {
            if ((it == null) or (it?.isBlank() == true)) Uri.parse(
                dialog.outputPath
            ).lastPathSegment else it.toString()
        }

        dialog.outputPath?.let { filePath ->
            onSaveFile?.invoke(filePath, customFileName)
        }
    }
}
