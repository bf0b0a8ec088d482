/*
 * Takes no arguments, so the implementer must already know what is being deleted.
 */
package com.pellaro.listner;

/**
 * Called when the user confirms a delete or cancel in a confirmation dialog.
 */
public interface ActionDeleteListner {
    void onClickDelete();
}
