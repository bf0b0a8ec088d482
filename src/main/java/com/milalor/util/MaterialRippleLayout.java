/*
 * Wraps one child in a RippleDrawable and takes over its taps. updateRipple rebuilds the drawable
 * whenever its colour, alpha, corners or overlay mode changes, and places it behind or in front of
 * the child. A touch passes through onInterceptTouchEvent to onTouchEvent, which moves the ripple
 * hotspot and the pressed state. On lift it calls performRippleClick at once, or posts
 * clickRunnable for later. The tracking flag carries one gesture from down to up, and both posted
 * runnables are removed when the view is detached.
 */
package com.milalor.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Frame that wraps one child (a button, icon or row) and shows a touch ripple over it or
 * behind it. The ripple itself is the platform's RippleDrawable, masked to the rounded corners.
 * <p>
 * Taps on the wrapper are taken by the wrapper: they play the ripple and then click the child
 * (or, when the child has no click listener, the wrapper itself). With rippleDelayClick the
 * click comes rippleDuration ms after the finger lifts, so the ripple is seen first. Clickable
 * views nested deeper inside the child keep getting their own touches.
 */
public class MaterialRippleLayout extends FrameLayout {

    /**
     * Milliseconds between the lift and the click when rippleDelayClick is on; setRippleDuration
     * replaces it.
     */
    private static final int DEFAULT_DURATION = 350;
    private static final int DEFAULT_FADE_DURATION = 75;
    /**
     * Alpha on the 0–255 scale that updateRipple places in the top byte of the ripple colour.
     */
    private static final int DEFAULT_ALPHA = 51;

    private int rippleColor = Color.BLACK;
    private int rippleAlpha = DEFAULT_ALPHA;
    private int rippleDuration = DEFAULT_DURATION;
    /** The platform ripple fades out at its own pace; the value is kept for callers only. */
    private int rippleFadeDuration = DEFAULT_FADE_DURATION;
    private boolean rippleHover = true;
    private boolean rippleOverlay = false;
    private boolean rippleDelayClick = true;
    private int rippleRoundedCorners = 0;

    /** The background the layout was given (XML), kept under the ripple. */
    private Drawable contentBackground;
    /**
     * Replaced on every updateRipple call. init builds it before any touch can arrive, because
     * onTouchEvent calls setHotspot on it without a null check.
     */
    private RippleDrawable rippleDrawable;
    /**
     * Set on ACTION_DOWN and cleared once the finger leaves the bounds, lifts or the gesture is
     * cancelled; only a gesture still tracked at ACTION_UP produces a click.
     */
    private boolean tracking;
    /**
     * Reused by every level of the recursive hit test; each level reads it before it recurses, so
     * overwriting it deeper down does no harm.
     */
    private final Rect hitRect = new Rect();
    /**
     * Removed before each repost and on detach, so one pending click at most exists at a time.
     */
    private final Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            performRippleClick();
        }
    };
    /**
     * Clears the pressed state one message-loop pass after a press when rippleHover is off.
     */
    private final Runnable releaseRunnable = new Runnable() {
        @Override
        public void run() {
            setPressed(false);
        }
    };

    public MaterialRippleLayout(Context context) {
        super(context);
        init();
    }

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaterialRippleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The XML background must be read before updateRipple calls setBackground, or the ripple
        // would replace it and the background would be lost.
        contentBackground = getBackground();
        updateRipple();
    }

    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
        updateRipple();
    }

    /**
     * Opacity of the ripple, 0 (invisible) to 255.
     */
    public void setRippleAlpha(int rippleAlpha) {
        // Clamped so the shift in updateRipple stays in the top byte; for example 300 becomes 255
        // and -5 becomes 0.
        this.rippleAlpha = Math.max(0, Math.min(255, rippleAlpha));
        updateRipple();
    }

    public void setRippleDuration(int rippleDuration) {
        // Read only at ACTION_UP, so no rebuild is needed.
        this.rippleDuration = rippleDuration;
    }

    public void setRippleFadeDuration(int rippleFadeDuration) {
        this.rippleFadeDuration = rippleFadeDuration;
    }

    /**
     * true keeps the ripple's highlight while the finger stays down; false lets the ripple play
     * once from the touch point and fade.
     */
    public void setRippleHover(boolean rippleHover) {
        // Read at each ACTION_DOWN.
        this.rippleHover = rippleHover;
    }

    /**
     * true draws the ripple over the child, false behind it.
     */
    public void setRippleOverlay(boolean rippleOverlay) {
        this.rippleOverlay = rippleOverlay;
        updateRipple();
    }

    public void setRippleDelayClick(boolean rippleDelayClick) {
        this.rippleDelayClick = rippleDelayClick;
    }

    /**
     * Corner radius of the ripple area, in pixels.
     */
    public void setRippleRoundedCorners(int rippleRoundedCorners) {
        this.rippleRoundedCorners = rippleRoundedCorners;
        updateRipple();
    }

    private void updateRipple() {
        GradientDrawable mask = new GradientDrawable();
        mask.setColor(Color.WHITE);
        mask.setCornerRadius(rippleRoundedCorners);
        // Alpha from rippleAlpha and RGB from rippleColor. For example, alpha 51 with 0xFF112233
        // gives 0x33112233.
        ColorStateList color = ColorStateList.valueOf((rippleAlpha << 24) | (rippleColor & 0x00FFFFFF));
        // Each branch also clears the other slot, so switching modes never leaves an old ripple in
        // both background and foreground. Behind the child, contentBackground becomes the ripple's
        // content layer.
        if (rippleOverlay) {
            rippleDrawable = new RippleDrawable(color, null, mask);
            setBackground(contentBackground);
            setForeground(rippleDrawable);
        } else {
            rippleDrawable = new RippleDrawable(color, contentBackground, mask);
            setForeground(null);
            setBackground(rippleDrawable);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With nothing to click, touches are left to the child as in a plain FrameLayout.
        if (!isEnabled() || getChildCount() == 0 || !hasClickTarget()) {
            return false;
        }
        View child = getChildAt(0);
        // Intercepts unless the child is a group with a clickable descendant under the finger. The
        // point is moved into the child's coordinates; for example, a touch at (120, 40) on a
        // child at left 20 and top 10 is tested at (100, 30).
        return !(child instanceof ViewGroup)
                || !hasClickableViewAt((ViewGroup) child, event.getX() - child.getLeft(), event.getY() - child.getTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !hasClickTarget()) {
            // Without a click target, FrameLayout's own handling applies.
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                // Drops a release still pending from an earlier tap, so it cannot unpress this
                // one. The hotspot is set before setPressed so the ripple grows from the finger.
                removeCallbacks(releaseRunnable);
                rippleDrawable.setHotspot(x, y);
                setPressed(true);
                if (!rippleHover) {
                    // The press is released on the next pass, so the ripple plays once instead of
                    // holding.
                    post(releaseRunnable);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                rippleDrawable.setHotspot(x, y);
                // The hotspot keeps following the finger. Once the finger has left the bounds,
                // tracking stays false for the rest of the gesture, so coming back inside does not
                // re-arm the click.
                if (tracking && (x < 0 || y < 0 || x > getWidth() || y > getHeight())) {
                    tracking = false;
                    setPressed(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (tracking) {
                    tracking = false;
                    // A second lift within rippleDuration replaces the pending click, so it fires
                    // once, rippleDuration after the last lift.
                    removeCallbacks(clickRunnable);
                    if (rippleDelayClick) {
                        postDelayed(clickRunnable, rippleDuration);
                    } else {
                        performRippleClick();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                setPressed(false);
                break;
            default:
                break;
        }
        // Consuming every action, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a delayed click or release from running after the view has left the window.
        removeCallbacks(clickRunnable);
        removeCallbacks(releaseRunnable);
        super.onDetachedFromWindow();
    }

    private boolean hasClickTarget() {
        return hasOnClickListeners() || (getChildCount() > 0 && getChildAt(0).hasOnClickListeners());
    }

    private void performRippleClick() {
        // The child's listener wins. Otherwise performClick runs the wrapper's own listener.
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child != null && child.hasOnClickListeners()) {
            child.performClick();
        } else {
            performClick();
        }
    }

    /**
     * Whether a visible, enabled, clickable view inside group (group itself excluded) lies under
     * the point, given in group's coordinates.
     */
    private boolean hasClickableViewAt(ViewGroup group, float x, float y) {
        // Goes from the last child to the first, which is the topmost drawn. GONE and INVISIBLE
        // views are skipped, and coordinates are cut to int for the hit rect.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View view = group.getChildAt(i);
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            view.getHitRect(hitRect);
            if (!hitRect.contains((int) x, (int) y)) {
                continue;
            }
            // A disabled or non-clickable container is not a hit itself, but its children are
            // still searched below.
            if (view.isEnabled() && (view.isClickable() || view.hasOnClickListeners())) {
                return true;
            }
            if (view instanceof ViewGroup
                    && hasClickableViewAt((ViewGroup) view, x - view.getLeft(), y - view.getTop())) {
                return true;
            }
        }
        return false;
    }
}
