/*
 * Holds a rectangle centred on the origin and draws it offset to a given point. The size comes
 * from a Rect in the constructor, or from a target's bounds on update. Each size change goes
 * through computeBounds, so bounds go stale if width or height are set directly without calling
 * it. When unbounded, the width is Integer.MAX_VALUE, so the rectangle spans about as far left and
 * right as int allows.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import uk.co.deanwild.materialshowcaseview.target.Target;

public class RectShape implements Shape {

    public boolean unbounded = false;
    public int width = 0;
    public int height = 0;
    public int strokeWidth;
    public Rect bounds;

    public RectShape(Rect bounds, boolean unbounded) {
        this.unbounded = unbounded;
        height = bounds.height();
        if (unbounded) {
            width = Integer.MAX_VALUE;
        } else {
            width = bounds.width();
        }
        computeBounds();
    }

    @Override
    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
    }

    @Override
    public void update(Target target) {
        Rect r = target.getBounds();
        height = r.height();
        if (unbounded) {
            width = Integer.MAX_VALUE;
        } else {
            width = r.width();
        }
        computeBounds();
    }

    @Override
    public void draw(Canvas c, Paint p, int x, int y) {
        // Empty bounds, such as those from a zero height, skip drawing even when a stroke width is
        // set.
        if (!bounds.isEmpty()) {
            c.drawRect(
                    bounds.left + x - strokeWidth,
                    bounds.top + y - strokeWidth,
                    bounds.right + x + strokeWidth,
                    bounds.bottom + y + strokeWidth,
                    p
            );
        }
    }

    @Override
    public int getHeight() {
        return height;
    }

    // Rectangle centered on the origin
    public final void computeBounds() {
        // The halves are integer halves, so a width of 101 gives -50 to 50 and loses one pixel.
        // Integer.MAX_VALUE gives -1073741823 to 1073741823.
        bounds = new Rect(-width / 2, -height / 2, width / 2, height / 2);
    }
}
