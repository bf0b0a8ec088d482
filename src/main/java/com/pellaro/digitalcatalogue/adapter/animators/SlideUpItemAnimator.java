/*
 * Handles additions itself and leaves every other change to DefaultItemAnimator. animateAdd sets
 * the start state and queues the holder, and runPendingAnimations starts the queued slides.
 * endAnimation, endAnimations and isRunning account for both the pending and the running list, so
 * each holder's add is reported finished exactly once.
 */
package com.pellaro.digitalcatalogue.adapter.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator whose new items slide up into place from one item height below while fading in.
 * Removals, moves and changes are animated as by DefaultItemAnimator.
 */
public class SlideUpItemAnimator extends DefaultItemAnimator {

    /**
     * Holders queued by animateAdd and not yet started; emptied by runPendingAnimations.
     */
    private final List<RecyclerView.ViewHolder> mPendingAdditions = new ArrayList<>();
    /**
     * Holders whose slide has started; an entry leaves when its animation ends or is cancelled.
     */
    private final List<RecyclerView.ViewHolder> mRunningAdditions = new ArrayList<>();

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Settles any animation still on this view first, so the start state set next is not
        // overwritten.
        endAnimation(holder);
        View view = holder.itemView;
        // Starts one item height lower: an item 120 px tall begins 120 px below its place and
        // rises to 0.
        view.setTranslationY(view.getHeight());
        view.setAlpha(0f);
        mPendingAdditions.add(holder);
        // True tells RecyclerView an animation was queued, so runPendingAnimations follows; super
        // never sees this add.
        return true;
    }

    @Override
    public void runPendingAnimations() {
        super.runPendingAnimations();
        for (final RecyclerView.ViewHolder holder : mPendingAdditions) {
            final View view = holder.itemView;
            final ViewPropertyAnimator animation = view.animate();
            mRunningAdditions.add(holder);
            animation.translationY(0f).alpha(1f).setDuration(getAddDuration())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            dispatchAddStarting(holder);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            animation.setListener(null);
                            view.setTranslationY(0f);
                            view.setAlpha(1f);
                            // remove returns false when the holder was already handled, which
                            // keeps dispatchAddFinished to one call; removing before isRunning
                            // lets the last addition report all animations finished.
                            if (mRunningAdditions.remove(holder)) {
                                dispatchAddFinished(holder);
                                if (!isRunning()) {
                                    dispatchAnimationsFinished();
                                }
                            }
                        }
                    }).start();
        }
        mPendingAdditions.clear();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        item.itemView.animate().cancel();
        if (mPendingAdditions.remove(item)) {
            item.itemView.setTranslationY(0f);
            item.itemView.setAlpha(1f);
            dispatchAddFinished(item);
        }
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        for (int i = mPendingAdditions.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = mPendingAdditions.remove(i);
            holder.itemView.setTranslationY(0f);
            holder.itemView.setAlpha(1f);
            dispatchAddFinished(holder);
        }
        // Iterates a copy because cancel ends each animation, and its end listener removes the
        // holder from mRunningAdditions during the loop.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mRunningAdditions)) {
            holder.itemView.animate().cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !mPendingAdditions.isEmpty() || !mRunningAdditions.isEmpty() || super.isRunning();
    }
}
