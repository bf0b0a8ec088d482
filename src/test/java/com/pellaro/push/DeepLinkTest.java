/*
 * Checks that links opened from outside the app reach the right activities through the manifest's
 * filters, and that a product link ends on the product pager showing the products it names. A
 * customer logs in through PushSteps and the app is closed. A browsable view intent carrying a
 * Base64 product list is resolved, made explicit to the activity it resolved to, and followed
 * until the main screen's frame shows ProductViewPagerFragment. The products in
 * Constants.productsToDisplay are then compared by id.
 */
package com.pellaro.push;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;

import com.pellaro.dclist.Constants;
import com.pellaro.dclist.Product;
import com.pellaro.deeplinks.DeeplinkHandler;
import com.pellaro.deeplinks.NotificationReadHandler;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.fragment.ProductViewPagerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.pellaro.push.PushSteps.app;
import static com.pellaro.push.PushSteps.follow;
import static com.pellaro.push.PushSteps.frame;
import static com.pellaro.push.PushSteps.login;
import static com.pellaro.push.PushSteps.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Open a deep link: a product link opened outside the app (e.g. in a browser) reaches DeeplinkHandler. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Before
    public void setUp() throws Exception {
        PushSteps.setUp();
    }

    @Test
    public void productLinkOpensThoseProducts() throws Exception {
        login("9800000002", "cust123");
        PushSteps.closeApp();
        // The payload is URL-safe Base64 with no line breaks, so it can go into a query parameter
        // unchanged; it encodes the product list 103,101.
        String data = Base64.encodeToString("pids=103,101".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.shop-links.example/sharer?type=product&data=" + data))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The browsable category is set because links from a browser carry it, and only then does
        // the product link have to match DeeplinkHandler.
        assertEquals(DeeplinkHandler.class.getName(), resolve(link));
        assertEquals(NotificationReadHandler.class.getName(),
                resolve(new Intent(Intent.ACTION_VIEW, Uri.parse("http://link.shop-links.example/read.php?nid=1&type=noticlick"))));

        // The resolved class is written into the intent, so following it starts that handler
        // directly instead of resolving it again.
        link.setClassName(app(), resolve(link));
        MainActivity main = (MainActivity) follow(link, MainActivity.class);
        settleUntil(() -> frame(main) instanceof ProductViewPagerFragment);
        // The assertion repeats the wait's condition, so the fragment actually shown is reported
        // if the wait ended without it.
        assertTrue("frame shows " + frame(main), frame(main) instanceof ProductViewPagerFragment);
        List<Integer> ids = new ArrayList<>();
        for (Product p : Constants.productsToDisplay)
            ids.add(p.getProductId());
        // Sorting makes the check independent of display order; the link lists 103 before 101, and
        // the expected ids are 101 and 103.
        Collections.sort(ids);
        assertEquals(Arrays.asList(101, 103), ids);
    }

    private static String resolve(Intent intent) {
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        // Returns null when no activity accepts the intent, which then fails the comparison with
        // the expected class name.
        return info == null ? null : info.activityInfo.name;
    }
}
