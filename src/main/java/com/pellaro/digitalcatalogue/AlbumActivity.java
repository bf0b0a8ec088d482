/*
 * Lists the buyer's albums and runs every server call on an AsyncTask behind one shared progress
 * dialog. Loading clears the AppProperty.album_list cache and fetches the albums again. A row tap
 * is routed by the clicked view's id: delete after a confirmation, edit in a form dialog, or open,
 * which fetches the album's products by their id text and shows them in a dialog. A successful
 * update or delete reloads the whole list from the server. Every call first checks
 * wsObj.isOnline() and otherwise only shows the no-connection message through mEmptyTv.
 */
package com.pellaro.digitalcatalogue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaro.dclist.Album;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.MessageList;
import com.pellaro.dclist.Product;
import com.pellaro.digitalcatalogue.adapter.AlbumMainAdapter;
import com.pellaro.digitalcatalogue.adapter.AlbumProductListAdapter;
import com.pellaro.listner.ActionFoldingListner;
import com.pellaro.listner.RecyclerListner;

import java.util.ArrayList;

/**
 * The buyer's albums. Each row opens the album (its products), edits its name, description and
 * products, or deletes it. Albums are created from the product screens (the favourite icon).
 */
public class AlbumActivity extends BaseActivity {

    private WebServices wsObj = new WebServices();
    /**
     * The adapter's backing list: LoadAllAlbums clears and refills it in place and never replaces
     * it, because the adapter holds this same list object.
     */
    private ArrayList<Album> mAlbumArrayList = new ArrayList<>();
    private AlbumMainAdapter mAlbumMainAdapter;
    private TextView mEmptyTv;
    /**
     * Shared by all tasks so that only one progress dialog shows at a time; dismissProgressDialog
     * sets it back to null.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.album);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mEmptyTv = (TextView) findViewById(R.id.empty_tv);
        ListView albumLv = (ListView) findViewById(R.id.album_lv);
        // Row clicks arrive with the clicked view and the row position; the position indexes
        // mAlbumArrayList, so that list must stay in step with what the adapter shows.
        mAlbumMainAdapter = new AlbumMainAdapter(this, R.layout.list_item, mAlbumArrayList, new ActionFoldingListner() {
            @Override
            public void onClickOpenFolder(View v, int position) {
                Album album = mAlbumArrayList.get(position);
                // Only the delete and edit views have their own cases; a click on any other view
                // id opens the album.
                switch (v.getId()) {
                    case R.id.item_delete_album:
                        confirmDelete(album);
                        break;
                    case R.id.item_edit_album:
                        editAlbum(album);
                        break;
                    default:
                        openAlbum(album);
                        break;
                }
            }
        });
        albumLv.setAdapter(mAlbumMainAdapter);

        // Runs on every onCreate, so a recreated activity, for example after rotation, fetches the
        // albums again.
        loadAlbums();
    }

    /**
     * Reloads the albums from the server; getAllAlbums answers from AppProperty.album_list while
     * it holds any, so it is emptied first.
     */
    private void loadAlbums() {
        if (wsObj.isOnline()) {
            AppProperty.album_list.clear();
            new LoadAllAlbums().execute();
        } else {
            // Offline, the current list is left as it is and only the message is shown.
            wsObj.displayMessage(mEmptyTv, MessageList.msgNoInternetConn, 1);
        }
    }

    private void openAlbum(Album album) {
        // A null id list is treated like an empty one, and trimming makes text of only spaces
        // count as empty too; for example "  " gives the album-empty toast without any network
        // call.
        String productIds = album.getProductIds() == null ? "" : album.getProductIds().trim();
        if (productIds.isEmpty()) {
            Toast.makeText(this, R.string.album_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (wsObj.isOnline()) {
            // The trimmed id text goes to the task as its single parameter, read there as
            // params[0].
            new LoadAlbumProducts(album).execute(productIds);
        } else {
            wsObj.displayMessage(mEmptyTv, MessageList.msgNoInternetConn, 1);
        }
    }

    private void showAlbumProducts(Album album, ArrayList<Product> products) {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle(album.getAlbumName());
        dialog.setContentView(R.layout.dialog_album_products);
        RecyclerView productsRv = (RecyclerView) dialog.findViewById(R.id.album_products_rv);
        productsRv.setLayoutManager(new LinearLayoutManager(this));
        // Item clicks are handed to an empty listener, so tapping a product in this dialog does
        // nothing.
        productsRv.setAdapter(new AlbumProductListAdapter(this, false, products, new RecyclerListner() {
            @Override
            public void OnClickItem(View v, int position) {

            }
        }));
        dialog.show();
    }

    private void confirmDelete(final Album album) {
        new AlertDialog.Builder(this)
                .setTitle(album.getAlbumName())
                .setMessage(R.string.delete_album_confirm)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (wsObj.isOnline()) {
                            // The online check runs when OK is pressed, not when the dialog
                            // opened, so a connection lost in between is still caught.
                            new DeleteAlbum().execute(album.getId());
                        } else {
                            wsObj.displayMessage(mEmptyTv, MessageList.msgNoInternetConn, 1);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * The album form of the product screens, filled with the album; the image is kept.
     */
    private void editAlbum(final Album album) {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle(R.string.album_edit_title);
        dialog.setContentView(R.layout.dialog_create_album);
        ImageView albumIv = (ImageView) dialog.findViewById(R.id.album_iv);
        final EditText nameEdt = (EditText) dialog.findViewById(R.id.album_name_edt);
        final EditText descriptionEdt = (EditText) dialog.findViewById(R.id.album_description_edt);
        final EditText productsEdt = (EditText) dialog.findViewById(R.id.album_products_edt);
        Button updateBtn = (Button) dialog.findViewById(R.id.create_album_btn);
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_album_btn);

        // The current image is only shown: the form offers no way to change it, and the same image
        // goes back with the update.
        BaseActivity.imageLoader.displayImage(album.getImageUrl(), albumIv);
        nameEdt.setText(album.getAlbumName());
        descriptionEdt.setText(album.getDescription());
        // Product ids are edited as raw text and sent back trimmed, without any format check.
        productsEdt.setText(album.getProductIds());
        updateBtn.setText(R.string.album_update);

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdt.getText().toString().trim();
                // An empty or blank name keeps the dialog open with an error on the field;
                // description and products may be left blank.
                if (name.isEmpty()) {
                    nameEdt.setError(getString(R.string.album_name_required));
                    return;
                }
                // Offline, the dialog also stays open, so the typed values are not lost.
                if (!wsObj.isOnline()) {
                    wsObj.displayMessage(mEmptyTv, MessageList.msgNoInternetConn, 1);
                    return;
                }
                // The server keeps the image as a path below the merchant's files folder.
                String imageUrl = album.getImageUrl();
                // For example, IMAGEPATH + "a/b.jpg" becomes "a/b.jpg"; a relative path is sent
                // unchanged, and so is an http URL that does not contain IMAGEPATH.
                if (imageUrl.startsWith("http")) {
                    imageUrl = imageUrl.replace(AppProperty.IMAGEPATH, "");
                }
                // The dialog closes before the update starts; if the update fails, only a message
                // is shown and the edits are not offered again.
                dialog.dismiss();
                // The values travel as String varargs in a fixed order (id, name, description,
                // image, product ids), and UpdateAlbum reads them by index, so both places must
                // change together.
                new UpdateAlbum().execute(String.valueOf(album.getId()), name,
                        descriptionEdt.getText().toString().trim(), imageUrl,
                        productsEdt.getText().toString().trim());
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showProgressDialog() {
        // A new dialog is made only when none is showing, so overlapping tasks share one, and the
        // first task to finish dismisses it for all of them.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = ProgressDialog.show(this, "", getString(R.string.progress_please_wait), true, false);
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Reset to null even when the dialog was already gone, so the next show creates a fresh
        // one.
        mProgressDialog = null;
    }

    private class LoadAllAlbums extends AsyncTask<Void, Void, ArrayList<Album>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected ArrayList<Album> doInBackground(Void... params) {
            // The result is copied into a new list, so the UI thread works on its own list rather
            // than the one getAllAlbums returned.
            return new ArrayList<>(wsObj.getAllAlbums(0, 10));
        }

        @Override
        protected void onPostExecute(ArrayList<Album> albums) {
            super.onPostExecute(albums);
            dismissProgressDialog();
            // clear and addAll on the UI thread keep the adapter's list the same object; the
            // notify call then redraws the rows.
            mAlbumArrayList.clear();
            mAlbumArrayList.addAll(albums);
            mAlbumMainAdapter.notifyDataSetChanged();
            if (mAlbumArrayList.isEmpty()) {
                mEmptyTv.setVisibility(View.VISIBLE);
                // An empty result while AppProperty.socketException is set reads as a connection
                // error; otherwise the "no albums" text is shown.
                mEmptyTv.setText(AppProperty.socketException ? MessageList.msgErrorinConn : getString(R.string.album_none));
            } else {
                mEmptyTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the album's products by their ids (into Constants.productsnew) and shows them.
     */
    private class LoadAlbumProducts extends AsyncTask<String, Void, ArrayList<Product>> {
        private Album album;

        LoadAlbumProducts(Album album) {
            this.album = album;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
            // The shared AppProperty.currentCounter is set back to 0 on the UI thread before each
            // fetch by ids.
            AppProperty.currentCounter = 0;
        }

        @Override
        protected ArrayList<Product> doInBackground(String... params) {
            // A failed fetch is only logged; the task still reads Constants.productsnew, so a
            // failure surfaces through socketException or through an empty result.
            try {
                wsObj.getAllProductsByIds(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is whatever Constants.productsnew holds after the call, copied into a new
            // list in the map's value order.
            return new ArrayList<>(Constants.productsnew.values());
        }

        @Override
        protected void onPostExecute(ArrayList<Product> products) {
            super.onPostExecute(products);
            dismissProgressDialog();
            // A socket error takes precedence over the result, so products left in the shared map
            // are not shown when the connection failed.
            if (AppProperty.socketException) {
                wsObj.displayMessage(mEmptyTv, MessageList.msgErrorinConn, 1);
            } else if (products.isEmpty()) {
                Toast.makeText(AlbumActivity.this, R.string.album_empty, Toast.LENGTH_SHORT).show();
            } else {
                showAlbumProducts(album, products);
            }
        }
    }

    private class UpdateAlbum extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // params[0] is the album id turned into text by String.valueOf, so parseInt gets back
            // the same int.
            return wsObj.updateAlbum(Integer.parseInt(params[0]), params[1], params[2], params[3], params[4]);
        }

        @Override
        protected void onPostExecute(Boolean updated) {
            super.onPostExecute(updated);
            dismissProgressDialog();
            // On success the whole list is fetched again instead of patching one row, so the names
            // shown are the ones the server stored.
            if (updated) {
                Toast.makeText(AlbumActivity.this, R.string.album_updated, Toast.LENGTH_SHORT).show();
                loadAlbums();
            } else {
                wsObj.displayMessage(mEmptyTv, AppProperty.socketException ? MessageList.msgErrorinConn
                        : getString(R.string.album_not_updated), 1);
            }
        }
    }

    private class DeleteAlbum extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            return wsObj.deleteAlbum(params[0]);
        }

        @Override
        protected void onPostExecute(Boolean deleted) {
            super.onPostExecute(deleted);
            dismissProgressDialog();
            // On success the list is reloaded, and because loadAlbums clears the cache first, the
            // deleted album is not served again from it.
            if (deleted) {
                Toast.makeText(AlbumActivity.this, R.string.album_deleted, Toast.LENGTH_SHORT).show();
                loadAlbums();
            } else {
                wsObj.displayMessage(mEmptyTv, AppProperty.socketException ? MessageList.msgErrorinConn
                        : getString(R.string.album_not_deleted), 1);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow simply finishes this activity and returns to whichever screen
        // opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
