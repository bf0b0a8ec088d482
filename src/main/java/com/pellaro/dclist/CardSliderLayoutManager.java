/*
 * Derives every card's place from one pixel offset and the shared card width: an offset of k times
 * cardWidth centres card k. onLayoutChildren measures the first card once, applies a pending
 * position and clamps the offset, and scrollHorizontallyBy moves the offset within its range. Both
 * then call fill, which rebuilds the visible cards from scratch. Until cardWidth is non-zero,
 * nothing is placed and scrolling does nothing.
 */
package com.pellaro.dclist;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lays the product cards out side by side in one horizontal row and scrolls them. The card whose
 * centre is nearest the centre of the RecyclerView is the active card; the first and the last card
 * can both be scrolled to the centre. Every card is as wide as the first one measured. It is set
 * from the layout XML (app:layoutManager), so it has the XML constructor.
 */
public class CardSliderLayoutManager extends RecyclerView.LayoutManager
		implements RecyclerView.SmoothScroller.ScrollVectorProvider {

	/**
	 * How far the row has scrolled, in pixels; 0 puts the first card in the centre.
	 */
	private int scrollOffset;
	/**
	 * The width of one card with its margins; 0 until the first card is measured.
	 */
	private int cardWidth;
	/**
	 * A position asked for by scrollToPosition before the first card was measured.
	 */
	private int pendingPosition = RecyclerView.NO_POSITION;

	public CardSliderLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
	}

	@Override
	public RecyclerView.LayoutParams generateDefaultLayoutParams() {
		return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
				RecyclerView.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Lets a wrap_content RecyclerView take the height of the cards.
	 */
	@Override
	public boolean isAutoMeasureEnabled() {
		return true;
	}

	@Override
	public boolean canScrollHorizontally() {
		return true;
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		if (state.getItemCount() == 0) {
			removeAndRecycleAllViews(recycler);
			scrollOffset = 0;
			return;
		}
		// The width is measured only once; fill gives every later card this same slot, so a card
		// of another width overlaps its neighbour or leaves a gap.
		if (cardWidth == 0) {
			View first = recycler.getViewForPosition(0);
			addView(first);
			measureChildWithMargins(first, 0, 0);
			cardWidth = getDecoratedMeasuredWidth(first) + horizontalMargins(first);
			detachAndScrapView(first, recycler);
			// A zero width would make fill divide by zero, so layout waits until a card has a
			// width.
			if (cardWidth == 0) {
				return;
			}
		}
		if (pendingPosition != RecyclerView.NO_POSITION) {
			scrollOffset = pendingPosition * cardWidth;
			pendingPosition = RecyclerView.NO_POSITION;
		}
		// Clamps the offset after items are removed: 3 cards of 300 px allow at most 600, so an
		// old offset of 1200 becomes 600 and the last card is centred.
		scrollOffset = Math.min(scrollOffset, maxScrollOffset(state.getItemCount()));
		fill(recycler, state);
	}

	@Override
	public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
		if (getChildCount() == 0 || cardWidth == 0) {
			return 0;
		}
		// With 5 cards of 300 px the maximum is 1200; at 1100, a dx of 200 moves only 100.
		// Returning less than dx tells RecyclerView that the edge was hit.
		int target = Math.max(0, Math.min(scrollOffset + dx, maxScrollOffset(state.getItemCount())));
		int consumed = target - scrollOffset;
		scrollOffset = target;
		fill(recycler, state);
		return consumed;
	}

	@Override
	public void scrollToPosition(int position) {
		if (position < 0 || position >= getItemCount()) {
			return;
		}
		// With no width yet, position times 0 would give 0, so the position is kept for
		// onLayoutChildren to apply.
		if (cardWidth == 0) {
			pendingPosition = position;
		}
		scrollOffset = position * cardWidth;
		requestLayout();
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
			/**
			 * Brings the target card to the centre rather than just into view.
			 */
			@Override
			public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
				return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
			}
		};
		scroller.setTargetPosition(position);
		startSmoothScroll(scroller);
	}

	@Override
	public PointF computeScrollVectorForPosition(int targetPosition) {
		if (getChildCount() == 0) {
			return null;
		}
		return new PointF(targetPosition < getActiveCardPosition() ? -1 : 1, 0);
	}

	/**
	 * Returns the position of the card nearest the centre, or RecyclerView.NO_POSITION when there
	 * are no cards.
	 */
	public int getActiveCardPosition() {
		if (getItemCount() == 0 || cardWidth == 0) {
			return RecyclerView.NO_POSITION;
		}
		// Rounds to the nearest card: an offset of 450 with 300 px cards is 1.5, which gives card
		// 2.
		int position = Math.round((float) scrollOffset / cardWidth);
		return Math.max(0, Math.min(position, getItemCount() - 1));
	}

	/**
	 * Places the cards that are at least partly visible and recycles the rest.
	 */
	private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
		detachAndScrapAttachedViews(recycler);
		int itemCount = state.getItemCount();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int centre = getPaddingLeft() + width / 2;
		// Example: 1000 px wide, no padding, 300 px cards and an offset of 600. The centre is 500,
		// firstLeft is -250 and first is 0. Cards 0 to 4 get lefts -250, 50, 350, 650 and 950, so
		// card 2 spans 350 to 650 around the centre, and card 5 at 1250 ends the loop.
		int firstLeft = centre - cardWidth / 2 - scrollOffset;
		// Begins one card before the card that covers the left edge; that earlier card ends at or
		// before the edge, so the continue below skips it.
		int first = Math.max(0, (getPaddingLeft() - firstLeft) / cardWidth - 1);
		for (int i = first; i < itemCount; i++) {
			int left = firstLeft + i * cardWidth;
			if (left >= getWidth() - getPaddingRight()) {
				break;
			}
			if (left + cardWidth <= getPaddingLeft()) {
				continue;
			}
			View card = recycler.getViewForPosition(i);
			addView(card);
			measureChildWithMargins(card, 0, 0);
			RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) card.getLayoutParams();
			int childLeft = left + lp.leftMargin;
			int childTop = getPaddingTop() + lp.topMargin;
			layoutDecorated(card, childLeft, childTop, childLeft + getDecoratedMeasuredWidth(card),
					childTop + getDecoratedMeasuredHeight(card));
		}
		// Views still in the scrap are no longer visible. The list is copied first because
		// recycleView removes each view from the scrap list.
		for (RecyclerView.ViewHolder scrap : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
			recycler.recycleView(scrap.itemView);
		}
	}

	private int maxScrollOffset(int itemCount) {
		return Math.max(0, (itemCount - 1) * cardWidth);
	}

	private int horizontalMargins(View view) {
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
		return lp.leftMargin + lp.rightMargin;
	}
}
