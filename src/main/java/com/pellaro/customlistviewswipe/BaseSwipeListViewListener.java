package com.pellaro.customlistviewswipe;

/**
 * Callbacks of SwipeListView. Every method does nothing here; override the ones needed.
 */
public class BaseSwipeListViewListener {

    /**
     * A tap on a closed row's front view.
     */
    public void onClickFrontView(int position) {
    }

    /**
     * Rows swiped out with the dismiss action, highest position first. The row is shown again in
     * place right after this call; removing it from the data is up to the listener.
     */
    public void onDismiss(int[] reverseSortedPositions) {
    }
}
