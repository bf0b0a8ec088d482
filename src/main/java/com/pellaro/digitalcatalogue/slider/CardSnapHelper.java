/*
 * Replaces LinearSnapHelper's choice of snap target only for CardSliderLayoutManager; other layout
 * managers keep the default behaviour. Only horizontal velocity is taken into account.
 */
package com.pellaro.digitalcatalogue.slider;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;

import com.pellaro.dclist.CardSliderLayoutManager;

/**
 * Makes the slider settle with a card in the centre. A fling moves at most one card away from the
 * active card, in the direction of the fling.
 */
public class CardSnapHelper extends LinearSnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof CardSliderLayoutManager)) {
            return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        }
        int active = ((CardSliderLayoutManager) layoutManager).getActiveCardPosition();
        // With no active card there is nothing to step from, so no snap target is given.
        if (active == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        int target = active;
        if (velocityX > 0) {
            target = active + 1;
        } else if (velocityX < 0) {
            target = active - 1;
        }
        // Clamped to the list: a forward fling on the last of 5 cards (active 4) gives 5, which is
        // cut back to 4. With no items the upper bound is -1, and that is raised to 0.
        return Math.max(0, Math.min(target, layoutManager.getItemCount() - 1));
    }
}
