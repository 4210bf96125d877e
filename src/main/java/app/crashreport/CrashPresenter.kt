/*
 * Presenter contract bound to a plain MvpView, adding nothing to Presenter.
 */
package app.crashreport

import app.mvp.MvpView
import app.mvp.Presenter

interface CrashPresenter : Presenter<MvpView>
