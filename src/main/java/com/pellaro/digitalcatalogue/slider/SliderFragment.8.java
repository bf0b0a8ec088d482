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

/**
 * Shows products in a card slider, opens the customization screens, downloads files into
 * Util.FILE_PATH and creates, updates and reloads albums through the async tasks below.
 */
public class SliderFragment extends Fragment implements View.OnClickListener {
    static ImageLoader imageLoader = ImageLoader.getInstance();
    static DisplayImageOptions options;
    /**
     * Static reference that MyAlertDialogFragment uses to call back into the fragment.
     */
    static SliderFragment sliderFragment;
    /**
     * Static so that MyAlertDialogFragment, a static class, can set it.
     */
    static boolean replaceQty = false;
    private static TextView mTVDeliveryCharge;
    View view;
    public ImageButton materialCart;
    LinearLayoutManager layoutManager;
    private Context mContext;
    private RecyclerView recyclerView;
    private EditText mEdtProducts;
    private ImageView mAlbumImage;
    private ProgressDialog pDialog;
    private ProgressDialog mProgressDialog;
    private WebServices wsObj = new WebServices();
    private ArrayList<Album> mAlbumArrayList;
    private String mAlbumName = "";
    private String mAlbumDescription = "";

    public void moveToCustomizationActivity(int position, AdditionalDetails additionalDetails) {
        // The position is stored globally first because the layout tag is then looked up through
        // AppProperty.imagePosinPager.
        AppProperty.imagePosinPager = position;

        String tag = Constants.productsToDisplay.get(AppProperty.imagePosinPager).getLayouts();
        String cus_fr = additionalDetails.getPe_customizationfrontimage();
        String cus_bk = additionalDetails.getPe_customizationbackimage();
        // Matching is case-insensitive. A tag that matches none of these branches starts no
        // activity.
        if (tag.toLowerCase().equalsIgnoreCase("Keychain")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, cus_fr);
            // Every branch uses request code 10003, which onActivityResult handles by recounting
            // and opening the cart.
            startActivityForResult(intent, 10003);
        } else if (tag.toLowerCase().equalsIgnoreCase("Lamination & Frames")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, cus_fr);
            startActivityForResult(intent, 10003);
        } else if (tag.toLowerCase().equalsIgnoreCase("Special Gifts")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, cus_fr);
            startActivityForResult(intent, 10003);
        } else if (tag.toLowerCase().equalsIgnoreCase("Mobile Laminate")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, cus_fr);
            startActivityForResult(intent, 10003);
        } else if (tag.toLowerCase().equalsIgnoreCase("Frames")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, cus_fr);
            startActivityForResult(intent, 10003);
        } else if (tag.toLowerCase().equalsIgnoreCase("Pillow")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, cus_fr);
            startActivityForResult(intent, 10003);
        } else if (tag.toLowerCase().equalsIgnoreCase("Greeting")) {
            // Greeting and TshirtDual both open GreetingsActivity and pass the back image as well
            // as the front.
            Intent intent = new Intent(getActivity(), GreetingsActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, cus_fr);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_BACK, cus_bk);
            startActivityForResult(intent, 10003);
        } else if (tag.toLowerCase().equalsIgnoreCase("TshirtDual")) {
            Intent intent = new Intent(getActivity(), GreetingsActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, cus_fr);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_BACK, cus_bk);
            startActivityForResult(intent, 10003);
        } else if (tag.toLowerCase().equalsIgnoreCase("TShirt")) {
            Intent intent = new Intent(getActivity(), TShirtActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, cus_fr);
            startActivityForResult(intent, 10003);
        } else if (tag.toLowerCase().equalsIgnoreCase("White Mug") || tag.toLowerCase().equalsIgnoreCase("Black Mug") || tag.toLowerCase().equalsIgnoreCase("Corporate Mugs")) {
            Intent intent = new Intent(getActivity(), MugActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, cus_fr);
            startActivityForResult(intent, 10003);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String imagePath;
        // Requests: 10003 is a finished customization, 1003 is a picked album image and 1004 is
        // the chosen album products.
        switch (requestCode) {
            case 10003:
                if (resultCode == Activity.RESULT_OK) {
                    // Counts are refreshed before the cart button click is simulated.
                    countData();
                    materialCart.performClick();
                }
                break;
            case 1003:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    imagePath = Util.getPath(mContext, data.getData());
                    if (imagePath != null && !imagePath.equalsIgnoreCase("")) {
                        imageLoader.displayImage("file://" + imagePath, mAlbumImage, options);
                    }
                    // The tag is set even when the path is null or empty, so it always holds the
                    // last picked result.
                    mAlbumImage.setTag(imagePath);
                }
                break;
            case 1004:
                // The result code is not checked here. Any returned data carrying "albumproduct"
                // fills the field.
                if (data != null) {
                    imagePath = data.getStringExtra("albumproduct");
                    if (imagePath != null) {
                        mEdtProducts.setText(imagePath);
                    }
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void doNegativeClick() {
    }

    /**
     * Expects [0] as the URL and [1] as a type. The file is saved under Util.FILE_PATH with a
     * timestamp name ending in .jpg.
     */
    public class DownloadImageFromURL extends AsyncTask<String, String, String> {
        String type = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle("In progress...");
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... file_url) {
            type = file_url[1];
            int count = 0;
            try {
                URL url = new URL(file_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                int lenghtOfFile = conection.getContentLength();
                // create folder
                try {
                    File folder = new File(Util.FILE_PATH);
                    // The result of mkdirs is ignored. A folder that already exists is fine here.
                    folder.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Output stream to write file in SD card
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                OutputStream output = new FileOutputStream(Util.FILE_PATH + System.currentTimeMillis() + ".jpg");
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return file_url[1];
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String file_url) {
            wsObj.displayMessage(mTVDeliveryCharge, "Downloaded successfully in storage/" + ClientConfig.folderName, 0);
            mProgressDialog.dismiss();
        }
    }

    /**
     * Expects [0] as the URL, [1] as the file name under Util.FILE_PATH and [2] as the type.
     */
    public class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String type = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            type = f_url[2];
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                int lenghtOfFile = conection.getContentLength();
                // create folder
                try {
                    File folder = new File(Util.FILE_PATH);
                    folder.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                OutputStream output = new FileOutputStream(Util.FILE_PATH + f_url[1]);
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Same percentage as in DownloadImageFromURL: bytes read so far times 100,
                    // divided by the reported content length.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // Downloads of type "attachment" close without a message.
            if (!type.equalsIgnoreCase("attachment")) {
                wsObj.displayMessage(mTVDeliveryCharge, "Downloaded successfully in storage/" + ClientConfig.folderName, 0);
            }
        }
    }

    /**
     * Takes one path, either local or http. A usable result goes on to CreateAlbum with the stored
     * name and description.
     */
    public class UploadAlbumImage extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String filePath = params[0];
            if (filePath.startsWith("http")) {
                // Remote paths are already on the server, so only the part after
                // AppProperty.IMAGEPATH is passed on and nothing is uploaded.
                return filePath.replace(AppProperty.IMAGEPATH, "");
            }
            File sourceFile = new File(filePath);

            String uploadedFilePath = "";
            // A local path with no file behind it leaves the result empty, and onPostExecute then
            // reports an error.
            if (sourceFile.exists()) {
                uploadedFilePath = wsObj.uploadFile(sourceFile, "");
            }

            return uploadedFilePath;
        }

        @Override
        protected void onPostExecute(String uploadedFilePath) {
            // A null or empty path means there is no image to attach, so no album is created.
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
            // The dialog is only shown when none is showing, so chained tasks such as CreateAlbum
            // followed by LoadAllAlbums share one dialog.
            if (!isProgressShowing())
                showProgressDialog();
            super.onPreExecute();
        }

        /**
         * Loading albums
         */
        @Override
        protected Boolean doInBackground(String... args) {
            // The shared list is cleared first, so it holds only the latest page and never a mix
            // of old and new albums.
            mAlbumArrayList.clear();
            // args[0] and args[1] must be integer strings, because they are parsed before the
            // call.
            ArrayList<Album> list = wsObj.getAllAlbums(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
            mAlbumArrayList.addAll(list);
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
            // args[0] must be an integer string. The next four strings are passed through
            // unchanged.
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
                // The cached album list is cleared and the first page (offset "0", count "10") is
                // reloaded, so the list reflects the update.
                AppProperty.album_list.clear();
                new LoadAllAlbums().execute("0", "10");
            } else {
                showToast("Error Adding Item");
            }
            super.onPostExecute(result);
        }
    }

    public class CreateAlbum extends AsyncTask<String, String, Boolean> {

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
         * Creating album
         */
        @Override
        protected Boolean doInBackground(String... args) {
            Boolean result = wsObj.createNewAlbum(args[0], args[1], args[2], args[3]);
            return result;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(Boolean result) {
            dissmissProgressDialog();

            if (result) {
                // Same reload of the first page as after an update, so the new album shows up.
                AppProperty.album_list.clear();
                new LoadAllAlbums().execute("0", "10");
                showToast("Created Successfully");
            } else {
                showToast("Error Creating Album");
            }
            super.onPostExecute(result);
        }
    }

    public static class MyAlertDialogFragment extends DialogFragment {

        public static MyAlertDialogFragment newInstance(int title) {
            MyAlertDialogFragment frag = new MyAlertDialogFragment();
            Bundle args = new Bundle();
            args.putInt("title", title);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The title is a string resource id kept in the arguments, so it survives when the
            // fragment is recreated.
            int title = getArguments().getInt("title");

            // The Material light dialog theme exists only from API 21; older versions fall back to
            // the default builder theme.
            AlertDialog.Builder adb = Build.VERSION.SDK_INT >= 21 ?
                    new AlertDialog.Builder(MainActivity.activity,
                            android.R.style.Theme_Material_Light_Dialog) :
                    new AlertDialog.Builder(MainActivity.activity);
            return
                    adb.setIcon(R.drawable.c_alert)
                            .setTitle(title)
                            .setMessage("Item Exists in Cart")
                            .setPositiveButton(R.string.replaceqty,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // The flag is set before the selector opens, so the
                                            // quantity chosen there is made with replaceQty
                                            // already true.
                                            replaceQty = true;
                                            sliderFragment.showQuantitySelectorDialog();
                                        }
                                    })
                            .setNegativeButton(R.string.Cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            sliderFragment.doNegativeClick();
                                        }
                                    })
                            .create();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private class OnCardClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View view) {
            // The cast assumes this RecyclerView always uses CardSliderLayoutManager.
            final CardSliderLayoutManager lm = (CardSliderLayoutManager) recyclerView.getLayoutManager();

            // Clicks that arrive during a scroll, or while no card is active, are ignored.
            if (lm.isSmoothScrolling()) {
                return;
            }

            final int activeCardPosition = lm.getActiveCardPosition();
            if (activeCardPosition == RecyclerView.NO_POSITION) {
                return;
            }

            final int clickedPosition = recyclerView.getChildAdapterPosition(view);
            // Tapping the active card opens the full-size gallery at its first image when there is
            // a multi-image URL. Otherwise the single product image is loaded.
            if (clickedPosition == activeCardPosition) {
                if (!Constants.productsToDisplay.get(clickedPosition).getMultiImageUrl().equalsIgnoreCase("")) {
                    Intent intent = new Intent(getActivity(), ImageFullSize.class);
                    intent.putExtra("PRODUCTPOS", clickedPosition);
                    intent.putExtra("SELECTEDPOS", 0);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else {
                    loadProductImage();
                }
            } else if (clickedPosition > activeCardPosition) {
                recyclerView.smoothScrollToPosition(clickedPosition);
                // The active-card change is applied right away and does not wait for the smooth
                // scroll to finish.
                onActiveCardChange(clickedPosition);
            }
        }
    }

    private class ImageViewFactory implements ViewSwitcher.ViewFactory {
        @Override
        public View makeView() {
            final ImageView imageView = new ImageView(getActivity());
            // CENTER_CROP together with MATCH_PARENT makes each image fill the switcher frame.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(lp);
            return imageView;
        }
    }

    private class TextViewFactory implements ViewSwitcher.ViewFactory {

        @StyleRes
        final int styleId;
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
                // A repeat limit of -1 makes the marquee repeat indefinitely. Centered text is
                // kept to one line.
                textView.setMarqueeRepeatLimit(-1);
                textView.setLines(1);
            }

            // setTextAppearance(int) exists only from API 23 (M), so older versions need the
            // Context overload.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                textView.setTextAppearance(getActivity(), styleId);
            } else {
                textView.setTextAppearance(styleId);
            }

            return textView;
        }
    }
}
