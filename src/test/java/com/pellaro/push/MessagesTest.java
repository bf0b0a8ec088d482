/*
 * Drives the messages inbox through a logged-in MainActivity on Robolectric, using PushSteps for
 * setup, login and waiting, and reads expectations off the StandIn server's state and AppProperty.
 * setUp trims the server's message list back to the data file's messages, so counts do not depend
 * on which test classes ran before. The test opens the inbox from the drawer and checks its rows,
 * the unread count and the bold styling. It then taps the newest row to mark it read, and goes
 * back home to check the toolbar badge and that the badge's action view reopens the inbox. The
 * helpers row, text and style read views out of adapter rows.
 */
package com.pellaro.push;

import android.graphics.Typeface;
import android.support.v4.view.MenuItemCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellaro.StandIn;
import com.pellaro.dclist.AppProperty;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.fragment.HomeFragment;
import com.pellaro.digitalcatalogue.fragment.MessageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pellaro.push.PushSteps.frame;
import static com.pellaro.push.PushSteps.login;
import static com.pellaro.push.PushSteps.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The messages inbox: reached from the drawer's messages_nav and the toolbar's item_message. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() throws Exception {
        PushSteps.setUp();
        // Orders placed by earlier test classes leave "order placed" messages for this user on the
        // stand-in server; the inbox here is the data file's three (ids 1-3).
        java.lang.reflect.Field field = stubserver.Store.class.getDeclaredField("messages");
        field.setAccessible(true);
        ((java.util.List<com.google.gson.JsonObject>) field.get(StandIn.server().state()))
                .removeIf(m -> m.get("messageId").getAsInt() > 3);
    }

    @Test
    public void inboxListsTheUsersMessagesAndMarksThemRead() throws Exception {
        MainActivity main = login("9800000002", "cust123");
        main.onNavigationItemSelected(MainActivity.view.getMenu().findItem(R.id.messages_nav));
        // A one-element array lets the lambda below store the ListView it finds, because a lambda
        // can only capture effectively final locals.
        ListView[] list = new ListView[1];
        // The inbox's own load has ended (its progress bar is hidden again), not just a list left by an earlier load.
        settleUntil(() -> frame(main) instanceof MessageFragment
                && (list[0] = main.findViewById(R.id.message_lv)) != null && list[0].getAdapter().getCount() > 0
                && main.findViewById(R.id.message_progress).getVisibility() != View.VISIBLE);
        // The home screen's own loads (categories, messages) reset and recount AppProperty.messageCount: let them end.
        com.pellaro.pos.Session.settle(3000);
        assertEquals("Messages", main.getTitle().toString());
        ListView lv = list[0];
        // The two messages for everyone and the one for this user, newest first, all unread.
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("Your order 1001 has been delivered.", text(row(lv, 0), R.id.message_text_tv));
        assertEquals("Festive collection is now live.", text(row(lv, 1), R.id.message_text_tv));
        assertEquals("Welcome to the MMC catalogue!", text(row(lv, 2), R.id.message_text_tv));
        assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.message_attachment_tv).getVisibility());
        assertEquals(View.VISIBLE, row(lv, 2).findViewById(R.id.message_iv).getVisibility());
        // The count only equals the three unread rows once the home screen's loads, which reset
        // and recount it, have finished.
        assertEquals(3, AppProperty.messageCount);
        assertEquals(Typeface.BOLD, style(row(lv, 0)));

        // Row 0 is the newest message. The test waits until the server holds a status for id 3,
        // then checks that it reads "read", that the count fell from 3 to 2 and that the row's
        // text went from bold to normal.
        lv.performItemClick(row(lv, 0), 0, 0);
        settleUntil(() -> StandIn.server().state().notificationStatus("3") != null);
        assertEquals("read", StandIn.server().state().notificationStatus("3"));
        assertEquals(2, AppProperty.messageCount);
        assertEquals(Typeface.NORMAL, style(row(lv, 0)));

        // Back on the home screen the toolbar's message item shows the unread count and opens the inbox again.
        main.onBackPressed();
        settleUntil(() -> frame(main) instanceof HomeFragment && HomeFragment.mMenu != null);
        // Asking for the options menu to be rebuilt lets the badge pick up the count left after
        // the read. The 200 ms settle lets that pass run before the action view is read.
        main.invalidateOptionsMenu();
        StandIn.settle(200);
        View item = MenuItemCompat.getActionView(HomeFragment.mMenu.findItem(R.id.item_message));
        assertEquals("2", text(item, R.id.messageBadgeCount));
        item.performClick();
        settleUntil(() -> frame(main) instanceof MessageFragment);
        assertTrue("frame shows " + frame(main), frame(main) instanceof MessageFragment);
    }

    private static View row(ListView lv, int position) {
        // A fresh row is built from the adapter with a null convertView instead of taken from the
        // ListView's children. This gives a row even when the list has not laid it out, and shows
        // the adapter's current state.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int style(View row) {
        Typeface tf = ((TextView) row.findViewById(R.id.message_text_tv)).getTypeface();
        // A null typeface counts as NORMAL, so a row that never set one compares equal to
        // Typeface.NORMAL.
        return tf == null ? Typeface.NORMAL : tf.getStyle();
    }
}
