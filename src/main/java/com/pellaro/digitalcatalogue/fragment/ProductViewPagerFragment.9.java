package com.pellaro.digitalcatalogue.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.pellaro.dao.FilterObject;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.FilterObjectPrice;
import com.pellaro.dclist.FilterResponse;
import com.pellaro.dclist.MessageList;
import com.pellaro.dclist.Product;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.SplashScreen;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.filter.ProductFilterAdapter;
import com.pellaro.digitalcatalogue.filter.ProductFilterType;
import com.milalor.util.HttpConnector;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A fragment representing a list of Items.
 */
public class ProductViewPagerFragment extends Fragment {

    private ProgressDialog progressDialog;
    private ArrayList<FilterObject> mFilterOptionsList;
    private MyItemRecyclerViewAdapter mItemProductAdapter;
    private WebServices wsObj = new WebServices();
    @BindView(R.id.loadmoreindicator)
    public ProgressBar loadMoreIndicator;
    @BindView(R.id.tv_deliveryCharge)
    public TextView mTVDeliveryCharge;
    @BindView(R.id.product_filter_rv)
    public RecyclerView mProductFilterRv;
    private ArrayList<ProductFilterType> mFilterList;
    private ProductFilterAdapter mProductFilterAdapter;
    private boolean isClickedFilter = false;

    public class GetXMLTaskImage extends AsyncTask<String, Integer, List<String>> {
        private Activity context;
        ArrayList<String> productUrls;
        List<String> rowItems;
        int noOfURLs;

        public GetXMLTaskImage(Activity context) {
            this.context = context;
            productUrls = new ArrayList<String>();
            for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
                Product product = Constants.productsToDisplay
                        .get(i);
                if (product.isSelected()) {
                    productUrls.add(product.getImageURL());
                }
            }
        }

        @Override
        protected List<String> doInBackground(String... urls) {
            noOfURLs = productUrls.size();
            rowItems = new ArrayList<String>();
            for (String productUrl : productUrls) {
                downloadImage(productUrl);
                rowItems.add(productUrl);
            }
            return rowItems;
        }

        private Bitmap downloadImage(String url) {

            Bitmap bm = null;
            int noOfBytes;
            InputStream i = null;
            BufferedOutputStream bos = null;
            try {
                URL aURL = new URL(url);
                URLConnection conn = aURL.openConnection();
                // Read from the URL connection (the same as for file URL's) to
                // determine the
                // filesize:
                noOfBytes = conn.getContentLength(); // size in bytes

                i = new BufferedInputStream(aURL.openStream());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bos = new BufferedOutputStream(baos);

                int inpByte = 0;
                try {
                    File file = new File(Util.FILE_PATH);
                    file.mkdirs();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // A second stream is opened here but never read
                new BufferedInputStream(aURL.openStream(), 8192);
                OutputStream outStream = new FileOutputStream(Util.FILE_PATH
                        + System.currentTimeMillis() + ".jpg");

                long total = 0;
                byte[] data = new byte[512];
                while ((inpByte = i.read(data)) != -1) {
                    total += inpByte;
                    publishProgress((int) ((total * 100) / noOfBytes));
                    bos.write(data, 0, inpByte);
                    // For saving in device
                    outStream.write(data, 0, inpByte);
                }

                bos.flush();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                byte[] imgData = baos.toByteArray();
                bm = BitmapFactory.decodeByteArray(imgData, 0, imgData.length,
                        options);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (i != null) {
                        i.close();
                    }
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return bm;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            if (progressDialog != null) {
                progressDialog.setProgress((int) (values[0]));
                if (rowItems != null) {
                    progressDialog.setMessage("Loading " + (rowItems.size() + 1)
                            + "/" + noOfURLs);
                }
            }
        }

        @Override
        protected void onPostExecute(List<String> strings) {
            if (progressDialog != null) {
                wsObj.displayMessage(mTVDeliveryCharge,
                        "Downloaded successfully in storage/" + ClientConfig.folderName, 0);
                ProductViewPagerFragment.hideDefaultMenu(false);
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());

            progressDialog.setTitle("In progress...");

            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setCancelable(true);
            progressDialog.show();
            super.onPreExecute();
        }
    }

    private class GetXMLTaskAttachment extends AsyncTask<String, Integer, List<String>> {
        private Activity context;
        ArrayList<String> productAttachmentUrls;
        ArrayList<String> productAttachmentNameUrls;
        List<String> rowItems;
        int noOfAttachments;

        public GetXMLTaskAttachment(Activity context, ArrayList<String> productAttachmentUrls, ArrayList<String> productAttachmentNameUrls) {
            this.context = context;
            this.productAttachmentUrls = productAttachmentUrls;
            this.productAttachmentNameUrls = productAttachmentNameUrls;
        }

        @Override
        protected List<String> doInBackground(String... urls) {
            noOfAttachments = productAttachmentUrls.size();
            rowItems = new ArrayList<String>();
            for (int i = 0; i < productAttachmentUrls.size(); i++) {
                if (productAttachmentNameUrls.get(i) != null && !productAttachmentNameUrls.get(i).isEmpty()) {
                    downloadImage(productAttachmentUrls.get(i), productAttachmentNameUrls.get(i));
                    rowItems.add(productAttachmentUrls.get(i));
                }
            }
            return rowItems;
        }

        private File resolveAttachmentFile(String fileName) throws IOException {
            String basePath = new File(Util.FILE_PATH).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            File target = new File(Util.FILE_PATH + fileName).getCanonicalFile();
            if (!target.getPath().startsWith(basePath)) {
                throw new IOException("Invalid attachment file name: " + fileName);
            }
            return target;
        }

        private void downloadImage(String urlToLoadAttachment, String fileName) {
            int noOfBytes;
            URL aURL;
            URLConnection conn;
            InputStream i = null;
            BufferedOutputStream bos = null;
            try {
                aURL = new URL(urlToLoadAttachment);
                conn = aURL.openConnection();
                // Read from the URL connection (the same as for file URL's) to
                // determine the
                // filesize:
                noOfBytes = conn.getContentLength(); // size in bytes

                i = new BufferedInputStream(aURL.openStream());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bos = new BufferedOutputStream(baos);

                int inpByte = 0;
                try {
                    File file = new File(Util.FILE_PATH);
                    file.mkdirs();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // A second stream is opened here but never read
                new BufferedInputStream(aURL.openStream(), 8192);
                OutputStream outStream = new FileOutputStream(resolveAttachmentFile(fileName));

                long total = 0;
                byte[] data = new byte[512];
                while ((inpByte = i.read(data)) != -1) {
                    total += inpByte;
                    publishProgress((int) ((total * 100) / noOfBytes));
                    bos.write(data, 0, inpByte);
                    // For saving in device
                    outStream.write(data, 0, inpByte);
                }
                bos.flush();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (i != null) {
                        i.close();
                    }
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            if (progressDialog != null) {
                progressDialog.setProgress((int) (values[0]));
                if (rowItems != null) {
                    progressDialog.setMessage("Loading " + (rowItems.size() + 1)
                            + "/" + noOfAttachments);
                }
            }
        }

        @Override
        protected void onPostExecute(List<String> strings) {
            if (progressDialog != null) {
                wsObj.displayMessage(mTVDeliveryCharge, "Downloaded successfully in storage/"
                        + ClientConfig.folderName, 0);
                ProductViewPagerFragment.hideDefaultMenu(false);
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());

            progressDialog.setTitle("In progress...");

            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setCancelable(true);
            progressDialog.show();
            super.onPreExecute();
        }
    }

    public class LoadProductsWithPagination extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                loadMoreIndicator.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(),
                        R.color.app_theme), PorterDuff.Mode.SRC_IN);
                loadMoreIndicator.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                wsObj.getAllProductsWithPagination(AppProperty.selCatId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            loadMoreIndicator.setVisibility(View.GONE);
            try {
                if (!AppProperty.socketException) {
                    if (Constants.productsToDisplay.size() > 0) {
                        mItemProductAdapter.notifyDataSetChanged();
                    } else {
                        wsObj.displayMessage(null, "No Items Found", 1);
                    }
                } else {
                    wsObj.displayMessage(null, MessageList.msgErrorinConn, 1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public class LoadFilterOptions extends AsyncTask<String, String, String> {
        public ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = ProgressDialog.show(getActivity(), "",
                        "Please Wait...", true, false);
                progressDialog.setCancelable(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String ulrToHit = "https://panel.catalog.example/" + ClientConfig.merchantPath.toLowerCase()
                    + "/GetFilterOptions?username="
                    + PreferenceManager.getUserPreference(getActivity(), "loginid", "")
                    + "&password="
                    + PreferenceManager.getUserPreference(getActivity(), "password", "")
                    + "&categoryId=" + AppProperty.selCatId;
            try {
                return new HttpConnector().sendGet(ulrToHit);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mFilterOptionsList.clear();
            mFilterList.clear();
            try {
                progressDialog.dismiss();
                if (result != null) {
                    FilterResponse filterResponse = new Gson().fromJson(result,
                            FilterResponse.class);
                    String status = filterResponse.getStatus();
                    if (status.equalsIgnoreCase("success")) {
                        if (!filterResponse.getFilterData().isJsonNull() && filterResponse.getFilterData().isJsonObject()) {
                            Set<Map.Entry<String, JsonElement>> entrySet = filterResponse.getFilterData().entrySet();
                            for (Map.Entry<String, JsonElement> entry : entrySet) {
                                String keyName = entry.getKey();
                                if (!keyName.equalsIgnoreCase("maxprice") && !keyName.equalsIgnoreCase("minprice")) {
                                    FilterObject modelList = new Gson().fromJson(entry.getValue(), FilterObject.class);

                                    if (modelList.getValue() != null && modelList.getValue().size() > 0) {
                                        if (!UILApplication.getAppFeatures().getProduct_filter_category().isEmpty()
                                                && modelList.getTitle()
                                                .equalsIgnoreCase(UILApplication.getAppFeatures().getProduct_filter_category())) {
                                            for (String str : modelList.getValue()) {
                                                mFilterList.add(new ProductFilterType(str,
                                                        modelList.getTitle(), modelList.getType(), false));
                                            }
                                        }
                                        mProductFilterAdapter.notifyDataSetChanged();
                                        mFilterOptionsList.add(modelList);
                                        if (!UILApplication.getAppFeatures().getProduct_filter_category().isEmpty() && mFilterList.size() > 1) {
                                            mProductFilterRv.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    // Overall price bounds
                                    FilterObjectPrice filterObjectPrice = new Gson().fromJson(entry.getValue(), FilterObjectPrice.class);

                                    if (keyName.equalsIgnoreCase("maxprice")) {
                                        try {
                                            AppProperty.allProductOverAllMaxPrice = (int) Double.parseDouble(filterObjectPrice.getValue());
                                        } catch (Exception ex) {
                                            AppProperty.selected_maxPrice = 99999;
                                            ex.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            AppProperty.allProductOverAllMinPrice = (int) Double.parseDouble(filterObjectPrice.getValue());
                                        } catch (Exception ex) {
                                            AppProperty.selected_minPrice = 0;
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                        if (isClickedFilter) {
                            moveToTabActivity();
                        }
                    } else {
                        wsObj.displayMessage(null, filterResponse.getMessage(), 0);
                        if (filterResponse.getMessage().trim().equalsIgnoreCase("Invalid UserID/Password Received!")) {
                            Intent intent = new Intent(getActivity(), SplashScreen.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                } else {
                    wsObj.displayMessage(null, MessageList.msgErrorinConn, 1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
