/*
 * Builds a SellerBean for each entry of AppProperty.sellers when the dialog is created and lists
 * them by name with a plain ArrayAdapter. Tapping any row only dismisses the dialog.
 */
package com.pellaro.digitalcatalogue;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Customer;

import java.util.ArrayList;

/**
 * Lists the sellers (AppProperty.sellers) to pick one from; a pick closes the dialog. The product
 * screens now choose sellers with BottomSheetFragment.
 */
public class SellerSelectionDialog extends Dialog {

    private ArrayList<SellerBean> mSellers = new ArrayList<>();

    public SellerSelectionDialog(Context context, int style) {
        super(context, style);
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_seller_selection);

        // Rebuilt from AppProperty.sellers each time onCreate runs; clearing first keeps the
        // entries from doubling.
        mSellers.clear();
        // keyAt(i) gives the id and valueAt(i) the customer at the same index, so each bean pairs
        // the id with that customer's company name.
        for (int i = 0; i < AppProperty.sellers.size(); i++) {
            Customer seller = AppProperty.sellers.valueAt(i);
            mSellers.add(new SellerBean(AppProperty.sellers.keyAt(i), seller.getCustCompanyName()));
        }

        ListView sellerLv = (ListView) findViewById(R.id.seller_selection_lv);
        sellerLv.setAdapter(new ArrayAdapter<SellerBean>(getContext(), android.R.layout.simple_list_item_1, mSellers));
        sellerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
            }
        });

        // Spans the screen width; the height follows the list.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * One seller: its user id and its name.
     */
    public static class SellerBean {
        private int sellerId;
        private String sellerName;

        public SellerBean(int sellerId, String sellerName) {
            this.sellerId = sellerId;
            this.sellerName = sellerName;
        }

        @Override
        public String toString() {
            // ArrayAdapter shows each item's toString(), so this is the text of its row.
            return sellerName;
        }
    }
}
