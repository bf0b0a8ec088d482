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
	private static WebServices wsObj = new WebServices();

	static ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	private static TextView mTVDeliveryCharge;
	private ImageView mAlbumImage;
	static DisplayImageOptions options;
	View view;
	static int selectedProductId;

	BadgeView badgeCart;
	ImageButton materialCart;

	private int CAMERA_REQUEST = 325;

	private String mDownloadUrl = "";



	public void moveToCustomizationActivity(int imagePosinPager,AdditionalDetails additionalDetails) {
		// Drop any existing cart entry for the selected product before customizing it
		if(AppProperty.orderedCart.get(selectedProductId) != null)
		{
			// Remove only the first cart row for this product and stop, since removing at x shifts
			// later rows down.
			for (int x = 0; x < QueryCartFragment.itemData.size(); x++) {
				if (QueryCartFragment.itemData.get(x).getItemId() == selectedProductId) {
					// The map entry, the list row and the stored copy are all removed together so
					// the badge count stays consistent.
					AppProperty.orderedCart.remove(selectedProductId);
					QueryCartFragment.itemData.remove(x);
					resetProductQty();
					countData();
					removeFromDB(selectedProductId);

					badgeCart.setText(String.format("%d",
							AppProperty.orderedCart.size()));
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.refreshMenu();
					}
					break;
				}
			}
		}


		AppProperty.imagePosinPager=imagePosinPager;

		String str = Constants.productsToDisplay.get(AppProperty.imagePosinPager).getLayouts();

		String customizationFrontImage = additionalDetails.getPe_customizationfrontimage();
		String customizationBackImage = additionalDetails.getPe_customizationbackimage();
		Intent i123;
		// The layout name is matched case-insensitively. A layout not listed here starts no
		// activity. Every branch uses request code 10003, so onActivityResult refreshes the cart
		// afterwards.
		if (str.toLowerCase().equalsIgnoreCase("Keychain")) {
			i123 = new Intent(getActivity(),
					KeyChainActivity.class);
			i123.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT,
					customizationFrontImage);
			startActivityForResult(i123, 10003);

		} else if (str.toLowerCase()
				.equalsIgnoreCase("Lamination & Frames")) {
			i123 = new Intent(getActivity(),
					KeyChainActivity.class);
			i123.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT,
					customizationFrontImage);
			startActivityForResult(i123, 10003);
		} else if (str.toLowerCase().equalsIgnoreCase("Special Gifts")) {
			i123 = new Intent(getActivity(),
					KeyChainActivity.class);
			i123.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT,
					customizationFrontImage);
			startActivityForResult(i123, 10003);
		} else if (str.toLowerCase().equalsIgnoreCase("Mobile Laminate")) {
			i123 = new Intent(getActivity(),
					KeyChainActivity.class);
			i123.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT,
					customizationFrontImage);
			startActivityForResult(i123, 10003);
		} else if (str.toLowerCase().equalsIgnoreCase("Frames")) {
			i123 = new Intent(getActivity(),
					KeyChainActivity.class);
			i123.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT,
					customizationFrontImage);
			startActivityForResult(i123, 10003);
		} else if (str.toLowerCase().equalsIgnoreCase("Pillow")) {
			i123 = new Intent(getActivity(),
					KeyChainActivity.class);
			i123.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT,
					customizationFrontImage);
			startActivityForResult(i123, 10003);
		} else if (str.toLowerCase().equalsIgnoreCase("Greeting")) {
			i123 = new Intent(getActivity(),
					GreetingsActivity.class);
			i123.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT,
					customizationFrontImage);
			i123.putExtra(KeyChainActivity.CUSTOMIZATION_BACK,
					customizationBackImage);
			startActivityForResult(i123, 10003);
		} else if (str.toLowerCase().equalsIgnoreCase("TshirtDual")) {
			i123 = new Intent(getActivity(),
					GreetingsActivity.class);
			i123.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT,
					customizationFrontImage);
			i123.putExtra(KeyChainActivity.CUSTOMIZATION_BACK,
					customizationBackImage);
			startActivityForResult(i123, 10003);
		} else if (str.toLowerCase().equalsIgnoreCase("TShirt")) {
			i123 = new Intent(getActivity(),
					TShirtActivity.class);
			i123.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT,
					customizationFrontImage);
			startActivityForResult(i123, 10003);
		} else if (str.toLowerCase().equalsIgnoreCase("White Mug") ||
			str.toLowerCase().equalsIgnoreCase("Black Mug") ||
				str.toLowerCase().equalsIgnoreCase("Corporate Mugs")) {
			i123 = new Intent(getActivity(),
					MugActivity.class);
			i123.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT,
					customizationFrontImage);
			startActivityForResult(i123, 10003);
		}

	}

	public void doNegativeClick() {

	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {

		// A successful customization recounts the cart and opens it by clicking the cart button.
		if (arg0 == 10003) {
			if (arg1 == getActivity().RESULT_OK) {
				countData();
				materialCart.performClick();
			}
		}

		if (arg0 == 1003) {

			if (arg1 == getActivity().RESULT_OK && arg2 != null) {
				String selectedImagePath = Util.getPath(this.mContext,
						arg2.getData());
				if (selectedImagePath != null
						&& !selectedImagePath.equalsIgnoreCase("")) {
					imageLoader.displayImage("file://" + selectedImagePath,
							mAlbumImage, options);
				}
				// The tag is set even when no path was resolved, so it may hold null or "".
				mAlbumImage.setTag(selectedImagePath);
				super.onActivityResult(arg0, arg1, arg2);
				// Return here so super.onActivityResult runs only once for this request.
				return;
			}
		}
		if (arg0 == 1004 && arg2 != null) {
			String values = arg2.getStringExtra("albumproduct");
			if (values != null) {
				mEdtProducts.setText(values);
			}

		}
		else if (arg0 == 2552 && arg1 == getActivity().RESULT_OK) {

		}
		else if (arg0 == CAMERA_REQUEST)
		{
			if(arg1 == getActivity().RESULT_OK)
			{
				countData();
				badgeCart.setText(String.format("%d",
						AppProperty.orderedCart.size()));
				// Open the cart only when it holds items. commitAllowingStateLoss lets the replace
				// go through even if the activity state was already saved.
				if(AppProperty.orderedCart.size()>0){
					FragmentTransaction fr = getFragmentManager()
							.beginTransaction();
					fr.addToBackStack("QUERYCART");
					fr.replace(R.id.frame, new QueryCartFragment()).commitAllowingStateLoss();
				}
			}
		}
		super.onActivityResult(arg0, arg1, arg2);
	}

	public class LoadAllAlbums extends AsyncTask<String, String, Boolean> {
		@Override
		protected void onPreExecute() {
			if (!isProgressShowing()) {
				showProgressDialog();
			}

			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Clear first so the list holds only the requested page, not earlier pages.
			mAlbumArrayList.clear();
			// params are decimal strings: the start offset, then the page size.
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

	public class CreateAlbum extends AsyncTask<String, String, Boolean> {
		@Override
		protected void onPreExecute() {
			if (!isProgressShowing()) {
				showProgressDialog();
			}

			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return wsObj.createNewAlbum(params[0], params[1], params[2],
					params[3]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dissmissProgressDialog();
			if (result == true) {
				AppProperty.album_list.clear();
				// After a change, the album cache is dropped and the first page of 10 is reloaded.
				new LoadAllAlbums().execute(new String[] { "0", "10" });
				showToast("Created Successfully");
			} else {
				showToast("Error Creating Album");
			}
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
			// params[0] must parse as an int album id, otherwise doInBackground throws.
			return wsObj.updateAlbum(Integer.parseInt(params[0]), params[1],
					params[2], params[3], params[4]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dissmissProgressDialog();
			if (result == true) {
				showToast("Item Added");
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
			// An image already on the server is not uploaded again. Its IMAGEPATH prefix is
			// stripped to leave the relative path.
			if (filePath.startsWith("http")) {
				filePath = filePath.replace(AppProperty.IMAGEPATH, "");
				return filePath;
			} else {
				File file = new File(filePath);
				if (file.exists()) {
					return wsObj.uploadFile(file, "");

				}
			}
			// A missing local file yields "", which onPostExecute treats as an error.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null && !result.equalsIgnoreCase("")) {
				// CreateAlbum takes the name, the description, the uploaded image path and an
				// empty fourth value.
				new CreateAlbum().execute(new String[] { mAlbumName,
						mAlbumDescription, result, "" });
			} else {
				showToast("Error Creating Album");
			}
		}
	}

	/**
	 * Downloaded files are kept only while the fragment lives; the whole folder is deleted here.
	 * Failures are only logged so super.onDestroy still runs.
	 */
	@Override
	public void onDestroy() {
		try {
			File file = new File(Util.FILE_PATH);
			if (file.exists()) {
				Util.deleteFolder(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}



	public class DownloadImageFromURL extends
			AsyncTask<String, String, String> {

		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new dialog replaces the shared field, so only the latest task's dialog can be
			// updated or dismissed.
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setTitle("In progress...");
			mProgressDialog.setMessage("Loading...");
			// Horizontal and determinate, scaled 0 to 100, to match the percentages from
			// publishProgress.
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setMax(100);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();

		}

		String type = "";

		@Override
		protected String doInBackground(String... f_url) {
			type = f_url[1];
			int count;
			try {

				URL url = new URL(f_url[0]);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				int lenghtOfFile = conexion.getContentLength();
				try {
					// A failure here is only logged. If the folder is missing, opening the output
					// stream below fails instead.
					File myDir = new File(Util.FILE_PATH);
					myDir.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
				}
				InputStream input = new BufferedInputStream(url.openStream(),
						8192);
				// The timestamp name keeps each download from overwriting an earlier one.
				String path = Util.FILE_PATH + System.currentTimeMillis()
						+ ".jpg";
				OutputStream output = new FileOutputStream(path);

				byte data[] = new byte[1024];
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;

					// total is a long, so total * 100 cannot overflow int on large files. For
					// example, 512 of 2048 bytes gives 25.
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));

					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				Log.e("Error: ", e.getMessage());
			}
			// This is recorded whether or not the download succeeded.
			mDownloadUrl = f_url[1];
			return f_url[1];
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String file_url) {
			mProgressDialog.dismiss();
			String path = ClientConfig.folderName;
			wsObj.displayMessage(mTVDeliveryCharge,
					"Downloaded successfully in storage/" + path, 0);
		}

	}

	public class DownloadFileFromURL extends
			AsyncTask<String, String, String> {

		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setTitle("In progress...");
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setMax(100);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();

		}

		String type = "";

		@Override
		protected String doInBackground(String... f_url) {
			type = f_url[2];
			int count;
			try {
				URL url = new URL(f_url[0]);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				int lenghtOfFile = conexion.getContentLength();
				try {
					File myDir = new File(Util.FILE_PATH);
					myDir.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
				}
				InputStream input = new BufferedInputStream(url.openStream(),
						8192);

				// f_url[1] is the file name under Util.FILE_PATH, and f_url[2] is the type.
				String path = Util.FILE_PATH + f_url[1];
				String basePath = new File(Util.FILE_PATH).getCanonicalPath();
				String targetPath = new File(path).getCanonicalPath();
				// Only write inside Util.FILE_PATH. Both paths are resolved with ".." removed, and
				// the separator is appended so that a sibling such as /base2/x does not match
				// /base. The input stream is closed here because the throw skips the closes below.
				if (!targetPath.startsWith(basePath + File.separator)) {
					input.close();
					throw new IOException("Invalid file name: " + f_url[1]);
				}
				OutputStream output = new FileOutputStream(path);

				byte data[] = new byte[1024];
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					// Same percentage as the image download: bytes read so far, times 100, divided
					// by the reported length.
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				Log.e("Error: ", e.getMessage());
			}
			mDownloadUrl = f_url[1];
			return f_url[1];
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String file_url) {

			String path = Util.FILE_PATH;
			// The returned name is looked up under the same folder it was written to.
			boolean fileExists = (new File(path, file_url)).exists();
			if (fileExists) {
				Util.openFile(file_url);
			} else {
				wsObj.displayMessage(view, "File not found.", 0);
			}
			mProgressDialog.dismiss();
			// Attachments are only opened; the download message is shown for other types.
			if (!type.equalsIgnoreCase("attachment")) {
				wsObj.displayMessage(mTVDeliveryCharge,
						"Downloaded successfully in storage/" + ClientConfig.folderName, 0);
			}
		}
	}

	private ProgressDialog mProgressDialog;





	public class ImagePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		/**
		 * Needs the fragment attached to an activity, or getActivity() is null.
		 */
		ImagePagerAdapter() {
			inflater = getActivity().getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return mProductList.size();
		}


		public void setData(int currentIndex,ProductData data) {
			// The color goes to the product on the page currently shown, which is not necessarily
			// the one at currentIndex. notifyDataSetChanged then rebuilds the pages.
			mProductList.get(pager.getCurrentItem()).setSelColor(data.getColor());
			mDataPosition = currentIndex;
			notifyDataSetChanged();
		}

	}

	public static ViewPager pager;

	private EditText mEdtProducts;

	private int mDataPosition = 0;
	private ArrayList<Product> mProductList;
	private ArrayList<Album> mAlbumArrayList;
	private String mAlbumName = "";
	private String mAlbumDescription = "";

}
