/*
 * Loads, updates and creates photo albums through a web-service object, with each remote call run
 * in a background task while a progress dialog is shown. Each task reads parameters as strings and
 * reports success or failure with a toast. Creating an album is a chain: UploadAlbumImage first
 * resolves or uploads the cover image, then starts CreateAlbum with the fragment's stored name,
 * description and the resulting image path. After a successful update, the album list is refreshed
 * from its first page.
 */
package com.pellaro.digitalcatalogue.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellaro.customization.GreetingsActivity;
import com.pellaro.customization.KeyChainActivity;
import com.pellaro.customization.MugActivity;
import com.pellaro.customization.TShirtActivity;
import com.pellaro.dclist.Album;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.Product;
import com.pellaro.dclist.ProductData;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.WebServices;
import com.milalor.util.AdditionalDetails;
import com.milalor.util.Util;
import com.readystatesoftware.viewbadger.BadgeView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class ImagePagerFragment extends Fragment implements
		View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

	/**
	 * Takes two decimal strings, a start offset and a limit; for example "0" and "10" request the
	 * first ten albums.
	 */
	public class LoadAllAlbums extends AsyncTask<String, String, Boolean> {
		@Override
		protected void onPreExecute() {
			// Skips opening a dialog when another task is already showing one.
			if (!isProgressShowing()) {
				showProgressDialog();
			}

			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Clearing before adding means the list holds only the requested page, not earlier
			// pages as well.
			mAlbumArrayList.clear();
			int startFrom = Integer.parseInt(params[0]);
			int limit = Integer.parseInt(params[1]);
			mAlbumArrayList.addAll(wsObj.getAllAlbums(startFrom, limit));
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dissmissProgressDialog();
			super.onPostExecute(result);
		}
	}

	public class UpdateAlbum extends AsyncTask<String, String, Boolean> {
		@Override
		protected void onPreExecute() {
			if (!isProgressShowing()) {
				showProgressDialog();
			}
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// The first parameter is parsed as an integer and the other four strings are passed on
			// in order.
			return wsObj.updateAlbum(Integer.parseInt(params[0]), params[1],
					params[2], params[3], params[4]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dissmissProgressDialog();
			if (result == true) {
				showToast("Item Added");
				// Drops the cached album list, then reloads the first ten albums from offset zero.
				AppProperty.album_list.clear();
				new LoadAllAlbums().execute(new String[] { "0", "10" });
			} else {
				showToast("Error Adding Item");
			}

			super.onPostExecute(result);
		}

	}

	public class UploadAlbumImage extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String filePath = params[0];
			// An image already on the server is not uploaded again; removing the IMAGEPATH prefix
			// leaves only the server-side path.
			if (filePath.startsWith("http")) {
				filePath = filePath.replace(AppProperty.IMAGEPATH, "");
				return filePath;
			} else {
				File file = new File(filePath);
				if (file.exists()) {
					return wsObj.uploadFile(file, "");

				}
			}
			// Reached when a local file does not exist; the empty string makes onPostExecute
			// report an error.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// A null or empty result means no usable image path, so no album is created.
			if (result != null && !result.equalsIgnoreCase("")) {
				new CreateAlbum().execute(new String[] { mAlbumName,
						mAlbumDescription, result, "" });
			} else {
				showToast("Error Creating Album");
			}
		}
	}





	public class ImagePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		/**
		 * Must be built while the fragment is attached, since getActivity() supplies the inflater.
		 */
		ImagePagerAdapter() {
			inflater = getActivity().getLayoutInflater();
		}
	}

}
