/*
 * Base for toolbar fragments that act as an MVP view: the presenter is attached in onCreate and
 * detached in onDestroy, and an Appodeal banner follows the fragment's lifecycle. The banner uses
 * bannerViewId and is shown on resume or when the fragment becomes visible, then hidden on pause.
 */
package app.mvp

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.appodeal.ads.Appodeal
import app.prefs.AppUtils
import app.settings.BaseToolbarFragment
import com.soltatec.evosporttimer.main.MainActivity

@Suppress("UNCHECKED_CAST")
abstract class BaseMvpFragment<V : MvpView, T : Presenter<V>> : BaseToolbarFragment(), MvpView {

    abstract val presenter: T

    abstract val bannerViewId: Int

    /**
     * The application context, so a service bound with it outlives the activity. Throws if
     * called while the fragment is not attached.
     */
    override fun requireAppContext(): Context = context!!.applicationContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // As in the activity base, this cast is unchecked, so the subclass must itself implement
        // V.
        presenter.attachView(this as V)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        super.onCreateView(inflater, container, savedInstanceState)

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        AppUtils.logDebug("onHiddenChanged $hidden")
    }

    override fun onPause() {
        super.onPause()
        Appodeal.hide(activity!!, Appodeal.BANNER_VIEW)
    }

    override fun onResume() {
        super.onResume()
        val activity = activity!! as MainActivity
        // The banner is shown only while the billing view model's result mediator holds no value.
        if (activity.billingViewModel.resultMediator.value == null) {
            Appodeal.show(activity, Appodeal.BANNER_VIEW)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The id is registered only if this fragment's own layout contains that view.
        if (view.findViewById<View>(bannerViewId) != null) {
            Appodeal.setBannerViewId(bannerViewId)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // BackStackChangeListener sets this hint to true on the fragment in the content container
        // after each back stack change, which reregisters the banner id and shows the banner here.
        if (isVisibleToUser) {
            Appodeal.setBannerViewId(bannerViewId)
            val activity = activity!! as MainActivity
            if (activity.billingViewModel.resultMediator.value == null) {
                Appodeal.show(activity, Appodeal.BANNER_VIEW)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onViewDestroyed()
    }

    override fun onViewDestroyed() {

    }

}
