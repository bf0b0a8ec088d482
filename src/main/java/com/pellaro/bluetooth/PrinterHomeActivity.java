/*
 * Previews a three-part text document and prints it on the Bluetooth printer. onCreate reads the
 * optional extras, shows them joined in a monospace view so space-padded columns line up, and
 * wires the button to print(). print() asks the application for its socket. When none is
 * connected, it sends the user to DeviceListActivity, and onActivityResult stores the picked
 * address and starts BlueToothConnectionService again; the user then presses print a second time.
 * When a socket is connected, the parts go to DocumentPrinter in order and the activity finishes.
 */
package com.pellaro.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.mmc.R;

import java.io.IOException;

/**
 * Shows a text document (extras HEADER_TEXT, PRINT_TEXT and FOOTER_TEXT, titled by FROM) and
 * prints it on the Bluetooth printer. A printed document returns RESULT_OK; without a connected
 * printer the user first picks one in DeviceListActivity and the connection service is started.
 */
public class PrinterHomeActivity extends AppCompatActivity {

    /**
     * Matched in onActivityResult to tell the device picker's answer from any other result.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;

    /**
     * Empty defaults mean a missing extra adds nothing to the preview or to the print.
     */
    private String mHeaderText = "";
    private String mPrintText = "";
    private String mFooterText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_home);

        Intent intent = getIntent();
        if (intent.hasExtra("HEADER_TEXT")) {
            mHeaderText = intent.getStringExtra("HEADER_TEXT");
        }
        if (intent.hasExtra("PRINT_TEXT")) {
            mPrintText = intent.getStringExtra("PRINT_TEXT");
        }
        if (intent.hasExtra("FOOTER_TEXT")) {
            mFooterText = intent.getStringExtra("FOOTER_TEXT");
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (intent.hasExtra("FROM")) {
                actionBar.setTitle(intent.getStringExtra("FROM"));
            }
        }

        TextView printTextTv = (TextView) findViewById(R.id.print_text_tv);
        printTextTv.setTypeface(Typeface.MONOSPACE);
        printTextTv.setText(mHeaderText + mPrintText + mFooterText);

        Button printBtn = (Button) findViewById(R.id.print_btn);
        printBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                print();
            }
        });
    }

    private void print() {
        BluetoothSocket socket = null;
        try {
            // An IOException is only logged and leaves socket null, which the next check treats as
            // not connected.
            socket = UILApplication.getBluetoothSocket(null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (socket == null || !socket.isConnected()) {
            Toast.makeText(this, getString(R.string.printer_not_connected), Toast.LENGTH_SHORT).show();
            // Nothing is printed on this path and the activity stays open, with its result still
            // the default RESULT_CANCELED.
            startActivityForResult(new Intent(this, DeviceListActivity.class), REQUEST_CONNECT_DEVICE);
            return;
        }
        // Header, body and footer are sent as three separate calls, always in that order.
        DocumentPrinter documentPrinter = new DocumentPrinter();
        documentPrinter.printdocforsingle(mHeaderText);
        documentPrinter.printdocforsingle(mPrintText);
        documentPrinter.printdocforsingle(mFooterText);
        // RESULT_OK is set only after all three print calls have returned.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked printer is stored and connected the same way as from the checkout; the user
        // prints again once it is connected.
        if (requestCode == REQUEST_CONNECT_DEVICE && resultCode == RESULT_OK && data != null) {
            // Stored under the same preference key that StickerOne reads to tell whether a printer
            // has been chosen.
            PreferenceManager.setPreference(this, "buletoothaddress",
                    data.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
            // The service connects when it is created, so a running one is restarted for the new
            // device.
            if (Util.isMyServiceRunning(BlueToothConnectionService.class)) {
                stopService(new Intent(this, BlueToothConnectionService.class));
            }
            startService(new Intent(this, BlueToothConnectionService.class));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes without calling setResult, so the caller gets RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
