/*
 * Tests paging of a category's product list against a second StubServer. setUp copies the data
 * file, adds 25 copies of one product, and serves the result on a new server. It logs in first and
 * only then points ClientConfig's three host names at that server, so the product screens'
 * requests reach it. tearDown stops that server before reset.
 */
package com.pellaro.catalogue;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellaro.StandIn;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.fragment.ProductViewPagerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Paging: a category longer than one page (20 products) shows its first page, and scrolling to
 * the end of the list loads the rest. The stand-in's own data has no such category, so this test
 * runs a second stand-in whose data adds 25 products to Kitchenware.
 */
@RunWith(RobolectricTestRunner.class)
public class PagingTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The path is relative to the working directory that the tests run in.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/mmc.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray products = data.getAsJsonArray("products");
        // Product 109 is the template; if several match, the last one wins. If none matches, tawa
        // stays null and deepCopy throws, failing setUp.
        JsonObject tawa = null;
        for (JsonElement p : products) {
            if (p.getAsJsonObject().get("productId").getAsInt() == 109) {
                tawa = p.getAsJsonObject();
            }
        }
        // Each copy gets unique product, item code and variant ids: 501–525, PAN-01–PAN-25 and
        // 5001–5025. The copies keep the template's category, so Kitchenware grows from 3 products
        // to 28.
        for (int i = 1; i <= 25; i++) {
            JsonObject copy = tawa.deepCopy();
            copy.addProperty("productId", 500 + i);
            copy.addProperty("name", String.format("Pan %02d", i));
            copy.addProperty("itemCode", String.format("PAN-%02d", i));
            copy.getAsJsonArray("variants").get(0).getAsJsonObject().addProperty("id", 5000 + i);
            products.add(copy);
        }
        // The file is removed when the JVM exits.
        File file = File.createTempFile("mmc-paging", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));

        // The login below still talks to the hosts already configured, so that server must be
        // running.
        StandIn.server();
        server = StubServer.start(0, file);
        // The URL uses whichever port server.port() reports for the new server.
        String base = "http://127.0.0.1:" + server.port() + "/";
        Shop.login("9800000002", "cust123", Shop.FEATURES);
        ClientConfig.APP_HOSTNAME = base;
        ClientConfig.FILES_HOSTNAME = base;
        ClientConfig.REST_HOSTNAME = base;
    }

    @After
    public void tearDown() {
        // Stopped first, so no request still reaches the paging data after this test.
        server.stop();
        StandIn.server();
        Shop.reset();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilAShortPage() {
        MainActivity main = Shop.main();
        Shop.tap(main.<GridView>findViewById(R.id.gridView_home), "Kitchenware | 28");
        Shop.until(() -> Shop.shown(main) instanceof ProductViewPagerFragment, 3000);
        RecyclerView list = main.findViewById(R.id.product_rv);
        // Only the first page of 20 is shown before any scrolling.
        assertEquals(20, list.getAdapter().getItemCount());

        // Scrolling to the last loaded row asks for the next page.
        list.scrollToPosition(19);
        Shop.until(() -> list.getAdapter().getItemCount() > 20, 3000);
        List<String> names = Shop.column(list, R.id.name);
        assertEquals(28, names.size());
        // A set of the same size means no product came twice across the two pages.
        assertEquals(28, new HashSet<>(names).size());
        assertTrue(names.containsAll(Arrays.asList("Pan 01", "Pan 25", "Non-stick Tawa", "Steel Pressure Cooker", "Glass Storage Jar Set")));

        // The second page was short, so the end of the list asks for no more.
        list.scrollToPosition(27);
        // The wait gives any further request time to arrive. The second page held 8 products,
        // fewer than 20, so the count must stay at 28.
        StandIn.settle(500);
        assertEquals(28, list.getAdapter().getItemCount());
    }
}
