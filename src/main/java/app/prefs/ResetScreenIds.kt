/*
 * Writes fresh random UUID strings under both screen-id keys into the given editor, and leaves
 * applying or committing them to the caller.
 */
package app.prefs

import android.content.SharedPreferences
import java.util.UUID

object ResetScreenIds : Function1<SharedPreferences.Editor, Unit> {
  override fun invoke(editor: SharedPreferences.Editor) {
    editor.putString("tutor_ex_screen_uniq_id", UUID.randomUUID().toString())
    editor.putString("main_screen_uniq_id", UUID.randomUUID().toString())
  }
}
