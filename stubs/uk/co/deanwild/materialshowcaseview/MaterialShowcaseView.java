// Stand-in for MaterialShowcaseView's overlay (uk.co.deanwild.materialshowcaseview.MaterialShowcaseView):
// a full-window view added to the activity's decor view that dims everything in the mask colour
// except a hole in the shape of the target (the first commit's app.shape shapes), with the
// content text and a dismiss button; the button (or, with dismiss-on-touch, any touch) removes it.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.shape.CircleShape;
import app.shape.EmptyShape;
import app.shape.OvalShape;
import app.shape.RectShape;
import app.shape.Shape;
import uk.co.deanwild.materialshowcaseview.target.Target;
import uk.co.deanwild.materialshowcaseview.target.ViewTarget;

public class MaterialShowcaseView extends FrameLayout {
    static final long DEFAULT_DELAY = 0L;
    static final long DEFAULT_FADE_DURATION = 300L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinearLayout contentBox;
    private final TextView contentView;
    private final TextView dismissView;
    private final int[] ownLocation = new int[2];

    private Target target;
    private Shape shape;
    private int shapePadding;
    private int maskColour = 0xDD000000;
    private boolean dismissOnTouch;
    private long delay = DEFAULT_DELAY;
    private long fadeDuration = DEFAULT_FADE_DURATION;
    private boolean renderOverNavigationBar;
    private Runnable onDismissed;
    private boolean dismissed;

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
        setOnClickListener(v -> {
            if (dismissOnTouch) {
                hide();
            }
        });
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        shapePadding = dp(10);

        contentBox = new LinearLayout(context);
        contentBox.setOrientation(LinearLayout.VERTICAL);
        contentBox.setPadding(dp(24), dp(24), dp(24), dp(24));
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        dismissView = new TextView(context);
        dismissView.setTextColor(Color.WHITE);
        dismissView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dismissView.setAllCaps(true);
        dismissView.setPadding(0, dp(16), 0, dp(8));
        dismissView.setVisibility(GONE);
        dismissView.setOnClickListener(v -> hide());
        contentBox.addView(contentView);
        contentBox.addView(dismissView);
        addView(contentBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public void setContentText(CharSequence text) {
        contentView.setText(text);
    }

    /** Empty or null text leaves the overlay without a dismiss button. */
    public void setDismissText(CharSequence text) {
        dismissView.setText(text);
        dismissView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
    }

    public void setMaskColour(int maskColour) {
        this.maskColour = maskColour;
    }

    /** Space in pixels between the target and the edge of the hole around it. */
    public void setShapePadding(int padding) {
        this.shapePadding = padding;
    }

    public void setConfig(ShowcaseConfig config) {
        delay = config.delay;
        fadeDuration = config.fadeDuration;
        renderOverNavigationBar = config.renderOverNavigationBar;
    }

    void setOnDismissed(Runnable onDismissed) {
        this.onDismissed = onDismissed;
    }

    /** Adds the overlay to the activity's decor view after the configured delay. */
    void show(final Activity activity) {
        handler.postDelayed(() -> {
            if (activity.isFinishing()) {
                return;
            }
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            if (!renderOverNavigationBar && Build.VERSION.SDK_INT >= 23) {
                WindowInsets insets = decor.getRootWindowInsets();
                if (insets != null) {
                    params.bottomMargin = insets.getSystemWindowInsetBottom();
                }
            }
            decor.addView(this, params);
            setAlpha(0f);
            animate().alpha(1f).setDuration(fadeDuration);
        }, delay);
    }

    /** Removes the overlay and tells the sequence, once. */
    public void hide() {
        // Removes the overlay at once without a fade-out, whereas the library fades it out before
        // removing it.
        if (dismissed) {
            return;
        }
        dismissed = true;
        animate().cancel();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (onDismissed != null) {
            onDismissed.run();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Text goes into the half of the screen the target is not in.
        if (target != null) {
            getLocationInWindow(ownLocation);
            int gravity = target.getBounds().centerY() - ownLocation[1] < (bottom - top) / 2
                    ? Gravity.BOTTOM : Gravity.TOP;
            // Gravity only places the child in super.onLayout, so no new measure pass is needed.
            ((LayoutParams) contentBox.getLayoutParams()).gravity = gravity;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(maskColour);
        if (target != null && shape != null) {
            shape.setStrokeWidth(shapePadding);
            shape.update(target);
            Rect bounds = target.getBounds();
            getLocationInWindow(ownLocation);
            shape.draw(canvas, eraser, bounds.centerX() - ownLocation[0], bounds.centerY() - ownLocation[1]);
        }
        canvas.restoreToCount(layer);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public static class Builder {
        private static final int CIRCLE_SHAPE = 0;
        private static final int RECTANGLE_SHAPE = 1;
        private static final int NO_SHAPE = 2;
        private static final int OVAL_SHAPE = 3;

        private final Activity activity;
        private final MaterialShowcaseView showcaseView;
        private int shapeType = CIRCLE_SHAPE;

        public Builder(Activity activity) {
            this.activity = activity;
            this.showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            showcaseView.setTarget(new ViewTarget(target));
            return this;
        }

        public Builder setContentText(int resId) {
            return setContentText(activity.getString(resId));
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.setContentText(text);
            return this;
        }

        public Builder setDismissText(int resId) {
            return setDismissText(activity.getString(resId));
        }

        public Builder setDismissText(CharSequence text) {
            showcaseView.setDismissText(text);
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            showcaseView.setDismissOnTouch(dismissOnTouch);
            return this;
        }

        public Builder setMaskColour(int maskColour) {
            showcaseView.setMaskColour(maskColour);
            return this;
        }

        public Builder setShapePadding(int padding) {
            showcaseView.setShapePadding(padding);
            return this;
        }

        public Builder withCircleShape() {
            shapeType = CIRCLE_SHAPE;
            return this;
        }

        public Builder withRectangleShape() {
            shapeType = RECTANGLE_SHAPE;
            return this;
        }

        public Builder withoutShape() {
            shapeType = NO_SHAPE;
            return this;
        }

        public Builder withOvalShape() {
            shapeType = OVAL_SHAPE;
            return this;
        }

        /** The target must be set; the shape is sized from it and refreshed when drawn. */
        public MaterialShowcaseView build() {
            if (showcaseView.shape == null) {
                Target target = showcaseView.target;
                switch (shapeType) {
                    case RECTANGLE_SHAPE:
                        showcaseView.setShape(new RectShape(target.getBounds(), false));
                        break;
                    case NO_SHAPE:
                        showcaseView.setShape(new EmptyShape());
                        break;
                    case OVAL_SHAPE:
                        showcaseView.setShape(new OvalShape(target));
                        break;
                    default:
                        showcaseView.setShape(new CircleShape(target));
                        break;
                }
            }
            return showcaseView;
        }
    }
}
