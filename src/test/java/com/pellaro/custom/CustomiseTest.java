/*
 * Drives the T-shirt designer reached from the tee in Men's Wear > T-Shirts. The first test
 * applies a template and a text and adds two tees to the cart. It then follows the order to the
 * server, where the order line must carry the preview and print images as uploaded PNGs. The
 * second test feeds a gallery photo into the crop and erase screen and counts its saved
 * thumbnails. openDesigner captures the designer's start intent; the test builds TShirtActivity
 * from it itself and later answers it on MainActivity. findEdit and edits find shown text fields
 * by walking the view tree rather than by id.
 */
package com.pellaro.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.pellaro.StandIn;
import com.pellaro.customization.TShirtActivity;
import com.pellaro.customization.cropper.EraserActivity;
import com.pellaro.customization.cropper.view.DrawingView;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;
import com.pellaro.pos.Session;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A T-shirt designed with a template and a text goes into the cart and up with the order; its crop and erase screen acts on a photo. */
@RunWith(RobolectricTestRunner.class)
public class CustomiseTest {

    @Before
    public void setUp() throws Exception {
        // The feature JSON adds show_customization to categories and sub-categories.
        Session.prepare("{\"show_categories\":true,\"show_sub_category\":true,\"show_customization\":true}");
        ClientConfig.hasDepartments = false;
    }

    @org.junit.After
    public void tearDown() {
        Session.restore();
    }

    @Test
    public void tShirtWithTemplateAndTextGoesIntoTheCartAndUpWithTheOrder() {
        MainActivity main = Session.login("9800000002", "cust123");
        // The designer is built from the captured intent, so the test holds its instance. The same
        // intent is used at the end to return the result to MainActivity.
        ShadowActivity.IntentForResult designer = openDesigner(main);
        TShirtActivity tshirt = Robolectric.buildActivity(TShirtActivity.class, designer.intent).setup().get();
        Session.settle(500);

        tshirt.findViewById(R.id.menu_template_lyt).performClick();
        Session.settle(1500);
        RecyclerView templates = tshirt.findViewById(R.id.template_rv);
        // Exactly one template is offered, and its row at position 0 is tapped.
        assertEquals(1, templates.getAdapter().getItemCount());
        templates.findViewHolderForAdapterPosition(0).itemView.performClick();
        Session.settle(500);

        tshirt.findViewById(R.id.menu_text_lyt).performClick();
        // The text dialog's field is the first shown EditText found under its decor view.
        AlertDialog text = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = findEdit(text.getWindow().getDecorView());
        input.setText("Team Pellaro");
        text.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Session.settle(300);

        tshirt.findViewById(R.id.add_to_cart_btn).performClick();
        Session.settle(500);
        // Add to cart shows a dialog fragment tagged "dialogs". Its first shown field takes the
        // quantity 2, which the order line checks later.
        DialogFragment selector = (DialogFragment) tshirt.getFragmentManager().findFragmentByTag("dialogs");
        List<EditText> fields = new ArrayList<>();
        edits(selector.getDialog().getWindow().getDecorView(), fields);
        fields.get(0).setText("2");
        selector.getDialog().findViewById(R.id.submit).performClick();
        Session.settle(500);
        // Submit finishes the designer with RESULT_OK. It leaves product 103's first cart line
        // with a print image file that exists on disk.
        assertTrue(tshirt.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tshirt).getResultCode());
        Cart cart = AppProperty.orderedCart.get(103).getCarts().get(0);
        assertTrue(new File(cart.getImageToPrint().get(0)).exists());

        // Back on the product list, the app goes on to the cart; then the order details, and the order.
        shadowOf(main).receiveResult(designer.intent, Activity.RESULT_OK, null);
        Session.settle(500);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame) instanceof QueryCartFragment);
        main.findViewById(R.id.proceed_btn).performClick();
        Session.settle(1000);
        // The order count is read just before placing, so the check that follows is relative: with
        // 4 orders before, 5 are expected after.
        int orders = StandIn.server().state().orders().size();
        main.findViewById(R.id.place_order_btn).performClick();
        Session.settle(5000);
        assertEquals("Order placed Successfully.", ShadowToast.getTextOfLatestToast());
        List<Store.Order> all = StandIn.server().state().orders();
        assertEquals(orders + 1, all.size());
        // The newest order's first line must be the designed tee: id 103, quantity 2.
        Map<String, String> line = all.get(all.size() - 1).lines.get(0);
        assertEquals("103", line.get("productId"));
        assertEquals("2", line.get("quantity"));
        // The design's preview and print images went up with the order.
        assertEquals("previewImage,imageToPrint", line.get("imageListType"));
        // The two comma-separated upload names must each start with CustomizedImages/, be held by
        // the server, and begin with 0x89, the first byte of the PNG signature.
        String[] images = line.get("imageList").split(",");
        assertEquals(2, images.length);
        for (String image : images) {
            assertTrue(image, image.startsWith("CustomizedImages/"));
            byte[] png = StandIn.server().state().upload(image);
            assertNotNull(image, png);
            assertEquals(0x89, png[0] & 0xff);
        }
    }

    @Test
    public void eraserCropsSavesAndErasesThePhoto() throws Exception {
        // The gallery holds a 40x40 photo for this test's pick.
        AlbumTest.Gallery.holds("eraser-photo.png", 40);
        MainActivity main = Session.login("9800000002", "cust123");
        TShirtActivity tshirt = Robolectric.buildActivity(TShirtActivity.class, openDesigner(main).intent).setup().get();
        Session.settle(500);
        // A photo from the gallery into the T-shirt's slot, then the crop and erase screen.
        tshirt.findViewById(R.id.menu_gallery_lyt).performClick();
        // The gallery tap starts a pick for a result. Answering it with a /7 image URI makes
        // Gallery resolve it to the photo written above.
        ShadowActivity.IntentForResult gallery = shadowOf(tshirt).getNextStartedActivityForResult();
        shadowOf(tshirt).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7")));
        Session.settle(300);
        tshirt.findViewById(R.id.menu_crop_lyt).performClick();
        // The crop tap starts EraserActivity for a result, and the test builds that activity from
        // the intent.
        Intent crop = shadowOf(tshirt).getNextStartedActivityForResult().intent;
        EraserActivity eraser = Robolectric.buildActivity(EraserActivity.class, crop).setup().get();
        Session.settle(500);
        FrameLayout canvas = eraser.findViewById(R.id.layout);
        RecyclerView saved = eraser.findViewById(R.id.recyclerView_saved_images);

        eraser.findViewById(R.id.btn_crop).performClick();
        Session.settle(500);
        // Crop puts a CropImageView as the canvas's first child, and one save gives one thumbnail.
        assertTrue(canvas.getChildAt(0) instanceof CropImageView);
        eraser.findViewById(R.id.btn_save).performClick();
        Session.settle(300);
        assertEquals(1, saved.getAdapter().getItemCount());
        eraser.findViewById(R.id.btn_erase).performClick();
        Session.settle(500);
        // Erase swaps the canvas's child for a DrawingView.
        assertTrue(canvas.getChildAt(0) instanceof DrawingView);

        // Saved a second time, then the second thumbnail deleted: the photo's own result goes back.
        eraser.findViewById(R.id.btn_save).performClick();
        Session.settle(300);
        assertEquals(2, saved.getAdapter().getItemCount());
        // The delete item is passed straight to onOptionsItemSelected. Tapping the thumbnail at
        // position 1 then removes it, taking the count from 2 back to 1.
        eraser.onOptionsItemSelected(shadowOf(eraser).getOptionsMenu().findItem(R.id.item_delete));
        saved.findViewHolderForAdapterPosition(1).itemView.performClick();
        Session.settle(300);
        assertEquals(1, saved.getAdapter().getItemCount());
    }

    /** Men's Wear, T-Shirts, and the tee's add button, which opens the T-shirt designer. */
    private static ShadowActivity.IntentForResult openDesigner(MainActivity main) {
        // Both taps go to the same home grid: after Men's Wear is tapped, that grid shows the
        // T-Shirts tile.
        Steps.tapItem(main.<GridView>findViewById(R.id.gridView_home), "Men's Wear");
        Steps.tapItem(main.<GridView>findViewById(R.id.gridView_home), "T-Shirts");
        RecyclerView list = main.findViewById(R.id.product_rv);
        // row scrolls the list until the tee's row is laid out, so its addMulti button is a real
        // child that can take the click.
        View row = Steps.row(list, "Graphic Crew Tee");
        row.findViewById(R.id.addMulti).performClick();
        Session.settle(300);
        // The add button must start TShirtActivity for a result, checked by its component class
        // name.
        ShadowActivity.IntentForResult designer = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TShirtActivity.class.getName(), designer.intent.getComponent().getClassName());
        return designer;
    }

    /**
     * Returns the first shown EditText in depth-first order. It throws IndexOutOfBoundsException
     * when there is none.
     */
    private static EditText findEdit(View view) {
        List<EditText> found = new ArrayList<>();
        edits(view, found);
        return found.get(0);
    }

    /**
     * Depth-first, parent before children, so fields come in layout order. A hidden group is still
     * walked, but its children then fail isShown too and are left out.
     */
    private static void edits(View view, List<EditText> out) {
        if (view instanceof EditText && view.isShown()) {
            out.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                edits(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
