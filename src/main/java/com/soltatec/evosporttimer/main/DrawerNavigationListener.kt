/*
 * Handles taps in the side drawer by picking the screen for the tapped item, clearing every
 * earlier screen from the back stack, showing the new one through MainActivity.showFragment and
 * closing the drawer.
 */
package com.soltatec.evosporttimer.main

import android.view.MenuItem
import androidx.core.view.GravityCompat
import androidx.fragment.app.FragmentManager
import app.maintime.MainTimeFragment
import app.settings.SettingsFragment
import app.trainings.TrainingsFragment
import com.google.android.material.navigation.NavigationView
import com.soltatec.evosporttimer.R

/** Opens the timer, the workouts or the settings from the drawer as a new first screen. */
class DrawerNavigationListener(private val activity: MainActivity) : NavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Any item id other than workouts or settings opens the timer, so a new drawer entry shows
        // the timer until it gets its own branch here.
        val fragment = when (item.itemId) {
            R.id.nav_workouts -> TrainingsFragment()
            R.id.nav_settings -> SettingsFragment()
            else -> MainTimeFragment.newInstance()
        }
        // Popping everything inclusively leaves the back stack empty, so back from the new screen
        // reaches MainActivity's exit-dialog branch.
        activity.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        activity.showFragment(fragment, fragment.javaClass.simpleName, false)
        activity.drawer.closeDrawer(GravityCompat.START)
        // Returning true marks the tapped item as the selected one.
        return true
    }
}
