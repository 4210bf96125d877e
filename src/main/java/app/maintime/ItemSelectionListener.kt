/*
 * Forwards an adapter view selection to the presenter and flags the fragment for a reset; clearing
 * the selection does nothing.
 */
package app.maintime

import android.view.View
import android.widget.AdapterView

class ItemSelectionListener(private val fragment: MainTimeFragment) : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(adapterView: AdapterView<*>?) = Unit

    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        fragment.presenter.selectPosition(position)
        fragment.resetPending = true
    }
}
