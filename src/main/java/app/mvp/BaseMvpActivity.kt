/*
 * Base activity that passes itself to its presenter as the view in onCreate and detaches it in
 * onDestroy.
 */
package app.mvp

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class BaseMvpActivity<V : MvpView, T : Presenter<V>> : AppCompatActivity(), MvpView {

    abstract val presenter: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast to V is unchecked, so a subclass that does not implement V fails only when the
        // presenter uses the view.
        @Suppress("UNCHECKED_CAST")
        presenter.attachView(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

}
