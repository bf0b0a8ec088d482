// Stands in for the Paytm payment SDK's com.paytm.pgsdk.PaytmPGService (not served by any registry). There
// is no payment gateway here: every transaction ends unpaid, reported to the callback as a failure.
// Only a test may switch it to report payments as made (setPaidForTest).
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

    private static boolean paidForTest;

    private PaytmOrder order;

    private PaytmPGService() {
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /** The third argument (a client certificate in the SDK) is not used. */
    public void initialize(PaytmOrder order, PaytmMerchant merchant, Object certificate) {
        this.order = order;
    }

    /**
     * Reports the end of the transaction to callback on the main thread: a failure, or a success
     * only after a test has called setPaidForTest(true).
     */
    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
            final PaytmPaymentTransactionCallback callback) {
        // The context, hideHeader and sendAllChecksumResponseParamsToPG arguments are ignored. The
        // SDK opens its payment page from context, while this stub shows nothing and only posts a
        // result built from the order.
        final Bundle response = new Bundle();
        if (order != null) {
            response.putString("ORDERID", order.params.get("ORDER_ID"));
            response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
        }
        final boolean paid = paidForTest;
        response.putString("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
        response.putString("RESPMSG", paid ? "Txn Success" : "Payment gateway not available");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onTransactionSuccess(response);
                } else {
                    callback.onTransactionFailure("Payment gateway not available", response);
                }
            }
        });
    }

    /** Test hook only: true makes later transactions report success. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }
}
