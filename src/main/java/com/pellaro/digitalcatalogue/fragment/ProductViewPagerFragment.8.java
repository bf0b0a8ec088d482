/*
 * Runs album web-service calls off the UI thread for the fragment, using fields the enclosing
 * fragment shares, such as wsObj, mAlbumArrayList, mAlbumName and mAlbumDescription. Uploading an
 * album image turns a path into a stored image name and then starts album creation with it. A
 * successful album update clears the cached album list and starts a reload. Loading and updating
 * show the fragment's progress dialog before the work and dismiss it afterwards.
 */
package com.pellaro.digitalcatalogue.fragment;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellaro.dclist.Album;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.Product;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.filter.FIlterActivity;
import com.milalor.util.Util;
import java.io.File;
import java.util.ArrayList;

public class ProductViewPagerFragment extends Fragment {

    public class LoadAllAlbums extends AsyncTask<String, String, Boolean> {
        protected void onPreExecute() {
            // A dialog is opened only when none is already showing, so tasks that overlap share
            // one dialog.
            if (!isProgressShowing())
                showProgressDialog();

            super.onPreExecute();
        }

        protected Boolean doInBackground(String... params) {

            // The list is cleared and refilled in place, so anything holding this same list sees
            // the new albums. Both params must be decimal integer strings, or parseInt throws on
            // the background thread.
            mAlbumArrayList.clear();
            mAlbumArrayList.addAll(wsObj.getAllAlbums(Integer.parseInt(params[0]), Integer.parseInt(params[1])));

            // The result is always null and onPostExecute ignores it; the loaded data travels only
            // through mAlbumArrayList.
            return null;
        }

        protected void onPostExecute(Boolean result) {
            dissmissProgressDialog();
            super.onPostExecute(result);
        }

    }

    public class UploadAlbumImage extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... args) {
            String path = args[0];
            // A path starting with "http" is not uploaded again: the AppProperty.IMAGEPATH prefix
            // is stripped and the rest is returned as the image name.
            if (path.startsWith("http")) {
                return path.replace(AppProperty.IMAGEPATH, "");
            } else {
                File mFile = new File(path);
                if (mFile.exists()) {
                    // A local file that exists is uploaded and the name the service returns is
                    // kept. A missing file falls through to the empty string.
                    String name = wsObj.uploadFile(mFile, "");

                    return name;
                }
            }

            return "";
        }

        protected void onPostExecute(String name) {
            // A null or empty name means no usable image, so no album is created. Otherwise
            // CreateAlbum receives the album name, the description, the image name and an empty
            // fourth argument.
            if (name != null && !name.equalsIgnoreCase("")) {
                new CreateAlbum().execute(mAlbumName, mAlbumDescription, name, "");
            } else {
                showToast("Error Creating Album");
            }
        }

    }

    public class UpdateAlbum extends AsyncTask<String, String, Boolean> {
        protected void onPreExecute() {
            if (!isProgressShowing())
                showProgressDialog();
            super.onPreExecute();
        }

        protected Boolean doInBackground(String... params) {
            // params[0] must be an integer string. The other four strings are passed through
            // unchanged.
            return wsObj.updateAlbum(Integer.parseInt(params[0]), params[1], params[2], params[3], params[4]);
        }

        protected void onPostExecute(Boolean result) {
            dissmissProgressDialog();
            if (result) {
                showToast("Item Added");
                // The cached AppProperty.album_list is emptied before the reload, which runs with
                // the arguments 0 and 10 and refills mAlbumArrayList.
                AppProperty.album_list.clear();
                new LoadAllAlbums().execute("0", "10");
            } else {
                showToast("Error Adding Item");
            }
            super.onPostExecute(result);
        }
    }

}
