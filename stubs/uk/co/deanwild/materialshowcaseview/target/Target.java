// Stand-in for MaterialShowcaseView's target type (uk.co.deanwild.materialshowcaseview.target.Target):
// something on screen whose bounds (window coordinates) a shape is sized from.
package uk.co.deanwild.materialshowcaseview.target;

import android.graphics.Rect;

public interface Target {
    Rect getBounds();
}
