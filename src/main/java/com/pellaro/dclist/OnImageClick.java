/*
 * A one-method callback, so a lambda can implement it.
 */
package com.pellaro.dclist;

import android.view.View;

/**
 * Told when the image of a list row is tapped, with the row's position.
 */
public interface OnImageClick {

	void onImageClick(View view, int position);
}
