/*
 * Keeps the attached view in a public field, which detach sets back to null.
 */
package app.mvp

@Suppress("UNCHECKED_CAST")
open class BasePresenter<V : MvpView> : Presenter<V> {

    var view: V? = null

    override fun detachView() {
        view = null
    }

    override fun attachView(mvpView: V) {
        view = mvpView
    }

}
