package com.pellaro.digitalcatalogue.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.gson.Gson;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.GstData;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.SelectStoreActivity;
import com.pellaro.digitalcatalogue.instapos.SaveOrderData;
import com.pellaro.digitalcatalogue.instapos.SavedOrder;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Cart-screen fragment. It handles the location-permission results and builds the fixed-width
 * receipt text, the header and footer, and the saved-order JSON.
 */
public class UserDetailsFragment extends Fragment implements View.OnClickListener, LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,Runnable{
    /**
     * The print code reads the totals back from these views' text.
     */
    TextView mTVTotalAmount, mTVTotalCount,textView_nettotal_amount,textView_discount_amount;
    private ProgressDialog progressDialog;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:

                // Both location entries start at 0, the value of
                // PackageManager.PERMISSION_GRANTED, so a permission absent from the result arrays
                // counts as granted. An empty grantResults, which is what a cancelled request
                // returns, skips this whole case and nothing happens.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, 0);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, 0);
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    if (perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == 0
                            && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
                        startLocationUpdates();
                    } else {
                        // After the user picks "don't ask again" no rationale is offered, and only
                        // the settings toast is shown.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                            showDialogOK("Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    // The request is repeated with the same code, so the
                                                    // answer comes back to this same case.
                                                    checkAndRequestPermissions(requestCode);
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    if (MainActivity.queryCartFragment != null) {
                                                        MainActivity ma = (MainActivity) getActivity();
                                                        ma.setFragment(MainActivity.queryCartFragment);
                                                    }
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            Toast.makeText(getActivity(), "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;

            // Same location check as case 1, but on success it opens the store list instead of
            // starting location updates.
            case 101:
                Map<String, Integer> perms_sms = new HashMap<String, Integer>();
                perms_sms.put(Manifest.permission.ACCESS_COARSE_LOCATION, 0);
                perms_sms.put(Manifest.permission.ACCESS_FINE_LOCATION, 0);
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms_sms.put(permissions[i], grantResults[i]);
                    }
                    if (perms_sms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == 0
                            && perms_sms.get(Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
                        moveToStoreListActivity();
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                            showDialogOK("Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissions(requestCode);
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    if (MainActivity.queryCartFragment != null) {
                                                        MainActivity ma = (MainActivity) getActivity();
                                                        ma.setFragment(MainActivity.queryCartFragment);
                                                    }
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            Toast.makeText(getActivity(), "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }
    }

    private void moveToStoreListActivity() {
        // With a null or empty store list nothing happens and the user gets no feedback.
        if (AppProperty.storeList != null && AppProperty.storeList.size() > 0) {
            Intent i = new Intent(getActivity(), SelectStoreActivity.class);
            // The chosen store comes back through onActivityResult with request code 124.
            startActivityForResult(i, 124);
        }
    }

    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = null;
        // The Material dialog theme exists only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }
        // OK and Cancel share one listener, which tells them apart by the button id.
        builder.setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }


    public void showProgressDialogs(String message) {
        progressDialog = new ProgressDialog(getActivity());
        // The title feature must be requested before show().
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        // Not cancelable, so only dissmissProgressDialog closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    public void dissmissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes repeat calls harmless and makes isProgressShowing return
            // false.
            progressDialog = null;
        }
    }
    public boolean isProgressShowing() {
        if (progressDialog != null){
            return  progressDialog.isShowing();
        }else {
            return false;
        }
    }


    private String getPrintTextDaybook() {
        String printText="";
        DecimalFormat formatter = new DecimalFormat("0.00");
        printText+="\n"+getResources().getString(R.string.underline).replaceAll("\\*","");
        String formatbillheader;
        // "Amount\n" carries its own newline, so the underline appended next starts on a fresh
        // line.
        formatbillheader=String.format("%-15s %-4s%-3s %-1s %-7s %s%9s","Particulars","Qty","Unt","x","Rate"," = ","Amount\n");
        printText+=formatbillheader;
        printText+=getResources().getString(R.string.underline).replaceAll("\\*","");
        int kg_qty=0;
        int bag_qty=0;
        int other_qty=0;
        try{
            for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {
                String item_name;
                // A name of 15 or more characters is cut to 13 plus "..", which is exactly the
                // 15-character column.
                if(QueryCartFragment.itemData.get(i).getItemName().length()>=15){
                    item_name=QueryCartFragment.itemData.get(i).getItemName().substring(0,13)+"..";
                }else{
                    item_name=QueryCartFragment.itemData.get(i).getItemName();
                }

                // The quantity is parsed as an int here. A value such as "1.5" throws, and the
                // outer catch then drops every later line and the whole totals block.
                if(QueryCartFragment.itemData.get(i).getItemUnit().equalsIgnoreCase("kg")){
                    kg_qty+=Integer.parseInt(QueryCartFragment.itemData.get(i).getItemQty());
                }else if(QueryCartFragment.itemData.get(i).getItemUnit().equalsIgnoreCase("bag")){
                    bag_qty+=Integer.parseInt(QueryCartFragment.itemData.get(i).getItemQty());
                }else {
                    other_qty+=Integer.parseInt(QueryCartFragment.itemData.get(i).getItemQty());
                }


                double amount=0.0d;
                double itemPrice=0.0d;
                try {
                    // Only the rate can fail here, because the quantity already parsed as an int
                    // above. On failure the line still prints, with rate 0.00 and amount 0.0.
                    double item_qty=Double.parseDouble(QueryCartFragment.itemData.get(i).getItemQty());
                    double item_rate=Double.parseDouble(QueryCartFragment.itemData.get(i).getItemRate());
                    itemPrice=item_rate;
                    amount=item_rate * item_qty;

                } catch (NumberFormatException ne) {
                    ne.printStackTrace();
                }
                // The amount is printed with String.valueOf, not the 0.00 formatter, so 2 x 12.5
                // prints "25.0". Anything 14 or more characters long is cut to 13 plus "..",
                // because %9s pads but never truncates.
                String amountval=String.valueOf(amount);
                if(amountval.length()>=14){
                    amountval=amountval.substring(0,13)+"..";
                }
                String formatval= String.format
                        ("%-15s %-4s%-3s %-1s %-7s %s%9s"
                                ,item_name,QueryCartFragment.itemData.get(i).getItemQty()
                                ,QueryCartFragment.itemData.get(i).getItemUnit(),"x",
                                formatter.format(itemPrice),
                                " = ",amountval);
                // size - i is always positive inside the loop, so every item line is preceded by a
                // newline.
                if (QueryCartFragment.itemData.size() - i != 0) {
                    printText += "\n";
                }
                printText+= formatval;
            }
            String kgs;
            kgs= String.format("%-6s %-4s %-11s %-14s%-1s%9s","Kg:",kg_qty,"","","","");
            String bags;
            bags= String.format("%-6s %-4s %-11s %-14s%-1s%9s","Bag:",bag_qty,"","","","");
            String others;
            others= String.format("%-6s %-4s %-11s %-14s%-1s%9s","Others:",other_qty,"","","","");

            StringBuilder sb=new StringBuilder();
            // A per-unit total line is printed only when that unit's quantity is non-zero.
            if(kg_qty!=0){
                sb.append(kgs+"\n");
            }

            if(bag_qty!=0){
                sb.append(bags+"\n");

            }
            if(other_qty!=0){
                sb.append(others+"\n");

            }

            // Items and Sub Total are read from the on-screen text views with the currency symbol
            // removed, not summed from the loop above.
            String total=String.format("%-6s %-4s %-11s %-14s%-1s%8s",
                    "Items:", Util.removeCurrencySymbol(mTVTotalCount.getText().toString().trim()),"","Sub Total", "= ",Util.removeCurrencySymbol(mTVTotalAmount.getText().toString().trim()));
            printText+="\n"+getResources().getString(R.string.underline).replaceAll("\\*","");
            printText+="\n"+sb.toString()+total;
        }catch (Exception e) {
            e.printStackTrace();
        }

        return printText;
    }
    private String getPrintTextNextaurant() {
        String printText="";
        DecimalFormat formatter = new DecimalFormat("0.00");
        printText+="\n"+getResources().getString(R.string.underline).replaceAll("\\*","");
        printText+="\n";
        String formatbillheader;
        formatbillheader=String.format("%-36s %5s %-1s %7s %2s%9s","Particulars","Qty","x","Rate","=","Amount\n");
        printText+=formatbillheader;
        printText+=getResources().getString(R.string.underline).replaceAll("\\*","");
        double style_total=0.0d;
        int totalItems=0;
        try{
            for (int i = 0; i < AppProperty.nextaurantCartData.size(); i++) {
                String item_name;
                // A name of 26 or more characters becomes 25 plus "..", which is 27 characters
                // inside the 36-character column.
                if(AppProperty.nextaurantCartData.get(i).getItemName().length()>=26){
                    item_name=AppProperty.nextaurantCartData.get(i).getItemName().substring(0,25)+"..";
                }else{
                    item_name=AppProperty.nextaurantCartData.get(i).getItemName();
                }


                double amount=0.0d;
                double itemPrice=0.0d;
                int qty=0;

                try {

                    // If the quantity parses but the rate does not, qty is kept and amount stays
                    // 0. The item then counts toward Items but adds nothing to Sub Total.
                    qty=Integer.parseInt(AppProperty.nextaurantCartData.get(i).getItemQty());
                    double item_rate=Double.parseDouble(AppProperty.nextaurantCartData.get(i).getItemRate());
                    itemPrice=item_rate;
                    amount=qty * itemPrice;

                } catch (NumberFormatException ne) {
                    ne.printStackTrace();
                }
                String formatval= String.format
                        ("%-36s %5s %-1s %7s %2s%8s"
                                ,item_name,AppProperty.nextaurantCartData.get(i).getItemQty()
                                ,"x",
                                String.valueOf(formatter.format(itemPrice)),
                                "=",formatter.format(amount));
                if (AppProperty.nextaurantCartData.size() - i != 0) {
                    printText += "\n";
                }
                printText+= formatval;
                style_total+=amount;
                totalItems+=qty;
            }
            String base_value=Util.removeCurrencySymbol(textView_nettotal_amount.getText().toString().trim());
            // A discount text that is not numeric throws. The catch below then returns the body
            // without any totals block.
            double discountval=Double.parseDouble(Util.removeCurrencySymbol(textView_discount_amount.getText().toString().trim()));
            // only checks that the net total is a number; the printed totals are recomputed below
            double sub_total=Double.parseDouble(base_value);
            String items;
            // Sub Total and everything after it are computed from the cart rows. The net-total
            // text view is not used for them.
            items=String.format("%-6s %-4s %-14s %-26s%-1s%9s",
                    "Items:",
                    Util.removeCurrencySymbol(String.valueOf(totalItems)),
                    "",
                    "Sub Total", "=",
                    Util.removeCurrencySymbol(String.valueOf(Util.formater.format(style_total))));
            String cgst;
            // The CGST and SGST lines are fixed labels with empty amount columns. No tax is
            // calculated.
            cgst=String.format("%-6s %-4s %-14s %-20s%-1s%9s",
                    "", "","","(Inclusive)CGST-2.5%","","");
            String sgst;
            sgst=String.format("%-6s %-4s %-14s %-20s%-1s%9s",
                    "", "","","(Inclusive)SGST-2.5%","","");

            // Worked example: a cart total of 452.40 with a discount of 10 gives 442.40, which
            // rounds to 442 with RoundOff 0.40. Math.round rounds halves up, so 442.50 becomes 443
            // and RoundOff prints -0.50. A positive RoundOff means the net total was rounded down.
            double calculation=style_total-discountval;
            long nettotal=Math.round(calculation);
            double roundoffval=nettotal;
            double minusval=calculation-roundoffval;

            String roundoff;
            roundoff=String.format("%-6s %-4s %-14s %-26s%-1s%9s",
                    "", "","","RoundOff(+/-)", "=",
                    Util.removeCurrencySymbol(String.valueOf(Util.formater.format(minusval))));
            String nettotalval;
            nettotalval=String.format("%-6s %-4s %-14s %-26s%-1s%9s",
                    "", "","","Net Total", "=",Util.removeCurrencySymbol(String.valueOf(Util.formater.format(roundoffval))));

            String discount;
            discount=String.format("%-6s %-4s %-14s %-26s%-1s%9s",
                    "", "","","Discount","=",
                    Util.removeCurrencySymbol(String.valueOf(Util.formater.format(discountval))));

            printText+="\n"+getResources().getString(R.string.underline).replaceAll("\\*","");
            printText+="\n"+items+"\n"+discount+"\n"+cgst+"\n"+sgst+"\n"+roundoff+"\n"+nettotalval;
        }catch (Exception e) {
            e.printStackTrace();
        }

        return printText;
    }
    private String getHeader() {
        String title = ClientConfig.brandName;
        String companyName = "";
        String addressArea = ClientConfig.forcity;
        String email = ClientConfig.email;
        String phoneNo = ClientConfig.call;
        String gstno="";
        Gson gson = new Gson();
        // The seller fields from the buyer GST JSON replace the ClientConfig defaults. When
        // parsing yields null, the defaults stay.
        GstData gstData = gson.fromJson(AppProperty.buyerGstData, GstData.class);
        if(gstData!=null) {
            title = gstData.getSellerCompany();
            addressArea = gstData.getSellerAddress().trim();
            email = gstData.getSellerEmail();
            phoneNo = gstData.getSellerContact();
            gstno=gstData.getSellerGSTNo();
        }
        String brandName = "";
        String company = "";
        String address1 = "";
        String emailId = "";

        String call = "";
        String gstnum = "";

        if (!title.isEmpty()) {
            brandName = String.format("%6s %4s %11s %14s%1s%8s", "", "", "", title, "", "");
        }
        if (!companyName.isEmpty()) {
            company = String.format("%6s %4s %11s %14s%1s%8s", "", "", "", companyName, "", "");
        }
        if (!addressArea.isEmpty()) {
            address1 = String.format("%6s %4s %11s %8s%1s%8s", "", "", addressArea, "", "", "");
        }
        if (!email.isEmpty()) {
            emailId = String.format("%6s %4s %11s %9s%1s%8s", "", "", "", "", "", "");
        }
        if (!phoneNo.isEmpty()) {
            call = String.format("%6s %4s %11s %9s%1s%8s", "", "", phoneNo, "", "", "");
        }
        if (!gstno.isEmpty()) {
            gstnum = String.format("%6s %4s %11s %9s%1s%8s", "", "", "", "GSTIN:"+gstno, "", "");
        }

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm");
        String date = sdf.format(cal.getTime());

        String date_inv = "";
        if (!date.isEmpty()) {
            // The bill number is only read here, from the "ordernum" int preference with default
            // 0.
            date_inv = String.format("%6s %4s %11s %4s%1s%16s", "", "", date, "", "", "Bill No:" + PreferenceManager.getUserIntPreference(getActivity(), "ordernum", 0));
        }
        // The header holds the brand, address, GSTIN and date/bill lines. The address and GSTIN
        // share one line.
        String header = brandName + "\n"  + address1  + gstnum+ "\n" + date_inv;
        return header;
    }
    private String getFooter() {

        Gson gson = new Gson();
        GstData gstData = gson.fromJson(AppProperty.buyerGstData, GstData.class);
        String footer = "";
        if(gstData!=null) {
            footer="\n-------------------"+gstData.getFooter1()+"------------------------";
        }else {
            footer="\n--------------------------Visit again--------------------------";
        }

        // The blank padding fields come before the footer's own leading newline. The dashes
        // therefore start at column 0 of the next line, and the line above ends in spaces.
        footer=String.format("%-6s %-4s %-14s %-26s%-1s%9s","", "","",footer,"","");

        return footer;
    }
    private String addSaveData(){
        String taxtype="NOTAX";
       ArrayList<SaveOrderData> rowData = new ArrayList<>();
        for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {
            try{
                // When this lookup throws, taxtype keeps its previous value: "NOTAX" for the first
                // item, otherwise the last item's type. A null tax type is stored as "".
                String tax=AppProperty.orderedCart.get(QueryCartFragment.itemData.get(i).getItemId()).getTaxType();
                if(tax==null){
                    taxtype="";
                }  else {
                    taxtype=tax;
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            // Every cart row needs an orderedCart entry under its item id. This second lookup sits
            // outside the try, so a missing entry propagates out of the method.
            rowData.add(new SaveOrderData(QueryCartFragment.itemData.get(i).getItemId(),
                    taxtype,
                    AppProperty.orderedCart.get(QueryCartFragment.itemData.get(i).getItemId()).getCarts(),
                    QueryCartFragment.itemData.get(i)));
        }
        // The order id is the current time in milliseconds.
        String unique_id=String.valueOf(System.currentTimeMillis());
        Gson gson=new Gson();
        SavedOrder order=new SavedOrder(unique_id,0,rowData, AppProperty.total_amount, AppProperty.total_count,String.valueOf(AppProperty.selectedTable));
        return gson.toJson(order);
    }
}
