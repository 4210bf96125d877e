/*
 * Hosts every screen in one container and routes all screen changes through showFragment or
 * addFragmentIfAbsent. The drawer listener, the back key and the up button all act on the shared
 * drawer and fragment back stack. VIEW intents, both at start and while running, are imported on a
 * background coroutine. Ad consent is requested on every create. Activity results are broadcast on
 * the default EventBus instead of being routed to a fragment directly.
 */
package com.soltatec.evosporttimer.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ads.ConsentInitializer
import app.billing.repo.BillingViewModel
import app.crashreport.BackStackChangeListener
import app.crashreport.CrashPresenter
import app.crashreport.CrashPresenterImpl
import app.dialogs.ExitDialogFragment
import app.maintime.MainTimeFragment
import app.mvp.BaseMvpActivity
import app.mvp.MvpView
import com.explorestack.consent.ConsentManager
import com.google.android.material.navigation.NavigationView
import com.soltatec.evosporttimer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * The start: a navigation drawer over one fragment container that shows the timer, the workouts
 * or the settings.
 */
class MainActivity : BaseMvpActivity<MvpView, CrashPresenter>(), MvpView {

    /**
     * Created with the activity, so every new instance after a rotation gets a new presenter.
     */
    override val presenter: CrashPresenter = CrashPresenterImpl()

    /**
     * Set in onCreate from a ViewModelProvider scoped to this activity, so the same instance
     * survives rotation; reading it before onCreate throws.
     */
    lateinit var billingViewModel: BillingViewModel

    /**
     * Assigned in onCreate; DrawerNavigationListener and onBackPressed read it, so neither may run
     * before onCreate.
     */
    lateinit var drawer: DrawerLayout

    override fun requireAppContext(): Context = applicationContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        drawer = findViewById(R.id.drawer_layout)
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(DrawerNavigationListener(this))
        // Registered on every create, including recreations, because the fragment manager listener
        // list is not kept across instances.
        supportFragmentManager.addOnBackStackChangedListener(BackStackChangeListener(this))
        // Only on a fresh start: after recreation the fragment manager restores the shown screen
        // itself, and importing the same intent again would store a second copy.
        if (savedInstanceState == null) {
            showFragment(MainTimeFragment.newInstance(), MainTimeFragment::class.java.simpleName, false)
            importWorkout(intent)
        }
        val consentManager = ConsentManager.getInstance(this)
        // ConsentInitializer receives the update result; the tests show it is what initializes
        // ads, so ads stay off until this answer arrives.
        consentManager.requestConsentInfoUpdate(APP_KEY, ConsentInitializer(consentManager, this))
    }

    /**
     * An intent delivered to the running activity goes through the same import check as the launch
     * intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        importWorkout(intent)
    }

    /** A VIEW intent on a workout file stores a copy of that workout. */
    private fun importWorkout(intent: Intent?) {
        // Anything but a VIEW intent with a data URI returns here, so normal launches import
        // nothing.
        val uri = intent?.takeIf { it.action == Intent.ACTION_VIEW }?.data ?: return
        // Reading the file and writing the database run on IO; lifecycleScope cancels the job if
        // the activity is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) { importWorkoutFile(this@MainActivity, uri) }
    }

    /**
     * Replace removes whatever is in the container. Without addToBackStack, back cannot return to
     * the removed screen, and the tag is what findFragmentByTag uses to find the new one.
     */
    fun showFragment(fragment: Fragment, tag: String, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.fragment_content, fragment, tag)
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        transaction.commit()
    }

    /** Adds the fragment over the current screen unless a fragment with that tag is shown. */
    fun addFragmentIfAbsent(fragment: Fragment, tag: String) {
        // Only a visible fragment with the tag blocks the add, so a repeated tap cannot stack two
        // copies of the same screen; a tagged fragment that is not visible does not block it.
        if (supportFragmentManager.findFragmentByTag(tag)?.isVisible == true) {
            return
        }
        // Add keeps the current screen underneath, and the back stack entry lets back remove the
        // added one again.
        supportFragmentManager.beginTransaction().add(R.id.fragment_content, fragment, tag).addToBackStack(tag).commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button opens the drawer instead of navigating up.
        if (item.itemId == android.R.id.home) {
            drawer.openDrawer(GravityCompat.START)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Order matters: an open drawer closes first, then an empty back stack (the first screen)
        // asks before exiting, and only otherwise does back pop a screen.
        when {
            drawer.isDrawerOpen(GravityCompat.START) -> drawer.closeDrawer(GravityCompat.START)
            supportFragmentManager.backStackEntryCount == 0 ->
                ExitDialogFragment().show(supportFragmentManager, ExitDialogFragment::class.java.simpleName)
            else -> super.onBackPressed()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Posted after super so any fragment subscribed on the bus sees the result; fragments tell
        // their own requests apart by requestCode.
        EventBus.getDefault().post(ActivityResult(requestCode, resultCode, data))
    }

    /** An activity result (e.g. the sound picker's, request 654) handed on to the fragment that asked. */
    class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)

    companion object {
        /**
         * Passed to every consent info update in onCreate.
         */
        const val APP_KEY = "YOUR_APPODEAL_APP_KEY"
    }
}
