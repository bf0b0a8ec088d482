/*
 * Snaps the item nearest the centre of an OverFlyingLayoutManager into place when scrolling stops,
 * and forwards scroll-state and page-selected events to that manager's listener. mAutoSet records
 * that the next idle state follows a snap scroll this listener started. A user scroll that stops
 * off-centre starts a smooth scroll and sets the flag. The idle that follows reports
 * onPageSelected and clears it.
 */
package com.pellaro.banner.layoutmanager;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    private boolean mAutoSet = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // The RecyclerView's layout manager must be an OverFlyingLayoutManager, or this cast
        // throws.
        OverFlyingLayoutManager manager = (OverFlyingLayoutManager) recyclerView.getLayoutManager();

        OverFlyingLayoutManager.OnPageChangeListener pageChangeListener = manager.onPageChangeListener;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(newState);
        }

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (mAutoSet) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(manager.getCurrentPosition());
                }
                mAutoSet = false;
            } else {
                int offset = manager.getOffsetToCenter();
                // A non-zero offset means the item is off-centre: scroll by it along the manager's
                // orientation, and report the page when that scroll ends.
                if (offset != 0) {
                    if(manager.getOrientation() == OrientationHelper.VERTICAL){
                        recyclerView.smoothScrollBy(0, offset);
                    }else{
                        recyclerView.smoothScrollBy(offset, 0);
                    }
                    mAutoSet = true;
                } else {
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageSelected(manager.getCurrentPosition());
                    }
                    mAutoSet = false;
                }
            }
        } else if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // A new drag or fling clears the flag, so the idle that follows is checked for
            // centring again instead of being taken as the end of a snap.
            mAutoSet = false;
        }
    }

}
