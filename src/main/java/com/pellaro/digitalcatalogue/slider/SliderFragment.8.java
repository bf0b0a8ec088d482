/*
 * Holds a fragment's background tasks for album uploads, loading and updates, plus a text view
 * factory for view switchers. UploadAlbumImage turns a local file into a server path through wsObj
 * and then starts CreateAlbum with mAlbumName and mAlbumDescription. UpdateAlbum sends album
 * fields to wsObj and, when that succeeds, clears AppProperty.album_list and runs LoadAllAlbums
 * for the first ten entries. LoadAllAlbums refills the shared mAlbumArrayList. Both of those tasks
 * share the fragment's progress dialog helpers.
 */
package com.pellaro.digitalcatalogue.slider;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellaro.customization.GreetingsActivity;
import com.pellaro.customization.KeyChainActivity;
import com.pellaro.customization.MugActivity;
import com.pellaro.customization.TShirtActivity;
import com.pellaro.dclist.Album;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.CardSliderLayoutManager;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.digitalcatalogue.ImageFullSize;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.WebServices;
import com.milalor.util.AdditionalDetails;
import com.milalor.util.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class SliderFragment extends Fragment implements View.OnClickListener {

    /**
     * Takes one path and returns a server-side path, with an empty string standing for failure.
     */
    public class UploadAlbumImage extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String filePath = params[0];
            // A path starting with "http" is already on the server, so only its
            // AppProperty.IMAGEPATH prefix is removed. For example, IMAGEPATH followed by
            // "albums/a.jpg" returns "albums/a.jpg".
            if (filePath.startsWith("http")) {
                return filePath.replace(AppProperty.IMAGEPATH, "");
            }
            File sourceFile = new File(filePath);

            // Stays empty when the local file does not exist, which onPostExecute reports as an
            // error.
            String uploadedFilePath = "";
            if (sourceFile.exists()) {
                uploadedFilePath = wsObj.uploadFile(sourceFile, "");
            }

            return uploadedFilePath;
        }

        @Override
        protected void onPostExecute(String uploadedFilePath) {
            // The path goes third in the CreateAlbum arguments, after the name and description,
            // and an empty string goes fourth.
            if (uploadedFilePath != null && !uploadedFilePath.equalsIgnoreCase(""))
                new CreateAlbum().execute(mAlbumName, mAlbumDescription, uploadedFilePath, "");
            else
                showToast("Error Creating Album");
        }
    }

    public class LoadAllAlbums extends AsyncTask<String, String, Boolean> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            // Skips showing the dialog when one is already visible, so two dialogs are not
            // stacked.
            if (!isProgressShowing())
                showProgressDialog();
            super.onPreExecute();
        }

        /**
         * Loading albums
         */
        @Override
        protected Boolean doInBackground(String... args) {
            // Clears the list before the request, so the old albums are replaced rather than
            // appended to.
            mAlbumArrayList.clear();
            // Both arguments must be numeric strings, or parseInt throws; UpdateAlbum passes "0"
            // and "10".
            ArrayList<Album> list = wsObj.getAllAlbums(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
            mAlbumArrayList.addAll(list);
            // The result is always null and is never read, since onPostExecute only dismisses the
            // dialog.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(Boolean result) {
            dissmissProgressDialog();
            super.onPostExecute(result);
        }
    }

    public class UpdateAlbum extends AsyncTask<String, String, Boolean> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            if (!isProgressShowing())
                showProgressDialog();
            super.onPreExecute();
        }

        /**
         * Updating album
         */
        @Override
        protected Boolean doInBackground(String... args) {
            // args[0] must parse as an int, and the next four strings are passed to updateAlbum in
            // the same order.
            Boolean result = wsObj.updateAlbum(Integer.parseInt(args[0]), args[1], args[2], args[3], args[4]);
            return result;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(Boolean result) {
            dissmissProgressDialog();
            if (result) {
                showToast("Item Added");
                // Empties the cached album list before the reload, so stale entries are not kept.
                AppProperty.album_list.clear();
                new LoadAllAlbums().execute("0", "10");
            } else {
                showToast("Error Adding Item");
            }
            super.onPostExecute(result);
        }
    }

    private class TextViewFactory implements ViewSwitcher.ViewFactory {

        /**
         * Style resource applied to every TextView this factory creates.
         */
        @StyleRes
        final int styleId;
        /**
         * When true, views are centered on a single line, which suits a title switcher.
         */
        final boolean center;

        TextViewFactory(@StyleRes final int styleId, final boolean center) {
            this.styleId = styleId;
            this.center = center;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View makeView() {
            final TextView textView = new TextView(getActivity());

            if (center) {
                textView.setGravity(Gravity.CENTER);
                // A repeat limit of -1 makes a marquee scroll without end.
                textView.setMarqueeRepeatLimit(-1);
                textView.setLines(1);
            }

            // Before API 23 only the deprecated form that takes a Context exists, so the SDK level
            // picks which call to use.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                textView.setTextAppearance(getActivity(), styleId);
            } else {
                textView.setTextAppearance(styleId);
            }

            return textView;
        }
    }
}
