/*
 * Prints through the same connect-and-print path as the activity's printReceipt, but takes the
 * target only from the stored preference. So unless a printer socket is already connected, a
 * target must have been saved on the activity before this popup can print.
 */
package com.pellaro.epson;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.milalor.util.PreferenceKey;
import com.milalor.util.PreferenceManager;
import com.pellaro.dclist.AppProperty;
import com.pellaro.mmc.R;

/**
 * A popup form of EpsonPrintActivity: previews the receipt texts in AppProperty and prints them
 * on the printer of the stored "epsontarget".
 */
public class EpsonPrintDialog extends Dialog {

    private TextView mPrintTextTv;

    public EpsonPrintDialog(Context context) {
        super(context);
        // Must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_epson_print);

        mPrintTextTv = (TextView) findViewById(R.id.print_text_tv);
        mPrintTextTv.setTypeface(Typeface.MONOSPACE);
        Button printBtn = (Button) findViewById(R.id.print_btn);
        Button cancelBtn = (Button) findViewById(R.id.cancel_btn);

        printBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // The preference is read at tap time on the background thread, so a target
                        // saved in the meantime is used.
                        return EpsonPrintActivity.printReceipt(PreferenceManager.getPreference(getContext(),
                                PreferenceKey.EPSON_TARGET));
                    }

                    @Override
                    protected void onPostExecute(Boolean printed) {
                        Toast.makeText(getContext(), printed ? getContext().getString(R.string.printer_printed)
                                : getContext().getString(R.string.printer_not_connected), Toast.LENGTH_SHORT).show();
                        // On failure the dialog stays open, so the user can try again or cancel.
                        if (printed) {
                            dismiss();
                        }
                    }
                }.execute();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set here rather than in the constructor, so each show of the same dialog displays the
        // current receipt texts.
        mPrintTextTv.setText(AppProperty.printTextHeader + AppProperty.printText
                + AppProperty.printTextFooter);
    }
}
