/*
 * One-method callback through which a loaded list of LocateUs entries is handed on; implementers
 * must accept a null list.
 */
package com.pellaro.async;

import com.pellaro.dclist.LocateUs;

import java.util.ArrayList;

/**
 * Receives the active store list loaded by GetStoreList, on the UI thread. The list is passed on
 * exactly as the web service returned it, so it may be null.
 */
public interface LocationList {
    void getLocation(ArrayList<LocateUs> list);
}
