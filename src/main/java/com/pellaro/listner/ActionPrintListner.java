/*
 * Four callbacks, one per button of the print preview dialog, so a single object handles the whole
 * dialog.
 */
package com.pellaro.listner;

/**
 * Buttons of the Bluetooth print preview dialog. onDone gets the entered phone number;
 * onConnectPrinter gets true when no printer address is stored yet.
 */
public interface ActionPrintListner {
    void onPrint();

    void onDone(String phone);

    void onCancel();

    void onConnectPrinter(boolean isEmpty);
}
