package app.ads

import android.content.Intent
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.room.WorkoutWithExercisesAndSoundEvents
import java.io.File

/**
 * Used as the onSaved callback of saveWorkoutToFile, whose signature it matches.
 */
class ShareWorkoutAction(private val activity: FragmentActivity): (File, WorkoutWithExercisesAndSoundEvents)-> Unit {
    override fun  invoke(file: File, workout: WorkoutWithExercisesAndSoundEvents) {
        // The authority must match the FileProvider declared for this package, or getUriForFile
        // throws.
        val fileuri = FileProvider.getUriForFile(activity, activity.applicationContext.packageName + ".provider", file);
        val activity2 = activity.componentName
        val intent = Intent().setAction(Intent.ACTION_SEND);
        // Calling package and activity are set under both the AndroidX and the support-library
        // keys, so receivers reading either key find them.
        intent.putExtra(ShareCompat.EXTRA_CALLING_PACKAGE, activity.packageName);
        intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.packageName);
        intent.putExtra(ShareCompat.EXTRA_CALLING_ACTIVITY, activity2);
        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", activity2);
        // FLAG_ACTIVITY_NEW_DOCUMENT
        intent.addFlags(1 shl 19);
        val shareAction = Intent.ACTION_SEND;
        intent.apply {
            if (shareAction != action) action = shareAction;
            putExtra(Intent.EXTRA_STREAM, fileuri)
            type = "text/html"
            putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_workout_text, workout.workout.name, "https://workouts.example/share") as CharSequence)
        };
        val exradTitle = activity.getString(R.string.share_workout_chooser_title, workout.workout.name)

        if (Intent.ACTION_SEND_MULTIPLE == intent.action) {
            intent.action = Intent.ACTION_SEND
            intent.removeExtra(Intent.EXTRA_STREAM)
        }

        // The read grant sits on the chooser intent so the chosen target can open the FileProvider
        // URI.
        val shareIntent = Intent.createChooser(intent, exradTitle).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(shareIntent)
    }
}
