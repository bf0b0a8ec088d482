package com.pellaro.detail;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.milalor.util.CommonUtils;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;
import android.os.Environment;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import com.pellaro.StandIn;
import com.pellaro.pos.Invoices;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.CardSliderLayoutManager;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import android.Manifest;
import android.app.Dialog;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import com.google.gson.JsonObject;
import com.pellaro.custom.AlbumTest;
import com.pellaro.digitalcatalogue.SelectProductsForAlbumActivity;
import org.robolectric.shadows.ShadowActivity;
import android.view.MenuItem;
import com.pellaro.digitalcatalogue.CameraPreviewActivity;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;
import org.junit.Assume;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.pellaro.digitalcatalogue.ImageFullSize;
import com.pellaro.digitalcatalogue.Login;
import com.pellaro.digitalcatalogue.slider.SliderFragment;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.fragment.BottomSheetFragment;
import com.pellaro.digitalcatalogue.fragment.ImagePagerFragment;
import com.pellaro.digitalcatalogue.fragment.ProductViewPagerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Product detail through MainActivity after a real login, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    /** The merchant's feature flags for these tests (the licence config that would bring them is refused). */
    static final String FEATURES = "{\"showChangeView\":true,\"showChangeProductView\":true,\"show_categories\":true,\"show_category_name\":true,"
            + "\"enable_grid_prodcut_click\":true,\"show_image_grid_page\":true,\"product_availability_check\":true,"
            + "\"web_product_link\":\"https://www.shop-app.example/product?\"}";

    /** ClientConfig.appFeatures as the test found it; tearDown puts it back for the test classes that follow. */
    private String savedFeatures;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        savedFeatures = ClientConfig.appFeatures;
        ClientConfig.appFeatures = FEATURES;
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // The app's storage folders, on this test's external storage.
        Util.FILE_PATH = Environment.getExternalStorageDirectory() + File.separator + ClientConfig.folderName + File.separator;
        Util.FILE_PATH_SHARE = Util.FILE_PATH + "Share" + File.separator;
        // FileProvider keeps the roots it read once per process; this test has a new storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("eula" + info.versionCode, true).commit();
    }

    @After
    public void tearDown() {
        ClientConfig.appFeatures = savedFeatures;
    }

    @Test
    public void openingAProductFromTheListShowsItsNamePriceAndImages() {
        MainActivity main = login("9800000002", "cust123");
        openCategory(main, "Men's Wear");
        // Its sub-categories come as tabs over the list, the first (Shirts) open.
        ImagePagerFragment pager = openProduct(main, "Oxford Cotton Shirt");

        View page = currentPage(pager);
        await(() -> ((ImageView) page.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
        // On the default screen the page has room: the picture, the name and the price are in sight.
        assertTrue(pager.getView().findViewById(R.id.pager).getHeight() > 0);
        inSight(page, R.id.image, R.id.tv_text1, R.id.tv_text6);
        assertEquals("Oxford Cotton Shirt", text(page, R.id.tv_text1));
        assertEquals(getString(R.string.Rs) + "1299.00 More", text(page, R.id.tv_text6));
        // The main image came from the files host, and the two extra images are offered as thumbnails.
        ImageView image = page.findViewById(R.id.image);
        assertEquals(240, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_parent).getVisibility());
        assertTrue(String.valueOf(page.findViewById(R.id.image_multi2).getTag()).endsWith("MMC/images/products/101_b.png"));
        assertTrue(String.valueOf(page.findViewById(R.id.image_multi3).getTag()).endsWith("MMC/images/products/101_c.png"));
    }

    @Test
    public void changeViewSwitchesToTheSliderAndTheListKeepsOpeningIt() {
        MainActivity main = login("9800000002", "cust123");
        openCategory(main, "Kitchenware");
        openProduct(main, "Non-stick Tawa");

        MenuItem changeView = shadowOf(main).getOptionsMenu().findItem(R.id.item_change_view);
        assertTrue(changeView.isVisible());
        shadowOf(main).clickMenuItem(R.id.item_change_view);
        await(() -> main.getFragmentManager().findFragmentById(R.id.frame) instanceof SliderFragment);
        View slider = main.getFragmentManager().findFragmentById(R.id.frame).getView();
        // The product cards show their pictures, with the product's name and price in sight.
        RecyclerView shown = slider.findViewById(R.id.recycler_view);
        View active = shown.getLayoutManager().findViewByPosition(position("Non-stick Tawa"));
        await(() -> ((ImageView) active.findViewById(R.id.slider_card_iv)).getDrawable() instanceof BitmapDrawable);
        inSight(active, R.id.slider_card_iv);
        inSight(slider, R.id.tv_country_1, R.id.tv_text6);
        assertEquals("Non-stick Tawa", text(slider, R.id.tv_country_1));
        assertEquals("Non-stick Tawa", text(slider, R.id.tv_text1));
        assertEquals(getString(R.string.Rs) + "899.00", text(slider, R.id.tv_text6));
        assertEquals("slider", PreferenceManager.getPreference(main, "product_page_type"));

        // Tapping the next card brings that product up, with its details.
        int next = position("Non-stick Tawa") + 1;
        String nextName = Constants.productsToDisplay.get(next).getName();
        RecyclerView cards = slider.findViewById(R.id.recycler_view);
        // The opened product's card is the one in the centre.
        assertEquals(next - 1, ((CardSliderLayoutManager) cards.getLayoutManager()).getActiveCardPosition());
        cards.findViewHolderForAdapterPosition(next).itemView.performClick();
        await(() -> nextName.equals(text(slider, R.id.tv_text1)));
        assertEquals(nextName, text(slider, R.id.tv_text1));

        // Back to the list (as Activity.onBackPressed does; Robolectric's shadow of it only finishes the
        // activity): another product now opens straight in the slider.
        main.getFragmentManager().popBackStackImmediate();
        await(() -> main.getFragmentManager().findFragmentById(R.id.frame) instanceof ProductViewPagerFragment);
        tapInList(main, "Glass Storage Jar Set", R.id.image);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame) instanceof SliderFragment);
        assertEquals("Glass Storage Jar Set", text(main.findViewById(R.id.frame), R.id.tv_country_1));
    }

    /** On the product page, + on the size strip steps by the multiple of the product on the page shown. */
    @Test
    public void sizeStripStepsByTheMultipleOfTheProductShown() {
        JsonObject oxford = StandIn.server().state().product(101);
        oxford.addProperty("multiplexer", 2);
        try {
            MainActivity main = login("9800000002", "cust123");
            openCategory(main, "Men's Wear");
            ImagePagerFragment pager = openProduct(main, "Linen Casual Shirt");
            ((ViewPager) pager.getView().findViewById(R.id.pager)).setCurrentItem(position("Oxford Cotton Shirt"));
            await(() -> true);
            RecyclerView sizes = currentPage(pager).findViewById(R.id.multiple_product_rv);
            sizes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.add_product_fab).performClick();
            await(() -> AppProperty.orderedCart.get(101) != null);
            assertEquals("2", text(sizes.findViewHolderForAdapterPosition(1).itemView, R.id.multi_size_qty_tv));
        } finally {
            oxford.addProperty("multiplexer", 1);
        }
    }

    /** Another seller on the product page: the other seller's offer takes the page, and Buy Now puts that one in the cart. */
    @Test
    public void changeSellerOnTheProductPageShowsAndAddsTheOtherSellersOffer() {
        MainActivity main = openPolo();
        ImagePagerFragment pager = (ImagePagerFragment) main.getFragmentManager().findFragmentById(R.id.frame);
        pickOtherSeller(main, currentPage(pager));
        showsAndAddsTheOtherSellersOffer(main, currentPage(pager));
    }

    /** Another seller in the slider: the same, the item code over the card too. */
    @Test
    public void changeSellerInTheSliderShowsAndAddsTheOtherSellersOffer() {
        MainActivity main = openPolo();
        shadowOf(main).clickMenuItem(R.id.item_change_view);
        await(() -> main.getFragmentManager().findFragmentById(R.id.frame) instanceof SliderFragment);
        View slider = main.getFragmentManager().findFragmentById(R.id.frame).getView();
        pickOtherSeller(main, slider);
        assertEquals("TS-PO-16", ((TextView) ((TextSwitcher) slider.findViewById(R.id.ts_temperature)).getCurrentView()).getText());
        // - and + each show their own sign.
        assertEquals(R.drawable.qty_sub, shadowOf(((ImageButton) slider.findViewById(R.id.material_minus)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.qty_add, shadowOf(((ImageButton) slider.findViewById(R.id.material_plus)).getDrawable()).getCreatedFromResId());
        showsAndAddsTheOtherSellersOffer(main, slider);

        // Back to Coastline's, which comes in sizes: the footer follows it, so + (a single size's
        // step) gives way to ADD TO CART, and that opens the size picker; the size picked comes at its price.
        pickOtherSeller(main, slider);
        assertEquals("TS-PO-04 | ₹799.00 More | Coastline Store", offer(slider));
        assertFalse(slider.findViewById(R.id.material_plus).isShown());
        slider.findViewById(R.id.materialAdd).performClick();
        await(() -> main.getFragmentManager().findFragmentByTag("dialogs") != null);
        assertTrue(main.getFragmentManager().findFragmentByTag("dialogs") instanceof CommonUtils.QuantitySelector);
        // The second size's + steps its quantity to 1; Submit adds that size.
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ArrayList<View> plus = new ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(plus, "add", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        plus.get(1).performClick();
        picker.findViewById(R.id.submit).performClick();
        await(() -> AppProperty.orderedCart.get(104) != null);
        com.pellaro.dclist.Cart picked = AppProperty.orderedCart.get(104).getCarts().stream()
                .filter(c -> !"0".equals(c.getCartQty())).findFirst().get();
        assertEquals("L 799.00", picked.getCartSizeUnitValue() + " " + picked.getCartPrice1());
    }

    /**
     * Typed quantities are whole numbers: on the product page and in the slider the keys 1 . 5 give 15, and ADD TO
     * CART puts 15 in the cart; the size picker's set box refuses the point too.
     */
    @Test
    public void typedQuantityIsAWholeNumberOnThePageTheSliderAndTheSizePicker() {
        ClientConfig.appFeatures = FEATURES.replace("{", "{\"show_cart_options\":true,\"showDirectQtyLayout\":true,");
        MainActivity main = login("9800000002", "cust123");
        openCategory(main, "Kitchenware");
        openProduct(main, "Non-stick Tawa");
        typeFifteenAndAdd(main, 109);
        AppProperty.orderedCart.clear();
        shadowOf(main).clickMenuItem(R.id.item_change_view);
        await(() -> main.getFragmentManager().findFragmentById(R.id.frame) instanceof SliderFragment);
        typeFifteenAndAdd(main, 109);

        main.getFragmentManager().popBackStackImmediate();
        await(() -> main.getFragmentManager().findFragmentById(R.id.frame) instanceof ProductViewPagerFragment);
        main.getFragmentManager().popBackStackImmediate();
        openCategory(main, "Men's Wear");
        ((RecyclerView) main.findViewById(R.id.subcategory_tabs)).getLayoutManager().findViewByPosition(1).performClick(); // T-Shirts
        tapInList(main, "Classic Polo Tee", R.id.image);
        main.findViewById(R.id.materialAdd).performClick();
        await(() -> main.getFragmentManager().findFragmentByTag("dialogs") != null);
        assertEquals("15", Invoices.press(ShadowDialog.getLatestDialog().findViewById(R.id.edtQty), "1.5"));
    }

    /** Taps the shown quantity box, types 1 . 5 and taps ADD TO CART: 15 of the product go in the cart. */
    private static void typeFifteenAndAdd(MainActivity main, int productId) {
        EditText box = main.findViewById(R.id.fabEdt);
        long now = android.os.SystemClock.uptimeMillis();
        box.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        box.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("15", Invoices.press(box, "1.5"));
        main.findViewById(R.id.add_to_cart_btn).performClick();
        await(() -> AppProperty.orderedCart.get(productId) != null);
        com.pellaro.dclist.Cart added = AppProperty.orderedCart.get(productId).getCarts().get(0);
        assertEquals("15 899.00", added.getCartQty() + " " + added.getCartPrice1());
    }

    /** With the cart offered, opens the Classic Polo Tee: Coastline Store's (104); Urban Weave Outlet offers it too (116). */
    private static MainActivity openPolo() {
        ClientConfig.appFeatures = FEATURES.replace("{", "{\"show_cart_options\":true,");
        MainActivity main = login("9800000002", "cust123");
        openCategory(main, "Men's Wear");
        ((RecyclerView) main.findViewById(R.id.subcategory_tabs)).getLayoutManager().findViewByPosition(1).performClick(); // T-Shirts
        await(() -> position("Classic Polo Tee") >= 0);
        assertEquals("TS-PO-04 | ₹799.00 More | Coastline Store", offer(currentPage(openProduct(main, "Classic Polo Tee"))));
        return main;
    }

    /** Change seller on the product shown, then the seller not ticked in the bottom sheet. */
    private static void pickOtherSeller(MainActivity main, View shown) {
        shown.findViewById(R.id.btnChangeSeller).performClick();
        await(() -> true);
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheetFragment) {
                ListView sellers = f.getView().findViewById(R.id.seller_lv);
                int other = 1 - sellers.getCheckedItemPosition();
                sellers.performItemClick(sellers.getChildAt(other), other, other);
            }
        }
        await(() -> true);
    }

    private static void showsAndAddsTheOtherSellersOffer(MainActivity main, View shown) {
        assertEquals("TS-PO-16 | ₹849.00 | Urban Weave Outlet", offer(shown));
        main.findViewById(R.id.buy_now_btn).performClick();
        await(() -> AppProperty.orderedCart.get(116) != null);
        assertEquals("849.00", AppProperty.orderedCart.get(116).getCarts().get(0).getCartPrice1());
        assertEquals(null, AppProperty.orderedCart.get(104));
    }

    private static String offer(View shown) {
        return text(shown, R.id.tv_text2) + " | " + text(shown, R.id.tv_text6) + " | " + text(shown, R.id.tv_seller);
    }

    @Test
    public void fullSizeImageOpensForTheTappedPicture() {
        MainActivity main = login("9800000002", "cust123");
        openCategory(main, "Men's Wear");
        ImagePagerFragment pager = openProduct(main, "Oxford Cotton Shirt");
        View page = currentPage(pager);

        // The main picture: the viewer holds the product's three images and opens at the first.
        page.findViewById(R.id.image).performClick();
        ImageFullSize viewer = startNext(main, ImageFullSize.class);
        assertEquals("1 / 3", text(viewer.getWindow().getDecorView(), R.id.full_size_page_tv));

        // The white shirt in the variant strip: the viewer opens at that picture.
        RecyclerView variants = page.findViewById(R.id.multiple_product_rv);
        variants.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.multi_size_iv).performClick();
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertTrue(intent.getStringArrayListExtra("IMAGELIST").get(2).endsWith("images/products/101_white.png"));
        viewer = startNext(main, ImageFullSize.class);
        assertEquals("3 / 3", text(viewer.getWindow().getDecorView(), R.id.full_size_page_tv));

        // "Full Size" in the menu shows the product image from the image cache.
        ImageFullSize.bitmap = null;
        shadowOf(main).clickMenuItem(R.id.item_fullsize);
        viewer = startNext(main, ImageFullSize.class);
        assertEquals(240, ImageFullSize.bitmap.getWidth());
    }

    @Test
    public void tryNowAsksForTheCameraThenShowsTheProductOverThePreviewAndAddsIt() throws Exception {
        ClientConfig.appFeatures = FEATURES.replace("{", "{\"show_camera_preview\":true,");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, back);
        MainActivity main = login("9800000002", "cust123");
        openCategory(main, "Kitchenware");
        openProduct(main, "Non-stick Tawa");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);

        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.item_try_now).isVisible());
        shadowOf(main).clickMenuItem(R.id.item_try_now);
        // Without the permission it is asked for, and nothing starts until it is granted.
        assertEquals(2552, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        // Denied once, it is asked for again on the next tap.
        ShadowActivity.PermissionsRequest first = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(2552, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        shadowOf(main).clickMenuItem(R.id.item_try_now);
        assertNotSame(first, shadowOf(main).getLastRequestedPermission());
        assertEquals(2552, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(2552, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent intent = shadowOf(main).peekNextStartedActivity();
        CameraPreviewActivity camera = startNext(main, CameraPreviewActivity.class);
        assertEquals("Non-stick Tawa", text(camera.getWindow().getDecorView(), R.id.camera_product_name_tv));
        java.lang.reflect.Field field = CameraPreviewActivity.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        assertTrue(shadowOf((Camera) field.get(camera)).isPreviewing());

        camera.findViewById(R.id.camera_add_cart_btn).performClick();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertNotNull(AppProperty.orderedCart.get(109));
        // Back on the product page the cart opens.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        await(() -> main.getFragmentManager().findFragmentById(R.id.frame) instanceof QueryCartFragment);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame) instanceof QueryCartFragment);
    }

    @Test
    public void pincodeCheckAnswersFromTheServerAndRefusesFiveDigits() {
        // A password with the signs that a form body gives a meaning to.
        JsonObject user = StandIn.server().state().user("9800000002");
        user.addProperty("password", "cust+1&23");
        try {
            pincodeCheck(login("9800000002", "cust+1&23"));
        } finally {
            user.addProperty("password", "cust123");
        }
    }

    private static void pincodeCheck(MainActivity main) {
        openCategory(main, "Kitchenware");
        View page = currentPage(openProduct(main, "Steel Pressure Cooker"));
        View check = page.findViewById(R.id.tv_check_availability);
        assertEquals(View.VISIBLE, check.getVisibility());

        check.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pincode_edt)).setText("40000");
        dialog.findViewById(R.id.check_availability_btn).performClick();
        assertEquals("Enter valid pincode", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The check goes to the literal https://backend.example host, which the stand-in serves (on 443) only when on 8080.
        Assume.assumeTrue(StandIn.PORT == 8080);
        ((EditText) dialog.findViewById(R.id.pincode_edt)).setText("400001");
        dialog.findViewById(R.id.check_availability_btn).performClick();
        assertTrue(!dialog.isShowing());
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("400001"));
        assertEquals("Steel Pressure Cooker is available for delivery at 400001", ShadowToast.getTextOfLatestToast());

        check.performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pincode_edt)).setText("400013");
        dialog.findViewById(R.id.check_availability_btn).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("400013"));
        assertEquals("Steel Pressure Cooker cannot be delivered to 400013", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareBuildsTheIntentWithTheProductLink() {
        ClientConfig.showPinterestView = true;
        try {
            MainActivity main = login("9800000002", "cust123");
            openCategory(main, "Men's Wear");
            View page = currentPage(openProduct(main, "Oxford Cotton Shirt"));
            await(() -> ((ImageView) page.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
            assertEquals(View.VISIBLE, page.findViewById(R.id.share_lyt).getVisibility());

            page.findViewById(R.id.share_iv).performClick();
            Intent send = sharedIntent(main);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("Oxford Cotton Shirt\nhttps://www.shop-app.example/product?cid=5&pid=101", send.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals("MMC", send.getStringExtra(Intent.EXTRA_SUBJECT));
            // The cached product image goes along through the app's file provider.
            Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("com.pellaro.mmc.provider", image.getAuthority());

            // Without a product link in the merchant's features only the name is shared.
            ClientConfig.appFeatures = FEATURES.replace(",\"web_product_link\":\"https://www.shop-app.example/product?\"", "");
            page.findViewById(R.id.share_iv).performClick();
            assertEquals("Oxford Cotton Shirt", sharedIntent(main).getStringExtra(Intent.EXTRA_TEXT));
        } finally {
            ClientConfig.showPinterestView = false;
        }
    }

    @Test
    public void downloadSavesTheImageAndOpensTheAttachment() {
        ClientConfig.showPinterestView = true;
        try {
            MainActivity main = login("9800000002", "cust123");
            openCategory(main, "Kitchenware");
            View page = currentPage(openProduct(main, "Steel Pressure Cooker"));
            assertEquals(View.VISIBLE, page.findViewById(R.id.download_lyt).getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.attachment_lyt).getVisibility());

            page.findViewById(R.id.download_iv).performClick();
            await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Downloaded"));
            assertEquals("Downloaded successfully in storage/MMC", ShadowToast.getTextOfLatestToast());
            File[] saved = new File(Util.FILE_PATH).listFiles((dir, name) -> name.endsWith(".jpg"));
            assertEquals(1, saved.length);
            assertTrue(saved[0].length() > 0);

            // The product's attachment (a PDF manual) is saved under its own name and opened in a viewer.
            page.findViewById(R.id.attachment_iv).performClick();
            Application app = RuntimeEnvironment.getApplication();
            await(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent view = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/pdf", view.getType());
            assertTrue(view.getData().getPath().endsWith("pressure-cooker-manual.pdf"));
            assertTrue(new File(Util.FILE_PATH, "pressure-cooker-manual.pdf").length() > 0);

            // Both stay in storage after the product screen is left (back, as Activity.onBackPressed does).
            main.getFragmentManager().popBackStackImmediate();
            await(() -> main.getFragmentManager().findFragmentById(R.id.frame) instanceof ProductViewPagerFragment);
            StandIn.settle(1000);
            assertTrue(saved[0].exists());
            assertTrue(new File(Util.FILE_PATH, "pressure-cooker-manual.pdf").exists());
        } finally {
            ClientConfig.showPinterestView = false;
        }
    }

    @Test
    public void anAlbumMadeOnTheProductPageHoldsTheProductsPicked() throws Exception {
        ClientConfig.showPinterestView = true;
        try {
            AlbumTest.Gallery.holds("album-cover.png", 4);
            MainActivity main = login("9800000002", "cust123");
            openCategory(main, "Kitchenware");
            makeAlbum(main, currentPage(openProduct(main, "Non-stick Tawa")), "Cookware");
            // The slider view makes albums the same way.
            shadowOf(main).clickMenuItem(R.id.item_change_view);
            await(() -> main.getFragmentManager().findFragmentById(R.id.frame) instanceof SliderFragment);
            makeAlbum(main, main.getFragmentManager().findFragmentById(R.id.frame).getView(), "Bakeware");
        } finally {
            ClientConfig.showPinterestView = false;
        }
    }

    /** Makes an album from the product shown: the favourite, "create", a name, a cover, the first two products picked. */
    private static void makeAlbum(MainActivity main, View product, String name) {
        product.findViewById(R.id.favourite_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.create_album_btn).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.album_name_edt)).setText(name);
        form.findViewById(R.id.album_iv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7")));

        // The products field opens the picker; two products are ticked and submitted.
        form.findViewById(R.id.album_products_edt).performClick();
        pick = shadowOf(main).getNextStartedActivityForResult();
        SelectProductsForAlbumActivity select = Robolectric.buildActivity(SelectProductsForAlbumActivity.class, pick.intent).setup().get();
        RecyclerView products = select.findViewById(R.id.product_recycler);
        StandIn.settle(200);
        products.findViewHolderForAdapterPosition(0).itemView.performClick();
        products.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((ViewGroup) products.getParent()).getChildAt(3).performClick();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        String ids = Constants.productsToDisplay.get(0).getProductId() + "," + Constants.productsToDisplay.get(1).getProductId();
        assertEquals(ids, ((EditText) form.findViewById(R.id.album_products_edt)).getText().toString());

        ShadowToast.reset();
        form.findViewById(R.id.create_album_btn).performClick();
        await(() -> "Created Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ids, AlbumTest.album(name).get("productIds").getAsString());
    }

    private static Intent sharedIntent(Activity main) {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    // ------------------------------------------------------------------ steps

    /** Builds the activity the app started last, of the given type. */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StandIn.settle(300);
        return activity;
    }

    static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Logs in on the Login screen as a user would and builds the MainActivity it starts. */
    static MainActivity login(String id, String password) {
        // The start (SplashScreen) has loaded the config; the licence server refused it, so the defaults stay.
        AppProperty.configLoaded = true;
        AppProperty.logout = false;
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.setPreference(app, "product_page_type", "pager");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.udemail)).setText(id);
        ((EditText) login.findViewById(R.id.udmobile)).setText(password);
        login.findViewById(R.id.login).performClick();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            StandIn.settle(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("login started nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The home screen is ready when its categories are shown and its progress dialog is gone.
        await(() -> AppProperty.mCategoryList.size() > 0 && ((AbsListView) main.findViewById(R.id.gridView_home)).getAdapter().getCount() > 0
                && main.findViewById(R.id.product_by_category_lyt).getVisibility() == View.VISIBLE
                && !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    /** Taps the category (or sub-category) tile with this name on the home grid. */
    static void openCategory(MainActivity main, String name) {
        AbsListView grid = main.findViewById(R.id.gridView_home);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            if (texts(tile).contains(name)) {
                grid.performItemClick(tile, i, grid.getAdapter().getItemId(i));
                await(() -> main.getFragmentManager().findFragmentById(R.id.frame) instanceof ProductViewPagerFragment
                        && Constants.productsToDisplay.size() > 0);
                return;
            }
        }
        throw new AssertionError("no tile " + name + " on the home grid");
    }

    /** Taps the picture of the product with this name in the product list; returns the detail pager. */
    static ImagePagerFragment openProduct(MainActivity main, String name) {
        tapInList(main, name, R.id.image);
        Fragment f = main.getFragmentManager().findFragmentById(R.id.frame);
        assertTrue("detail pager not shown: " + f, f instanceof ImagePagerFragment);
        return (ImagePagerFragment) f;
    }

    static void tapInList(MainActivity main, String name, int viewId) {
        Fragment fragment = main.getFragmentManager().findFragmentById(R.id.frame);
        assertTrue(fragment instanceof ProductViewPagerFragment);
        RecyclerView list = fragment.getView().findViewById(R.id.product_rv);
        await(() -> position(name) >= 0 && list.getAdapter().getItemCount() > position(name));
        int pos = position(name);
        assertTrue(name + " not in the list " + names(), pos >= 0);
        list.scrollToPosition(pos);
        StandIn.settle(200);
        list.findViewHolderForAdapterPosition(pos).itemView.findViewById(viewId).performClick();
        StandIn.settle(300);
    }

    static List<String> names() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
            out.add(Constants.productsToDisplay.get(i).getName());
        }
        return out;
    }

    /** Where the product with this name is in the list shown. */
    static int position(String name) {
        for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
            if (Constants.productsToDisplay.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The page the detail pager shows. */
    static View currentPage(ImagePagerFragment fragment) {
        ViewPager pager = fragment.getView().findViewById(R.id.pager);
        int current = pager.getCurrentItem();
        String name = Constants.productsToDisplay.get(current).getName();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (name.equals(text(page, R.id.tv_text1))) {
                return page;
            }
        }
        throw new AssertionError("no page for " + name);
    }

    /**
     * Runs the looper and the background tasks until the condition holds and the app's AsyncTasks are all done
     * (at most 5 s).
     */
    static void await(java.util.function.BooleanSupplier condition) {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 50 && !(condition.getAsBoolean() && tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()); i++) {
            StandIn.settle(100);
        }
        StandIn.settle(100);
    }

    /** The views are shown whole inside the window. */
    static void inSight(View root, int... ids) {
        for (int id : ids) {
            StandIn.assertInSight(root.findViewById(id));
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) {
                texts.add(t.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), texts);
            }
        }
    }
}
