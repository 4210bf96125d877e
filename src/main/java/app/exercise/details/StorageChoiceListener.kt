/*
 * Handles a pick in a sound choice dialog. The first item opens the storage sound picker, asking
 * for read permission first if needed, and every other item plays a listed sound.
 */
package app.exercise.details

import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.ads.SoundManager

class StorageChoiceListener(private val fragment: ExerciseDetailsFragment, private val choices: LinkedHashMap<Int, String>) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == 0) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                fragment.openSoundPicker()
            } else {
                // Without the permission, the picker is not opened here.
                fragment.requestPermissions(arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE), 653)
            }

        }
        else {
            // Item n plays the key of entry n minus 1 in insertion order, so item 2 plays the
            // first key after the storage item.
            SoundManager.playSound(choices.toList()[which - 1].first)
        }
    }

}
