package app.trainings

import app.mvp.BasePresenter

/**
 * Declares no members. It only joins BasePresenter<Any> with TrainingsCallback.
 */
class WorkoutBaseAdapter : BasePresenter<Any>(), TrainingsCallback
