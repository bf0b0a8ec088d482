/*
 * Runs a live camera barcode scanner. For each decoded code it loads matching products through
 * LoadProductsBarcode and hands them to the invoice screen's addBarCodeProducts. The camera runs
 * only between onResume and onPause, and after each result the preview waits two seconds before it
 * resumes.
 */
package com.pellaro.digitalcatalogue;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.zxing.Result;
import com.pellaro.dclist.Constants;
import com.pellaro.digitalcatalogue.invoice.AddInvoice;
import com.pellaro.digitalcatalogue.invoice.AddInvoiceJewellery;
import com.pellaro.listner.ActionListner;
import com.pellaro.listner.LoadProductsBarcode;
import com.milalor.util.Util;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler{

    private ZXingScannerView mScannerView;
    /**
     * Last scanned text in lower case; it starts empty so the toast check works before any scan.
     */
    private String result="";

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_barcode_scanner);
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera(); // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera(); // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {
        if(rawResult!=null && rawResult.getText()!=null){
            // This lower-cased copy is used only for the toast; the lookup below gets the raw
            // text.
            result=rawResult.getText().toLowerCase();
        }

        LoadProductsBarcode loadProductsBarcode = new LoadProductsBarcode(() -> {

            //AddInvoiceJewellery for jewellery app type, AddInvoice otherwise
            if (!Util.getApplicationType(getString(R.string.application_type))) {
                // If the lookup leaves Constants.productsnew empty, a toast shows the scanned text
                // so the user sees what was read, but addBarCodeProducts is still called.
                if (Constants.productsnew.size() == 0) {

                    if (!result.isEmpty()) {
                        Toast.makeText(ScannerActivity.this, result, Toast.LENGTH_SHORT).show();
                    }
                }
                AddInvoice.mAddInvoice.addBarCodeProducts(ScannerActivity.this, true, true);
            } else {
                AddInvoiceJewellery.mAddInvoice.addBarCodeProducts(ScannerActivity.this, true);
            }

        });
        // The lookup receives the original, not lower-cased, text along with the "Name" argument.
        loadProductsBarcode.execute(rawResult.getText().toString(), "Name");

        // Wait 2 seconds to resume the preview.
        Handler handler = new Handler();
        // ZXingScannerView delivers no further results after handleResult until
        // resumeCameraPreview is called, so this delay spaces out successive scans.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScannerView.resumeCameraPreview(ScannerActivity.this);

            }
        }, 2000);

    }
}
