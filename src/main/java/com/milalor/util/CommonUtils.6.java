package com.milalor.util;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.customization.listner.AddMultiSizeListner;
import com.pellaro.customlistviewswipe.ItemAdapter;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.PincodeChangeListner;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.fragment.ImagePagerFragment;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;
import com.pellaro.mmc.R;
import com.readystatesoftware.viewbadger.BadgeView;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Shared helpers for cart removal, feedback, pincode choice and GST. Most state is static and
 * holds one selected product at a time. QuantitySelector.newInstance sets that state, and
 * removeAndRefresh reads it, so the two must run in that order.
 */
public class CommonUtils {
    static Activity activity = null;
    static DatabaseHelper db = null;
    static ItemAdapter itemAdapter;
    static QuantitySelector frag;
    private static PincodeChangeListner mPincodeChangeListner;
    static Fragment fragment;
    static BadgeView badgeCart;
    static View snackView;
    /**
     * Statics reached through this instance, like commonUtils.tvQty, are the same class-wide
     * fields as CommonUtils.tvQty.
     */
    private static CommonUtils commonUtils = new CommonUtils();
    static WebServices wsObj = new WebServices();
    static boolean replaceQty = false;
    static int selectedProductId = 0;
    static int currentItem = 0;
    static int qty = 0;
    static boolean isSet = false;
    static int setOf = 1;
    public static TextView tvAmount, tvQty;
    public static TextView tvDeliveryCharge;
    static ImagePagerFragment.ImagePagerAdapter imagePagerAdapter = null;
    /**
     * Read once when the class loads, so the application context must already exist by then.
     */
    public static String INR = UILApplication.getAppContext().getString(R.string.Rs);
    public static String USD = UILApplication.getAppContext().getString(R.string.USD);


    public static void removeAndRefresh(TextView txtTotalAmount,
                                        TextView txtTotalQTY) {

        try {
            // If db is still null or any step in this block throws, the exception is printed and
            // the totals below are still recomputed.
            db.deleteSingleItem(selectedProductId + "");

            // Only the first entry with this id is removed. The break stops the loop before the
            // shifted indexes are visited.
            for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {
                if (QueryCartFragment.itemData.get(i).getItemId() == selectedProductId) {
                    QueryCartFragment.itemData.remove(i);
                    break;

                }
            }

            // Each reset has its own try, so a missing entry in one list does not skip the other.
            // productsnew is looked up by product id, productsToDisplay by position.
            try {
                Constants.productsnew.get(selectedProductId).setProductQty(String
                        .format("%d", 0));
            } catch (Exception e) {
            }

            try {
                Constants.productsToDisplay.get(currentItem).setProductQty(String
                        .format("%d", 0));
            } catch (Exception e) {
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        float totalAmount_ = 0f;
        int totalQty_ = 0;
        // Totals are rebuilt from orderedCart, not from itemData. With an empty orderedCart,
        // total_amount and total_count keep their previous values.
        for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
            int key = AppProperty.orderedCart.keyAt(i);

            for (Cart c : AppProperty.orderedCart.get(key).getCarts()) {
                // Blank prices are written back into the Cart objects as "0.00", so this loop
                // changes the cart data as well as reading it.
                if (c.getCartPrice1() == null || c.getCartPrice1().equals("")) {
                    c.setCartPrice1("0.00");
                }


                if (c.getCartPrice2() == null || c.getCartPrice2()
                        .equals("")) {
                    c.setCartPrice2("0.00");
                }

                if (c.getCartPrice3() == null || c.getCartPrice3()
                        .equals("")) {
                    c.setCartPrice3("0.00");
                }
                if (c.getCartPrice4() == null || c.getCartPrice4()
                        .equals("")) {
                    c.setCartPrice4("0.00");
                }

                if (c.getCartPrice5() == null || c.getCartPrice5()
                        .equals("")) {
                    c.setCartPrice5("0.00");
                }

                if (c.getCartPrice6() == null || c.getCartPrice6()
                        .equals("")) {
                    c.setCartPrice6("0.00");
                }

                if (c.getCartPrice7() == null || c.getCartPrice7()
                        .equals("")) {
                    c.setCartPrice7("0.00");
                }

                // Only price 1 feeds the amount; prices 2 to 7 are just normalised.
                String productprice = c.getCartPrice1();

                if (productprice.equals("")) {
                    productprice = "0.00";
                }


                // Multiply the quantity by the packing size when packing amounts are shown
                int pQty = Integer.parseInt(c.getCartQty());

                // Keeps only the digits of the packing text, for example "12 pcs" gives "12".
                String productPacking_int = c.getPacking().replaceAll("[^0-9]", "");

                if (((UILApplication.getAppFeatures().isShow_packing_amount())
                        && !productPacking_int.isEmpty())) {


                    // The amount below also uses the multiplied quantity. For example, 3 packs of
                    // 12 at 5.00 gives qty 36 and amount 180.00.
                    pQty = pQty * Integer.parseInt(productPacking_int);
                    totalQty_ += pQty;

                } else {
                    totalQty_ += pQty;

                }

                float price = Float.parseFloat(productprice);
                totalAmount_ += pQty * price;
            }
            // Written after every key, so the values left are those after the last key.
            AppProperty.total_amount = String.format("%s", Util.formater
                    .format(totalAmount_));
            AppProperty.total_count = String.format("%d", totalQty_);

        }

        if (txtTotalAmount != null) {

            // A currency of "INR" uses the rupee string and code_hash uses code_sign. Any other
            // currency falls back to the USD string.
            if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {

                txtTotalAmount.setText(INR + String.format("%s",AppProperty.total_amount));

            } else if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.code_hash))) {

                txtTotalAmount.setText(UILApplication.getAppContext().getString(R.string.code_sign) + String.format("%s",AppProperty.total_amount));

            } else {

                txtTotalAmount.setText(USD + String.format("%s",AppProperty.total_amount));

            }
        }

        if (txtTotalQTY != null && QueryCartFragment.itemData != null) {

            txtTotalQTY.setText(String
                    .format("%s", AppProperty.total_count));
        }

        // Only a NumberFormatException from the delivery charge calculation is caught here.
        try {
            calculateDeliveryCharges(tvDeliveryCharge);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Shown even when the removal above threw.
        Toast.makeText(UILApplication.getAppContext(),
                "Item Removed Successfully", Toast.LENGTH_SHORT).show();

        if (imagePagerAdapter != null) {
            imagePagerAdapter.notifyDataSetChanged();
        }

        if(itemAdapter!=null) {
            itemAdapter.notifyDataSetChanged();
        }
    }


    public static void showFeedbackAlert(final Activity activity, int type) {
        final FeedbackAlertDialog feedbackAlertDialog = new FeedbackAlertDialog(
                activity, type);

        feedbackAlertDialog
                .setOnOkClickListener(new FeedbackAlertDialog.OnSendEventClickListener() {
                    @Override
                    public void onClick(FeedbackAlertDialog dialog) {

                        // Reason position 0 requires both a message of at least 10 characters and
                        // a mobile number of at least 10 characters. Other reasons skip both
                        // checks.
                        if (feedbackAlertDialog.mReasonSpn.getSelectedItemPosition() == 0
                                && feedbackAlertDialog.edtMessage.getText().length() < 10) {

                            MyToastMessage.displayMessage(Toast.LENGTH_SHORT,
                                    "Message should consist atleast 10 Characters", 1, activity);

                        } else if(feedbackAlertDialog.mReasonSpn.getSelectedItemPosition() == 0 &&
                                feedbackAlertDialog.edtMobile.getText().length() < 10) {
                            MyToastMessage.displayMessage(Toast.LENGTH_SHORT, "Invalid Number", 1, activity);
                        } else {
                            feedbackAlertDialog.dismiss();
                            // Type 0 gets the feedback wording. Only type 2 uses the requirement
                            // wording.
                            sendfeedback(activity, feedbackAlertDialog
                                    .getMessage(), true, 0);
                        }

                    }
                });
        feedbackAlertDialog
                .setOnCancelClickListener(new FeedbackAlertDialog.OnSendEventClickListener() {
                    @Override
                    public void onClick(FeedbackAlertDialog dialog) {
                        feedbackAlertDialog.dismiss();
                    }
                });
        feedbackAlertDialog
                .setOnTextChangeListener(new FeedbackAlertDialog.OnMessageTextChangeListener() {
                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {


                    }


                });
        feedbackAlertDialog.show();

    }

    public static void sendfeedback(Activity activity, String message,
                                    Boolean isProgress, int feedbackType) {
        // The local task captures activity, isProgress and feedbackType from this call.
        class sendFeedbackInBack extends AsyncTask<String, Void, Boolean> {
            ProgressDialog pd;

            @Override
            protected Boolean doInBackground(String... params) {
                return wsObj.sendFeedback(params[0]);

            }

            @Override
            protected void onPostExecute(Boolean result) {

                // The dialog exists only when isProgress was true, so the same flag must guard
                // dismiss. isProgress is a Boolean, and a null value fails when unboxed.
                if (isProgress) {
                    pd.dismiss();
                }
                // A null result from sendFeedback fails when unboxed here.
                if (result) {
                    if (feedbackType != 2) {
                        MyToastMessage.displayMessage(Toast.LENGTH_SHORT,
                                "Thank you for your valuable Feedback!", 1, activity);
                    } else {
                        MyToastMessage.displayMessage(Toast.LENGTH_SHORT,
                                "Requirement sent!", 1, activity);
                    }
                } else {
                    if (feedbackType != 2) {
                        MyToastMessage.displayMessage(Toast.LENGTH_SHORT,
                                "Error Sending Feedback, Please try Again", 1, activity);
                    } else {
                        MyToastMessage.displayMessage(Toast.LENGTH_SHORT,
                                "Error Sending requirement, Please try Again", 1, activity);
                    }

                }

            }

            @Override
            protected void onPreExecute() {
                Util.hideKeyboard(activity);
                if (isProgress) {
                    pd = new ProgressDialog(activity);

                    pd.setTitle("Sending Feedback");
                    pd.show();
                }

            }
        }
        sendFeedbackInBack feedback = new sendFeedbackInBack();
        feedback.execute(message);

    }


    /**
     * One shared dialog instance serves every product. Its inputs travel through static fields
     * rather than arguments.
     */
    public static class QuantitySelector extends DialogFragment {
        static String department = "";
        static int sellerId;
        static AddMultiSizeListner mAddMultiSizeListner;

        public static void newInstance(Activity activity2, String language,
                                       boolean replacequantity, int productId,
                                       BadgeView badgebutton, int item, Fragment fragment2,
                                       View view,ItemAdapter itemAdapter,
                                       TextView tvQty,
                                       TextView tvAmount,
                                       TextView tvDeliveryCharge,
                                       int quantity, boolean isSet,
                                       int setOf, String department,
                                       ImagePagerFragment.ImagePagerAdapter
                                               imagePagerAdapter,
                                       int sellerId, AddMultiSizeListner mAddMultiSizeListner) {


            // If the dialog is already showing, this returns before any shared state is
            // overwritten, so the open dialog keeps acting on its own product.
            if (frag != null && frag.isAdded()) {
                return;
            }
            QuantitySelector.mAddMultiSizeListner = mAddMultiSizeListner;
            activity = activity2;
            ImagePagerFragment.ImagePagerAdapter pagerAdapter = imagePagerAdapter;
            commonUtils.imagePagerAdapter = pagerAdapter;
            
            db = new DatabaseHelper(activity);

            replaceQty = replacequantity;
            snackView = view;
            fragment = fragment2;
            qty = quantity;
            selectedProductId = productId;
            badgeCart = badgebutton;
            currentItem = item;
            CommonUtils.itemAdapter = itemAdapter;

            commonUtils.tvQty = tvQty;
            commonUtils.tvAmount = tvAmount;
            QuantitySelector.department = department;
            QuantitySelector.sellerId = sellerId;
            commonUtils.tvDeliveryCharge = tvDeliveryCharge;

            CommonUtils.isSet = isSet;
            CommonUtils.setOf = setOf;

            // The title argument is set only when the fragment is first created. Later calls reuse
            // that fragment with its first title.
            if (frag == null) {

                Bundle bundle = new Bundle();
                bundle.putString("title", language);

                frag = new QuantitySelector();

                frag.setArguments(bundle);
            }

            frag.show(activity2.getFragmentManager(), "dialogs");

        }
    }

    public static void showPincodes(final Activity activity, PincodeChangeListner mPincodeChangeListner) {
        // Stored statically and called when the OK button saves a pincode.
        commonUtils.mPincodeChangeListner = mPincodeChangeListner;
        final SelectPincodeDialog pincodedialog = new SelectPincodeDialog(
                activity,0);

        pincodedialog
                .setOnOkClickListener(new SelectPincodeDialog.OnSendEventClickListener() {
                    @Override
                    public void onClick(SelectPincodeDialog dialog) {

                        // Only the length is checked, so any text of 6 or more characters is
                        // accepted.
                        if (pincodedialog.autocomplete_pincode.getText().toString().length()<6) {

                            MyToastMessage.displayMessage(Toast.LENGTH_SHORT,
                                    "Pincode should consist atleast 6 Numbers", 1, activity);

                        } else {

                            if(pincodedialog.autocomplete_pincode.getText().toString().length()>=6){
                                AppProperty.userPincode = pincodedialog.autocomplete_pincode.getText().toString();

                                SharedPreferences sfPreferences = activity.getSharedPreferences(AppProperty.sharedPreferences, 0);
                                // apply() writes the preference asynchronously, while
                                // AppProperty.userPincode is already updated in memory.
                                sfPreferences.edit().putString("userselectedpincode", AppProperty.userPincode).apply();

                                MyToastMessage.displayMessage(Toast.LENGTH_SHORT,
                                        "Pincode Saved Successfully", 1, activity);

                                // notify the listener of the newly selected pincode
                                commonUtils.mPincodeChangeListner.onPincodeChanged(AppProperty.userPincode);

                                pincodedialog.dismiss();
                                Util.hideKeyboard(activity);

                            } else {
                                MyToastMessage.displayMessage(Toast.LENGTH_SHORT,
                                        "Invalid Pincode", 1, activity);
                            }
                        }
                    }
                });

        pincodedialog
                .setOnCancelClickListener(new SelectPincodeDialog.OnSendEventClickListener() {
                    @Override
                    public void onClick(SelectPincodeDialog dialog) {
                        pincodedialog.dismiss();
                    }
                });

        pincodedialog
                .setOnTextChangeListener(new SelectPincodeDialog.OnMessageTextChangeListener() {
                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }
                });
        // Only the OK and Cancel buttons close the dialog.
        pincodedialog.setCancelable(false);
        pincodedialog.show();
        // Both fields are prefilled after show() with the current pincode.
        pincodedialog.autocomplete_pincode.setText(AppProperty.userPincode);
        pincodedialog.edtPincode.setText(AppProperty.userPincode);
    }

    /**
     * Disables every EditText in the row and resets its text to "0". Other children are left
     * alone, and errors are ignored.
     */
    public static void setEnable(TableRow row) {
        try {
            int childCount = row.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View v = row.getChildAt(i);
                if (v instanceof EditText) {
                    ((EditText) v).setEnabled(false);
                    ((EditText) v).setFocusable(false);
                    ((EditText) v).setClickable(false);
                    ((EditText) v).setText("0");
                }
            }

        } catch (Exception e) {

        }
    }

    public static double deductGSTOnPrice(double amount, String gstFromProduct) {

        return amount;
    }


    public static double deductGSTOnPriceDiscount (double prcie, String gst) {

        // A zero or negative price, or a null or empty rate, returns the price unchanged.
        if(prcie >0 && gst !=null && !gst.isEmpty()) {
            try {
                // Accepts "18" or "18%". A rate that does not parse is printed and the price is
                // returned unchanged.
                double gstA = Double.parseDouble(gst.replace("%", ""));
                if(gstA >0) {
                    // Removes tax already included in the price. For example, 118 at 18% gives 118
                    // / 118 * 100 = 100.
                    return (prcie / (gstA + 100)) * 100;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return prcie;
    }

    public static double deductGSTOnPriceOffline (double prcie, String gst) {

        if(prcie >0 && gst !=null && !gst.isEmpty()) {
            try {
                double gstA = Double.parseDouble(gst.replace("%", ""));
                if(gstA >0) {
                    return (prcie / (gstA + 100)) * 100;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return prcie;
    }


    /**
     * Synchronized on the CommonUtils class. Every property with the matching name is replaced,
     * not only the first.
     */
    public synchronized static void updateProperty(SoapObject result, String propertyName, String propertyValue) {

        try {
            for (int i = 0; i < result.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();

                result.getPropertyInfo(i, info);
                if (info.name.equals(propertyName)) {
                    info.setValue(propertyValue);
                    result.setProperty(i, info.getValue());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
