/*
 * Turns a horizontal drag on one view into swipe-to-dismiss. onTouch notes where the finger went
 * down and obtains a VelocityTracker only when canDismiss allows it. A mostly horizontal move past
 * the touch slop starts swiping, which moves and fades the view. On the up event the view either
 * dismisses or springs back, and reset clears the per-gesture state. A dismiss chains two
 * animations: a slide-out, then collapseAndDismiss shrinking the height before onDismiss runs. A
 * non-null tracker marks a gesture being followed, so MOVE, UP and CANCEL all check it first.
 */
package com.pellaro.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Swipe-to-dismiss for a single view (set it as the view's OnTouchListener). A horizontal drag
 * moves and fades the view; past half its width, or after a fast enough fling, it slides out,
 * collapses, and DismissCallbacks.onDismiss gets the view and the token. A shorter drag springs
 * back. Taps are left to the view's own click handling.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

    /**
     * canDismiss is asked when a touch starts; onDismiss runs after the view has collapsed, and
     * the view is restored to its normal state right after it returns.
     */
    public interface DismissCallbacks {
        boolean canDismiss(Object token);

        void onDismiss(View view, Object token);
    }

    private final View mView;
    private final Object mToken;
    private final DismissCallbacks mCallbacks;
    /**
     * Distance in pixels a finger must travel before a drag counts as a swipe; it is also taken
     * off the translation so the view does not jump.
     */
    private final int mSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private final long mAnimationTime;

    /**
     * Starts at 1 and is clamped to at least 1 on every down, so the alpha and half-width
     * divisions never divide by zero for an unmeasured view.
     */
    private int mViewWidth = 1;
    private float mDownX, mDownY;
    private boolean mSwiping;
    /**
     * Signed slop (+mSlop or -mSlop by the starting direction), subtracted from deltaX so the view
     * starts moving from 0 rather than jumping by the slop.
     */
    private float mSwipingSlop;
    /**
     * Non-null only between a down that canDismiss allowed and the next reset.
     */
    private VelocityTracker mVelocityTracker;

    public SwipeDismissTouchListener(View view, Object token, DismissCallbacks callbacks) {
        mView = view;
        mToken = token;
        mCallbacks = callbacks;
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        mSlop = vc.getScaledTouchSlop();
        // A fling must be clearly faster than the system minimum to count as a dismiss.
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        // One short duration shared by the slide-out, the spring-back and the height collapse.
        mAnimationTime = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw coordinates, because the view itself moves under the finger.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mViewWidth = Math.max(1, mView.getWidth());
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                // When canDismiss refuses, no tracker is obtained, so every later case of this
                // gesture falls through untouched.
                if (mCallbacks.canDismiss(mToken)) {
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(event);
                }
                // The down is never consumed, so the view still gets its press and can handle a
                // plain tap.
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mVelocityTracker == null) {
                    break;
                }
                mVelocityTracker.addMovement(event);
                float deltaX = event.getRawX() - mDownX;
                float deltaY = event.getRawY() - mDownY;
                // Horizontal travel must pass the slop and vertical travel must stay under half of
                // it; with slop 16 and deltaX 30, deltaY 14 starts a swipe but 15 does not.
                if (!mSwiping && Math.abs(deltaX) > mSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    mSwiping = true;
                    mSwipingSlop = deltaX > 0 ? mSlop : -mSlop;
                    if (mView.getParent() != null) {
                        // Keeps a scrolling parent from taking the rest of the gesture away from
                        // this listener.
                        mView.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Cancels the pressed state and the pending click of the view.
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    mView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                if (mSwiping) {
                    // With slop 16 and deltaX 40, the view sits 24 px right of its place.
                    mView.setTranslationX(deltaX - mSwipingSlop);
                    // Alpha falls linearly to 0 at half the width; with width 400, deltaX 100
                    // gives 0.5, and 200 or more clamps to 0.
                    mView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / mViewWidth)));
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (mVelocityTracker == null) {
                    break;
                }
                mVelocityTracker.addMovement(event);
                // Units of 1000 give pixels per second, the same scale as the ViewConfiguration
                // fling limits.
                mVelocityTracker.computeCurrentVelocity(1000);
                float deltaX = event.getRawX() - mDownX;
                float velocityX = mVelocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(mVelocityTracker.getYVelocity());
                // Both flags start false, so a tap or a short slow drag leaves dismiss unset and
                // ends in springBack or nothing.
                boolean dismiss = false;
                boolean dismissRight = false;
                // Distance is checked first: beyond half the width the view dismisses whatever the
                // speed. Otherwise a fling counts only if its speed is between the limits, more
                // horizontal than vertical, and in the same sign as the drag.
                if (mSwiping && Math.abs(deltaX) > mViewWidth / 2f) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (mSwiping && absVelocityX >= mMinFlingVelocity && absVelocityX <= mMaxFlingVelocity
                        && absVelocityY < absVelocityX && (velocityX < 0) == (deltaX < 0)) {
                    // A fling only dismisses in the direction the view was dragged.
                    dismiss = true;
                    dismissRight = velocityX > 0;
                }
                // Read before reset clears mSwiping, because the return value must describe this
                // gesture.
                boolean wasSwiping = mSwiping;
                if (dismiss) {
                    // The target uses mViewWidth as it is now; reset below does not change it.
                    mView.animate()
                            .translationX(dismissRight ? mViewWidth : -mViewWidth)
                            .alpha(0f)
                            .setDuration(mAnimationTime)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The view's ViewPropertyAnimator is shared, so the listener
                                    // is cleared to keep a later animation from running the
                                    // collapse again.
                                    mView.animate().setListener(null);
                                    collapseAndDismiss();
                                }
                            });
                } else if (mSwiping) {
                    springBack();
                }
                // Runs at once rather than after the animation; the animation callbacks use only
                // mView, mToken and mCallbacks, which reset leaves alone.
                reset();
                // Consuming the up after a swipe keeps the view's click from firing; a tap returns
                // false and the click goes ahead.
                return wasSwiping;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (mVelocityTracker == null) {
                    break;
                }
                if (mSwiping) {
                    springBack();
                }
                reset();
                break;
            }
            default:
                break;
        }
        return false;
    }

    private void springBack() {
        // Also clears any dismiss listener left on the shared animator, so a spring-back never
        // ends in a collapse.
        mView.animate().translationX(0).alpha(1f).setDuration(mAnimationTime).setListener(null);
    }

    private void reset() {
        if (mVelocityTracker != null) {
            // Returns the tracker to the system pool; nulling it marks that no gesture is being
            // followed.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mDownX = 0;
        mDownY = 0;
        mSwiping = false;
    }

    /**
     * Shrinks the view's height to nothing, then reports the dismiss and puts the view back as it
     * was (the callback usually removes it).
     */
    private void collapseAndDismiss() {
        // The view's own LayoutParams object is changed in place on every frame.
        final ViewGroup.LayoutParams lp = mView.getLayoutParams();
        final int originalHeight = mView.getHeight();
        // The layout height, which may be MATCH_PARENT or WRAP_CONTENT rather than pixels, is
        // saved so it can be put back afterwards.
        final int originalLayoutHeight = lp.height;
        // Animates from the measured height down to 1 pixel over the short duration.
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(mAnimationTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.height = (Integer) animation.getAnimatedValue();
                // Setting the params again requests a layout, so the new height takes effect on
                // each frame.
                mView.setLayoutParams(lp);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback sees the collapsed view; alpha, translation and height are restored
                // only after it returns.
                mCallbacks.onDismiss(mView, mToken);
                mView.setAlpha(1f);
                mView.setTranslationX(0);
                lp.height = originalLayoutHeight;
                mView.setLayoutParams(lp);
            }
        });
        animator.start();
    }
}
