package app.trainings

import app.mvp.BasePresenter
import app.mvp.MvpView

/**
 * Declares no members. It only joins BasePresenter<MvpView> with TrainingsPresenter.
 */
class TrainingsPresenterImpl : BasePresenter<MvpView>(), TrainingsPresenter
