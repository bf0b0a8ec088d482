/*
 * The setters only store values. startAnimation does all the work: it snapshots the target into a
 * round bitmap, adds that copy to the decor view and runs one AnimatorSet of x, y and scale. The
 * caller's listener is added after the one that removes the copy, and the removal is posted, so
 * the copy is still attached when the caller's onAnimationEnd runs.
 */
package com.pellaro.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Add-to-cart "fly" animation: a round copy of the target view is laid over the activity and moves
 * from the target to the destination view (the cart), shrinking to the destination's size. The
 * copy is removed at the end; the original views are not changed. Set up with the chained setters,
 * then call startAnimation().
 */
public class CircleAnimationUtil {

    /**
     * Default move time in milliseconds, used unless setMoveDuration changes it.
     */
    private static final int DEFAULT_DURATION = 1000;

    private Activity mActivity;
    private View mTargetView;
    private View mDestView;
    private int mMoveDuration = DEFAULT_DURATION;
    private Animator.AnimatorListener mAnimationListener;

    public CircleAnimationUtil attachActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public CircleAnimationUtil setTargetView(View view) {
        mTargetView = view;
        return this;
    }

    public CircleAnimationUtil setMoveDuration(int duration) {
        mMoveDuration = duration;
        return this;
    }

    public CircleAnimationUtil setDestView(View view) {
        mDestView = view;
        return this;
    }

    public CircleAnimationUtil setAnimationListener(Animator.AnimatorListener listener) {
        mAnimationListener = listener;
        return this;
    }

    /**
     * Runs the move. Without an activity, a target or a destination, or with a target not laid out
     * yet, nothing is shown and the listener is not called.
     */
    public void startAnimation() {
        if (mActivity == null || mTargetView == null || mDestView == null) {
            return;
        }
        int width = mTargetView.getWidth();
        int height = mTargetView.getHeight();
        // A view that has not been measured has 0 width or height, and Bitmap.createBitmap would
        // throw for it.
        if (width <= 0 || height <= 0) {
            return;
        }
        // The circle uses the shorter side; e.g. a 200x120 view gives a 120 px circle.
        final int size = Math.min(width, height);
        final ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();

        final ImageView flyingView = new ImageView(mActivity);
        flyingView.setImageBitmap(circleBitmap(mTargetView, size));
        // Added at full size with FrameLayout parameters, which suit the decor view, a
        // FrameLayout.
        decorView.addView(flyingView, new FrameLayout.LayoutParams(size, size));

        // Positions are taken on screen and made relative to the decor view, which holds the copy.
        int[] decorLocation = new int[2];
        int[] targetLocation = new int[2];
        int[] destLocation = new int[2];
        decorView.getLocationOnScreen(decorLocation);
        mTargetView.getLocationOnScreen(targetLocation);
        mDestView.getLocationOnScreen(destLocation);

        // Centring offsets: for that 200x120 target at screen x 300, with the decor at 0, startX
        // is 300 + (200 - 120) / 2 = 340.
        float startX = targetLocation[0] - decorLocation[0] + (width - size) / 2f;
        float startY = targetLocation[1] - decorLocation[1] + (height - size) / 2f;
        // endX and endY centre the unscaled copy on the destination; e.g. a 48x48 cart at screen x
        // 900 gives 900 + (48 - 120) / 2 = 864. endScale below is then 48 / 120 = 0.4, and never
        // less than 0.1.
        float endX = destLocation[0] - decorLocation[0] + (mDestView.getWidth() - size) / 2f;
        float endY = destLocation[1] - decorLocation[1] + (mDestView.getHeight() - size) / 2f;
        // Scaling is about the centre, so the centre lands on the destination's centre.
        float endScale = Math.max(0.1f, Math.min(mDestView.getWidth(), mDestView.getHeight()) / (float) size);

        // Placed at the start before the animation begins, so the first frame is not drawn at the
        // decor view's corner.
        flyingView.setX(startX);
        flyingView.setY(startY);

        AnimatorSet animatorSet = new AnimatorSet();
        // x and y share one duration and easing, so the copy moves along a straight line.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(flyingView, "x", startX, endX),
                ObjectAnimator.ofFloat(flyingView, "y", startY, endY),
                ObjectAnimator.ofFloat(flyingView, "scaleX", 1f, endScale),
                ObjectAnimator.ofFloat(flyingView, "scaleY", 1f, endScale));
        animatorSet.setDuration(mMoveDuration);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removed after the current frame, not while the decor view may be drawing.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        decorView.removeView(flyingView);
                    }
                });
            }
        });
        if (mAnimationListener != null) {
            animatorSet.addListener(mAnimationListener);
        }
        animatorSet.start();
    }

    /**
     * The view as drawn now, cut to a centred circle of the given diameter.
     */
    private static Bitmap circleBitmap(View view, int size) {
        // Snapshot of the view as drawn now; later changes to the view do not show in the flying
        // copy.
        Bitmap source = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(source));

        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the snapshot so its centre falls on the circle's centre; e.g. a 200x120 view is
        // moved -40 px in x and 0 in y.
        matrix.setTranslate(-(view.getWidth() - size) / 2f, -(view.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float radius = size / 2f;
        // Fills the circle with the shifted shader and smooths its edge; outside the circle the
        // bitmap stays transparent.
        new Canvas(circle).drawCircle(radius, radius, radius, paint);
        return circle;
    }
}
