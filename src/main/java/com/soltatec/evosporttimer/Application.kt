package com.soltatec.evosporttimer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.preference.PreferenceManager
import app.crashreport.CrashIdReader
import app.prefs.AppUtils
import androidx.multidex.MultiDexApplication
import java.util.UUID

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

        PreferenceManager.getDefaultSharedPreferences(this).let {
            // A new install gets a random id for crash reports; an id once stored stays.
            if (CrashIdReader(it).isNullOrEmpty()) it.edit().putString("userCrashId", UUID.randomUUID().toString()).apply()
        }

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
