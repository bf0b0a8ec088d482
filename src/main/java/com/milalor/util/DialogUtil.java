/*
 * Shows a yes/no alert dialog and reports the user's choice to an AlertWarning callback. The
 * dialog is built and shown inside runOnUiThread, so the Context passed in must be an Activity, or
 * the cast fails. The positive button reports true. The negative button reports false, and so does
 * a cancel, but only when the dialog is cancelable.
 */
package com.milalor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.pellaro.listner.AlertWarning;
import com.pellaro.mmc.R;

public class DialogUtil {


    public static void getConfirmDialog(final Context mContext,
                                        final String title, final String msg, final String positiveBtnCaption, final String negativeBtnCaption,
                                        final boolean isCancelable, final AlertWarning target) {
        ((Activity) (mContext)).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final android.app.AlertDialog.Builder builder;

                // API 21 and above use the light Material alert theme; older versions use the
                // default dialog theme.
                if (Build.VERSION.SDK_INT >= 21) {
                    builder = new android.app.AlertDialog.Builder(
                            mContext, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new android.app.AlertDialog.Builder(mContext);
                }

                android.graphics.drawable.Drawable ic = mContext.getResources().getDrawable(android.R.drawable.ic_dialog_alert);
                builder
                        .setTitle(title)
                        .setMessage(msg)
                        .setIcon(R.drawable.warrning)
                        .setCancelable(isCancelable)
                        .setPositiveButton(positiveBtnCaption,
                                new android.content.DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            android.content.DialogInterface dialog,
                                            int which) {
                                        // dismiss() does not fire the cancel listener, so target
                                        // receives only the true below.
                                        dialog.dismiss();
                                        target.onButtonClicked(dialog, true);
                                    }
                                })
                        .setNegativeButton(negativeBtnCaption,
                                new android.content.DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            android.content.DialogInterface dialog,
                                            int which) {
                                        target.onButtonClicked(dialog, false);
                                    }
                                });
                // The cancel listener is attached after show(), but only when isCancelable is
                // true, since a non-cancelable dialog cannot be cancelled by back press or an
                // outside touch.
                final AlertDialog dlg = builder.create();
                dlg.show();
                if (isCancelable) {
                    dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // A cancel reports false, the same as the negative button, so the
                            // target cannot tell these two cases apart.
                            target.onButtonClicked(dialog, false);
                        }
                    });
                }
            }
        });
    }
}
