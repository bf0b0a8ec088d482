/*
 * Drives the album feature end to end under Robolectric against the StandIn server. setUp prepares
 * the session and config flags, empties the local album list and registers Gallery as the "media"
 * provider, so a picked image URI resolves to a real temp PNG. The test picks products in the
 * list, creates an album with a cover through the dialogs, and adds the products to it. It then
 * renames and deletes the album from AlbumActivity, checking the server's album records through
 * album() after each step. Gallery.holds must run before any pick result is delivered, and
 * tearDown resets the static flags so they do not carry into later tests.
 */
package com.pellaro.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pellaro.StandIn;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.AlbumActivity;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.fragment.ProductViewPagerFragment;
import com.pellaro.pos.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Create an album from the product list and add products to it; the album screen lists, renames and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /** The gallery: answers a picked image's file path as MediaStore does. */
    public static class Gallery extends ContentProvider {
        /**
         * Static path of the one gallery image, set by holds and read by every query; it is null
         * until holds has run.
         */
        static String path;

        /** The gallery holds one photo: a blank size x size PNG of that name in the temp folder. */
        public static void holds(String name, int size) throws Exception {
            // Reusing a name overwrites the same file, so repeated calls across tests do not pile
            // up images.
            File image = new File(System.getProperty("java.io.tmpdir"), name);
            try (FileOutputStream out = new FileOutputStream(image)) {
                // For example, holds("album-cover.png", 4) writes a 4x4 ARGB bitmap; PNG is
                // lossless, so the quality argument of 100 has no effect.
                Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            path = image.getPath();
            // Registering under the "media" authority makes MediaStore content URIs such as
            // EXTERNAL_CONTENT_URI + "/7" reach this provider.
            Robolectric.setupContentProvider(Gallery.class, "media");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The URI, projection and selection are ignored: every query gets one row whose DATA
            // column, the column MediaStore uses for a file path, holds the temp image's path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is typed as a PNG, matching the file holds writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        Session.prepare("{\"show_categories\":true,\"show_sub_category\":true}");
        ClientConfig.hasDepartments = false;
        // The merchant's config turns on the multi-select (Pinterest) product view.
        ClientConfig.showPinterestView = true;
        // Clearing the static list keeps albums from earlier tests out of this one's dialogs.
        AppProperty.album_list.clear();
        // A 4x4 cover is ready before any album form asks the gallery for an image.
        Gallery.holds("album-cover.png", 4);
    }

    @org.junit.After
    public void tearDown() {
        // These statics outlive the test, so they are put back for the classes that run after it.
        ClientConfig.showPinterestView = false;
        ProductViewPagerFragment.MULTILISTMODE = false;
        Session.restore();
    }

    @Test
    public void albumIsCreatedFilledListedRenamedAndDeleted() {
        MainActivity main = Session.login("9800000002", "cust123");
        GridView grid = main.findViewById(R.id.gridView_home);
        Steps.tapItem(grid, "Kitchenware");
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame) instanceof ProductViewPagerFragment);
        RecyclerView list = main.findViewById(R.id.product_rv);

        // Two products picked (long press, then tap), the favourite icon, then "create album".
        Steps.touch(list, 0, true);
        Steps.touch(list, 1, false);
        shadowOf(main).clickMenuItem(R.id.item_faviourate);
        Session.settle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.create_album_btn).performClick();
        Session.settle(300);
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.album_name_edt)).setText("Kitchen picks");
        ((EditText) form.findViewById(R.id.album_description_edt)).setText("For the new flat");
        form.findViewById(R.id.album_iv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7")));
        form.findViewById(R.id.create_album_btn).performClick();
        // The longer wait covers both the create request and the cover upload that the asserts
        // below check.
        Session.settle(3000);
        assertEquals("Created Successfully", ShadowToast.getTextOfLatestToast());
        JsonObject created = album("Kitchen picks");
        assertNotNull(created);
        assertEquals("For the new flat", created.get("description").getAsString());
        // The album's imageUrl must name an upload the server has actually received, not just any
        // string.
        assertNotNull(StandIn.server().state().upload(created.get("imageUrl").getAsString()));

        // The products go into the new album: pick them again and tap the album.
        Steps.touch(list, 0, false);
        Steps.touch(list, 1, false);
        Steps.touch(list, 0, true);
        Steps.touch(list, 1, false);
        shadowOf(main).clickMenuItem(R.id.item_faviourate);
        Session.settle(300);
        RecyclerView albums = ShadowDialog.getLatestDialog().findViewById(R.id.albumlist_rv);
        Steps.tapRow(albums, "Kitchen picks");
        Session.settle(2000);
        String ids = album("Kitchen picks").get("productIds").getAsString();
        // The album's productIds is a comma-joined list; the two picked products give two parts
        // when split on commas.
        assertEquals(2, ids.split(",").length);

        // The album screen from the drawer lists it; rename it, then delete it.
        Session.drawer(main, R.id.albums_nav);
        AlbumActivity screen = Session.next(AlbumActivity.class);
        ListView rows = screen.findViewById(R.id.album_lv);
        assertTrue(Steps.texts(rows).toString(), Steps.texts(rows).contains("Kitchen picks"));
        // The index among the collected texts serves as the row position, which holds only while
        // each row above shows exactly one text.
        int position = Steps.texts(rows).indexOf("Kitchen picks");
        // getView with a null convertView builds a fresh row from the adapter, and its edit button
        // carries the listener the adapter attached.
        rows.getAdapter().getView(position, null, rows).findViewById(R.id.item_edit_album).performClick();
        Session.settle(300);
        Dialog edit = ShadowDialog.getLatestDialog();
        // The edit dialog is prefilled with the same id list the server holds for the album.
        assertEquals(ids, ((EditText) edit.findViewById(R.id.album_products_edt)).getText().toString());
        ((EditText) edit.findViewById(R.id.album_name_edt)).setText("Kitchen wishlist");
        edit.findViewById(R.id.create_album_btn).performClick();
        Session.settle(2000);
        // Renaming replaces the record rather than copying it, so the old name must be gone from
        // the server.
        assertNull(album("Kitchen picks"));
        assertEquals(ids, album("Kitchen wishlist").get("productIds").getAsString());
        assertTrue(Steps.texts(rows).contains("Kitchen wishlist"));

        position = Steps.texts(rows).indexOf("Kitchen wishlist");
        rows.getAdapter().getView(position, null, rows).findViewById(R.id.item_delete_album).performClick();
        Session.settle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Session.settle(2000);
        assertNull(album("Kitchen wishlist"));
        // Another album the server already holds must survive, so the delete removes only the
        // album tapped.
        assertTrue(Steps.texts(rows).contains("Office wear"));
        assertTrue(!Steps.texts(rows).contains("Kitchen wishlist"));
    }

    /** The server's album of that name, or null. */
    public static JsonObject album(String name) {
        // Scans the server's albums linearly and returns the first whose albumName matches
        // exactly; null lets the asserts confirm a rename or delete.
        for (JsonObject album : StandIn.server().state().albums()) {
            if (album.get("albumName").getAsString().equals(name)) {
                return album;
            }
        }
        return null;
    }

}
