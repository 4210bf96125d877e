/*
 * Sizes a circle from a target's bounds and draws it centred on a given point. The radius is half
 * the larger side of the target's bounds. update recomputes it only while autoSize is set. The
 * stroke width widens the drawn circle but not getHeight.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import uk.co.deanwild.materialshowcaseview.target.Target;

/**
 * Circle shape
 */
public class CircleShape implements Shape {
    private static final int DEFAULT_SIZE = 200;
    public int radius = DEFAULT_SIZE;
    public boolean autoSize = true;
    public int strokeWidth;

    public CircleShape(Target target) {
        Rect r = target.getBounds();
        // A 100 by 60 target gives a radius of 50. Integer division drops the half, so a width of
        // 101 also gives 50.
        radius = Math.max(r.width(), r.height()) / 2;

    }

    @Override
    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
    }

    @Override
    public void update(Target target) {
        if (autoSize) {
            Rect r = target.getBounds();
            radius = Math.max(r.width(), r.height()) / 2;
        }
    }

    @Override
    public void draw(Canvas c, Paint p, int x, int y) {
        // A zero radius, as an empty target gives, draws nothing even when a stroke width is set.
        if (radius > 0) {
            c.drawCircle(x, y, radius + strokeWidth, p);
        }
    }

    @Override
    public int getHeight() {
        return radius * 2;
    }
}
