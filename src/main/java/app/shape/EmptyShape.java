/*
 * Implements Shape with no effect: it ignores stroke width and target updates, draws nothing, and
 * always reports a height of zero.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import uk.co.deanwild.materialshowcaseview.target.Target;

public class EmptyShape implements Shape {

    @Override
    public void setStrokeWidth(int width) {

    }

    @Override
    public void update(Target target) {

    }

    @Override
    public void draw(Canvas c, Paint p, int x, int y) {

    }

    @Override
    public int getHeight() {
        return 0;
    }
}
