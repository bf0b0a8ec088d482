// Stands in for the Paytm payment SDK's com.paytm.pgsdk.PaytmMerchant (not served by any registry): the
// merchant's checksum-generation and transaction-response URLs.
package com.paytm.pgsdk;

public class PaytmMerchant {

    final String checksumGenerationUrl;
    final String checksumVerificationUrl;

    public PaytmMerchant(String checksumGenerationUrl, String checksumVerificationUrl) {
        this.checksumGenerationUrl = checksumGenerationUrl;
        this.checksumVerificationUrl = checksumVerificationUrl;
    }
}
