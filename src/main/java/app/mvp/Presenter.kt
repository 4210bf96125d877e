/*
 * Contract for binding a presenter to its view and releasing it.
 */
package app.mvp

interface Presenter<in V : MvpView> {

    fun attachView(mvpView: V)

    fun detachView()

}
