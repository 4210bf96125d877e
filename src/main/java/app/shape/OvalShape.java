/*
 * Draws a flat oval sized from a target's bounds, twice as wide as it is tall. The radius is half
 * the larger side of the target, and update recomputes it only while autoSize is set.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import uk.co.deanwild.materialshowcaseview.target.Target;

/**
 * Oval shape
 */

public class OvalShape implements Shape {
    private static final int DEFAULT_SIZE = 200;

    public int radius = DEFAULT_SIZE;
    public boolean autoSize = true;
    public int strokeWidth;

    public OvalShape(Target target) {
        Rect r = target.getBounds();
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
        if (radius > 0) {
            float rad = radius + strokeWidth;
            // The oval is 2·rad across and rad high. With radius 50 and stroke 4, rad is 54, which
            // gives a 108 by 54 box centred on x, y.
            float h = rad / 2;
            c.drawOval(new RectF(x - rad, y - h, x + rad, y + h), p);
        }
    }

    @Override
    public int getHeight() {
        // The reported height is the radius, which is the unstroked oval height, so stroke width
        // is not counted.
        return radius;
    }
}
