package com.pellaro.digitalcatalogue.slider;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellaro.dclist.Album;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.MessageList;
import com.pellaro.dclist.Product;
import com.pellaro.digitalcatalogue.ImageFullSize;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.SelectProductsForAlbumActivity;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.adapter.AlbumAdapter;
import com.pellaro.digitalcatalogue.fragment.ImagePagerFragment;
import com.pellaro.listner.RecyclerListner;
import com.milalor.util.AdditionalDetails;
import com.milalor.util.CommonUtils;
import com.milalor.util.MaterialRippleLayout;
import com.milalor.util.Util;
import com.readystatesoftware.viewbadger.BadgeView;
import java.io.File;
import java.util.ArrayList;

public class SliderFragment extends Fragment implements View.OnClickListener {
    static ImageLoader imageLoader = ImageLoader.getInstance();
    LinearLayout addSingle;
    BadgeView badgeCart;
    static EditText etQtyText;
    private Context mContext;
    private ImageView mAlbumImage;
    private ProgressDialog mProgressDialog;
    private ArrayList<Album> mAlbumArrayList;
    private EditText mEdtProducts;
    private ArrayList<Product> mProductList;
    private MaterialRippleLayout mMaterial_plus_lyt;
    private MaterialRippleLayout mMaterial_minus_lyt;
    private MaterialRippleLayout material_add_lyt;
    private MaterialRippleLayout mMaterialCartLyt, mMaterialBuyNowLyt;
    private int selectedPos = 0;
    private WebServices wsObj = new WebServices();
    private String mAlbumName = "";
    private String mAlbumDescription = "";

    private void albumDialog(final String productId) {
        final Dialog dialog;
        if (Build.VERSION.SDK_INT >= 21) {
            // Do something for lollipop and above versions
            dialog = new Dialog(mContext, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            // do something for phones running an SDK before lollipop
            dialog = new Dialog(mContext);
        }

        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setTitle("Select " + getString(R.string.album));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_album);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.albumlist_rv);
        Button btnCreateAlbum = (Button) dialog.findViewById(R.id.create_album_btn);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false);

        final Dialog dialogAlbum = dialog;
        AlbumAdapter productAdapter = new AlbumAdapter(mContext, mAlbumArrayList, new RecyclerListner() {
            @Override
            public void OnClickItem(View view, int position) {
                Album album = mAlbumArrayList.get(position);
                String productIds = album.getProductIds();
                // The album keeps its products as one comma-separated id string, and this test
                // looks for the new id as text inside it. A match leaves the album unchanged, and
                // the dialog still closes below.
                if (productIds.contains(String.valueOf(productId))) {
                    showToast("Product Already Exists");
                } else {
                    // Builds the new id list without a leading comma. For example, "" plus 7 gives
                    // "7", and "3,5" plus 7 gives "3,5,7".
                    StringBuilder sbProducts = new StringBuilder();
                    if (!productIds.equalsIgnoreCase("")) {
                        sbProducts.append(productIds);
                        sbProducts.append(",");
                    }
                    sbProducts.append(String.valueOf(productId));
                    String image = album.getImageUrl();
                    // A full http URL has the AppProperty.IMAGEPATH prefix cut off, so only the
                    // part after that prefix is sent back. Any other value is passed on as it is.
                    if (image.startsWith("http")) {
                        image = image.replace(AppProperty.IMAGEPATH, "");
                    } else {
                        image = album.getImageUrl();
                    }
                    // The argument order must match UpdateAlbum.doInBackground: id, name,
                    // description, image, products. The id is parsed there with Integer.parseInt,
                    // so it must be a plain integer.
                    new UpdateAlbum().execute(String.valueOf(album.getId()), album.getAlbumName(), album.getDescription(), image, sbProducts.toString());
                }
                // Runs in both branches, so the list dialog always closes after a tap.
                dialogAlbum.dismiss();
            }
        });
        btnCreateAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The album list dialog closes before the create-album dialog opens, so the two
                // never stack.
                dialogAlbum.dismiss();
                createAlbum();
            }
        });
        recyclerView.setAdapter(productAdapter);

        dialog.show();
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    private void createAlbum() {
        Dialog dialog;
        if (Build.VERSION.SDK_INT >= 21) {
            // Do something for lollipop and above versions
            dialog = new Dialog(mContext, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            // do something for phones running an SDK before lollipop
            dialog = new Dialog(mContext);
        }

        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setTitle("Create " + getString(R.string.album));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_create_album);

        mAlbumImage = (ImageView) dialog.findViewById(R.id.album_iv);
        final EditText edt_name = (EditText) dialog.findViewById(R.id.album_name_edt);
        final EditText edt_description = (EditText) dialog.findViewById(R.id.album_description_edt);
        mEdtProducts = (EditText) dialog.findViewById(R.id.album_products_edt);
        Button btnCreateAlbum = (Button) dialog.findViewById(R.id.create_album_btn);
        Button btnCancelAlbum = (Button) dialog.findViewById(R.id.cancel_album_btn);

        dialog.show();
        final Dialog dialogCreateAlbum = dialog;

        btnCreateAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlbumName = edt_name.getText().toString().trim();
                mAlbumDescription = edt_description.getText().toString().trim();
                // The image view's tag carries the chosen image path that is handed to the upload.
                // A null tag means no image has been picked yet.
                if (mAlbumImage.getTag() == null) {
                    showToast("Select Image");
                } else if (mAlbumName.isEmpty()) {
                    showToast("Invalid Name");
                } else if (wsObj.isOnline()) {
                    // The dialog closes only after every check passes, so a rejected attempt keeps
                    // the typed name and description on screen.
                    dialogCreateAlbum.dismiss();
                    // The name and description are kept in fields rather than passed here, because
                    // UploadAlbumImage.onPostExecute reads them later to start CreateAlbum.
                    new UploadAlbumImage().execute(mAlbumImage.getTag().toString());
                } else {
                    showToast(MessageList.msgNoInternetConn);
                }
            }
        });
        btnCancelAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogCreateAlbum.dismiss();
            }
        });
        mAlbumImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The request code tells this fragment's onActivityResult which picker returned,
                // 1003 for the image and 1004 for products.
                startActivityForResult(i, 1003);
            }
        });
        mEdtProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, SelectProductsForAlbumActivity.class);
                startActivityForResult(i, 1004);
            }
        });
    }

    public class UpdateAlbum extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            // Keeps a single progress dialog. showProgressDialog always creates a new one and
            // overwrites the stored reference.
            if (!isProgressShowing()) {
                showProgressDialog();
            }
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // A non-numeric id throws NumberFormatException on the background thread.
            return wsObj.updateAlbum(Integer.parseInt(params[0]), params[1], params[2], params[3], params[4]);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            dissmissProgressDialog();
            if (success) {
                showToast("Item Added");

                // The shared album list is emptied before LoadAllAlbums runs again with "0" and
                // "10", so the list is refilled after the change.
                AppProperty.album_list.clear();
                new LoadAllAlbums().execute("0", "10");
            } else {
                showToast("Error Adding Item");
            }
            super.onPostExecute(success);
        }
    }

    public class UploadAlbumImage extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            String filepath = strings[0];
            File file;
            // An http path points at an image that is already hosted, so no upload happens and
            // only the part after IMAGEPATH is returned.
            if (filepath.startsWith("http")) {
                return filepath.replace(AppProperty.IMAGEPATH, "");
            } else {
                file = new File(filepath);
                // A local path that no longer exists yields "", which onPostExecute reports as a
                // failed album creation.
                if (file.exists()) {
                    return wsObj.uploadFile(file, "");
                } else
                    return "";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Null or empty means there is no usable image reference, so no album is created.
            if (s != null && !s.equalsIgnoreCase("")) {
                new CreateAlbum().execute(mAlbumName, mAlbumDescription, s, "");
            } else {
                showToast("Error Creating Album");
            }
        }
    }

    private void shareProduct(Product product) {
        Intent shareIntent = new Intent();
        // The image is looked up in the loader's disk cache under the product's image URL. The
        // image is attached only if that file exists.
        File logoFile = imageLoader.getDiskCache().get(product.getImageURL());
        String productLink = "";
        if (!Util.getDataResult(getString(R.string.web_product_link)).isEmpty())
            productLink = Util.getDataResult(getString(R.string.web_product_link)) + "cid=" + product.getCategoryId() + "&pid=" + product.getProductId();
        String talkback = "";
        // For the merchant "Arham" the shared text uses the item code. All others share the
        // product name.
        if (ClientConfig.merchantPath.equalsIgnoreCase("Arham"))
            talkback = product.getItemCode();
        else
            talkback = product.getName();

        if (!productLink.isEmpty())
            shareIntent.putExtra(Intent.EXTRA_TEXT, String.format("%s\n%s", talkback, productLink));
        else
            shareIntent.putExtra(Intent.EXTRA_TEXT, talkback);

        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, ClientConfig.merchantPath);
        if (logoFile.exists()) {
            Bitmap bm = BitmapFactory.decodeFile(logoFile.getAbsolutePath());
            shareIntent.putExtra(Intent.EXTRA_STREAM, Util.saveFileForShare(bm));
        }
        shareIntent.setType("image/*");
        // Lets the receiving app read the attached stream URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "send"));
    }

    private void startImagePagerActivity(int position) {
        AppProperty.clickedFromSearch = false;
        try {
            if (MainActivity.imagePagerFragment == null) {
                MainActivity.imagePagerFragment = new ImagePagerFragment();
            }
            ImagePagerFragment imagePagerFragment = new ImagePagerFragment();
            MainActivity.imagePagerFragment = imagePagerFragment;

            Fragment fragment = imagePagerFragment;
            FragmentManager manager = getActivity().getFragmentManager();
            // This fragment is removed and the back stack popped before the pager replaces
            // R.id.frame. The pager is then added under the "IMAGEPAGER" back-stack name.
            manager.beginTransaction().remove(this).commit();
            manager.popBackStack();
            final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            final Bundle args = new Bundle();
            args.putInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
            fragment.setArguments(args);
            fragmentTransaction.addToBackStack("IMAGEPAGER");
            // commitAllowingStateLoss lets the replace go through even after the activity has
            // saved its state, at the cost of that state.
            fragmentTransaction.replace(R.id.frame, fragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadProductImage() {
        try {
            // If the memory cache misses, the image is decoded from its disk-cache file. Any
            // exception on the way leaves ImageFullSize.bitmap as it was.
            Product product = mProductList.get(selectedPos);
            Bitmap mbitmap = CommonUtils.getCacheBitmapImage(product.getImageURL());
            if (mbitmap == null) {
                File imgFile = CommonUtils.getCacheFileImage(product.getImageURL());
                ImageFullSize.bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The full-size screen opens only when a bitmap is available.
        if (ImageFullSize.bitmap != null) {
            Intent intent = new Intent(getActivity(), ImageFullSize.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    private void addCustomizationBottomBar(int buyNowVisibilty, int singleVisibility) {
        if (Util.hasFeatureShow(getString(R.string.show_customization))) {
            // A blank or "0" quantity means nothing has been added yet, so Buy Now and single-add
            // take the caller's visibilities and the cart button is hidden.
            if (etQtyText.getText().toString().trim().isEmpty() || etQtyText.getText().toString().trim().equalsIgnoreCase("0")) {
                mMaterialBuyNowLyt.setVisibility(buyNowVisibilty);
                addSingle.setVisibility(singleVisibility);
                mMaterialCartLyt.setVisibility(View.GONE);
            } else {
                mMaterialBuyNowLyt.setVisibility(View.GONE);
                mMaterialCartLyt.setVisibility(View.VISIBLE);
                // Only the PHOTOEXPRESS merchant reads the product's additional-details JSON. A
                // null parse result keeps the cart button hidden.
                if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
                    Gson gson = new Gson();
                    AdditionalDetails additionalDetails = gson.fromJson(mProductList.get(selectedPos).getAdditionalDetails(), AdditionalDetails.class);
                    // The flag is stored as text, so it is compared with the string "true".
                    if (additionalDetails != null && additionalDetails.getPe_customizable().equalsIgnoreCase("true")) {
                        // Customizable product: only Buy Now stays visible
                        material_add_lyt.setVisibility(View.GONE);
                        mMaterialBuyNowLyt.setVisibility(View.VISIBLE);
                        addSingle.setVisibility(View.GONE);
                        mMaterialCartLyt.setVisibility(View.GONE);
                        mMaterial_minus_lyt.setVisibility(View.GONE);
                        mMaterial_plus_lyt.setVisibility(View.GONE);
                        mMaterialCartLyt.setVisibility(View.GONE);

                    } else {
                        mMaterialCartLyt.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        // The toolbar and support action bar are hidden while this screen is resumed, and onStop
        // shows them again. A failed cast to MainActivity is caught and only printed.
        FrameLayout toolbarLayout = (FrameLayout) getActivity().findViewById(R.id.toollayout);
        toolbarLayout.setVisibility(View.GONE);
        try {
            if ((((MainActivity) getActivity()).getSupportActionBar() != null))
                ((MainActivity) getActivity()).getSupportActionBar().hide();

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        FrameLayout toolbarLayout = (FrameLayout) getActivity().findViewById(R.id.toollayout);
        toolbarLayout.setVisibility(View.VISIBLE);
        try {
            if ((((MainActivity) getActivity()).getSupportActionBar() != null))
                ((MainActivity) getActivity()).getSupportActionBar().show();

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    public void badgeAnimate() {
        // The animation is loaded with MainActivity.activity as its context, not this fragment's
        // context.
        Animation animation = AnimationUtils.loadAnimation(MainActivity.activity, R.anim.pulse);
        badgeCart.startAnimation(animation);
    }

    /**
     * The dialog cannot be cancelled by the user, so it must be closed through
     * dissmissProgressDialog.
     */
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
            // Clearing the reference makes isProgressShowing return false until a new dialog is
            // shown.
            mProgressDialog = null;
        }
    }

    public boolean isProgressShowing() {
        if (mProgressDialog != null) {
            return mProgressDialog.isShowing();
        } else {
            return false;
        }
    }
}
