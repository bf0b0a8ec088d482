/*
 * Shows the amount to pay and a status line, then asks for the payment from onCreate and posts the
 * outcome to the main thread. An unpaid outcome finishes the screen and hands control to
 * checkout's failure message. A paid outcome runs PlacePaidOrder, which sends
 * QueryCartFragment.itemData as an order in the background, stores the voucher number in
 * AppProperty.voucherNo and then calls checkout's success step. quoteRequestClient and paidForTest
 * are static, so they outlive any one instance and must be set before the screen starts.
 */
package com.pellaro.digitalcatalogue;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.QuoteRequestClient;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;
import com.pellaro.digitalcatalogue.fragment.UserDetailsFragment;
import com.milalor.util.PreferenceManager;

/**
 * Online payment of a checkout ("Pay Now"). UserDetailsFragment starts it with the extra "AMOUNT"
 * (the amount without the currency sign) after filling quoteRequestClient with the order.
 *
 * No payment gateway is reachable from this build, so every payment ends unpaid: the screen
 * closes and checkout shows its payment-failure message (UserDetailsFragment
 * .showPaymentFailureMessage()). Only a test may make it report a payment as made
 * (setPaidForTest); the order is then placed and checkout finishes through
 * UserDetailsFragment.afterPaymentSuccess().
 */
public class PayUMainActivity extends AppCompatActivity {

    /** The order to pay for, set by the caller before it starts this screen. */
    public static QuoteRequestClient quoteRequestClient;

    /**
     * Read once per payment in startPayment, so changing it after a screen has started does not
     * change that payment's outcome.
     */
    private static boolean paidForTest;

    private WebServices wsObj = new WebServices();
    private TextView mStatusTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payu_payment);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.payu_title);
        }
        try {
            Typeface typeFace = Typeface.createFromAsset(getAssets(), AppProperty.fontStyle);
            wsObj.setFont((ViewGroup) findViewById(R.id.payu_layout), typeFace);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String amount = getIntent().getStringExtra("AMOUNT");
        TextView amountTv = (TextView) findViewById(R.id.payu_amount_tv);
        // A missing extra shows as an empty amount rather than the text null.
        amountTv.setText(getString(R.string.payu_amount, amount == null ? "" : amount.trim()));
        mStatusTv = (TextView) findViewById(R.id.payu_status_tv);
        mStatusTv.setText(R.string.payu_processing);

        startPayment();
    }

    /**
     * Asks for the payment. The outcome is reported on the main thread after onCreate returns:
     * unpaid, unless a test has called setPaidForTest(true).
     */
    private void startPayment() {
        // Captured before posting, so the Runnable uses the value that was current when the
        // payment started.
        final boolean paid = paidForTest;
        // Posting runs the outcome only after onCreate has returned, so the layout is in place
        // before finish() or the order task touches it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // If the screen is already closing, for example after back was pressed, neither
                // outcome is reported.
                if (isFinishing()) {
                    return;
                }
                if (paid) {
                    new PlacePaidOrder().execute();
                } else {
                    onPaymentFailed();
                }
            }
        });
    }

    private void onPaymentFailed() {
        // Closes first and then lets checkout show its message; this screen sets no result.
        finish();
        UserDetailsFragment.showPaymentFailureMessage();
    }

    /** Test hook only: true makes later payments report success. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * After a successful payment: sends the cart as an order, then lets checkout finish (cart
     * cleared, confirmation shown).
     */
    private class PlacePaidOrder extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mStatusTv.setText(R.string.payu_placing_order);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Returns the count from creating the order, which onPostExecute checks together with
            // AppProperty.socketException.
            return wsObj.createQuoteRequest(QueryCartFragment.itemData);
        }

        @Override
        protected void onPostExecute(Integer count) {
            super.onPostExecute(count);
            finish();
            // Success needs no socket error and a positive count; a null or 0 count goes to the
            // error message even though the payment was made.
            if (!AppProperty.socketException && count != null && count > 0) {
                // Offline, the voucher shows the locally stored order number, e.g. "Offline - 17";
                // online it is the count returned by the server, e.g. "512".
                if (AppProperty.loginStatus.equals("offline")) {
                    AppProperty.voucherNo = "Offline - "
                            + PreferenceManager.getUserIntPreference(PayUMainActivity.this, "ordernum", 0);
                } else {
                    AppProperty.voucherNo = "" + count;
                }
                UserDetailsFragment.afterPaymentSuccess();
            } else {
                wsObj.displayMessage(null, "Payment received, but the order could not be sent.", 2);
            }
        }
    }
}
