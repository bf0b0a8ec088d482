/*
 * A LayoutManager that keeps a pixel offset, mOffset, and a page spacing, mInterval, taken from
 * the first page's size. Every scroll clamps the offset and calls layoutPages, which re-lays all
 * pages near the centre from scratch. Each page is placed at the centre plus (index × interval −
 * offset) along the axis and shrunk according to its distance. scrollToPosition only sets the
 * offset and waits for the next layout pass.
 */
package com.pellaro.banner.layoutmanager;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Carousel layout: one page is centred at full size and its neighbours are scaled down and tucked
 * partly behind it, on a horizontal or vertical line. The scroll offset is kept in pixels; page i
 * is centred when the offset is i times the page interval. CenterScrollListener snaps to the
 * nearest page through getOffsetToCenter() and reports pages through onPageChangeListener.
 */
public class OverFlyingLayoutManager extends RecyclerView.LayoutManager {

    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageSelected(int position);
    }

    /**
     * Scale of a page one interval or more away from the centre.
     */
    private static final float MIN_SCALE = 0.75f;
    /**
     * Distance between page centres as a share of a page's size; below 1 the pages overlap.
     */
    private static final float INTERVAL_RATIO = 0.6f;

    public OnPageChangeListener onPageChangeListener;

    private final int mOrientation;
    /**
     * Always kept between 0 and getMaxOffset; it survives relayouts, so the current page is kept
     * when the data changes.
     */
    private int mOffset;
    /**
     * Stays 0 until the first layout; getCurrentPosition and layoutPages check for that.
     */
    private int mInterval;

    /**
     * orientation is OrientationHelper.HORIZONTAL or OrientationHelper.VERTICAL.
     */
    public OverFlyingLayoutManager(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            // An empty adapter also resets the offset, so new data starts at page 0.
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            return;
        }
        // Detaching first lets the view for position 0 come back from scrap instead of being
        // created again.
        detachAndScrapAttachedViews(recycler);
        // All pages are taken to be the size of the first one.
        View first = recycler.getViewForPosition(0);
        measureChildWithMargins(first, 0, 0);
        int pageSize = mOrientation == OrientationHelper.VERTICAL
                ? getDecoratedMeasuredHeight(first) : getDecoratedMeasuredWidth(first);
        recycler.recycleView(first);
        // For example, a 500 px page gives 300. The floor of 1 avoids dividing by zero for a
        // zero-size page.
        mInterval = Math.max(1, Math.round(pageSize * INTERVAL_RATIO));
        // Clamps the old offset to the new item count. For example, offset 900 with interval 300
        // and now 3 items becomes 600.
        mOffset = Math.max(0, Math.min(mOffset, getMaxOffset()));
        layoutPages(recycler);
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == OrientationHelper.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == OrientationHelper.VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Returning less than was asked tells RecyclerView that an edge has been reached.
        return mOrientation == OrientationHelper.HORIZONTAL ? scrollBy(dx, recycler) : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return mOrientation == OrientationHelper.VERTICAL ? scrollBy(dy, recycler) : 0;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position >= 0 && position < getItemCount()) {
            // Jumps without animation; an out-of-range position is ignored.
            mOffset = position * mInterval;
            requestLayout();
        }
    }

    /**
     * The page nearest to the centre.
     */
    public int getCurrentPosition() {
        if (getItemCount() == 0 || mInterval == 0) {
            return 0;
        }
        // For example, offset 450 with interval 300 gives 1.5, which rounds to page 2.
        int position = Math.round(mOffset / (float) mInterval);
        return Math.max(0, Math.min(position, getItemCount() - 1));
    }

    /**
     * Pixels to scroll (positive forward) to centre the current page exactly.
     */
    public int getOffsetToCenter() {
        // For example, offset 350 with interval 300 is nearest page 1, giving 300 − 350 = −50.
        return getCurrentPosition() * mInterval - mOffset;
    }

    public int getOrientation() {
        return mOrientation;
    }

    private int getMaxOffset() {
        // With a single item the maximum is 0, so no scrolling happens.
        return Math.max(0, (getItemCount() - 1) * mInterval);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        // Before the first layout there are no children, so a scroll is ignored.
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        // For example, offset 550 plus 100 against a maximum of 600 stops at 600 and reports 50
        // consumed.
        int newOffset = Math.max(0, Math.min(mOffset + delta, getMaxOffset()));
        int consumed = newOffset - mOffset;
        mOffset = newOffset;
        layoutPages(recycler);
        return consumed;
    }

    /**
     * Lays out the pages near the centre. Farther pages are added first so nearer ones are drawn
     * over them.
     */
    private void layoutPages(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count > 0 && mInterval > 0) {
            boolean vertical = mOrientation == OrientationHelper.VERTICAL;
            int space = vertical ? getHeight() : getWidth();
            // Pages needed to fill half the space, plus two. For example, width 1080 and interval
            // 300 give 1080 / 600 = 1, plus 2, so 3 pages on each side.
            int perSide = space / (2 * mInterval) + 2;
            int current = getCurrentPosition();
            List<Integer> positions = new ArrayList<>();
            for (int i = Math.max(0, current - perSide); i <= Math.min(count - 1, current + perSide); i++) {
                positions.add(i);
            }
            Collections.sort(positions, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    // Sorted by distance from the centre, farthest first, so the centred page is
                    // added last and drawn on top.
                    return Math.abs(b * mInterval - mOffset) - Math.abs(a * mInterval - mOffset);
                }
            });
            int centreX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
            int centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
            for (int position : positions) {
                View child = recycler.getViewForPosition(position);
                addView(child);
                measureChildWithMargins(child, 0, 0);
                int width = getDecoratedMeasuredWidth(child);
                int height = getDecoratedMeasuredHeight(child);
                // Signed distance from the centre. For example, position 2 at offset 450 with
                // interval 300 sits 150 px after the centre.
                int distance = position * mInterval - mOffset;
                int x = vertical ? centreX : centreX + distance;
                int y = vertical ? centreY + distance : centreY;
                layoutDecoratedWithMargins(child, x - width / 2, y - height / 2, x - width / 2 + width, y - height / 2 + height);
                float fraction = Math.min(1f, Math.abs(distance) / (float) mInterval);
                // For example, 150 px at interval 300 gives a fraction of 0.5 and a scale of 1 −
                // 0.25 × 0.5 = 0.875.
                float scale = 1f - (1f - MIN_SCALE) * fraction;
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
        }
        // Pages that scrolled out of range go back to the pool.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            // A copy is iterated because recycling removes views from the scrap list; only pages
            // not re-added in this pass are still there.
            recycler.recycleView(holder.itemView);
        }
    }
}
