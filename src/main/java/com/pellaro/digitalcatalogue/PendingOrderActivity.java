/*
 * Loads the current buyer's and sub-users' pending orders in a background task and shows them as a
 * list of cards. onCreate picks the currency sign, binds OrdersAdapter to the shared mOrders list
 * and starts LoadPendingOrders only when the device is online. The task replaces mOrders on the
 * main thread and shows either the list or the empty text. Each card's amount comes from amount(),
 * which prefers the server's net total and otherwise formats the total of the order's price list
 * with the currency sign.
 */
package com.pellaro.digitalcatalogue;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.MessageList;
import com.pellaro.dclist.QuoteRequest;
import com.milalor.util.CommonUtils;

import java.util.ArrayList;

/**
 * Pending orders of the buyer and the buyer's sub-users (CustomerListForOrders, "Pending Orders"),
 * loaded with WebServices.getQuoteRequestsForPendingOrdersofSubUsers. Each card shows the order
 * number, date, status, buyer, quantity and, when prices are shown, the amount.
 */
public class PendingOrderActivity extends BaseActivity {

    private WebServices wsObj = new WebServices();
    /**
     * The adapter's only data; replaced in full on each load and touched only on the main thread.
     */
    private ArrayList<QuoteRequest> mOrders = new ArrayList<QuoteRequest>();
    private ListView mOrderLv;
    private TextView mEmptyTv;
    private ProgressBar mProgress;
    private OrdersAdapter mAdapter;
    private String mCurrency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_sub_orders);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.pending_sub_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        try {
            Typeface typeFace = Typeface.createFromAsset(getAssets(), AppProperty.fontStyle);
            wsObj.setFont((ViewGroup) findViewById(R.id.pending_sub_layout), typeFace);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // INR gives the R.string.Rs text, the code_hash string gives code_sign, and any other
        // currency falls back to the USD string.
        if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
            mCurrency = getString(R.string.Rs);
        } else if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase(getString(R.string.code_hash))) {
            mCurrency = getString(R.string.code_sign);
        } else {
            mCurrency = getString(R.string.USD);
        }

        mOrderLv = (ListView) findViewById(R.id.pending_sub_lv);
        mEmptyTv = (TextView) findViewById(R.id.pending_sub_empty_tv);
        mProgress = (ProgressBar) findViewById(R.id.pending_sub_progress);
        mAdapter = new OrdersAdapter();
        mOrderLv.setAdapter(mAdapter);

        // Offline, no request is made; the empty text stays visible and a connection message is
        // shown.
        if (wsObj.isInternetOn()) {
            new LoadPendingOrders().execute();
        } else {
            mEmptyTv.setVisibility(View.VISIBLE);
            wsObj.displayMessage(mOrderLv, MessageList.msgNoInternetConn, Toast.LENGTH_LONG);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class LoadPendingOrders extends AsyncTask<Void, Void, ArrayList<QuoteRequest>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress.setVisibility(View.VISIBLE);
            // Hides the empty text while loading so it does not show before the results arrive.
            mEmptyTv.setVisibility(View.GONE);
        }

        @Override
        protected ArrayList<QuoteRequest> doInBackground(Void... params) {
            // Runs off the main thread and touches no views; the result is handled in
            // onPostExecute.
            return wsObj.getQuoteRequestsForPendingOrdersofSubUsers(AppProperty.buyerUserID);
        }

        @Override
        protected void onPostExecute(ArrayList<QuoteRequest> result) {
            super.onPostExecute(result);
            mProgress.setVisibility(View.GONE);
            // Cleared before the outcome is checked, so a socket error or a null result leaves an
            // empty list rather than the orders of an earlier load.
            mOrders.clear();
            if (AppProperty.socketException) {
                CommonUtils.showSockerError(Toast.LENGTH_LONG, mOrderLv);
            } else if (result != null) {
                mOrders.addAll(result);
            }
            // After every load exactly one of the list and the empty text is visible.
            mEmptyTv.setVisibility(mOrders.isEmpty() ? View.VISIBLE : View.GONE);
            mOrderLv.setVisibility(mOrders.isEmpty() ? View.GONE : View.VISIBLE);
            // Needed because mOrders was changed in place; the adapter reads it directly and holds
            // no copy.
            mAdapter.notifyDataSetChanged();
        }
    }

    /** The amount of the order's price list (priceType 1 to 7), or its net total when the server gives one. */
    private String amount(QuoteRequest order) {
        // A non-empty net total is shown as the server gives it, with no currency sign added here.
        if (order.getNetTotal() != null && !order.getNetTotal().isEmpty()) {
            return order.getNetTotal();
        }
        double total;
        // Price types outside 2 to 7, such as 0 or 8, fall to the default and use price list 1.
        switch (order.getPriceType()) {
            case 2:
                total = order.getTotalAmt2();
                break;
            case 3:
                total = order.getTotalAmt3();
                break;
            case 4:
                total = order.getTotalAmt4();
                break;
            case 5:
                total = order.getTotalAmt5();
                break;
            case 6:
                total = order.getTotalAmt6();
                break;
            case 7:
                total = order.getTotalAmt7();
                break;
            default:
                total = order.getTotalAmt1();
                break;
        }
        // Formatted in the device's default locale; e.g. a sign S and a total of 1234.5 give
        // S1234.50, with the decimal separator following the locale.
        return String.format("%s%.2f", mCurrency, total);
    }

    private class OrdersAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mOrders.size();
        }

        @Override
        public Object getItem(int position) {
            return mOrders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view of the row is set again below on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(PendingOrderActivity.this)
                        .inflate(R.layout.item_pending_sub_row, parent, false);
            }
            QuoteRequest order = mOrders.get(position);
            TextView orderNo = (TextView) convertView.findViewById(R.id.pending_sub_order_no_tv);
            TextView date = (TextView) convertView.findViewById(R.id.pending_sub_date_tv);
            TextView status = (TextView) convertView.findViewById(R.id.pending_sub_status_tv);
            TextView buyer = (TextView) convertView.findViewById(R.id.pending_sub_buyer_tv);
            TextView qty = (TextView) convertView.findViewById(R.id.pending_sub_qty_tv);
            TextView amountTv = (TextView) convertView.findViewById(R.id.pending_sub_amount_tv);

            // Falls back to the PO number when the order number is null or empty.
            if (order.getOrderNo() != null && !order.getOrderNo().isEmpty()) {
                orderNo.setText(order.getOrderNo());
            } else {
                orderNo.setText(String.format("%d", order.getPoNumber()));
            }
            date.setText(order.getRequestDate());
            status.setText(order.getStatus());
            // Builds "name - company" and drops the separator when one part is missing; e.g. only
            // a company gives just the company.
            StringBuilder name = new StringBuilder();
            if (order.getRequestorName() != null) {
                name.append(order.getRequestorName().trim());
            }
            if (order.getRequestorCompanyName() != null && !order.getRequestorCompanyName().trim().isEmpty()) {
                if (name.length() > 0) {
                    name.append(" - ");
                }
                name.append(order.getRequestorCompanyName().trim());
            }
            buyer.setText(name.toString());
            qty.setText(getString(R.string.pending_sub_qty, order.getTotalQty()));
            // When prices are off the amount view is hidden entirely, not just emptied.
            if (AppProperty.showPrice) {
                amountTv.setVisibility(View.VISIBLE);
                amountTv.setText(amount(order));
            } else {
                amountTv.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
