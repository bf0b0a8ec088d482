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

    public static ProductViewPagerFragment productViewPagerFragment;
    @BindView(R.id.materialCart)
    public ImageButton materialCart;
    static boolean addAll;
    static boolean replaceQty;
    private WebServices wsObj = new WebServices();

    private ArrayList<Album> mAlbumArrayList;
    private ImageView mAlbumImage;
    private EditText mEdtProducts;
    private DisplayImageOptions mDisplayOpns;
    private String mAlbumName = "";
    private String mAlbumDescription = "";
    private ImageLoader imageLoader = ImageLoader.getInstance();


    private void showQuantityDialog(final EditText mText, final int mPosition, final TextSwitcher mWather) {
        final Product product = Constants.productsToDisplay.get(mPosition);
        final Dialog dialogSelection;

        // The Material alert theme exists only from API 21, so older devices use the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialogSelection = new Dialog(MainActivity.activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            dialogSelection = new Dialog(MainActivity.activity);
        }
        dialogSelection.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogSelection.setTitle("Enter Quantity");
        dialogSelection.setCancelable(true);
        dialogSelection.setContentView(R.layout.dialog_quantity);
        final EditText editTextQuantity = (EditText) dialogSelection.findViewById(R.id.quantity_edt);
        final EditText editText_price = (EditText) dialogSelection.findViewById(R.id.price_edt);
        final LinearLayout itemCodeLyt = (LinearLayout) dialogSelection.findViewById(R.id.itemcode_lyt);
        final Spinner discount_type_edt = (Spinner) dialogSelection.findViewById(R.id.discount_type__edt);
        final EditText editText_payable_amount = (EditText) dialogSelection.findViewById(R.id.payable_amount_edt);
        final AutoCompleteTextView editText_discount = (AutoCompleteTextView) dialogSelection.findViewById(R.id.discount_edt);

        if (!product.getItemCode().trim().isEmpty()) {
            itemCodeLyt.setVisibility(View.VISIBLE);
        } else {
            itemCodeLyt.setVisibility(View.GONE);
        }

        // The keyboard is requested before the dialog is shown, so the quantity field is ready for
        // typing.
        Util.showKeyboard(getActivity());
        discount_type_edt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (!editText_discount.getText().toString().isEmpty() && !editText_price.getText().toString().trim().isEmpty()) {
                    String discount_val = editText_discount.getText().toString().trim();
                    Double data;
                    if (!discount_val.isEmpty()) {
                        // Index 0 is "%" and index 1 is "Amt", following the order of
                        // discountTypeLst. With price 200 and discount 10, "%" gives 200 - 20 =
                        // 180, and "Amt" gives 200 - 10 = 190.
                        if (i == 0) {
                            data = ((Double.parseDouble(editText_price.getText().toString().trim()) *
                                    Double.parseDouble(discount_val)) / 100);

                            editText_payable_amount.setText(String.valueOf(Double.parseDouble(editText_price.getText().toString().trim()) - data));
                        } else {
                            data = Double.parseDouble(editText_price.getText().toString().trim()) - Double.parseDouble(discount_val);
                            editText_payable_amount.setText(String.valueOf(data));
                        }
                    } else {
                        editText_payable_amount.setText(editText_price.getText().toString().trim());
                    }
                } else {
                    editText_payable_amount.setText(editText_price.getText().toString().trim());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ArrayList<String> discountLst = new ArrayList<>();
        discountLst.add("5");
        discountLst.add("10");
        discountLst.add("15");
        discountLst.add("20");
        discountLst.add("25");
        discountLst.add("30");

        ArrayList<String> discountTypeLst = new ArrayList<>();
        discountTypeLst.add("%");
        discountTypeLst.add("Amt");

        ArrayAdapter<String> discountAdapter =
                new ArrayAdapter<>(UILApplication.getAppContext(), android.R.layout.simple_list_item_1, discountLst);

        ArrayAdapter<String> discountTypeAdapter =
                new ArrayAdapter<>(UILApplication.getAppContext(), android.R.layout.simple_list_item_1, discountTypeLst);

        editText_discount.setAdapter(discountAdapter);
        discount_type_edt.setAdapter(discountTypeAdapter);

        editText_discount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                editText_discount.showDropDown();
                return false;
            }
        });
        final LinearLayout discount_lyt = (LinearLayout) dialogSelection.findViewById(R.id.discount_lyt);
        final LinearLayout price_lyt = (LinearLayout) dialogSelection.findViewById(R.id.price_lyt);
        final LinearLayout payableLyt = (LinearLayout) dialogSelection.findViewById(R.id.payable_amount_lyt);

        editText_discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty discount or an empty price copies the price unchanged into the payable
                // field.
                if (charSequence != null && !charSequence.toString().isEmpty() && !editText_price.getText().toString().trim().isEmpty()) {
                    String discount_val = charSequence.toString().trim();
                    Double data;
                    if (!discount_val.isEmpty()) {
                        // This path matches the selected text rather than the index, and it
                        // formats the result with Util.formater, while the spinner listener uses
                        // String.valueOf.
                        if (discount_type_edt.getSelectedItem().toString().equalsIgnoreCase("%")) {
                            data = ((Double.parseDouble(editText_price.getText().toString().trim()) *
                                    Double.parseDouble(discount_val)) / 100);
                            editText_payable_amount.setText(Util.formater.format(Double.parseDouble(editText_price.getText().toString().trim()) - data));
                        } else {
                            data = Double.parseDouble(editText_price.getText().toString().trim()) - Double.parseDouble(discount_val);
                            editText_payable_amount.setText(Util.formater.format(data));
                        }
                    } else {
                        editText_payable_amount.setText(editText_price.getText().toString().trim());
                    }
                } else {
                    editText_payable_amount.setText(editText_price.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Either feature block locks price, discount and payable fields for any role other than
        // sales executive. Both blocks apply the same lock.
        if (Util.hasFeatureShow(getString(R.string.show_order_form_discount)) && AppProperty.showPrice) {
            discount_lyt.setVisibility(View.VISIBLE);
            payableLyt.setVisibility(View.VISIBLE);
            if (!AppProperty.buyerRole.equalsIgnoreCase(getString(R.string.sales_executive))) {
                editText_price.setEnabled(false);
                editText_price.setClickable(false);
                editText_discount.setEnabled(false);
                editText_discount.setClickable(false);
                editText_payable_amount.setEnabled(false);
                editText_payable_amount.setClickable(false);
            }
        }
        if (Util.hasFeatureShow(getString(R.string.show_order_form_price)) && AppProperty.showPrice) {
            price_lyt.setVisibility(View.VISIBLE);
            if (!AppProperty.buyerRole.equalsIgnoreCase(getString(R.string.sales_executive))) {
                editText_price.setEnabled(false);
                editText_price.setClickable(false);
                editText_discount.setEnabled(false);
                editText_discount.setClickable(false);
                editText_payable_amount.setEnabled(false);
                editText_payable_amount.setClickable(false);
            }

        }
        // A null, empty or "0" quantity all leave the field blank, so the user starts from
        // nothing.
        if (product.getProductQty() != null && !product.getProductQty().equalsIgnoreCase("") &&
                !product.getProductQty().equalsIgnoreCase("0"))
            editTextQuantity.setText(String.valueOf(product.getProductQty()));
        else
            editTextQuantity.setText("");

        // This writes back to the shared product, so a price that is empty or "0" stays replaced
        // by getPriceToShow after the dialog closes.
        if (product.getActualPrice().isEmpty() || product.getActualPrice().equalsIgnoreCase("0")) {
            product.setActualPrice(product.getPriceToShow());
        }
        // Any touch clears the quantity. Returning false keeps the normal focus and cursor
        // handling.
        editTextQuantity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                editTextQuantity.setText("");
                return false;
            }
        });

        editText_price.setText(product.getActualPrice());

        // Any non-empty discount type selects index 0, the "%" entry, whatever the stored type is.
        if (!product.getDiscountType().isEmpty()) {
            discount_type_edt.setSelection(0);
        }
        // getDiscount must hold a numeric string, because it is parsed before it is formatted.
        editText_discount.setText(Util.formater.format(Double.parseDouble(product.getDiscount())));

        Button mSubmit = (Button) dialogSelection.findViewById(R.id.ok_quantity_btn);
        ImageView mFloatPlus = (ImageView) dialogSelection.findViewById(R.id.float_plus);
        ImageView mFloatMinus = (ImageView) dialogSelection.findViewById(R.id.float_minus);
        TextView tv_prodCode = (TextView) dialogSelection.findViewById(R.id.tv_prodcode);
        TextView tv_prodName = (TextView) dialogSelection.findViewById(R.id.tv_prodname);
        ViewGroup vg = (ViewGroup) dialogSelection.findViewById(R.id.parent);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), AppProperty.fontStyle);
        wsObj.setFont(vg, typeface);
        if (product != null) {
            tv_prodCode.setText(product.getItemCode());
            tv_prodName.setText(product.getName());
        }
        // A view holds a single touch listener, so this replaces the showDropDown listener set
        // earlier. Touching the discount field now only clears values of zero or below, such as
        // "0.00", and returning false still lets the field take focus.
        editText_discount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (!editText_discount.getText().toString().trim().isEmpty() && Double.parseDouble(editText_discount.getText().toString().trim()) <= 0) {
                    editText_discount.setText("");
                }

                return false;
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mQuantity = editTextQuantity.getText().toString().trim();
                String price_str = editText_price.getText().toString().trim();
                String discount = editText_discount.getText().toString().trim();
                discount_type_edt.getSelectedItem().toString();

                // The quantity must parse as an int and be at least 1.
                if (!mQuantity.isEmpty() && Integer.parseInt(mQuantity) > 0) {
                    // The price must be above 0 only while the price row is visible. When the row
                    // is hidden, any price passes.
                    if ((!price_str.isEmpty() && !(Double.parseDouble(price_str) <= 0)) || price_lyt.getVisibility() != View.VISIBLE) {
                        // When the discount row is visible, only emptiness is checked; the
                        // discount value itself has no range check.
                        if (!discount.isEmpty() || discount_lyt.getVisibility() != View.VISIBLE) {
                            // The caller's field and switcher get one less than the entered
                            // quantity just before addToCartSingleSize runs with that same field;
                            // entering 5 writes "4" to both.
                            mText.setText(String.valueOf(Integer.parseInt(mQuantity) - 1));
                            mText.setSelection(mText.getText().length());
                            mWather.setText(String.valueOf(Integer.parseInt(mQuantity) - 1));
                            addToCartSingleSize(mPosition, mText, mWather);
                            Util.hideKeyboard(getActivity());
                            dialogSelection.dismiss();
                        } else {
                            wsObj.displayMessage(editTextQuantity, "Invalid Discount", Toast.LENGTH_SHORT);
                        }
                    } else {
                        wsObj.displayMessage(editTextQuantity, "Invalid Price", Toast.LENGTH_SHORT);
                    }

                } else {
                    wsObj.displayMessage(editTextQuantity, "Invalid Quantity", Toast.LENGTH_SHORT);
                }
            }
        });
        mFloatPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTextQuantity.getText().toString().equals("")) {
                    editTextQuantity.setText("0");
                    editTextQuantity.setSelection(editTextQuantity.getText().length());
                }
                // An empty field counts as 0, so the first press gives 1.
                int quantity = Integer.parseInt(editTextQuantity.getText().toString()) + 1;
                if (quantity > 0) {
                    editTextQuantity.setText(String.format("%d", quantity));
                    editTextQuantity.setSelection(editTextQuantity.getText().length());
                }
            }
        });

        mFloatMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTextQuantity.getText().toString().equals("")) {
                    editTextQuantity.setText("0");
                }
                // The field never drops below 1. From 1 the computed 0 is not written, and an
                // empty field becomes "0" and stays there.
                int quantity = Integer.parseInt(editTextQuantity.getText().toString()) - 1;
                if (quantity > 0) {
                    editTextQuantity.setText(String.format("%d", quantity));
                    editTextQuantity.setSelection(editTextQuantity.getText().length());
                }
            }
        });
        dialogSelection.show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A picked image is shown only when a path resolves, but the tag is set even when the path
        // is null or empty.
        if (requestCode == 1003) {
            if (resultCode == getActivity().RESULT_OK && data != null) {
                String mPath = Util.getPath(getActivity(), data.getData());
                if (mPath != null && !mPath.equalsIgnoreCase("")) {
                    imageLoader.displayImage("file://" + mPath, mAlbumImage, mDisplayOpns);
                }
                mAlbumImage.setTag(mPath);

            }

        } else if (requestCode == 1004 && data != null) {
            String Products = data.getStringExtra("albumproduct");
            if (Products != null) {
                mEdtProducts.setText(Products);
            }

        } else if (requestCode == 545454 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A cleared filter rebuilds the full list through initAdapter(true); otherwise the
                // filtered set is reloaded. setUpAdapter runs first in both cases.
                boolean filter = data.hasExtra(FIlterActivity.CLEAR_FILTER) && data.getBooleanExtra(FIlterActivity.CLEAR_FILTER, false);
                if (filter) {
                    setUpAdapter();
                    initAdapter(true);
                } else {
                    setUpAdapter();
                    getFiltered();
                }
            }
        }

        // This is a separate if, not part of the chain above, so it is checked for every request.
        // The count is refreshed before the cart button is clicked.
        if (requestCode == 10003 && resultCode == Activity.RESULT_OK) {
            countData();
            materialCart.performClick();
        }
        // super runs last so the base Fragment handling still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    /**
     * Shows an "Item Exists in Cart" prompt with a choice to replace the quantity.
     */
    public static class MyAlertDialogFragment extends DialogFragment {
        /**
         * qty is static and kept out of the arguments, so every instance shares the last value and
         * it is not restored with the fragment's saved state.
         */
        static int qty;

        public static MyAlertDialogFragment newInstance(int title, int qty) {
            MyAlertDialogFragment frag = new MyAlertDialogFragment();
            Bundle args = new Bundle();
            args.putInt("title", title);
            frag.setArguments(args);
            MyAlertDialogFragment.qty = qty;
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int title = getArguments().getInt("title");
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(MainActivity.activity, android.R.style.Theme_Material_Light_Dialog);
            } else {
                builder = new AlertDialog.Builder(MainActivity.activity);
            }

            return builder.setIcon(R.drawable.c_alert)
                    .setTitle(title)
                    .setMessage("Item Exists in Cart")
                    .setPositiveButton(R.string.replaceqty,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // replaceQty is set before the selector opens so the selector
                                    // can read it. productViewPagerFragment must already be
                                    // assigned.
                                    replaceQty = true;
                                    productViewPagerFragment.showQuantitySelectorDialog(qty);
                                }
                            }
                    )
                    .setNegativeButton(R.string.Cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }
                    ).create();
        }
    }

    /**
     * Refills mAlbumArrayList from the album service while a progress dialog is showing.
     */
    public class LoadAllAlbums extends AsyncTask<String, String, Boolean> {
        protected void onPreExecute() {
            if (!isProgressShowing())
                showProgressDialog();

            super.onPreExecute();
        }

        protected Boolean doInBackground(String... params) {

            // The list is cleared and refilled on the background thread. params[0] and params[1]
            // must be integer strings.
            mAlbumArrayList.clear();
            mAlbumArrayList.addAll(wsObj.getAllAlbums(Integer.parseInt(params[0]), Integer.parseInt(params[1])));

            // The result is always null; onPostExecute only dismisses the dialog.
            return null;
        }

        protected void onPostExecute(Boolean result) {
            dissmissProgressDialog();
            super.onPostExecute(result);
        }

    }

    /**
     * Creates an album, then reloads the first page of albums.
     */
    public class CreateAlbum extends AsyncTask<String, String, Boolean> {

        protected void onPreExecute() {
            if (!isProgressShowing())
                showProgressDialog();

            super.onPreExecute();
        }

        protected Boolean doInBackground(String... params) {
            // The four params are passed to createNewAlbum in the same order.
            return wsObj.createNewAlbum(params[0], params[1], params[2], params[3]);
        }

        protected void onPostExecute(Boolean result) {
            dissmissProgressDialog();
            if (result) {
                // The cached album list is emptied before reloading page "0" with size "10", so
                // the UI does not keep stale albums.
                AppProperty.album_list.clear();
                new LoadAllAlbums().execute("0", "10");
                showToast("Created Successfully");
            } else {
                showToast("Error Creating Album");
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Turns an image path into a server-side name, then starts CreateAlbum with it. This task
     * shows no progress dialog of its own.
     */
    public class UploadAlbumImage extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... args) {
            String path = args[0];
            // A remote path only has AppProperty.IMAGEPATH removed; every occurrence is replaced,
            // not just a leading prefix.
            if (path.startsWith("http")) {
                return path.replace(AppProperty.IMAGEPATH, "");
            } else {
                File mFile = new File(path);
                // A missing local file falls through to "", which the post step reports as an
                // album error.
                if (mFile.exists()) {
                    String name = wsObj.uploadFile(mFile, "");

                    return name;
                }
            }

            return "";
        }

        protected void onPostExecute(String name) {
            // Only a non-empty name chains into CreateAlbum, using the album name and description
            // stored in the fragment.
            if (name != null && !name.equalsIgnoreCase("")) {
                new CreateAlbum().execute(mAlbumName, mAlbumDescription, name, "");
            } else {
                showToast("Error Creating Album");
            }
        }

    }

    /**
     * Updates an album, then reloads the first page on success.
     */
    public class UpdateAlbum extends AsyncTask<String, String, Boolean> {
        protected void onPreExecute() {
            if (!isProgressShowing())
                showProgressDialog();
            super.onPreExecute();
        }

        protected Boolean doInBackground(String... params) {
            // params[0] must be an integer string; five params are required.
            return wsObj.updateAlbum(Integer.parseInt(params[0]), params[1], params[2], params[3], params[4]);
        }

        protected void onPostExecute(Boolean result) {
            dissmissProgressDialog();
            if (result) {
                showToast("Item Added");
                // The cache is cleared before reloading so the new item appears.
                AppProperty.album_list.clear();
                new LoadAllAlbums().execute("0", "10");
            } else {
                showToast("Error Adding Item");
            }
            super.onPostExecute(result);
        }
    }

}
