/*
 * Single callback taking the tapped view and the album row's position in the list.
 */
package com.pellaro.listner;

import android.view.View;

/**
 * Album row taps (image, delete and edit all come here); the listener tells them apart by the
 * clicked view's id.
 */
public interface ActionFoldingListner {
    void onClickOpenFolder(View v, int position);
}
