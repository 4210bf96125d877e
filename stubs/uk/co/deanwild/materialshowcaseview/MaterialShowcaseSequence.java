// Stand-in for MaterialShowcaseView's sequence (uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence):
// shows its items one after another, each after the previous one is dismissed, and keeps its
// progress in SharedPreferences file "material_showcaseview_prefs", int key "status_<id>": the
// number of items dismissed so far, -1 once the last one is. A finished sequence shows nothing;
// a started one resumes after the items already dismissed.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedList;
import java.util.Queue;

public class MaterialShowcaseSequence {
    private static final String PREFS_NAME = "material_showcaseview_prefs";
    private static final int FINISHED = -1;

    private final Activity activity;
    private final String sequenceId;
    private final Queue<MaterialShowcaseView> queue = new LinkedList<>();
    private ShowcaseConfig config;
    private int position;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView view) {
        if (config != null) {
            view.setConfig(config);
        }
        queue.add(view);
        return this;
    }

    public void start() {
        int status = prefs().getInt(statusKey(), 0);
        if (status == FINISHED) {
            return;
        }
        position = status;
        for (int i = 0; i < position && !queue.isEmpty(); i++) {
            queue.poll();
        }
        if (!queue.isEmpty()) {
            showNext();
        }
    }

    private void showNext() {
        MaterialShowcaseView next = queue.poll();
        next.setOnDismissed(() -> {
            position++;
            prefs().edit().putInt(statusKey(), queue.isEmpty() ? FINISHED : position).apply();
            if (!queue.isEmpty()) {
                showNext();
            }
        });
        next.show(activity);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String statusKey() {
        return "status_" + sequenceId;
    }
}
