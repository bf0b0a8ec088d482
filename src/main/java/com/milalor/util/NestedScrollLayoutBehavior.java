/*
 * Hides a NestedScrollView while content scrolls down and brings it back when content scrolls up,
 * as a CoordinatorLayout behavior. The coordinator asks onStartNestedScroll whether to follow a
 * scroll, then reports each step to onNestedScroll, which reads the consumed vertical distance and
 * picks animateOut or animateIn. The mIsAnimatingOut flag is set and cleared by the hide
 * animation's listeners and keeps a hide from being restarted while one is running. From API 14
 * the view property animator is used; older versions fall back to view animations loaded from
 * resources with a 200 ms duration.
 */
package com.milalor.util;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.pellaro.mmc.R;

public class NestedScrollLayoutBehavior extends CoordinatorLayout.Behavior<NestedScrollView> {
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    /**
     * True only between the start and the end or cancel of a hide animation.
     */
    private boolean mIsAnimatingOut = false;

    /**
     * The context and attributes let the behavior be created from a layout attribute; both are
     * ignored.
     */
    public NestedScrollLayoutBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, NestedScrollView child,
            View directTargetChild, View target, int nestedScrollAxes) {
        // Accepts a scroll whose axes are exactly the vertical flag and leaves any other
        // combination to the base class.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, final NestedScrollView child,
            View target, int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Positive dyConsumed means the content moved toward its end, so the view hides once if it
        // is visible and not already hiding. Negative dyConsumed shows it again only if it is
        // hidden, and zero does nothing.
        if (dyConsumed > 0 && !this.mIsAnimatingOut && child.getVisibility() == View.VISIBLE) {
            animateOut(child);
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            animateIn(child);
        }
    }

    private void animateOut(final NestedScrollView button) {
        if (Build.VERSION.SDK_INT >= 14) {
            // Slides the view down 168 pixels while fading it out. It becomes GONE only in
            // onAnimationEnd, so it stays VISIBLE during the hide and a scroll up in that time
            // cannot trigger animateIn.
            ViewCompat.animate(button).translationY(168).alpha(0.0f)
                    .setInterpolator(INTERPOLATOR).withLayer()
                    .setListener(new ViewPropertyAnimatorListener() {
                        public void onAnimationStart(View view) {
                            NestedScrollLayoutBehavior.this.mIsAnimatingOut = true;
                        }

                        public void onAnimationCancel(View view) {
                            NestedScrollLayoutBehavior.this.mIsAnimatingOut = false;
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            NestedScrollLayoutBehavior.this.mIsAnimatingOut = false;
                            view.setVisibility(View.GONE);
                        }
                    }).start();
        } else {
            Animation anim = AnimationUtils.loadAnimation(button.getContext(), R.anim.dock_bottom_enter);
            anim.setInterpolator(INTERPOLATOR);
            anim.setDuration(200L);
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    NestedScrollLayoutBehavior.this.mIsAnimatingOut = true;
                }

                public void onAnimationEnd(Animation animation) {
                    NestedScrollLayoutBehavior.this.mIsAnimatingOut = false;
                    button.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            button.startAnimation(anim);
        }
    }

    private void animateIn(NestedScrollView button) {
        // Made visible first so the return animation can be seen.
        button.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= 14) {
            // Resets translation, scale and alpha to their rest values. setListener(null) drops
            // the hide listener from the view's shared animator, so that listener cannot fire and
            // set the view back to GONE.
            ViewCompat.animate(button).translationY(0.0f).scaleX(1.0f).scaleY(1.0f).alpha(1.0f)
                    .setInterpolator(INTERPOLATOR).withLayer().setListener(null)
                    .start();
        } else {
            Animation anim = AnimationUtils.loadAnimation(button.getContext(), R.anim.dock_bottom_exit);
            anim.setDuration(200L);
            anim.setInterpolator(INTERPOLATOR);
            button.startAnimation(anim);
        }
    }
}
