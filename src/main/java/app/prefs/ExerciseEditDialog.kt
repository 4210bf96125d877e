/*
 * Takes its title and starting time from the fragment arguments and its listener from a field that
 * only newInstance sets. The dialog shows two number pickers joined by a colon. OK turns them back
 * into seconds for the listener, and cancel reports nothing.
 */
package app.prefs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Picks an exercise duration as minutes:seconds and reports it to the listener on OK.
 */
class ExerciseEditDialog : DialogFragment() {

    /**
     * Gets the picked duration in seconds. oldValue is the time the dialog opened with, so a
     * listener can skip an unchanged pick.
     */
    interface ExerciseEditListener {
        fun onDurationChanged(newValue: Int, oldValue: Int)
    }

    private var listener: ExerciseEditListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A time in seconds: 125 opens as 2 minutes and 5 seconds.
        val time = requireArguments().getInt(TIME_KEY)
        val minutes = NumberPicker(requireContext()).apply {
            minValue = 0
            maxValue = 99
            // 100 minutes or more opens at 99, the picker's top value, so 6000 seconds shows as
            // 99:00.
            value = (time / 60).coerceAtMost(99)
        }
        val seconds = NumberPicker(requireContext()).apply {
            minValue = 0
            maxValue = 59
            value = time % 60
            // Pads seconds to two digits, so 5 reads as 05 after the colon.
            setFormatter { "%02d".format(it) }
        }
        val pickers = LinearLayout(requireContext()).apply {
            gravity = Gravity.CENTER
            addView(minutes)
            addView(TextView(context).apply { text = ":" })
            addView(seconds)
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getString(TITLE_KEY))
            .setView(pickers)
            .setPositiveButton(android.R.string.ok, DurationPickedListener(this, minutes, seconds, time))
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    /**
     * Reports minutes * 60 + seconds, at least one second, together with the duration the
     * dialog opened with.
     */
    private class DurationPickedListener(
        private val dialog: ExerciseEditDialog,
        private val minutes: NumberPicker,
        private val seconds: NumberPicker,
        private val oldValue: Int
    ) : DialogInterface.OnClickListener {
        override fun onClick(d: DialogInterface, which: Int) {
            // 2:05 gives 125, and 0:00 gives 0, which is raised to 1.
            val newValue = (minutes.value * 60 + seconds.value).coerceAtLeast(1)
            dialog.listener?.onDurationChanged(newValue, oldValue)
        }
    }

    companion object {
        private const val TITLE_KEY = "titleKey"
        private const val TIME_KEY = "timeKey"

        fun newInstance(title: String?, time: Int, listener: ExerciseEditListener): ExerciseEditDialog {
            return ExerciseEditDialog().apply {
                arguments = Bundle().apply {
                    putString(TITLE_KEY, title)
                    putInt(TIME_KEY, time)
                }
                this.listener = listener
            }
        }
    }
}
