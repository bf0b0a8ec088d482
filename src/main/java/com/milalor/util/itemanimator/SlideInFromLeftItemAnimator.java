/*
 * Implements the SimpleItemAnimator contract. Each animate call queues its holder in one of three
 * pending lists and returns true to ask for runPendingAnimations, which starts every queued
 * animation at once and moves the holders into mRunning. When an animation ends, the translation
 * is reset and its finish is dispatched. dispatchAnimationsFinished fires once all four lists are
 * empty. endAnimation and endAnimations jump queued or running work straight to its end.
 */
package com.milalor.util.itemanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator for a RecyclerView: new items slide in from the left edge of the list, removed
 * items slide out to the left, and items that change place glide to their new place. Content
 * changes are not animated.
 */
public class SlideInFromLeftItemAnimator extends SimpleItemAnimator {

    private final RecyclerView mRecyclerView;

    private final List<RecyclerView.ViewHolder> mPendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mPendingAdditions = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mPendingMoves = new ArrayList<>();
    /**
     * Holders whose animation has started; leaving this list marks the single point where the
     * finish is dispatched.
     */
    private final List<RecyclerView.ViewHolder> mRunning = new ArrayList<>();

    public SlideInFromLeftItemAnimator(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /** How far left of its place an item starts or ends: the width of the list. */
    private float slideDistance(RecyclerView.ViewHolder holder) {
        // Falls back to the item's width while the list has not been laid out (width 0). For
        // example, a list 1080 wide starts an added item at -1080.
        int width = mRecyclerView.getWidth();
        return width > 0 ? width : holder.itemView.getWidth();
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Ending first means a holder is never queued twice and any leftover translation is
        // cleared.
        endAnimation(holder);
        mPendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        // Moved off to the left at once, so the item does not flash in its place before the
        // animation starts.
        holder.itemView.setTranslationX(-slideDistance(holder));
        mPendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // Counts the current translation so an interrupted move starts where the view appears. For
        // example, fromX 100 with translation -20 and toX 200 gives deltaX 120. The view is set to
        // -120, so it still shows at 80, then animates to 0.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        endAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        if (deltaX == 0 && deltaY == 0) {
            // A zero-distance move finishes at once, and false tells RecyclerView it needs no run
            // for this holder.
            dispatchMoveFinished(holder);
            return false;
        }
        view.setTranslationX(-deltaX);
        view.setTranslationY(-deltaY);
        mPendingMoves.add(holder);
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        // Content changes finish immediately. When old and new are the same holder it is
        // dispatched only once, as the old one.
        if (oldHolder != null) {
            dispatchChangeFinished(oldHolder, true);
        }
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        // Removals, moves and additions all start in the same pass with no staggering.
        for (RecyclerView.ViewHolder holder : mPendingRemovals) {
            start(holder, holder.itemView.animate().translationX(-slideDistance(holder)).setDuration(getRemoveDuration()), Kind.REMOVE);
        }
        for (RecyclerView.ViewHolder holder : mPendingMoves) {
            start(holder, holder.itemView.animate().translationX(0).translationY(0).setDuration(getMoveDuration()), Kind.MOVE);
        }
        for (RecyclerView.ViewHolder holder : mPendingAdditions) {
            start(holder, holder.itemView.animate().translationX(0).setDuration(getAddDuration()), Kind.ADD);
        }
        // start does not touch the pending lists, so they are cleared here after every holder has
        // moved to mRunning.
        mPendingRemovals.clear();
        mPendingMoves.clear();
        mPendingAdditions.clear();
    }

    private enum Kind { ADD, REMOVE, MOVE }

    private void start(final RecyclerView.ViewHolder holder, final ViewPropertyAnimator animation, final Kind kind) {
        // Added before the animation starts so isRunning stays true throughout it.
        mRunning.add(holder);
        dispatchStarting(holder, kind);
        animation.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // A view's ViewPropertyAnimator is reused for later animations, so the listener is
                // removed to keep it from firing for them.
                animation.setListener(null);
                holder.itemView.setTranslationX(0);
                holder.itemView.setTranslationY(0);
                // remove returns true only the first time, so the finish is dispatched once. This
                // is the only place a running holder leaves mRunning, which means the cancel in
                // endAnimations finishes a holder only through this callback.
                if (mRunning.remove(holder)) {
                    dispatchFinished(holder, kind);
                    dispatchFinishedWhenDone();
                }
            }
        }).start();
    }

    private void dispatchStarting(RecyclerView.ViewHolder holder, Kind kind) {
        switch (kind) {
            case ADD:
                dispatchAddStarting(holder);
                break;
            case REMOVE:
                dispatchRemoveStarting(holder);
                break;
            default:
                dispatchMoveStarting(holder);
                break;
        }
    }

    private void dispatchFinished(RecyclerView.ViewHolder holder, Kind kind) {
        switch (kind) {
            case ADD:
                dispatchAddFinished(holder);
                break;
            case REMOVE:
                dispatchRemoveFinished(holder);
                break;
            default:
                dispatchMoveFinished(holder);
                break;
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // A running animation is cancelled here, and its finish is left to onAnimationEnd. Only a
        // holder still queued is dispatched here, once per list it was in.
        view.animate().cancel();
        boolean finished = false;
        if (mPendingRemovals.remove(holder)) {
            dispatchRemoveFinished(holder);
            finished = true;
        }
        if (mPendingMoves.remove(holder)) {
            dispatchMoveFinished(holder);
            finished = true;
        }
        if (mPendingAdditions.remove(holder)) {
            dispatchAddFinished(holder);
            finished = true;
        }
        // Only a queued holder still carries the starting translation set by animateAdd or
        // animateMove.
        if (finished) {
            view.setTranslationX(0);
            view.setTranslationY(0);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        // Copies are iterated because endAnimation removes holders from these same lists.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingMoves)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingAdditions)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mRunning)) {
            holder.itemView.animate().cancel();
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public boolean isRunning() {
        return !mPendingRemovals.isEmpty() || !mPendingMoves.isEmpty() || !mPendingAdditions.isEmpty()
                || !mRunning.isEmpty();
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
