/*
 * Dialog button listener that ignores which button was pressed and opens MakePurchaseFragment
 * through the host MainActivity, tagged with its simple class name.
 */
package app.trainings

import android.content.DialogInterface
import app.ui.purchase.MakePurchaseFragment
import com.soltatec.evosporttimer.main.MainActivity

internal class AddWorkoutClickListener(private val handler: AddWorkoutHandler<*>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        (handler.fragment.activity as MainActivity).showFragment(
            MakePurchaseFragment(),
            MakePurchaseFragment::class.java.simpleName,
            true
        )
    }

}
