// Stands in for the Paytm payment SDK's com.paytm.pgsdk.PaytmOrder (not served by any registry): the
// order parameters (ORDER_ID, TXN_AMOUNT, ...) of one payment.
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {

    final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = new HashMap<String, String>(params);
    }
}
