/*
 * Shows a replied order's lines and lets the user order what is available. onCreate reads the
 * shared AppProperty selection (the quote plus its order or PO number) and copies its lines into
 * mLines for LinesAdapter. A button click turns mLines into cart lines through cartsInStock and
 * orderableQty. It then runs OrderFromStockReply, which calls the web service off the main thread
 * and, on success, sets the result and finishes.
 */
package com.pellaro.digitalcatalogue;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.QuoteDetails;
import com.pellaro.dclist.QuoteRequest;
import com.milalor.util.CommonUtils;

import java.util.ArrayList;

/**
 * The merchant's stock reply to a stock request (TabFragment opens it for an order in "Stock
 * Replied", after loading it into AppProperty.selectedQuoteDetails). Each line shows the quantity
 * asked for and the stock the merchant has. "Place Order" orders what is in stock (per line the
 * smaller of the two) as a new order linked to the replied one, then returns result 999 with the
 * extras "reload" and "status".
 */
public class InputQueryCartForStockReply extends BaseActivity {

    private static final int RELOAD_ORDERS = 999;

    private WebServices wsObj = new WebServices();
    private ArrayList<QuoteDetails> mLines = new ArrayList<QuoteDetails>();
    private ListView mLinesLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_reply);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.stock_reply_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // If the font asset fails to load, the trace is printed and the layout keeps its default
        // fonts.
        try {
            Typeface typeFace = Typeface.createFromAsset(getAssets(), AppProperty.fontStyle);
            wsObj.setFont((ViewGroup) findViewById(R.id.stock_reply_layout), typeFace);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read once at creation into a final local the click listener can use, so later changes to
        // AppProperty.selectedQuoteDetails do not reach this screen.
        final QuoteRequest order = AppProperty.selectedQuoteDetails;
        TextView orderTv = (TextView) findViewById(R.id.stock_reply_order_tv);
        // Shows the order number text when there is one, otherwise the numeric PO number.
        if (AppProperty.selOrderNumber != null && !AppProperty.selOrderNumber.isEmpty()) {
            orderTv.setText(AppProperty.selOrderNumber);
        } else {
            orderTv.setText(String.format("%d", AppProperty.selPONumber));
        }
        // A null order or detail list leaves mLines empty, so the list shows its empty view.
        // cartsInStock is then always empty, so the click never reaches order.getQuoteId() with a
        // null order.
        if (order != null && order.getQuoteDetails() != null) {
            mLines.addAll(order.getQuoteDetails());
        }

        mLinesLv = (ListView) findViewById(R.id.stock_reply_lv);
        mLinesLv.setEmptyView(findViewById(R.id.stock_reply_empty_tv));
        mLinesLv.setAdapter(new LinesAdapter());

        Button orderBtn = (Button) findViewById(R.id.stock_reply_order_btn);
        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<Cart> carts = cartsInStock();
                // With nothing orderable only a message is shown, and no request is sent.
                if (carts.isEmpty()) {
                    wsObj.displayMessage(mLinesLv, getString(R.string.stock_reply_none), 1);
                } else {
                    new OrderFromStockReply(order.getQuoteId(), carts).execute();
                }
            }
        });
    }

    /** The quantity that can be ordered on one line: what was asked for, at most the stock replied. */
    private static int orderableQty(QuoteDetails line) {
        // For example, asking for 10 with stock 4 gives 4, and asking for 3 with stock 8 gives 3.
        // A negative stock gives 0, so that line is left out.
        return Math.max(0, Math.min(line.getQuantity(), line.getAvailableStock()));
    }

    /** One cart line per reply line with an orderable quantity. */
    private ArrayList<Cart> cartsInStock() {
        // Copies the catalogue, product, price and weight fields from the reply line; only the
        // quantity is replaced by the orderable one.
        ArrayList<Cart> carts = new ArrayList<Cart>();
        for (QuoteDetails line : mLines) {
            int qty = orderableQty(line);
            if (qty > 0) {
                Cart cart = new Cart();
                cart.setCartCatId(line.getCatId());
                cart.setCartDataId(line.getPdId());
                cart.setCartProductId(line.getProductId());
                cart.setCartQty(String.valueOf(qty));
                cart.setCartPrice1(String.valueOf(line.getPrice1()));
                cart.setNetWeight(line.getNetWeight());
                cart.setPieces(line.getPieces());
                carts.add(cart);
            }
        }
        return carts;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class OrderFromStockReply extends AsyncTask<Void, Void, Integer> {
        private final int oldQuoteId;
        private final ArrayList<Cart> carts;
        private ProgressDialog progressDialog;

        OrderFromStockReply(int oldQuoteId, ArrayList<Cart> carts) {
            this.oldQuoteId = oldQuoteId;
            this.carts = carts;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // If showing the dialog throws, the trace is printed and the task goes on without
                // it, which is why onPostExecute checks for null.
                progressDialog = ProgressDialog.show(InputQueryCartForStockReply.this, "", "Please Wait...", true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Runs on a background thread; only a positive return value counts as success.
            return wsObj.createQuoteRequestAfterStockReply(oldQuoteId, carts);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Dismissed before any outcome is handled, so the dialog never outlives the screen
            // after finish.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The socket flag is checked first and wins: when it is set, the socket error is shown
            // even if a positive value came back.
            if (AppProperty.socketException) {
                CommonUtils.showSockerError(Toast.LENGTH_LONG, mLinesLv);
            } else if (result != null && result > 0) {
                wsObj.displayMessage(mLinesLv, "Order placed Successfully.", 2);
                Intent data = new Intent();
                data.putExtra("reload", true);
                data.putExtra("status", "Ordered");
                // The result and extras are set before finish so the caller receives them.
                setResult(RELOAD_ORDERS, data);
                finish();
            } else {
                wsObj.displayMessage(mLinesLv, "Failed to send request", 1);
            }
        }
    }

    private class LinesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mLines.size();
        }

        @Override
        public Object getItem(int position) {
            return mLines.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are reused through convertView, so every field is set on each call and nothing
         * carries over from another line.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(InputQueryCartForStockReply.this)
                        .inflate(R.layout.item_stock_reply_row, parent, false);
            }
            QuoteDetails line = mLines.get(position);
            TextView name = (TextView) convertView.findViewById(R.id.stock_reply_name_tv);
            TextView detail = (TextView) convertView.findViewById(R.id.stock_reply_detail_tv);
            TextView qty = (TextView) convertView.findViewById(R.id.stock_reply_qty_tv);
            name.setText(line.getProductName());
            StringBuilder text = new StringBuilder();
            // Joins item code, size and colour with " / ", skipping null, blank and "anyType"
            // values; e.g. "A12", "", "Red" gives "A12 / Red".
            for (String part : new String[]{line.getItemCode(), line.getSizeUnitValue(), line.getColor()}) {
                if (part != null && !part.trim().isEmpty() && !part.contains("anyType")) {
                    if (text.length() > 0) {
                        text.append(" / ");
                    }
                    text.append(part.trim());
                }
            }
            detail.setText(text.toString());
            // With no parts the detail line is hidden, so the row leaves no empty gap.
            detail.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
            // The format string gets the quantity asked for, then the available stock.
            qty.setText(getString(R.string.stock_reply_qty, line.getQuantity(), line.getAvailableStock()));
            return convertView;
        }
    }
}
