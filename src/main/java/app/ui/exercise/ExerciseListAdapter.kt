package app.ui.exercise

import app.mvp.BasePresenter

/**
 * Declares no members; everything it does comes from BasePresenter and Presenter.
 */
class ExerciseListAdapter: BasePresenter<Any>(),Presenter{

}
