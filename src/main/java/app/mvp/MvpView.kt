package app.mvp

import android.content.Context

/**
 * Contract every view given to a Presenter must meet.
 */
interface MvpView {

    // Context supplied by the view to its presenter
    fun requireAppContext(): Context

}
