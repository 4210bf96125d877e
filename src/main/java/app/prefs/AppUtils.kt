/*
 * Groups stateless helpers in one object: files in an "instrument" folder under the app cache
 * directory, a file's MD5, minute:second text, reflective method calls, signing-certificate
 * hashes, resource lookup maps, showcase tutorials, click throttling, a timer notification and
 * workout sharing. The three cache helpers resolve their folder through getInstrumentDir, which
 * creates it on demand and yields null when it cannot, so each of them then returns null or false
 * or does nothing. formatDuration and formatClock split a second count and pass it to
 * formatMinutesSeconds, which pads seconds through padTwoDigits. The only shared state read here
 * is Application.instance, used for the cache directory, resources and analytics.
 */
package app.prefs

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.AudioAttributes
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Xml
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.ads.ShareWorkoutAction
import com.soltatec.evosporttimer.Application
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.main.MainActivity
import com.soltatec.evosporttimer.room.Workout
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import app.ads.saveWorkoutToFile
import kotlinx.coroutines.launch
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Objects
import java.util.Random
import java.util.concurrent.TimeUnit

object AppUtils {

// ============================================================================
// File system utilities
// ============================================================================

@Throws(Exception::class)
fun fileMd5(path: String): String {
    // Reads in 1024-byte chunks and feeds each one to the digest; use closes the stream even if
    // reading throws, and a missing file or unknown algorithm surfaces as the declared exception.
    BufferedInputStream(FileInputStream(File(path)), 1024).use {
        val digest = MessageDigest.getInstance("MD5")
        val buffer = ByteArray(1024)
        var read: Int
        // read returns -1 at end of stream, which ends the loop; a zero-length read adds nothing
        // to the digest.
        do {
            read = it.read(buffer)
            if (read > 0)
                digest.update(buffer, 0, read)
        } while (read != -1)
        // Signum 1 makes the digest a positive number, and toString(16) drops leading zero digits,
        // so the hex text can be shorter than 32 characters, e.g. 31 when the first byte is 0x0a.
        return BigInteger(1, digest.digest()).toString(16)
    }
}

/**
 * Returns false when the folder or name is missing, otherwise whatever File.delete reports, which
 * is also false when no such file exists.
 */
fun deleteCacheFile(name: String?): Boolean {
    val cacheDir = getInstrumentDir()
    if (cacheDir != null && name != null) {
        val file = File(cacheDir, name)
        return file.delete()
    }
    return false
}

/**
 * Writes the string's default-charset bytes, replacing earlier content; an IO failure is caught
 * and nothing is reported, and a null name or data writes nothing.
 */
fun writeCacheFile(name: String?, data: String?) {
    val cacheDir = getInstrumentDir()
    if (cacheDir != null && name != null && data != null) {
        val file = File(cacheDir, name)
        try {
            val fos = FileOutputStream(file)
            fos.write(data.toByteArray())
            fos.close()
        } catch (e: Exception) {

        }
    }
}

/**
 * Returns null for a missing file, unreadable content or text that is not a JSON object; with
 * deleteInvalid set, any of those failures also removes the file.
 */
fun readCachedJson(name: String?, deleteInvalid: Boolean): JSONObject? {
    val dir = getInstrumentDir()
    if (dir != null && name != null) {
        val file = File(dir, name)
        return try {
            val instrumentJsonString =
                FileInputStream(file).bufferedReader().use { it.readText() }
            JSONObject(instrumentJsonString)
        } catch (ex: Exception) {
            if (deleteInvalid) {
                deleteCacheFile(name)
            }
            null
        }
    }
    return null
}

fun getInstrumentDir(): File? {
    // The short-circuit reuses an existing folder, creates it otherwise, and yields null only when
    // creation fails.
    val instrumentDir = File(Application.instance.cacheDir, "instrument")
    return if (instrumentDir.exists() || instrumentDir.mkdirs()) instrumentDir else null
}

// ============================================================================
// Math / time utilities
// ============================================================================

fun lerp(a: Float, b: Float, x: Float): Int = Math.round((1.0f - x) * b + a * x)

/**
 * Example: 125 seconds gives 2 minutes and 5 seconds, shown as 2:05; minutes are not capped, so
 * 3600 gives 60:00.
 */
fun formatDuration(totalSeconds: Int): String =
    formatMinutesSeconds(totalSeconds / 60, totalSeconds % 60, showLeadingZeroMin = false)

/**
 * Seconds above 60 throw; both callers pass a remainder of division by 60, which stays within
 * 0..59 for non-negative totals.
 */
fun formatMinutesSeconds(minutes: Int, seconds: Int, showLeadingZeroMin: Boolean): String {
    if (seconds > 60) {
        throw RuntimeException("Invalid seconds count")
    } else if (showLeadingZeroMin && minutes < 10) {
        // With the flag set, minutes below 10 get one leading zero, e.g. 3 and 7 give 03:07.
        return "0" + minutes + ":" + padTwoDigits(seconds)
    }
    return minutes.toString() + ":" + padTwoDigits(seconds)
}

/**
 * Example: 65 seconds gives 01:05, where formatDuration gives 1:05.
 */
fun formatClock(totalSeconds: Int): String =
    formatMinutesSeconds(totalSeconds / 60, totalSeconds % 60, showLeadingZeroMin = true)

/**
 * Only single digits are padded: 5 becomes 05 and 12 stays 12.
 */
fun padTwoDigits(n: Int): String = if (n < 10) "0$n" else n.toString()

// ============================================================================
// Reflection utility
// ============================================================================

// Calls a declared method by name, looking up to 10 classes up the hierarchy.
fun invokeMethod(obj: Any?, clazz: Class<*>?, methodName: String, vararg params: android.util.Pair<Class<*>, Any?>): Any? {
    // depth counts classes tried, so clazz plus at most nine superclasses are searched.
    var depth = 10
    var currentClass = clazz
    while (depth > 0 && currentClass != null) {
        try {
            val paramTypes = Array(params.size) { params[it].first }
            val arguments = Array(params.size) { params[it].second }
            // getDeclaredMethod sees only methods declared on that exact class, private ones
            // included, which is why the loop walks superclasses and why access is forced next.
            val method = currentClass.getDeclaredMethod(methodName, *paramTypes)
            method.isAccessible = true
            // obj may be null for a static method; the result comes back boxed, or null for a void
            // method.
            return method.invoke(obj, *arguments)
        } catch (e: NoSuchMethodException) {
            depth--
            currentClass = currentClass.superclass
        } catch (e: IllegalAccessException) {
            // Access failures and exceptions thrown inside the called method both yield null, the
            // same as a method that returned null.
            return null
        } catch (e: InvocationTargetException) {
            return null
        }
    }
    // Reached when clazz is null or no searched class declares a matching method.
    return null
}

// ============================================================================
// Config / resource utilities
// ============================================================================

fun getSigningHash(context: Context): String {
    var hash = ""
    try {
        val info = context.packageManager.getPackageInfo(
            context.packageName, PackageManager.GET_SIGNATURES
        )
        val sb = StringBuilder()
        val md = MessageDigest.getInstance("SHA1")
        // digest() resets md, so each signature is hashed on its own; Base64.DEFAULT ends each
        // piece with a line break, and pieces are joined by colons.
        for (signature in info.signatures!!) {
            md.update(signature.toByteArray())
            val sh = Base64.encodeToString(md.digest(), Base64.DEFAULT)
            sb.append(sh).append(":")
        }
        if (sb.isNotEmpty()) {
            // Drops the trailing colon after the last piece.
            sb.setLength(sb.length - 1)
        }
        hash = sb.toString()
    } catch (e: PackageManager.NameNotFoundException) {
    } catch (e: NoSuchAlgorithmException) {
    }
    // Stays empty when the package lookup or SHA1 is unavailable.
    return hash
}

/**
 * Builds a new map on each call; keys 0 through 15 map to drawables in insertion order.
 */
fun getExerciseIcons(): LinkedHashMap<Int, Int> = linkedMapOf(
    Pair(0,  R.drawable.ic_bike),
    Pair(1,  R.drawable.ic_heart_pulse),
    Pair(2,  R.drawable.ic_running),
    Pair(3,  R.drawable.ic_man_barbell),
    Pair(4,  R.drawable.ic_barbell_bench),
    Pair(5,  R.drawable.ic_dumbbell),
    Pair(6,  R.drawable.ic_yoga),
    Pair(7,  R.drawable.ic_apple),
    Pair(8,  R.drawable.ic_ball),
    Pair(9,  R.drawable.ic_weight),
    Pair(10, R.drawable.ic_arm),
    Pair(11, R.drawable.ic_arm2),
    Pair(12, R.drawable.ic_gloves),
    Pair(13, R.drawable.ic_boxing_bag),
    Pair(14, R.drawable.ic_crunches),
    Pair(15, R.drawable.ic_rope_jumping)
)

fun randomExerciseColor(): String {
    val typedArray = Application.instance.resources.obtainTypedArray(R.array.exercise_colors)
    // An entry that is not a color reads as 0.
    val colors = IntArray(typedArray.length()) { typedArray.getColor(it, 0) }
    // The typed array is released right after the colors are copied out.
    typedArray.recycle()
    // Masking with 0xFFFFFF drops the alpha byte, so opaque red 0xFFFF0000 prints as #FF0000; an
    // empty color array makes nextInt throw.
    return String.format("#%06X", 0xFFFFFF and colors[Random().nextInt(colors.size)])
}

/**
 * Key 9 sits between 4 and 5, so iteration runs 0-4, 9, 5-8; getAlertSoundNames uses the same keys
 * in the same order, so the two maps line up by key.
 */
fun getAlertSounds(): LinkedHashMap<Int, Int> = linkedMapOf(
    Pair(0, R.raw.alert),
    Pair(1, R.raw.warning),
    Pair(2, R.raw.gong),
    Pair(3, R.raw.gong2),
    Pair(4, R.raw.restend),
    Pair(9, R.raw.beep7),
    Pair(5, R.raw.overhere),
    Pair(6, R.raw.fatality),
    Pair(7, R.raw.begin),
    Pair(8, R.raw.mortalkombat)
)

fun getAlertSoundNames(): LinkedHashMap<Int, String> = linkedMapOf(
    Pair(0, "Alert"),
    Pair(1, "Warning"),
    Pair(2, "Gong 1"),
    Pair(3, "Gong 2"),
    Pair(4, "Rest end"),
    Pair(9, "Beep"),
    Pair(5, "MK Over here"),
    Pair(6, "MK Fatality"),
    Pair(7, "MK Begin"),
    Pair(8, "MK Mortal")
)

fun queueViews(activity: FragmentActivity, uniqueId: String, vararg views: MaterialShowcaseView) {
    // These timings apply to every item added to the sequence.
    val config = ShowcaseConfig()
    config.setDelay(300L)
    config.setFadeDuration(400L)
    config.setRenderOverNavigationBar(true)
    // uniqueId keys the stored progress of this sequence, so different ids track separately.
    val queue = MaterialShowcaseSequence(activity, uniqueId)
    queue.setConfig(config)
    for (v in views) {
        queue.addSequenceItem(v)
    }
    // A sequence already finished (stored status -1) shows nothing; otherwise the stored
    // position drops that many items from the head of the queue.
    queue.start()
}

// ============================================================================
// RxJava utilities
// ============================================================================

fun <T> Observable<T>.filterRapidClicks(): Observable<T> {
    // Uses a 1-second window on the computation scheduler.
    return throttleFirst(1L, TimeUnit.SECONDS)
}

/**
 * Passes the first click, then drops further clicks until one second has passed.
 */
fun <T> throttleClicks(clicks: Observable<T>): Observable<T> = clicks.filterRapidClicks()

// ============================================================================
// Notification utilities
// ============================================================================

fun buildTimerNotification(context: Context, contentTitle: String, text: String?): Notification {
    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for MainActivity across
    // calls, updating it in place.
    val pendingIntent = PendingIntent.getActivity(
        context,
        0,
        Intent(context, MainActivity::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT
    )
    // On Android 8 and later the notification shows only if a channel with this id exists.
    val builder = NotificationCompat.Builder(context, "boxing_timer_channel")
    builder.setContentTitle(contentTitle)
    builder.setContentText(text)
    builder.setAutoCancel(true)
    // No sound plus alert-once keep repeated posts of this notification quiet.
    builder.setSound(null)
    builder.setContentIntent(pendingIntent)
    builder.setSmallIcon(R.drawable.ic_evo_notif)
    builder.setColorized(true)
    builder.setColor(Color.GREEN)
    builder.setShowWhen(true)
    builder.setOnlyAlertOnce(true)
    builder.setChannelId("boxing_timer_channel")
    return builder.build()
}

// ============================================================================
// Debug logging
// ============================================================================

fun logDebug(text: String) {
    Log.d("myTag", text)
}

// ============================================================================
// Save / share workout
// ============================================================================

/**
 * Logs a share event, then saves and shares the workout once the storage permission is granted;
 * without it, the permission is requested instead.
 */
fun shareWorkout(workout: Workout, activity: FragmentActivity, scope: CoroutineScope) {
    val params = Bundle()
    params.putString(FirebaseAnalytics.Param.ITEM_ID, workout.id)
    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, workout.name)
    FirebaseAnalytics.getInstance(Application.instance)
        .logEvent(FirebaseAnalytics.Event.SHARE, params)
    // Only the id is handed to the background save.
    val workoutId = workout.id
    val onSaveAction = ShareWorkoutAction(activity)
    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED
    ) {
        // 871 is the request code the activity's permission-result callback receives; granting
        // there does not start the save from this method.
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            871
        )
    } else {
        // The save runs on the IO dispatcher inside the caller's scope, so cancelling that scope
        // cancels it.
        scope.launch(Dispatchers.IO) { saveWorkoutToFile(activity, workoutId, onSaveAction) }
    }
}
}
