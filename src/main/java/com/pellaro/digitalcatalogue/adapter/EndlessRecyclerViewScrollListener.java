/*
 * Turns the grid's scroll callbacks into page requests. Each onScrolled call reads the last
 * visible position and item count from the layout manager, then runs three checks in a fixed
 * order: the list shrank, the list grew, or the user is near the end. These checks update the
 * shared counters before onLoadMore may be called. The counters live only in this instance, so one
 * listener serves one list and its layout manager.
 */
package com.pellaro.digitalcatalogue.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled to within a few rows of its end. onLoadMore is
 * called once per list size: after a call it is called again only when the list has grown (the
 * next page arrived) or after resetState. It returns true while a load is running; the next call
 * then waits for the list to grow.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Rows left below the last visible item that start the next load.
     */
    private static final int VISIBLE_THRESHOLD_ROWS = 5;
    private static final int STARTING_PAGE_INDEX = 0;

    private int currentPage = STARTING_PAGE_INDEX;
    private int previousTotalItemCount = 0;
    /**
     * Item count at which onLoadMore was last called; -1 means none yet, so any count can trigger.
     */
    private int requestedAtItemCount = -1;
    /**
     * Starts true so nothing is requested until the first page has arrived and made the list grow.
     */
    private boolean loading = true;

    private GridLayoutManager mLayoutManager;

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
        int totalItemCount = mLayoutManager.getItemCount();
        // The threshold counts items, not rows. With 3 spans it is 15; a span count below 1 is
        // treated as 1.
        int visibleThreshold = VISIBLE_THRESHOLD_ROWS * Math.max(1, mLayoutManager.getSpanCount());

        // A shorter list means it was emptied for a new load: start again from the first page.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = STARTING_PAGE_INDEX;
            previousTotalItemCount = totalItemCount;
            requestedAtItemCount = -1;
            if (totalItemCount == 0) {
                // Only an emptied list goes back to waiting. A shorter but non-empty list keeps
                // its current loading flag.
                loading = true;
            }
        }
        // The list grew, so the page being loaded has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // Example: 20 items, 3 spans, last visible position 6. Since 6 + 15 = 21 > 20, the next
        // page is requested. While the count stays 20, requestedAtItemCount blocks a second
        // request.
        if (!loading && totalItemCount != requestedAtItemCount
                && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++;
            requestedAtItemCount = totalItemCount;
            previousTotalItemCount = totalItemCount;
            // If onLoadMore returns false, loading stays false, but requestedAtItemCount still
            // holds back another call until the item count changes.
            loading = onLoadMore(currentPage, totalItemCount);
        }
    }

    /**
     * Forgets the pages counted so far, for a list that is reloaded from its first page.
     */
    public void resetState() {
        // Unlike the shrink branch in onScrolled, this always sets loading, so the next trigger
        // waits for items to appear.
        currentPage = STARTING_PAGE_INDEX;
        previousTotalItemCount = 0;
        requestedAtItemCount = -1;
        loading = true;
    }

    /**
     * Loads page number page; totalItemsCount is the number of items shown now. Returns true if a
     * load was started and still runs.
     */
    public abstract boolean onLoadMore(int page, int totalItemsCount);
}
