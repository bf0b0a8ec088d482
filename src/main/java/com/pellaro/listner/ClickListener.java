/*
 * Both callbacks get an adapter position, which can be RecyclerView.NO_POSITION for a row that is
 * being removed.
 */
package com.pellaro.listner;

import android.view.View;

/**
 * Tap and long-press callbacks of RecyclerTouchListener, with the child view under the finger and
 * its adapter position.
 */
public interface ClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
