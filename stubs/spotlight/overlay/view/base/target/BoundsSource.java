// Stand-in for the showcase library's target type, under the name the first commit's app/shape
// classes import: something on screen whose bounds (window coordinates) a shape is sized from.
package spotlight.overlay.view.base.target;

import android.graphics.Rect;

public interface BoundsSource {
    Rect getBounds();
}
