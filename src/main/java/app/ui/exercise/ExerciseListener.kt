package app.ui.exercise

import app.mvp.Presenter

/**
 * A Presenter typed on Any that adds no members.
 */
interface ExerciseListener : Presenter<Any> {

}
