package app.ui.exercise

import app.mvp.MvpView
import app.mvp.Presenter

/**
 * A Presenter typed on MvpView that adds no members.
 */
interface ExerciseListener : Presenter<MvpView> {

}
