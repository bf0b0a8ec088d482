/*
 * A single method serves every clickable part of a row; nothing else tells them apart.
 */
package com.pellaro.listner;

import android.view.View;

/**
 * Click callback shared by the recycler and list adapters. v is the clicked view (callers switch
 * on its id) and position is the row's index in the adapter's list.
 */
public interface RecyclerListner {
    void OnClickItem(View v, int position);
}
