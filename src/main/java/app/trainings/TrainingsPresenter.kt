package app.trainings

import app.mvp.MvpView
import app.mvp.Presenter

/**
 * Presenter typed with MvpView; TrainingsFragment returns it as its presenter.
 */
interface TrainingsPresenter : Presenter<MvpView>
