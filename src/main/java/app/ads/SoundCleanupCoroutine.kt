/*
 * Shows the app's file-issue message as a toast, from a suspend function.
 */
package app.ads

import app.utils.showToast
import com.soltatec.evosporttimer.Application
import com.soltatec.evosporttimer.R

object SoundCleanupCoroutine {
    suspend fun showFileIssueToast() {
        Application.instance.showToast(R.string.file_issue)
    }

}
