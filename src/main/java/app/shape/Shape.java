package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import spotlight.overlay.view.base.target.BoundsSource;

/**
 * A shape sized from a target's bounds and drawn on a canvas.
 */
public interface Shape {
    void setStrokeWidth(int width);

    void update(BoundsSource bounds);

    /**
     * x and y are the centre the shape is drawn around.
     */
    void draw(Canvas c, Paint p, int x, int y);

    int getHeight();
}
