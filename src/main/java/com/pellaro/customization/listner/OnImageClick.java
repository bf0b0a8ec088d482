/*
 * Callback shared by ProductAdapter and SavedImageAdapter; it receives the tapped view and its
 * adapter position.
 */
package com.pellaro.customization.listner;

import android.view.View;

/**
 * Tap on a thumbnail of the eraser screen's product or saved-image lists; pos is the adapter
 * position.
 */
public interface OnImageClick {
    void onImageClick(View v, int pos);
}
