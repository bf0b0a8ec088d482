/*
 * Drives one point-of-sale invoice through its two hardware inputs under Robolectric: a camera
 * barcode result and a tapped NFC tag. After a login through Session and an invoice opened by
 * Invoices, each input reaches the app the way the platform would send it. The barcode comes from
 * a scanner activity started for a result. The tag is an intent that is resolved through the
 * manifest and handed to the running invoice. Each input then has its quantity dialog confirmed,
 * and the rows and total are checked, with Session.settle between steps so background work and the
 * main looper finish before every assertion.
 */
package com.pellaro.pos;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.ScannerActivity;
import com.pellaro.digitalcatalogue.invoice.AddInvoice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A barcode read by the camera scanner, a product tag tapped on the phone. */
@RunWith(RobolectricTestRunner.class)
public class ScanAndTagTest {

    @Before
    public void setUp() throws Exception {
        // Only the point-of-sale flag is set, so the invoice runs without the price, discount or
        // food-type options the table tests turn on.
        Session.prepare("{\"is_pos\":true}");
    }

    @Test
    public void scannedBarcodeAndTappedTagAddTheirProducts() {
        MainActivity main = Session.login("9800000001", "admin123");
        AddInvoice invoice = Invoices.open(main, AddInvoice.class);

        // The scanner button opens the camera scanner; the camera reads the tawa's barcode.
        invoice.findViewById(R.id.barcode_search_ib).performClick();
        // The start is read from the invoice's own shadow because the scanner is started for a
        // result by that activity; the assertion below proves the scanner button leads to
        // ScannerActivity.
        ShadowActivity.IntentForResult scan = shadowOf(invoice).getNextStartedActivityForResult();
        assertEquals(ScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner is built from the very intent the invoice sent, and handleResult is called
        // directly with an EAN-13 result, so no camera is involved.
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan.intent).setup().get();
        scanner.handleResult(new Result("8901000000109", null, null, BarcodeFormat.EAN_13));
        // Up to 1500 ms lets the lookup started by the scan finish and its quantity dialog appear
        // before the dialog is fetched.
        Session.settle(1500);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_quantity_btn).performClick();
        Session.settle(300);
        // A row reads quantity, name, rate and amount; one tawa at 899.00 gives an amount of
        // 899.00.
        assertEquals("[1 Non-stick Tawa 899.00 899.00]", Invoices.rows(invoice).toString());

        // A product tag: the phone hands its NDEF message to the invoice screen.
        NdefMessage tag = new NdefMessage(NdefRecord.createTextRecord("en", "{\"pid\":107,\"cid\":8,\"name\":\"Saree\"}"));
        // The text/plain type is what the NDEF text record produces, and it is what the manifest
        // filter has to match for the query below to find a target.
        Intent tapped = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("text/plain")
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{tag});
        // Asking the package manager checks the manifest: exactly one activity, the invoice
        // screen, must accept a discovered NDEF message.
        List<ResolveInfo> targets = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(tapped, 0);
        assertEquals(1, targets.size());
        assertEquals(AddInvoice.class.getName(), targets.get(0).activityInfo.name);
        // The invoice is on top and single-top: the tag goes to it.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, targets.get(0).activityInfo.launchMode);
        // The tag goes to the invoice already built through onNewIntent, not to a new instance, so
        // the tawa row stays in place.
        Session.deliver(invoice, tapped);
        Session.settle(1500);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_quantity_btn).performClick();
        Session.settle(300);
        // The saree from product 107 in the tag is appended after the tawa, so row order shows
        // arrival order.
        assertEquals("[1 Non-stick Tawa 899.00 899.00, 1 Banarasi Silk Saree 5999.00 5999.00]", Invoices.rows(invoice).toString());
        // The total is the sum of the row amounts: 899.00 + 5999.00 = 6898.00.
        assertEquals("6898.00", Session.text(invoice, R.id.txtTotal));
    }
}
