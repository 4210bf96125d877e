package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import spotlight.overlay.view.base.target.BoundsSource;

/**
 * Draws nothing, ignores bounds and stroke width, and always reports a height of zero.
 */
public class EmptyShape implements Shape {

    @Override
    public void setStrokeWidth(int width) {

    }

    @Override
    public void update(BoundsSource bounds) {

    }

    @Override
    public void draw(Canvas c, Paint p, int x, int y) {

    }

    @Override
    public int getHeight() {
        return 0;
    }
}
