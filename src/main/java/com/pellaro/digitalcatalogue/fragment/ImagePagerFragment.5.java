package com.pellaro.digitalcatalogue.fragment;

import android.animation.Animator;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellaro.customization.multiselect.models.PhotoUtil;
import com.pellaro.dclist.Album;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.MessageList;
import com.pellaro.dclist.Product;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.SelectProductsForAlbumActivity;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.adapter.AlbumAdapter;
import com.pellaro.digitalcatalogue.slider.SliderFragment;
import com.pellaro.listner.RecyclerListner;
import com.pellaro.views.CircleAnimationUtil;
import com.milalor.util.AdditionalDetails;
import com.milalor.util.HttpConnector;
import com.milalor.util.MaterialRippleLayout;
import com.milalor.util.Util;
import com.readystatesoftware.viewbadger.BadgeView;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePagerFragment extends Fragment implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    public static ViewPager pager;
    View view;
    BadgeView badgeCart;
    static EditText etQtyText;
    private static WebServices wsObj = new WebServices();
    static ImageLoader imageLoader = ImageLoader.getInstance();
    private Context mContext;
    private ProgressDialog mProgressDialog;
    LinearLayout addSingle;
    private ArrayList<Product> mProductList;
    private ArrayList<Album> mAlbumArrayList;
    private String mAlbumName = "";
    private String mAlbumDescription = "";
    private ImageView mAlbumImage;
    private EditText mEdtProducts;
    private MaterialRippleLayout mMaterial_minus_lyt, mMaterial_plus_lyt, mMaterialCartLyt, mMaterialBuyNowLyt;
    private LinearLayout sizeCheckLyt;
    private MaterialRippleLayout material_add_lyt;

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
            int id = Integer.parseInt(params[0]);
            String albumName = params[1];
            String description = params[2];
            String imagePath = params[3];
            String productIdsCsv = params[4];

            return wsObj.updateAlbum(id, albumName, description, imagePath, productIdsCsv);
        }

        @Override
        protected void onPostExecute(Boolean isUploaded) {

            dissmissProgressDialog();
            if (isUploaded) {
                showToast("Item Added");
                AppProperty.album_list.clear();
                new LoadAllAlbums().execute("0", "10");
            } else {
                showToast("Error Adding Item");
            }
            super.onPostExecute(isUploaded);
        }
    }

    public class UploadAlbumImage extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String imageUrl = params[0];
            // Remote images are stored relative to the image path; local files are uploaded first
            if (imageUrl.startsWith("http")) {
                imageUrl = imageUrl.replace(AppProperty.IMAGEPATH, "");
            } else {
                File file = new File(imageUrl);
                if (file.exists()) {
                    imageUrl = wsObj.uploadFile(file, "");
                } else {
                    imageUrl = "";
                }
            }
            return imageUrl;
        }

        @Override
        protected void onPostExecute(String path) {
            if (path != null && !path.equalsIgnoreCase("")) {
                new CreateAlbum().execute(mAlbumName, mAlbumDescription, path, "");
            } else {
                showToast("Error Creating Album");
            }
        }
    }

    public void addMultiSizeField(String sizeValue) {

        String[] mutliSize = sizeValue.split("\\|");

        if (mutliSize.length > 0) {
            for (String eachSize : mutliSize) {
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

                View mView = inflater.inflate(R.layout.item_size_checkbox, null);

                CheckBox sizeCb = (CheckBox) mView.findViewById(R.id.size_cb);
                Typeface typeface = Typeface.createFromAsset
                        (getActivity().
                                getAssets(),
                                AppProperty.fontStyle);
                sizeCb.setText(eachSize);
                sizeCb.setTypeface(typeface);
                if (eachSize != null && !eachSize.trim().isEmpty()) {
                    sizeCheckLyt.addView(mView);
                }
            }
        }
    }

    private void startSliderActivity(int position) {
        AppProperty.clickedFromSearch = false;

        try {
            if (MainActivity.sliderFragment == null) {
                MainActivity.sliderFragment = new SliderFragment();
            }
            SliderFragment sliderFragment = new SliderFragment();
            MainActivity.sliderFragment = sliderFragment;

            FragmentManager fragmentManager = getActivity().getFragmentManager();
            fragmentManager.beginTransaction().remove(this).commit();
            fragmentManager.popBackStack();

            FragmentManager manager = getFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
            sliderFragment.setArguments(bundle);

            ft.addToBackStack("SLIDER");
            ft.replace(R.id.frame, sliderFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void makeFlyAnimation(final ImageView targetView) {
        View destView = (View) view.findViewById(R.id.targer_view);

        new CircleAnimationUtil().attachActivity(getActivity()).setTargetView(targetView).setMoveDuration(1000).setDestView(destView).setAnimationListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                badgeCart.startAnimation(AnimationUtils.loadAnimation(MainActivity.activity, R.anim.pulse));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).startAnimation();
    }

    public void badgeAnimate() {
        badgeCart.startAnimation(AnimationUtils.loadAnimation(MainActivity.activity, R.anim.pulse));
    }

    private void customizationAlertDialog() {

        final Dialog mPaymentDialog;
        if (Build.VERSION.SDK_INT >= 21) {
            mPaymentDialog = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            mPaymentDialog = new Dialog(getActivity());
        }

        mPaymentDialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPaymentDialog.setTitle("Customisation Alert");
        mPaymentDialog.setContentView(R.layout.customization_alert_dialog);
        Button mBtnYes = (Button) mPaymentDialog.findViewById(R.id.button_alert);
        Button mBtnCancel = (Button) mPaymentDialog.findViewById(R.id.button_cancel);
        TextView msgTv = (TextView) mPaymentDialog.findViewById(R.id.message_tv);
        Typeface typeface = Typeface.createFromAsset
                (getActivity().
                        getAssets(),
                        AppProperty.fontStyle);
        msgTv.setText(R.string.product_already_added_alert);
        ViewGroup parent = (ViewGroup) view.findViewById(R.id.parent);
        wsObj.setFont(parent, typeface);

        mBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson lGson = new Gson();
                AdditionalDetails mAdditionalList = lGson.fromJson
                        (mProductList.get(pager.getCurrentItem()).
                                getAdditionalDetails(), AdditionalDetails.class);
                if (Util.hasFeatureShow(getString(R.string.show_customization))
                        && mAdditionalList != null
                        && mAdditionalList.getPe_customizable().
                        equalsIgnoreCase("true")
                        && PhotoUtil.isCategoryCustomizable(mProductList.get(pager.getCurrentItem()).
                        getLayouts())) {
                    moveToCustomizationActivity(pager.getCurrentItem(), mAdditionalList);
                }
                mPaymentDialog.dismiss();
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPaymentDialog.dismiss();

            }
        });

        mPaymentDialog.show();
    }

    private void addCustomizationBottomBar(int buyNow, int addSingleVisibility) {
        if (Util.hasFeatureShow(getString(R.string.show_customization))) {

            if (!etQtyText.getText().toString().trim().isEmpty()
                    && !etQtyText.getText().toString().trim().
                    equalsIgnoreCase("0")) {
                mMaterialBuyNowLyt.setVisibility(View.GONE);
                mMaterialCartLyt.setVisibility(View.VISIBLE);
                if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
                    Gson lGson = new Gson();
                    AdditionalDetails mAdditionalList = lGson.fromJson
                            (mProductList.get(pager.getCurrentItem()).
                                    getAdditionalDetails(), AdditionalDetails.class);
                    if (mAdditionalList != null && mAdditionalList.getPe_customizable().equalsIgnoreCase("true"
                    )) {
                        material_add_lyt.setVisibility(View.GONE);
                        mMaterialBuyNowLyt.setVisibility(View.VISIBLE);
                        ImagePagerFragment.this.addSingle.setVisibility(View.GONE);
                        mMaterialCartLyt.setVisibility(View.GONE);
                        mMaterial_minus_lyt.setVisibility(View.GONE);
                        mMaterialCartLyt.setVisibility(View.GONE);
                        mMaterial_plus_lyt.setVisibility(View.GONE);

                    } else {
                        mMaterialCartLyt.setVisibility(View.GONE);

                    }
                }

            } else {
                mMaterialBuyNowLyt.setVisibility(buyNow);
                addSingle.setVisibility(addSingleVisibility);
                mMaterialCartLyt.setVisibility(View.GONE);
            }
        }

    }

    private void albumDialog(final String productIds) {
        final Dialog mSharingDialog;
        if (Build.VERSION.SDK_INT >= 21) {
            mSharingDialog = new Dialog(mContext, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            mSharingDialog = new Dialog(mContext);
        }
        mSharingDialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mSharingDialog.setTitle("Select " + getString(R.string.album));
        mSharingDialog.setCancelable(true);
        mSharingDialog.setContentView(R.layout.dialog_album);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        RecyclerView rvAlbumlist = (RecyclerView) mSharingDialog.findViewById(R.id.albumlist_rv);
        Button mBtnCreateAlbum = (Button) mSharingDialog.findViewById(R.id.create_album_btn);
        rvAlbumlist.setLayoutManager(linearLayoutManager);
        rvAlbumlist.setHasFixedSize(false);
        AlbumAdapter adapter = new AlbumAdapter(mContext, mAlbumArrayList, new RecyclerListner() {
            @Override
            public void OnClickItem(View view, final int pos) {
                Album album = mAlbumArrayList.get(pos);
                String albumIds = album.getProductIds();
                // Product ids are stored comma separated; compare whole entries only
                if (("," + albumIds + ",").contains("," + String.valueOf(productIds) + ",")) {
                    showToast("Product Already Exists");
                } else {
                    StringBuilder builder = new StringBuilder();
                    if (!albumIds.equalsIgnoreCase("")) {
                        builder.append(albumIds).append(",");
                    }
                    builder.append(String.valueOf(productIds));
                    albumIds = builder.toString();
                    String imagePath = album.getImageUrl();
                    if (imagePath.startsWith("http")) {
                        imagePath = imagePath.replace(AppProperty.IMAGEPATH, "");
                    } else {
                        imagePath = album.getImageUrl();
                    }
                    new UpdateAlbum().execute(String.valueOf(album.getId()),
                            album.getAlbumName(), album.getDescription(),
                            imagePath, albumIds);
                }
                mSharingDialog.dismiss();
            }
        });

        mBtnCreateAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSharingDialog.dismiss();
                createAlbum();
            }
        });
        rvAlbumlist.setAdapter(adapter);
        mSharingDialog.show();
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    private void createAlbum() {
        final Dialog createAlbumDialog;
        if (Build.VERSION.SDK_INT >= 21) {
            createAlbumDialog = new Dialog(mContext, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            createAlbumDialog = new Dialog(mContext);
        }
        createAlbumDialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        createAlbumDialog.setTitle("Create " + getString(R.string.album));
        createAlbumDialog.setCancelable(true);
        createAlbumDialog.setContentView(R.layout.dialog_create_album);
        mAlbumImage = (ImageView) createAlbumDialog.findViewById(R.id.album_iv);
        final EditText edt_name = (EditText) createAlbumDialog.findViewById(R.id.album_name_edt);
        final EditText edt_description =
                (EditText) createAlbumDialog.findViewById(R.id.album_description_edt);
        mEdtProducts = (EditText) createAlbumDialog.findViewById(R.id.album_products_edt);
        Button mBtnCreate = (Button) createAlbumDialog.findViewById(R.id.create_album_btn);
        Button mBtnCancel = (Button) createAlbumDialog.findViewById(R.id.cancel_album_btn);
        createAlbumDialog.show();
        mBtnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mAlbumName = edt_name.getText().toString().trim();
                mAlbumDescription = edt_description.getText().toString().trim();
                if (mAlbumImage.getTag() == null) {
                    showToast("Select Image");
                } else if (mAlbumName.isEmpty()) {
                    showToast("Invalid Name");
                } else if (wsObj.isOnline()) {
                    createAlbumDialog.dismiss();
                    new UploadAlbumImage().execute(mAlbumImage.getTag().toString());
                } else {
                    showToast(MessageList.msgNoInternetConn);
                }
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAlbumDialog.dismiss();
            }
        });
        mAlbumImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1003);
            }
        });
        mEdtProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SelectProductsForAlbumActivity.class);
                startActivityForResult(intent, 1004);
            }
        });
    }

    private void shareProduct(Product curproduct) {
        Intent waIntent = new Intent();
        File file = imageLoader.getDiskCache().get(curproduct.getImageURL());
        String productLink = Util.getDataResult(getString(R.string.web_product_link));
        if (productLink.isEmpty()) {
            productLink = "";
        } else {
            productLink = Util.getDataResult(getString(R.string.web_product_link))
                    + "cid=" + curproduct.getCategoryId() + "&pid=" + curproduct.getProductId();
        }
        curproduct.getName();
        String productName;
        if (ClientConfig.merchantPath.equalsIgnoreCase("Arham")) {
            productName =
                    curproduct.getItemCode();
        } else {
            productName = curproduct.getName();
        }
        if (!productLink.isEmpty()) {
            waIntent.putExtra(Intent.EXTRA_TEXT, String.format("%s\n%s", productName, productLink));
        } else {
            waIntent.putExtra(Intent.EXTRA_TEXT, productName);
        }
        waIntent.setAction(Intent.ACTION_SEND);
        waIntent.setType("text/plain");
        waIntent.putExtra(Intent.EXTRA_SUBJECT, ClientConfig.merchantPath);
        if (file.exists()) {
            waIntent.putExtra(Intent.EXTRA_STREAM, Util.saveFileForShare
                    (BitmapFactory.decodeFile(file.getAbsolutePath())));
        }
        waIntent.setType("image/*");
        waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(waIntent, "send"));
    }

    private void checkAvailability(final String productId, String pinCodes) {
        final String pin = pinCodes;
        AsyncTask<String, String, String>
                mSelectHouseHoldTask =
                new AsyncTask<String, String, String>() {
                    @Override
                    protected void onPreExecute() {
                        if (!isProgressShowing()) {
                            showProgressDialog();
                        }
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(String... params) {
                        String response = "";
                        StringBuilder myData = new StringBuilder();
                        myData.append("userId=" + AppProperty.buyerUserID);
                        myData.append("&");
                        myData.append("password=" + AppProperty.buyerpassword);
                        myData.append("&");
                        myData.append("productId=" + productId);
                        myData.append("&");
                        myData.append("pincode=" + pin);
                        try {
                            HttpConnector http = new HttpConnector();
                            response = http.sendPost("http://backend.example:8080/" + ClientConfig.merchantPath + "/CheckProductAvailability",
                                    myData.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }

                    @Override
                    protected void onPostExecute(String aVoid) {
                        String message = "Update failed";
                        if (aVoid != null && !aVoid.isEmpty()) {
                            try {

                                JSONObject jsonObject = new JSONObject(aVoid);

                                try {
                                    if (jsonObject.has("message")) {
                                        message = jsonObject.getString("message");

                                    } else {
                                        message = "Update failed";
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        wsObj.displayMessage(view, message, 0);

                        dissmissProgressDialog();
                        super.onPostExecute(aVoid);
                    }
                };
        mSelectHouseHoldTask.execute(new String[]{});
    }

    public void showProgressDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void dissmissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public boolean isProgressShowing() {
        if (mProgressDialog != null) {
            return mProgressDialog.isShowing();
        }
        return false;
    }

}
