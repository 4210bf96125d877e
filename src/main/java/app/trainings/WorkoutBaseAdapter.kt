package app.trainings

import app.mvp.BasePresenter
import app.mvp.MvpView

/**
 * Declares no members. It only joins BasePresenter<MvpView> with TrainingsCallback.
 */
class WorkoutBaseAdapter : BasePresenter<MvpView>(), TrainingsCallback
