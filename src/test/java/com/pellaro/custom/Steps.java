/*
 * Simulates a user's touches on the catalogue's grids and lists for the tests in this package.
 * Lookups by text build each adapter row fresh and search its view tree with firstText or
 * textView. touch and row instead scroll the list so that the row is really laid out and can
 * receive events. Every lookup throws an AssertionError when the text is absent, and each
 * interaction ends with a call to Session.settle.
 */
package com.pellaro.custom;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellaro.pos.Session;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A user's fingers on the catalogue's grids and lists. */
final class Steps {

    private Steps() {
    }

    /** The first text of each row of the album list (the album names). */
    static List<String> texts(ListView list) {
        // Each row is built by the adapter with no convert view, so rows scrolled off screen are
        // listed too.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(firstText(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /**
     * Depth-first search for the first TextView with non-empty text; empty TextViews are passed
     * over, and null comes back when none has text.
     */
    static String firstText(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((android.view.ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose whole text equals text exactly. It returns that
     * view, or null when there is none.
     */
    static View textView(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = textView(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A tile matches by its first non-empty text. performItemClick gets the built view, its
     * position and its adapter id, and Session.settle(3000) follows.
     */
    static void tapItem(GridView grid, String text) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (text.equals(firstText(item))) {
                grid.performItemClick(item, i, grid.getAdapter().getItemId(i));
                Session.settle(3000);
                return;
            }
        }
        throw new AssertionError(text + " not in the grid");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void tapRow(RecyclerView list, String text) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a newly created and bound holder, not the one on screen. The
            // click goes to the matching TextView itself rather than to the row.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View name = textView(holder.itemView, text);
            if (name != null) {
                name.performClick();
                return;
            }
        }
        throw new AssertionError(text + " not in the list");
    }

    /** A finger on a row of the list: a tap, or a long press. */
    static void touch(RecyclerView list, int position, boolean longPress) {
        // The list scrolls the row into view first.
        ((android.support.v7.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        Session.settle(100);
        // findViewByPosition returns null when the row is not laid out, and the assertNotNull
        // reports that with the position.
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position + " not laid out", row);
        // The touch point is the row's horizontal centre, 20 px below its top: a row at left 0,
        // width 400 and top 100 is touched at (200, 120).
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + 20;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Idling the main looper 800 ms between down and up runs past the platform's
            // long-press timeout, so the list sees a long press.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800));
        }
        long up = SystemClock.uptimeMillis();
        // The up event keeps the down time, so both events form one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        Session.settle(200);
    }

    /** The row of a recycler view that shows text, bound at its position and laid out in the list. */
    static View row(RecyclerView list, String text) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ((android.support.v7.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
            Session.settle(100);
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row != null && textView(row, text) != null) {
                return row;
            }
        }
        throw new AssertionError(text + " not in the list");
    }
}
