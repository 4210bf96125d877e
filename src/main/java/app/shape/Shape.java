package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import uk.co.deanwild.materialshowcaseview.target.Target;

/**
 * A shape sized from a target's bounds and drawn on a canvas.
 */
public interface Shape {
    void setStrokeWidth(int width);

    void update(Target target);

    /**
     * x and y are the centre the shape is drawn around.
     */
    void draw(Canvas c, Paint p, int x, int y);

    int getHeight();
}
