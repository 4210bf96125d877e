/*
 * Implements CrashPresenter with only BasePresenter's attach and detach handling.
 */
package app.crashreport

import app.mvp.BasePresenter
import app.mvp.MvpView

class CrashPresenterImpl : BasePresenter<MvpView>(), CrashPresenter
