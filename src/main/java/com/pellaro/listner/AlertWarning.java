/*
 * One callback for both buttons; the dialog is passed along so the listener can dismiss it.
 */
package com.pellaro.listner;

import android.content.DialogInterface;

/**
 * Result of DialogUtil.getConfirmDialog: positive is true for the positive button and false for
 * the negative button or a cancel.
 */
public interface AlertWarning {
    void onButtonClicked(DialogInterface dialog, boolean positive);
}
