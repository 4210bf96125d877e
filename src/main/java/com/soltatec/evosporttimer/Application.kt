package com.soltatec.evosporttimer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.preference.PreferenceManager
import app.prefs.AppUtils
import androidx.multidex.MultiDexApplication

/**
 * Application subclass to get the application instance and handle
 * notification channel creation
 */
class Application: MultiDexApplication() {

    companion object {
        @JvmStatic
        lateinit var instance: Application
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, so code that reads Application.instance during startup finds it set.
        instance = this

        PreferenceManager.getDefaultSharedPreferences(this)

        AppUtils.logDebug("OnCreate Application")

        // Notification channels exist only from API 26 (O); older versions post notifications
        // without one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notifications must use this same channel id; creating a channel that already exists
            // changes no settings the user has set.
            NotificationChannel("boxing_timer_channel",
                getString(R.string.notif_channel_name),
                NotificationManager.IMPORTANCE_LOW).apply {
                    description = getString(R.string.notif_channel_description)
            }.also {
                getSystemService(NotificationManager::class.java)!!.createNotificationChannel(it)
            }
        }
    }
}
