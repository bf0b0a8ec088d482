/*
 * Saves the typed target before each print, so the next opening and the popup dialog of this
 * package reuse it. Printing runs in a PrintTask because printReceipt may block while connecting,
 * and its result becomes a toast. Place order does not print: it only hands the target and mobile
 * number back to the caller and closes. printReceipt is static and package-private, so the dialog
 * shares the same connect-and-print path.
 */
package com.pellaro.epson;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milalor.util.PreferenceKey;
import com.milalor.util.PreferenceManager;
import com.pellaro.bluetooth.DocumentPrinter;
import com.pellaro.dclist.AppProperty;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.mmc.R;

import java.io.IOException;

/**
 * The receipt printer screen of the checkout when no Bluetooth popup is used. It previews
 * AppProperty.printTextHeader, printText and printTextFooter and prints them on the printer
 * named by the target (kept in the "epsontarget" preference). Printing goes through
 * DocumentPrinter on the app's printer socket: the connected one, or a connection opened to a
 * Bluetooth target ("BT:" followed by the printer's address). "Place order" returns RESULT_OK
 * with the target, "Place_order" and the customer's "mobile"; the checkout then places the order.
 */
public class EpsonPrintActivity extends AppCompatActivity {

    private EditText mTargetEdt;
    private EditText mMobileEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epson_print);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mTargetEdt = (EditText) findViewById(R.id.target_edt);
        mMobileEdt = (EditText) findViewById(R.id.mobile_edt);
        TextView printTextTv = (TextView) findViewById(R.id.print_text_tv);
        Button printBtn = (Button) findViewById(R.id.print_btn);
        Button placeOrderBtn = (Button) findViewById(R.id.place_order_btn);

        // Prefilled from the stored target, so a printer entered once need not be typed again.
        mTargetEdt.setText(PreferenceManager.getPreference(this, PreferenceKey.EPSON_TARGET));
        // A monospace face makes space-padded receipt columns line up in the preview.
        printTextTv.setTypeface(Typeface.MONOSPACE);
        printTextTv.setText(AppProperty.printTextHeader + AppProperty.printText
                + AppProperty.printTextFooter);

        printBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String target = mTargetEdt.getText().toString().trim();
                // Saved before printing, even if printing then fails, because the popup dialog
                // reads the target only from this preference.
                PreferenceManager.setPreference(EpsonPrintActivity.this, PreferenceKey.EPSON_TARGET, target);
                new PrintTask(target).execute();
            }
        });
        placeOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The extra's key is a string resource, so the caller must read it with the same
                // resource.
                intent.putExtra(getString(R.string.title_target), mTargetEdt.getText().toString().trim());
                intent.putExtra("Place_order", true);
                intent.putExtra("mobile", mMobileEdt.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Prints the receipt texts and returns true, or returns false when no printer could be
     * reached. Blocks while a connection is opened, so it runs off the main thread.
     */
    static boolean printReceipt(String target) {
        try {
            // A socket that is already connected is reused; a new connection to the target is made
            // only when there is none or it is not connected.
            BluetoothSocket socket = UILApplication.getBluetoothSocket(null);
            if (socket == null || !socket.isConnected()) {
                // "BT:" followed by an address becomes the bare address, and a bare address is
                // taken as it is; a target in any other form fails checkBluetoothAddress below and
                // gives false.
                String address = target.startsWith("BT:") ? target.substring(3) : target;
                BluetoothAdapter adapter = UILApplication.getBlueTooth();
                if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
                    return false;
                }
                socket = UILApplication.getBluetoothSocket(adapter.getRemoteDevice(address));
                // Discovery is stopped before connecting, because a running scan slows a Bluetooth
                // connection down.
                adapter.cancelDiscovery();
                // connect() blocks until it is connected or throws IOException, which the catch
                // below turns into false.
                socket.connect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Header, body and footer are sent in that order as three separate print calls.
        DocumentPrinter documentPrinter = new DocumentPrinter();
        documentPrinter.printdocforsingle(AppProperty.printTextHeader);
        documentPrinter.printdocforsingle(AppProperty.printText);
        documentPrinter.printdocforsingle(AppProperty.printTextFooter);
        return true;
    }

    /**
     * Inner class, so onPostExecute can build the toast with this activity as its context.
     */
    private class PrintTask extends AsyncTask<Void, Void, Boolean> {

        private String mTarget;

        PrintTask(String target) {
            this.mTarget = target;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return printReceipt(mTarget);
        }

        @Override
        protected void onPostExecute(Boolean printed) {
            super.onPostExecute(printed);
            Toast.makeText(EpsonPrintActivity.this,
                    printed ? getString(R.string.printer_printed) : getString(R.string.printer_not_connected),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow turned on in onCreate just closes the screen, with no result set.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
