package app.trainings

import app.mvp.Presenter

/**
 * Presenter typed with Any; TrainingsFragment returns it from getPresenter.
 */
interface TrainingsCallback : Presenter<Any>
