/*
 * Callback that shares a saved workout file through the system chooser. It turns the file into a
 * content URI from the app's FileProvider and builds an ACTION_SEND intent carrying that URI, a
 * message with the workout name, and the calling package and activity. It then starts a chooser
 * that grants read access to the URI.
 */
package app.ads

import android.content.Intent
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.room.WorkoutWithExercisesAndSoundEvents
import java.io.File

class ShareWorkoutAction(private val activity: FragmentActivity): (File, WorkoutWithExercisesAndSoundEvents)-> Unit {
    override fun  invoke(file: File, workout: WorkoutWithExercisesAndSoundEvents) {
        // The authority must match a provider declared as the package name plus .provider, or
        // getUriForFile throws.
        val fileUri = FileProvider.getUriForFile(activity, activity.applicationContext.packageName + ".provider", file);
        val callingActivity = activity.componentName
        val intent = Intent().setAction(Intent.ACTION_SEND);
        intent.putExtra(ShareCompat.EXTRA_CALLING_PACKAGE, activity.packageName);
        // Extras are set under both the ShareCompat keys and the older support-library key
        // strings.
        intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.packageName);
        intent.putExtra(ShareCompat.EXTRA_CALLING_ACTIVITY, callingActivity);
        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", callingActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.apply {
            if (Intent.ACTION_SEND != action) action = Intent.ACTION_SEND;
            putExtra(Intent.EXTRA_STREAM, fileUri)
            type = "text/html"
            putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_workout_text, workout.workout.name, "https://workouts.example/share") as CharSequence)
        };
        val chooserTitle = activity.getString(R.string.share_workout_chooser_title, workout.workout.name)

        if (Intent.ACTION_SEND_MULTIPLE == intent.action) {
            intent.action = Intent.ACTION_SEND
            intent.removeExtra(Intent.EXTRA_STREAM)
        }

        val shareIntent = Intent.createChooser(intent, chooserTitle).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(shareIntent)
    }
}
