/*
 * A checkout dialog that previews the current bill, prints it and collects a mobile number,
 * leaving every decision to the ActionPrintListner. The constructor builds the view and binds the
 * four buttons. onStart reloads the preview from the static AppProperty texts each time the dialog
 * is shown. printBill writes the three parts through DocumentPrinter, but only when the
 * application's socket is connected. The dialog never dismisses itself; closing it is left to the
 * listener.
 */
package com.pellaro.bluetooth;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothSocket;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milalor.util.PreferenceManager;
import com.pellaro.dclist.AppProperty;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.listner.ActionPrintListner;
import com.pellaro.mmc.R;

import java.io.IOException;

/**
 * The Bluetooth bill popup of the checkout. It previews the bill built into
 * AppProperty.printTextHeader, printText and printTextFooter, prints it on the connected
 * Bluetooth printer, and takes the customer's mobile number. Print, Done, Cancel and Connect
 * printer are reported to the ActionPrintListner; Done passes the typed number.
 */
public class StickerOne extends Dialog {

    /**
     * Supplied by the caller and used by every button; it must be non-null before any button is
     * tapped.
     */
    private ActionPrintListner mActionPrintListner;
    private TextView mPrintTextTv;
    private EditText mMobileEdt;

    public StickerOne(Activity activity, ActionPrintListner actionPrintListner) {
        super(activity);
        this.mActionPrintListner = actionPrintListner;
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sticker_one);

        mPrintTextTv = (TextView) findViewById(R.id.print_text_tv);
        mPrintTextTv.setTypeface(Typeface.MONOSPACE);
        mMobileEdt = (EditText) findViewById(R.id.mobile_edt);
        Button printBtn = (Button) findViewById(R.id.print_btn);
        Button doneBtn = (Button) findViewById(R.id.done_btn);
        Button cancelBtn = (Button) findViewById(R.id.cancel_btn);
        Button connectBtn = (Button) findViewById(R.id.connect_printer_btn);

        printBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onPrint is called whether or not printBill found a connected printer and printed
                // anything.
                printBill();
                mActionPrintListner.onPrint();
            }
        });
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed and may be empty when nothing was typed; checking it is
                // left to the listener.
                mActionPrintListner.onDone(mMobileEdt.getText().toString().trim());
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionPrintListner.onCancel();
            }
        });
        connectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true when the stored printer address is empty, that is, when no printer
                // has been picked yet.
                mActionPrintListner.onConnectPrinter(PreferenceManager.getPreference(getContext(),
                        "buletoothaddress").isEmpty());
            }
        });
    }

    /**
     * The bill texts are built just before show(), so the preview is filled each time the popup
     * opens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mPrintTextTv.setText(AppProperty.printTextHeader + AppProperty.printText
                + AppProperty.printTextFooter);
    }

    /**
     * Sends header, items and footer to the printer through DocumentPrinter, which writes to the
     * socket BlueToothConnectionService connected.
     */
    private void printBill() {
        BluetoothSocket socket = null;
        try {
            socket = UILApplication.getBluetoothSocket(null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Unlike PrinterHomeActivity, only a toast is shown here; opening the device picker is
        // left to the Connect printer button.
        if (socket == null || !socket.isConnected()) {
            Toast.makeText(getContext(), getContext().getString(R.string.printer_not_connected),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        DocumentPrinter documentPrinter = new DocumentPrinter();
        documentPrinter.printdocforsingle(AppProperty.printTextHeader);
        documentPrinter.printdocforsingle(AppProperty.printText);
        documentPrinter.printdocforsingle(AppProperty.printTextFooter);
    }
}
