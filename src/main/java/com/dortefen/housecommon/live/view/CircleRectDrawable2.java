/*
 * Drawable that paints a fixed rounded border inset inside its bounds, plus a second rounded
 * outline that repeatedly grows and fades. Each bounds change builds an ObjectAnimator over the
 * Property objects below and starts it, and the update listener invalidates the drawable so that
 * draw reads the new cur* edges on every frame. The alpha channel of the animation goes through
 * setAlpha, so it fades only the moving outline. start and stop only act on the animator created
 * in onBoundsChange, so nothing animates before bounds are set.
 */
package com.dortefen.housecommon.live.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CircleRectDrawable2 extends Drawable implements Animatable {

    /**
     * The same colour is used by both paints.
     */
    private int color;     //颜色
    private float strokeWidth;//描边宽度
    private long duration;
    private boolean running = false;
    private float cornerRadius;  //圆角
    private Paint borderPaint = new Paint();
    private Paint animPaint = new Paint();

    private ValueAnimator animator;

    private RectF rect = new RectF();

    /**
     * The edges of the moving outline, written by the animator through the Property setters and
     * read by draw.
     */
    private float curLeft = 0;
    private float curTop = 0;
    private float curRight = 0;
    private float curBottom = 0;

    /**
     * Copied from the bounds in onBoundsChange; draw uses the right and bottom edges for the fixed
     * border.
     */
    private float boundsLeft = 0;
    private float boundsTop = 0;
    private float boundsRight = 0;
    private float boundsBottom = 0;
    /**
     * Distance of the fixed border from the edges; its integer half sets where the moving outline
     * stops.
     */
    private int inset;

    public CircleRectDrawable2() {
        // Defaults: red, stroke 5, a 1000 ms cycle, corner radius 10 and inset 30.
        this(Color.RED, 5f, 1000, 10, 30);
    }

    public CircleRectDrawable2(int color, float strokeWidth, long duration, float cornerRadius, int inset) {
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.duration = duration;
        this.cornerRadius = cornerRadius;

        borderPaint.setAntiAlias(true);
        borderPaint.setColor(this.color);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.strokeWidth);

        animPaint.setAntiAlias(true);
        animPaint.setColor(this.color);
        animPaint.setStyle(Paint.Style.STROKE);
        animPaint.setStrokeWidth(this.strokeWidth);

        this.inset = inset;
    }


    /**
     * For example, bounds (0, 0, 200, 100) with inset 30 animate left and top 30→15, right 170→185
     * and bottom 70→85, since 30 / 2 is integer division giving 15. Each cycle the outline
     * therefore starts on the border, widens by half the inset and fades from 255 to 0.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {

        boundsLeft = bounds.left;
        boundsTop = bounds.top;
        boundsRight = bounds.right;
        boundsBottom = bounds.bottom;

        PropertyValuesHolder pvhLeft = PropertyValuesHolder.ofFloat(leftProperty,
                inset,
                boundsLeft + inset / 2);
        PropertyValuesHolder pvhTop = PropertyValuesHolder.ofFloat(topProperty,
                inset,
                boundsTop + inset / 2);
        PropertyValuesHolder pvhRight = PropertyValuesHolder.ofFloat(rightProperty,
                boundsRight - inset,
                boundsRight - inset / 2);
        PropertyValuesHolder pvhBottom = PropertyValuesHolder.ofFloat(bottomProperty,
                boundsBottom - inset,
                boundsBottom - inset / 2);
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofInt(alphaProperty, 255, 0);
        if (animator != null) {
            // The old animator is cancelled so that only one animator drives the outline after a
            // resize.
            animator.cancel();
        }
        animator = ObjectAnimator.ofPropertyValuesHolder(this, pvhLeft, pvhTop, pvhRight, pvhBottom, pvhAlpha);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> onAnimationUpdate(animation));
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(Animation.INFINITE);
        // Animation starts as soon as bounds are known, without waiting for a start call from
        // outside.
        start();
    }

    @Override
    public void start() {
        // The isStarted check keeps repeated start calls from restarting the current cycle.
        if (animator != null && !animator.isStarted()) {
            animator.start();
            running = true;
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
            running = false;
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The fixed border is drawn first so the moving outline paints over it.
        RectF borderRect = new RectF(inset, inset, boundsRight - inset, boundsBottom - inset);
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
        RectF animRect = new RectF(curLeft, curTop, curRight, curBottom);
        canvas.drawRoundRect(animRect, cornerRadius, cornerRadius, animPaint);
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        // Without this, the animated values would change but nothing would be redrawn.
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the moving outline's paint is changed, so the border stays fully opaque while the
        // outline fades.
        animPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the outline's alpha varies and the area outside the two
        // outlines is left unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Each Property getter returns a default for a null target, and each setter writes the
     * animated value through the matching setCur* method.
     */
    private Property<CircleRectDrawable2, Float> leftProperty = new Property<CircleRectDrawable2, Float>(Float.class, "curLeft") {
        @Override
        public Float get(CircleRectDrawable2 object) {
            return object == null ? 0 : object.curLeft;
        }

        @Override
        public void set(CircleRectDrawable2 object, Float value) {
            if (object != null) {
                object.setCurLeft(value);
            }
        }
    };

    private Property<CircleRectDrawable2, Float> topProperty = new Property<CircleRectDrawable2, Float>(Float.class, "curTop") {
        @Override
        public Float get(CircleRectDrawable2 object) {
            return object == null ? 0 : object.curTop;
        }

        @Override
        public void set(CircleRectDrawable2 object, Float value) {
            if (object != null) {
                object.setCurTop(value);
            }
        }
    };


    private Property<CircleRectDrawable2, Float> rightProperty = new Property<CircleRectDrawable2, Float>(Float.class, "curRight") {
        @Override
        public Float get(CircleRectDrawable2 object) {
            return object == null ? 0 : object.curRight;
        }

        @Override
        public void set(CircleRectDrawable2 object, Float value) {
            if (object != null) {
                object.setCurRight(value);
            }
        }
    };


    private Property<CircleRectDrawable2, Float> bottomProperty = new Property<CircleRectDrawable2, Float>(Float.class, "curBottom") {
        @Override
        public Float get(CircleRectDrawable2 object) {
            return object == null ? 0 : object.curBottom;
        }

        @Override
        public void set(CircleRectDrawable2 object, Float value) {
            if (object != null) {
                object.setCurBottom(value);
            }
        }
    };


    /**
     * The animator's 255→0 fade flows through this setter into setAlpha.
     */
    private Property<CircleRectDrawable2, Integer> alphaProperty = new Property<CircleRectDrawable2, Integer>(Integer.class, "alpha") {
        @Override
        public Integer get(CircleRectDrawable2 object) {
            return object == null ? 255 : object.getAlpha();
        }

        @Override
        public void set(CircleRectDrawable2 object, Integer value) {
            if (object != null) {
                object.setAlpha(value);
            }
        }
    };

    public void setCurBottom(float curBottom) {
        this.curBottom = curBottom;
    }

    public void setCurLeft(float curLeft) {
        this.curLeft = curLeft;
    }

    public void setCurRight(float curRight) {
        this.curRight = curRight;
    }

    public void setCurTop(float curTop) {
        this.curTop = curTop;
    }
}
