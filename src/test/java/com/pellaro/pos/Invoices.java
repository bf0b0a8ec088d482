/*
 * Shared steps for the invoice tests: they drive the invoice screens through their views and read
 * results back as plain strings. open and submit move between activities through Session,
 * pickBySearch and press feed input as a user would, and rows, text and line turn the table and
 * order lines into strings that the tests compare whole. The assert helpers check layout: cells
 * stay within a row's width, and views can be reached by scrolling. Each step that sets off work
 * waits on Session.settle before the next read, and callers rely on that order.
 */
package com.pellaro.pos;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.milalor.util.CustomAutoCompleteTextView;
import com.pellaro.StandIn;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/** Steps on the invoice screens. */
public final class Invoices {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private Invoices() {
    }

    /** Opens the invoice screen from the drawer. */
    static <T extends Activity> T open(MainActivity main, Class<T> type) {
        Session.drawer(main, R.id.invoice_nav);
        return Session.next(type);
    }

    /** Submits the invoice; it goes through the cart to the order details, which come back. */
    static MainActivity submit(Activity invoice) {
        invoice.findViewById(R.id.btnAddInvoice).performClick();
        // The wait comes before Session.next, so the activity the click leads to has been started
        // by the time it is looked for.
        Session.settle(1500);
        return Session.next(MainActivity.class);
    }

    /** Types a search and picks the first product the drop-down offers. */
    static void pickBySearch(Activity invoice, String text) {
        CustomAutoCompleteTextView search = (CustomAutoCompleteTextView) invoice.findViewById(R.id.searchAutoText);
        // The finger goes on the search box first.
        long now = android.os.SystemClock.uptimeMillis();
        // The down and up land at (5, 5) inside the box at the same instant, so the field sees a
        // tap before any text arrives.
        search.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        search.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        search.setText(text);
        Session.settle(1500);
        // Calls the drop-down's listener directly with position 0 and no adapter view, so the
        // first suggestion is chosen. The settle above is needed so that suggestions for the text
        // exist.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Session.settle(300);
    }

    /** Types keys into a field, as a keyboard does: the field's input type decides what it takes. */
    public static String press(android.widget.EditText field, String keys) {
        // The virtual keyboard map turns each character into key events. Dispatching them lets the
        // field's input type filter the keys, so "2." typed into a whole-number field comes back
        // as "2".
        for (android.view.KeyEvent key : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD)
                .getEvents(keys.toCharArray())) {
            field.dispatchKeyEvent(key);
        }
        return field.getText().toString();
    }

    /** Each row of the invoice table as "qty product rate amount". */
    static List<String> rows(Activity invoice) {
        TableLayout table = (TableLayout) invoice.findViewById(R.id.invoiceDataLayout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            // Only TableRow children are read and any other child is skipped, so the list holds
            // one string per row.
            if (row instanceof TableRow) {
                out.add(text(row, R.id.txtQty) + " " + text(row, R.id.txtProduct) + " " + text(row, R.id.txtRate)
                        + " " + text(row, R.id.txtPrice));
            }
        }
        return out;
    }

    /** Each row's shown columns fit inside the row, and its quantity, rate and price each stand on one line. */
    static void assertRowsFit(Activity invoice) {
        TableLayout table = (TableLayout) invoice.findViewById(R.id.invoiceDataLayout);
        for (int i = 0; i < table.getChildCount(); i++) {
            // Unlike rows, this casts every child, so here the table must hold only TableRow
            // children.
            TableRow row = (TableRow) table.getChildAt(i);
            for (int c = 0; c < row.getChildCount(); c++) {
                View cell = row.getChildAt(c);
                // GONE cells take no space and are exempt. Every other cell must end at or before
                // the row's inner right edge, which is the row width less its right padding.
                assertTrue("column " + c + " runs off the row", cell.getVisibility() == View.GONE
                        || cell.getRight() <= row.getWidth() - row.getPaddingRight());
            }
            for (int id : new int[]{R.id.txtQty, R.id.txtRate, R.id.txtPrice}) {
                // A line count of exactly 1 means the value did not wrap.
                assertTrue(text(row, id) + " is broken", ((TextView) row.findViewById(id)).getLineCount() == 1);
            }
        }
    }

    /** Scrolls the screen to each view as a user would: each is then wholly in sight. */
    static void assertReachable(Activity screen, int... ids) {
        for (int id : ids) {
            View view = screen.findViewById(id);
            // The rectangle is the view's own bounds, and true asks for an immediate scroll rather
            // than an animated one.
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            Session.settle(100);
            StandIn.assertInSight(view);
        }
    }

    static String text(View parent, int id) {
        // Expects id to name a TextView under parent; if no view has that id, the cast result is
        // null and getText throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String line(int productId, String quantity, String price) {
        // For example, line(107, "2", "5999.0") gives "107 x2 @5999.0", the same form the map
        // version builds, so the two compare as strings.
        return productId + " x" + quantity + " @" + price;
    }

    static String line(Map<String, String> line) {
        // Reads the productId, quantity and price keys of a server order line; productId must
        // parse as an integer.
        return line(Integer.parseInt(line.get("productId")), line.get("quantity"), line.get("price"));
    }
}
