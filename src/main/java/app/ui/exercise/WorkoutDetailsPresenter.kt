/*
 * Adds nothing to BasePresenter beyond fixing its view type to MvpView.
 */
package app.ui.exercise

import app.mvp.BasePresenter
import app.mvp.MvpView

class WorkoutDetailsPresenter: BasePresenter<MvpView>(){

}
