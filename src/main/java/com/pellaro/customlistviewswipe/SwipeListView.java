/*
 * A ListView that tracks one touch gesture at a time: onInterceptTouchEvent and onTouchEvent both
 * pass moves to checkSwipeStart, which commits the gesture either to a horizontal swipe or to a
 * list scroll. During a swipe the front view's translationX follows the finger, and on release
 * finishSwipe opens, closes, dismisses or settles the row back. Open rows are kept in mOpenedRows
 * by adapter position and are laid out again in layoutChildren; that map is cleared whenever the
 * adapter or its data changes. An optional long-press timer can also open a row.
 */
package com.pellaro.customlistviewswipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pellaro.mmc.R;

/**
 * ListView whose rows can be swiped sideways. Each row holds a front view (R.id.swipelist_frontview)
 * laid over a back view (R.id.swipelist_backview); a swipe moves the front view. What a swipe does
 * is set per direction with setSwipeActionLeft/Right: 0 reveals the back view (the row stays open
 * until tapped, swiped back or the list is moved), 1 dismisses the row (it slides out and the
 * listener's onDismiss gets its position), 3 does nothing. setSwipeMode picks the allowed
 * directions: 0 none, 1 both, 2 right only, 3 left only. A tap on a closed row's front view goes to
 * onClickFrontView.
 */
public class SwipeListView extends ListView {

    /**
     * Swipe mode 1 (both directions) has no constant; any mode value other than 0, 2 or 3 allows
     * both directions.
     */
    private static final int SWIPE_MODE_NONE = 0;
    private static final int SWIPE_MODE_RIGHT = 2;
    private static final int SWIPE_MODE_LEFT = 3;
    /**
     * An action value other than these three is treated like reveal on a swipe, because only
     * dismiss and none are singled out, but it never opens a row on long press.
     */
    private static final int SWIPE_ACTION_REVEAL = 0;
    private static final int SWIPE_ACTION_DISMISS = 1;
    private static final int SWIPE_ACTION_NONE = 3;

    /**
     * 1 allows swipes in both directions.
     */
    private int mSwipeMode = 1;
    private int mSwipeActionLeft = SWIPE_ACTION_REVEAL;
    private int mSwipeActionRight = SWIPE_ACTION_REVEAL;
    private boolean mSwipeOpenOnLongPress = true;
    private boolean mCloseAllItemsWhenMoveList = true;
    /**
     * Starts from the platform's short animation time, read in the constructor.
     */
    private long mAnimationTime;
    private BaseSwipeListViewListener mSwipeListViewListener;

    /**
     * Open rows by position: -1 when the front view was moved left, 1 when moved right.
     */
    private final SparseIntArray mOpenedRows = new SparseIntArray();

    private final int mSlop;
    /**
     * The platform minimum is multiplied by 16, so only quick flicks count; for example, a system
     * value of 50 px/s becomes 800 px/s.
     */
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;

    private float mDownX, mDownY;
    private int mDownPosition = INVALID_POSITION;
    private View mDownFrontView;
    /**
     * Kept at least 1, so dividing by it in moveFrontView can never divide by zero.
     */
    private int mDownRowWidth = 1;
    /**
     * The front view's offset when the finger went down; it is non-zero when the row was open or
     * still animating.
     */
    private float mBaseTranslation;
    /**
     * At most one of these becomes true per gesture, and both are reset by stopTracking.
     */
    private boolean mSwiping, mScrolling;
    private VelocityTracker mVelocityTracker;

    /**
     * The adapter the observer is registered with, kept so the observer can be unregistered when
     * the adapter is replaced.
     */
    private ListAdapter mObservedAdapter;
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Positions may now point at other rows, so no row stays open.
            mOpenedRows.clear();
        }

        @Override
        public void onInvalidated() {
            mOpenedRows.clear();
        }
    };

    /**
     * Posted at down when long-press opening is on; it runs after the long-press timeout unless
     * stopTracking or the start of a swipe or scroll has removed it.
     */
    private final Runnable mLongPressOpen = new Runnable() {
        @Override
        public void run() {
            // Does nothing if the gesture has ended, a swipe has started, or the row is already
            // open.
            if (mDownPosition == INVALID_POSITION || mDownFrontView == null || mSwiping || mOpenedRows.get(mDownPosition) != 0) {
                return;
            }
            int direction = 0;
            // When both directions can reveal, left wins.
            if (mSwipeActionLeft == SWIPE_ACTION_REVEAL && isDirectionAllowed(-1)) {
                direction = -1;
            } else if (mSwipeActionRight == SWIPE_ACTION_REVEAL && isDirectionAllowed(1)) {
                direction = 1;
            }
            if (direction != 0) {
                openRow(mDownFrontView, mDownPosition, direction, mDownRowWidth);
                // The long press opened the row, so lifting the finger must not also click it.
                long now = SystemClock.uptimeMillis();
                // The cancel is built at the down coordinates and given to ListView's own handler,
                // bypassing this class's onTouchEvent.
                MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, mDownX, mDownY, 0);
                SwipeListView.super.onTouchEvent(cancel);
                cancel.recycle();
                // With tracking cleared, the remaining moves of this gesture cannot start a swipe.
                stopTracking();
            }
        }
    };

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        // Uses the platform list style, so the view looks like a normal ListView.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mAnimationTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        // A row view leaving the screen is reused for another position, so it goes back closed.
        setRecyclerListener(new RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                // Any running animation is cancelled first so it cannot move the view after it has
                // been put back closed.
                View front = view.findViewById(R.id.swipelist_frontview);
                if (front != null) {
                    front.animate().cancel();
                    front.setTranslationX(0);
                    front.setAlpha(1f);
                }
            }
        });
    }

    public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
        mSwipeOpenOnLongPress = swipeOpenOnLongPress;
    }

    public void setSwipeActionLeft(int swipeActionLeft) {
        mSwipeActionLeft = swipeActionLeft;
    }

    public void setSwipeActionRight(int swipeActionRight) {
        mSwipeActionRight = swipeActionRight;
    }

    public void setSwipeMode(int swipeMode) {
        mSwipeMode = swipeMode;
    }

    public void setAnimationTime(long animationTime) {
        mAnimationTime = animationTime;
    }

    public void setSwipeCloseAllItemsWhenMoveList(boolean closeAllItemsWhenMoveList) {
        mCloseAllItemsWhenMoveList = closeAllItemsWhenMoveList;
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener swipeListViewListener) {
        mSwipeListViewListener = swipeListViewListener;
    }

    /**
     * Drops any swipe in progress and closes the bookkeeping of open rows; called after rows were
     * removed, when positions no longer match.
     */
    public void resetScrolling() {
        // Both steps can run at any time: stopTracking resets each part of the gesture state on
        // its own.
        stopTracking();
        mOpenedRows.clear();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first so that its later changes no longer clear this
        // list's open rows.
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        super.setAdapter(adapter);
        mObservedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
        }
        // A new adapter starts with every row closed.
        mOpenedRows.clear();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Row views are recycled, so each shown row's front view is put where its position's
        // state says (open or closed). The row being dragged keeps its place.
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View front = getChildAt(i).findViewById(R.id.swipelist_frontview);
            // The row being dragged is skipped, so a relayout during a drag does not snap it back.
            if (front == null || (mSwiping && front == mDownFrontView)) {
                continue;
            }
            // For example, a row opened with -1 at width 720 is placed at -720; a position not in
            // the map reads 0 and is placed closed.
            front.setTranslationX(mOpenedRows.get(first + i) * getChildAt(i).getWidth());
            front.setAlpha(1f);
        }
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // A tap on an open row closes it instead of clicking it.
        if (mOpenedRows.get(position) != 0) {
            View front = view.findViewById(R.id.swipelist_frontview);
            if (front != null) {
                closeRow(front, position);
            } else {
                // Without a front view only the open-row entry is removed.
                mOpenedRows.delete(position);
            }
            return true;
        }
        if (mSwipeListViewListener != null) {
            mSwipeListViewListener.onClickFrontView(position);
        }
        // The front-view callback runs before ListView's normal item click handling.
        return super.performItemClick(view, position, id);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The intercept path sees the down event even when a child will consume it, so
                // tracking starts for every gesture.
                startTracking(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkSwipeStart(ev)) {
                    // The touched row's own views get a cancel; the rest of the gesture comes to
                    // onTouchEvent.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that is swiping is finished in onTouchEvent, which needs the tracked
                // state, so it is not cleared here.
                if (!mSwiping) {
                    stopTracking();
                }
                break;
            default:
                break;
        }
        // Otherwise ListView's own interception, such as for scrolling, decides.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With swipes off this behaves as a plain ListView; the intercept path still tracks, but
        // checkSwipeStart refuses to start a swipe.
        if (mSwipeMode == SWIPE_MODE_NONE) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Usually seen already by onInterceptTouchEvent.
                if (mDownPosition == INVALID_POSITION) {
                    startTracking(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                boolean wasSwiping = mSwiping;
                checkSwipeStart(ev);
                if (mSwiping) {
                    // checkSwipeStart already recorded the event that started the swipe.
                    if (wasSwiping && mVelocityTracker != null) {
                        mVelocityTracker.addMovement(ev);
                    }
                    // The offset is measured from the down point; moveFrontView adds it to the
                    // starting translation.
                    moveFrontView(ev.getX() - mDownX);
                    // Not passing the event to super keeps the list from scrolling while a row is
                    // dragged.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mSwiping) {
                    if (mVelocityTracker != null) {
                        mVelocityTracker.addMovement(ev);
                    }
                    // finishSwipe runs before stopTracking because it reads the tracked view,
                    // position and velocity.
                    finishSwipe(ev.getX() - mDownX);
                    stopTracking();
                    return true;
                }
                stopTracking();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping && mDownFrontView != null) {
                    // A cancelled swipe returns the row to its state at down. For example, a
                    // starting offset of -720 gives direction -1 and the row settles open at -720;
                    // mOpenedRows is unchanged.
                    settle(mDownFrontView, (int) Math.signum(mBaseTranslation), mDownRowWidth);
                }
                stopTracking();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTracking(MotionEvent ev) {
        stopTracking();
        mDownX = ev.getX();
        mDownY = ev.getY();
        int position = pointToPosition((int) mDownX, (int) mDownY);
        if (position == INVALID_POSITION) {
            return;
        }
        // The child index is the adapter position minus the first visible position.
        View row = getChildAt(position - getFirstVisiblePosition());
        View front = row != null ? row.findViewById(R.id.swipelist_frontview) : null;
        if (front == null) {
            return;
        }
        mDownPosition = position;
        mDownFrontView = front;
        mDownRowWidth = Math.max(1, row.getWidth());
        // Records where the front view was at down, so the drag continues from there whether the
        // row was open or closed.
        mBaseTranslation = front.getTranslationX();
        mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(ev);
        if (mSwipeOpenOnLongPress && mSwipeMode != SWIPE_MODE_NONE) {
            // Starts the long-press timer; stopTracking, a swipe start or a vertical scroll
            // removes it.
            postDelayed(mLongPressOpen, ViewConfiguration.getLongPressTimeout());
        }
    }

    private void stopTracking() {
        removeCallbacks(mLongPressOpen);
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mDownPosition = INVALID_POSITION;
        mDownFrontView = null;
        mSwiping = false;
        mScrolling = false;
    }

    /**
     * Starts a swipe once the finger has moved sideways past the touch slop in a direction that
     * does something. A vertical move first makes it a list scroll for the rest of the gesture.
     */
    private boolean checkSwipeStart(MotionEvent ev) {
        // Once a gesture is swiping, it stays swiping until stopTracking.
        if (mSwiping) {
            return true;
        }
        if (mScrolling || mDownPosition == INVALID_POSITION || mSwipeMode == SWIPE_MODE_NONE) {
            return false;
        }
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(ev);
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // The vertical test comes first. For example, with a slop of 16: dx 10 and dy 20 make a
        // scroll; dx 20 and dy 10 can start a swipe; dx 20 and dy 20 decide nothing yet and keep
        // waiting.
        if (Math.abs(dy) > mSlop && Math.abs(dy) > Math.abs(dx)) {
            mScrolling = true;
            removeCallbacks(mLongPressOpen);
            if (mCloseAllItemsWhenMoveList) {
                closeOpenedRows();
            }
            return false;
        }
        if (Math.abs(dx) <= mSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        int direction = dx > 0 ? 1 : -1;
        boolean isOpen = mOpenedRows.get(mDownPosition) != 0;
        // An open row can be dragged either way regardless of mode or action, so it can always be
        // closed.
        if (!isOpen && (!isDirectionAllowed(direction) || actionFor(direction) == SWIPE_ACTION_NONE)) {
            return false;
        }
        mSwiping = true;
        removeCallbacks(mLongPressOpen);
        if (getParent() != null) {
            // This stops parent views, such as a scrolling container, from taking the rest of the
            // gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Resets the list's own pressed state and pending click for this gesture.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        // The cancel goes to ListView's own handler, clearing its pressed state and any pending
        // click or long-click.
        super.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    private void moveFrontView(float dx) {
        if (mDownFrontView == null) {
            return;
        }
        float translation = mBaseTranslation + dx;
        // A closed row only moves in directions that do something.
        if (mBaseTranslation == 0) {
            // A translation of exactly 0 counts as left, which only matters when the value is
            // already 0.
            int direction = translation > 0 ? 1 : -1;
            if (!isDirectionAllowed(direction) || actionFor(direction) == SWIPE_ACTION_NONE) {
                translation = 0;
            }
        }
        // Clamped to plus or minus the row width, so an open row dragged further outwards stops at
        // the edge.
        translation = Math.max(-mDownRowWidth, Math.min(mDownRowWidth, translation));
        mDownFrontView.setTranslationX(translation);
        // Only a closed row dragged toward a dismiss action fades; for example, at width 720 and
        // translation 360 its alpha is 0.5.
        if (mBaseTranslation == 0 && translation != 0 && actionFor(translation > 0 ? 1 : -1) == SWIPE_ACTION_DISMISS) {
            mDownFrontView.setAlpha(Math.max(0f, 1f - Math.abs(translation) / mDownRowWidth));
        }
    }

    private void finishSwipe(float dx) {
        View front = mDownFrontView;
        int position = mDownPosition;
        if (front == null) {
            return;
        }
        float translation = front.getTranslationX();
        float velocityX = 0, velocityY = 0;
        if (mVelocityTracker != null) {
            // The argument 1000 makes the velocities pixels per second.
            mVelocityTracker.computeCurrentVelocity(1000);
            velocityX = mVelocityTracker.getXVelocity();
            velocityY = mVelocityTracker.getYVelocity();
        }
        // A fling needs a horizontal speed between the minimum and maximum and must be more
        // horizontal than vertical.
        boolean fling = Math.abs(velocityX) >= mMinFlingVelocity && Math.abs(velocityX) <= mMaxFlingVelocity
                && Math.abs(velocityY) < Math.abs(velocityX);
        int openDirection = mOpenedRows.get(position);
        if (openDirection != 0) {
            // An open row closes when dragged a quarter of the way back or flung back.
            boolean backwards = fling && Math.signum(velocityX) == -openDirection;
            // For example, a row open to the left at width 720: released at -500, 500 is less than
            // 540, so it closes; released at -600 it opens fully again; a rightward fling closes
            // it at any offset.
            if (backwards || Math.abs(translation) < mDownRowWidth * 0.75f) {
                closeRow(front, position);
            } else {
                openRow(front, position, openDirection, mDownRowWidth);
            }
            return;
        }
        // Releasing at exactly 0 gives direction 0, which never completes.
        int direction = translation > 0 ? 1 : (translation < 0 ? -1 : 0);
        // For example, at width 720 an offset of 400 passes half the width and completes; 200
        // completes only with a fling in the same direction.
        boolean complete = direction != 0 && (Math.abs(translation) > mDownRowWidth / 2f
                || (fling && Math.signum(velocityX) == direction));
        if (!complete) {
            // The row settles back closed, and mOpenedRows is not touched.
            settle(front, 0, mDownRowWidth);
            return;
        }
        // Anything but dismiss, such as reveal, opens the row.
        if (actionFor(direction) == SWIPE_ACTION_DISMISS) {
            dismissRow(front, position, direction, mDownRowWidth);
        } else {
            openRow(front, position, direction, mDownRowWidth);
        }
    }

    private boolean isDirectionAllowed(int direction) {
        if (mSwipeMode == SWIPE_MODE_NONE) {
            return false;
        }
        if (mSwipeMode == SWIPE_MODE_RIGHT) {
            return direction > 0;
        }
        if (mSwipeMode == SWIPE_MODE_LEFT) {
            return direction < 0;
        }
        return true;
    }

    private int actionFor(int direction) {
        // A direction of 0 counts as left.
        return direction > 0 ? mSwipeActionRight : mSwipeActionLeft;
    }

    private void openRow(View front, int position, int direction, int rowWidth) {
        // Recorded before the animation starts, so a layout pass during the animation already
        // places the row open.
        mOpenedRows.put(position, direction);
        settle(front, direction, rowWidth);
    }

    private void closeRow(View front, int position) {
        mOpenedRows.delete(position);
        settle(front, 0, front.getWidth());
    }

    /**
     * Clearing the listener drops one left by dismissRow on this view's shared animator, so
     * settling never calls onDismiss again; alpha 1 undoes any dismiss fade.
     */
    private void settle(View front, int direction, int rowWidth) {
        front.animate().translationX(direction * rowWidth).alpha(1f).setDuration(mAnimationTime).setListener(null);
    }

    private void closeOpenedRows() {
        // Only visible open rows are animated closed; rows scrolled off screen are reset when
        // their views are recycled or laid out, since the map is cleared below.
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            if (mOpenedRows.get(first + i) != 0) {
                View front = getChildAt(i).findViewById(R.id.swipelist_frontview);
                if (front != null) {
                    settle(front, 0, getChildAt(i).getWidth());
                }
            }
        }
        mOpenedRows.clear();
    }

    /**
     * Slides the front view out, puts it back, then reports the position to onDismiss.
     */
    private void dismissRow(final View front, final int position, int direction, int rowWidth) {
        front.animate().translationX(direction * rowWidth).alpha(0f).setDuration(mAnimationTime)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener is removed first so that later animations of this view do
                        // not report the dismissal again.
                        front.animate().setListener(null);
                        // The front view is put back in place while still invisible, then shown at
                        // full alpha; mOpenedRows is not changed.
                        front.setTranslationX(0);
                        front.setAlpha(1f);
                        if (mSwipeListViewListener != null) {
                            // The dismissed row is always reported alone, as a one-element array.
                            mSwipeListViewListener.onDismiss(new int[]{position});
                        }
                    }
                });
    }
}
