package com.pellaro.digitalcatalogue.fragment;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.pellaro.customization.GreetingsActivity;
import com.pellaro.customization.KeyChainActivity;
import com.pellaro.customization.MugActivity;
import com.pellaro.customization.TShirtActivity;
import com.pellaro.dao.FilterObject;
import com.pellaro.dclist.Album;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.MessageList;
import com.pellaro.dclist.Product;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.SelectProductsForAlbumActivity;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.adapter.AlbumAdapter;
import com.pellaro.listner.RecyclerListner;
import com.milalor.util.AdditionalDetails;
import com.milalor.util.Util;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProductViewPagerFragment extends Fragment {


    /**
     * Turns the chosen album image into a server-side image reference, then starts CreateAlbum.
     * params[0] is either a full URL or a local file path. An empty result means failure.
     */
    public class UploadAlbumImage extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... params) {

            String AlbumImage = params[0];

            if (AlbumImage.startsWith("http")) {

                // Strips IMAGEPATH wherever it occurs, so IMAGEPATH + "a.jpg" becomes "a.jpg". The
                // same stripping is done in albumDialog before UpdateAlbum, so both paths send the
                // same form of reference.
                return AlbumImage.replace(AppProperty.IMAGEPATH, "");

            } else {

                File sourceFile = new File(AlbumImage);

                if (sourceFile.exists()) {

                    return wsObj.uploadFile(sourceFile, "");
                }
            }

            // A local path whose file no longer exists ends up here, and onPostExecute then shows
            // the error toast.
            return "";
        }

        @Override
        protected void onPostExecute(String res) {

            if (res != null && !res.equalsIgnoreCase("")) {

                // Name and description are read from the fields when this runs, not when the task
                // was started. The create button sets them just before it starts the upload.
                new CreateAlbum().execute(mAlbumName, mAlbumDescription, res, "");

            } else {

                showToast("Error Creating Album");
            }
        }
    }

    public class UpdateAlbum extends AsyncTask<String, String, Boolean> {


        @Override
        protected void onPreExecute() {

            // Reuses an existing progress dialog instead of stacking a second one.
            if (!isProgressShowing()) {
                showProgressDialog();
            }

            super.onPreExecute();
        }


        @Override
        protected Boolean doInBackground(String... params) {

            // params must be, in order: id, name, description, image, product ids. A non-numeric
            // id throws here on the background thread.
            int id = Integer.parseInt(params[0]);
            String AlbumName = params[1];
            String AlbumDescription = params[2];
            String AlbumImage = params[3];
            String productIds = params[4];

            boolean b = wsObj.updateAlbum(id, AlbumName, AlbumDescription, AlbumImage, productIds);

            return b;
        }

        @Override
        protected void onPostExecute(Boolean b) {


            dissmissProgressDialog();

            if (b) {

                showToast("Item Added");

                // The list is cleared before reloading the first page ("0", "10"). Without this,
                // the reloaded albums would be appended after the stale ones.
                AppProperty.album_list.clear();
                new LoadAllAlbums().execute("0", "10");

            } else {

                showToast("Error Adding Item");
            }

            super.onPostExecute(b);
        }
    }

    /**
     * Records the position in AppProperty.imagePosinPager and then picks a customization screen by
     * the product's layout name. position must be a valid index into Constants.productsToDisplay.
     * A layout name that matches none of the branches starts nothing. Every branch uses request
     * code 10003.
     */
    public void moveToCustomizationActivity(int position, AdditionalDetails additionalDetails) {

        AppProperty.imagePosinPager = position;

        String categoryName = Constants.productsToDisplay.get(AppProperty.imagePosinPager).getLayouts();
        String custFrontUrl = additionalDetails.getPe_customizationfrontimage();
        String custbackUrl = additionalDetails.getPe_customizationbackimage();


        if (categoryName.toLowerCase().equalsIgnoreCase("Keychain")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, custFrontUrl);
            startActivityForResult(intent, 10003);
        } else if (categoryName.toLowerCase().equalsIgnoreCase("Lamination & Frames")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, custFrontUrl);
            startActivityForResult(intent, 10003);
        } else if (categoryName.toLowerCase().equalsIgnoreCase("Laminations")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, custFrontUrl);
            startActivityForResult(intent, 10003);
        } else if (categoryName.toLowerCase().equalsIgnoreCase("Special Gifts")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, custFrontUrl);
            startActivityForResult(intent, 10003);
        } else if (categoryName.toLowerCase().equalsIgnoreCase("Mobile Laminate")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, custFrontUrl);
            startActivityForResult(intent, 10003);
        } else if (categoryName.toLowerCase().equalsIgnoreCase("Frames")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, custFrontUrl);
            startActivityForResult(intent, 10003);
        } else if (categoryName.toLowerCase().equalsIgnoreCase("Pillow")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, custFrontUrl);
            startActivityForResult(intent, 10003);
        } else if (categoryName.toLowerCase().equalsIgnoreCase("Greeting")) {
            // Greeting and TshirtDual are the only layouts that also pass the back image.
            Intent intent = new Intent(getActivity(), GreetingsActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, custFrontUrl);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_BACK, custbackUrl);
            startActivityForResult(intent, 10003);
        } else if (categoryName.toLowerCase().equalsIgnoreCase("TshirtDual")) {
            Intent intent = new Intent(getActivity(), GreetingsActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, custFrontUrl);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_BACK, custbackUrl);
            startActivityForResult(intent, 10003);
        } else if (categoryName.toLowerCase().equalsIgnoreCase("TShirt")) {
            Intent intent = new Intent(getActivity(), TShirtActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, custFrontUrl);
            startActivityForResult(intent, 10003);
        } else if (categoryName.toLowerCase().equalsIgnoreCase("White Mug") || categoryName.toLowerCase().equalsIgnoreCase("Black Mug") || categoryName.toLowerCase().equalsIgnoreCase("Corporate Mugs")) {
            Intent intent = new Intent(getActivity(), MugActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, custFrontUrl);
            startActivityForResult(intent, 10003);
        }
    }


    public TextView mCartCountTv;
    private EditText mEdtProducts;
    private ImageView mAlbumImage;
    private ProductViewPagerFragment.GetXMLTaskAttachment mDownloadAttachment;


    private ArrayList<FilterObject> mFilterOptionsList;
    public static boolean MULTILISTMODE;


    private MyItemRecyclerViewAdapter mItemProductAdapter;

    private boolean isClickedFilter = false;


    /**
     * Static, so the last inflated menu is shared across instances of this fragment.
     */
    private static Menu mMenu;
    @BindView(R.id.product_rv)
    public RecyclerView mProductRv;
    public static boolean clickedClearFliter = false;

    private WebServices wsObj = new WebServices();
    /**
     * Digits listing which grid layouts may be cycled through. "123" allows all three. A single
     * digit hides the grid toggle in onCreateOptionsMenu.
     */
    private String mGrid_Type = "123";
    private ArrayList<Album> mAlbumArrayList;
    private String mAlbumName = "";
    private String mAlbumDescription = "";


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.grid_item, menu);
        mMenu = menu;
        MenuItem cartItem = menu.findItem(R.id.item_cart);

        // Only one grid layout is allowed, so there is nothing to toggle.
        if (mGrid_Type.length() == 1) {
            mMenu.findItem(R.id.item_grid).setVisible(false);
        }
        MainActivity.toolbar_linearLayout.setVisibility(View.GONE);

        View cartMenuview = menu.findItem(R.id.item_cart).getActionView();
        mCartCountTv = (TextView) cartMenuview.findViewById(R.id.txtCount);


        // The cart icon and count are only shown for the PHOTOEXPRESS merchant path. Both the
        // count text and the action view open the cart, so tapping either one works.
        if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
            cartItem.setVisible(true);

            updateCartCount(AppProperty.orderedCart.size());

            mCartCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveToCart();
                }
            });


            cartMenuview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveToCart();
                }
            });

        }

        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Opens the shared query cart fragment on the back stack, so Back returns here. With an empty
     * cart only a message is shown. commitAllowingStateLoss lets the commit go through even after
     * state was saved, at the cost of the transaction possibly not being restored.
     */
    private void moveToCart() {
        AppProperty.pageviewed = "category";
        if (AppProperty.orderedCart.size() > 0) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.addToBackStack("QUERYCART");
            ft.setCustomAnimations(R.animator.frag_slide_in_right, R.animator.frag_slide_out_left, R.animator.frag_slide_in_left, R.animator.frag_slide_out_right);
            ft.replace(R.id.frame, MainActivity.queryCartFragment).commitAllowingStateLoss();

        } else {
            wsObj.displayMessage(mProductRv, "No Items added to Cart", 1);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case R.id.item_select_all:

                // The menu title doubles as the select-all state. Matching R.string.select_all
                // selects every product; any other title clears the selection and leaves
                // multi-select mode.
                if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.select_all))) {
                    for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
                        mItemProductAdapter.addSelection(i, true);
                    }

                    item.setTitle(getString(R.string.deselect));
                    item.setIcon(R.drawable.ic_action_checkbox_unselected);

                } else {
                    MULTILISTMODE = false;
                    for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
                        mItemProductAdapter.removeSelection();
                    }

                    hideDefaultMenu(false);

                    item.setTitle(getString(R.string.select_all));
                    item.setIcon(R.drawable.ic_action_checkbox);
                }

                mItemProductAdapter.notifyDataSetChanged();


                break;
            case R.id.item_sortby:
                dialogSort();
                break;

            case R.id.item_filter:
                isClickedFilter = true;
                // Only acts while the title is exactly "Filter", compared ignoring case. Offline
                // mode blocks filtering.
                if (item.getTitle().toString().equalsIgnoreCase("Filter")) {

                    String loginMode = AppProperty.loginStatus;

                    if (loginMode.equalsIgnoreCase("offline")) {
                        wsObj.displayMessage(mProductRv, "Feature not available in Offline Mode", 2);

                    } else {

                        // Clears the toolbar search and rebuilds the adapter, so the filter starts
                        // from the full list rather than search results.
                        MainActivity.toolbar_edittext.setText("");
                        MainActivity.toolbar_linearLayout.setVisibility(View.GONE);
                        initAdapter(false);
                        clickedClearFliter = false;


                        // Filter options already loaded are reused; otherwise they are fetched
                        // first.
                        if (mFilterOptionsList.size() > 0) {
                            moveToTabActivity();
                        } else {
                            new LoadFilterOptions().execute();
                        }

                    }

                }
                break;

            case R.id.item_share:
                Product product = new Product();
                shareProduct(product);
                break;

            case R.id.item_grid:

                hideDefaultMenu(false);

                // Picks the cycle that matches the digits present. Any value without at least two
                // of 1, 2 and 3 falls back to changeGridAll.
                if (mGrid_Type.contains("1") && mGrid_Type.contains("2") && mGrid_Type.contains("3")) {
                    changeGridAll();

                } else if (mGrid_Type.contains("1") && mGrid_Type.contains("2")) {
                    changeGrid12();

                } else if (mGrid_Type.contains("1") && mGrid_Type.contains("3")) {
                    changeGrid13();

                } else if (mGrid_Type.contains("2") && mGrid_Type.contains("3")) {
                    changeGrid23();

                } else {
                    changeGridAll();
                }

                break;


            case R.id.item_download:

                if (wsObj.isOnline()) {
                    new ProductViewPagerFragment.GetXMLTaskImage(getActivity()).execute();
                }

                break;

            case R.id.item_attachment:

                List<String> downloadPath1 = new ArrayList<>();
                List<String> fileName1 = new ArrayList<>();
                for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
                    product = Constants.productsToDisplay.get(i);


                    if (product.isSelected()) {

                        // An attachment counts only if its id is non-null, is not the literal text
                        // "null" and is not blank.
                        if (product.getAttachment() != null &&
                                product.getAttachment().getId() != null &&
                                !product.getAttachment().getId().equalsIgnoreCase("null") &&
                                !product.getAttachment().getId().trim().isEmpty()) {
                            // Builds REST_HOSTNAME + merchantPath +
                            // "/DownloadAttachment?attachmentId=" + id. downloadPath1 and
                            // fileName1 stay index-aligned because they are appended together.
                            String url = ClientConfig.REST_HOSTNAME + ClientConfig.merchantPath + "/DownloadAttachment?attachmentId=" + product.getAttachment().getId();

                            String fileUrl = product.getAttachment().getFilename();

                            downloadPath1.add(url);
                            fileName1.add(fileUrl);
                        }
                    }
                }

                if (downloadPath1.size() > 0) {
                    if (wsObj.isOnline()) {
                        mDownloadAttachment = new ProductViewPagerFragment.GetXMLTaskAttachment(getActivity(), downloadPath1, fileName1);
                        mDownloadAttachment.execute();
                    }

                } else {
                    wsObj.displayMessage(mProductRv, "No attachment found", 0);
                }


                break;

            case R.id.item_faviourate:

                // Selected ids are joined with a trailing comma. For example, ids 5 and 9 give
                // "5,9," before Util.removeCommas.
                StringBuilder prodIds = new StringBuilder();
                for (int i = 0; i < Constants.productsToDisplay.size(); i++) {

                    product = Constants.productsToDisplay.get(i);


                    if (product.isSelected()) {
                        prodIds.append(product.getProductId());
                        prodIds.append(",");
                    }

                }


                albumDialog(Util.removeCommas(prodIds.toString()));
                hideDefaultMenu(false);
                break;


        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Lets the user add productId to an existing album or go on to create a new one. productId may
     * be a comma-separated list built from the current selection. The dialog closes after any
     * album tap, whether or not an update was sent.
     */
    private void albumDialog(final String productId) {

        Dialog dialog;

        // The Material alert theme exists only from API 21; older devices get the default dialog
        // theme.
        if (Build.VERSION.SDK_INT >= 21) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            dialog = new Dialog(getActivity());
        }

        dialog.getWindow().setLayout(ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.WRAP_CONTENT);

        dialog.setTitle("Select Album");

        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_album);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        RecyclerView recyclerViewAlbumList = (RecyclerView) dialog.findViewById(R.id.albumlist_rv);
        Button buttonCreateAlbum = (Button) dialog.findViewById(R.id.create_album_btn);

        recyclerViewAlbumList.setLayoutManager(linearLayoutManager);
        recyclerViewAlbumList.setHasFixedSize(false);

        final Dialog dialogAlbum = dialog;
        AlbumAdapter mAdapter = new AlbumAdapter(getActivity(), mAlbumArrayList, new RecyclerListner() {
            @Override
            public void OnClickItem(View v, int position) {

                Album album = mAlbumArrayList.get(position);

                String prodIds = album.getProductIds();

                // The match is a substring test on the album's comma-joined id string.
                if (prodIds.contains(String.valueOf(productId))) {

                    showToast("Product Already Exists");

                } else {

                    StringBuilder sb = new StringBuilder();

                    // Avoids a leading comma when the album is empty. "" gives "7", and "3,4"
                    // gives "3,4,7".
                    if (!prodIds.equalsIgnoreCase("")) {
                        sb.append(prodIds).append(",");
                    }
                    sb.append(String.valueOf(productId));

                    prodIds = sb.toString();

                    String fetchedImageUrl = album.getImageUrl();
                    String imageUrl;

                    if (fetchedImageUrl.startsWith("http")) {

                        imageUrl = fetchedImageUrl.replace(AppProperty.IMAGEPATH, "");
                    } else {

                        imageUrl = album.getImageUrl();
                    }

                    new UpdateAlbum().execute(String.valueOf(album.getId()), album.getAlbumName(), album.getDescription(), imageUrl, prodIds);

                }

                dialogAlbum.dismiss();
            }
        });

        buttonCreateAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAlbum.dismiss();
                createAlbum();
            }
        });

        recyclerViewAlbumList.setAdapter(mAdapter);
        dialog.show();
    }

    /**
     * Shows the create-album form. mAlbumImage and mEdtProducts are fields rather than locals, so
     * they stay reachable after this method returns. The image view's tag holds the chosen image
     * path or URL, and a null tag means no image has been picked.
     */
    private void createAlbum() {

        Dialog dialog;

        if (Build.VERSION.SDK_INT >= 21) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            dialog = new Dialog(getActivity());
        }

        dialog.getWindow().setLayout(ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.WRAP_CONTENT);

        dialog.setTitle("Create " + getString(R.string.album));

        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_create_album);

        mAlbumImage = (ImageView) dialog.findViewById(R.id.album_iv);
        final EditText edt_name = (EditText) dialog.findViewById(R.id.album_name_edt);
        final EditText edt_description = (EditText) dialog.findViewById(R.id.album_description_edt);
        mEdtProducts = (EditText) dialog.findViewById(R.id.album_products_edt);

        Button btn_create = (Button) dialog.findViewById(R.id.create_album_btn);
        Button btn_cancel = (Button) dialog.findViewById(R.id.cancel_album_btn);

        dialog.show();

        final Dialog dialogCreateAlbum = dialog;

        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stored in fields because UploadAlbumImage reads them later, when it hands off to
                // CreateAlbum.
                mAlbumName = edt_name.getText().toString().trim();
                mAlbumDescription = edt_description.getText().toString().trim();


                // Checks run in this order: image, then name, then connectivity. The dialog stays
                // open on any failure so the user can correct the input. It is dismissed only once
                // the upload starts.
                if (mAlbumImage.getTag() == null) {
                    showToast("Select Image");
                } else if (mAlbumName.isEmpty()) {
                    showToast("Invalid Name");
                } else if (wsObj.isOnline()) {
                    dialogCreateAlbum.dismiss();
                    new UploadAlbumImage().execute(mAlbumImage.getTag().toString());
                } else {
                    showToast(MessageList.msgNoInternetConn);
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCreateAlbum.dismiss();
            }
        });

        mAlbumImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Request code 1003 marks the gallery pick for the album image.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1003);

            }
        });

        mEdtProducts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                Intent intent = new Intent(getActivity(), SelectProductsForAlbumActivity.class);
                // Request code 1004 marks the product selection for the new album.
                startActivityForResult(intent, 1004);

            }
        });
    }


    /**
     * Uses getActivity() as the context, so it should only be called while the fragment is
     * attached.
     */
    private void showToast(String message) {


        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }


}
