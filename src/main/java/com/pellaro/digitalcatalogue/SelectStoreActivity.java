/*
 * Copies AppProperty.storeList into mStores once in onCreate and lists it with StoreAdapter,
 * showing the empty text when there are no stores. A tap goes to onStoreClicked, which checks
 * getCallingActivity(): when a caller waits for a result it returns the store's details and id and
 * closes; otherwise it builds a geo: URI and opens it in a map application if one exists.
 * storeDetails and the row addresses share joinNonEmpty, so both skip blank parts the same way.
 */
package com.pellaro.digitalcatalogue;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.LocateUs;

import java.util.ArrayList;

/**
 * Lists the stores in AppProperty.storeList. Started for a result (collect at store in checkout,
 * request 124; the store option in MainActivity) a tap returns RESULT_OK with the String extras
 * "store_details" (name and address) and "store_id". Started as the store locator (no result
 * wanted) a tap shows the store's position in the device's map application.
 */
public class SelectStoreActivity extends AppCompatActivity {

    private WebServices wsObj = new WebServices();
    /**
     * A copy made in onCreate; later changes to AppProperty.storeList are not shown until the
     * screen is created again.
     */
    private ArrayList<LocateUs> mStores = new ArrayList<LocateUs>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_store);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.store_pick_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        try {
            Typeface typeFace = Typeface.createFromAsset(getAssets(), AppProperty.fontStyle);
            wsObj.setFont((ViewGroup) findViewById(R.id.store_pick_layout), typeFace);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mStores.addAll(AppProperty.storeList);

        ListView storeList = (ListView) findViewById(R.id.store_pick_lv);
        // The ListView shows this empty view whenever the adapter has no items.
        storeList.setEmptyView(findViewById(R.id.store_pick_empty_tv));
        storeList.setAdapter(new StoreAdapter());
        storeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onStoreClicked(mStores.get(position));
            }
        });
    }

    private void onStoreClicked(LocateUs store) {
        // getCallingActivity() is non-null only when the screen was started for a result, which is
        // how the two modes are told apart.
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra("store_details", storeDetails(store));
            data.putExtra("store_id", store.getStoreId());
            setResult(RESULT_OK, data);
            finish();
        } else {
            // e.g. latitude 12.97, longitude 77.59 and the name A&B give
            // geo:12.97,77.59?q=12.97,77.59(A%26B); the name is encoded so spaces and symbols do
            // not break the query.
            Uri location = Uri.parse("geo:" + store.getLatitude() + "," + store.getLongitude()
                    + "?q=" + store.getLatitude() + "," + store.getLongitude()
                    + "(" + Uri.encode(store.getStoreName()) + ")");
            Intent intent = new Intent(Intent.ACTION_VIEW, location);
            // Checks for an app that handles the intent first, because startActivity throws when
            // none exists; a message is shown instead.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                wsObj.displayMessage(findViewById(R.id.store_pick_lv), getString(R.string.store_pick_no_map), 1);
            }
        }
    }

    /** The store's name on the first line, then its address, city, state and country. */
    private static String storeDetails(LocateUs store) {
        // e.g. name Central, address "1 Main St", a blank city, state KA and country India give
        // "Central", then "1 Main St, KA, India" on the next line.
        StringBuilder details = new StringBuilder(store.getStoreName());
        String address = joinNonEmpty(store.getAddress(), store.getCityName(), store.getState(), store.getCountry());
        // With no address parts only the name is returned, without a trailing newline.
        if (!address.isEmpty()) {
            details.append("\n").append(address);
        }
        return details.toString();
    }

    /**
     * Joins the trimmed non-blank parts with ", "; when every part is null or blank the result is
     * an empty string.
     */
    private static String joinNonEmpty(String... parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.trim().isEmpty()) {
                if (joined.length() > 0) {
                    joined.append(", ");
                }
                joined.append(part.trim());
            }
        }
        return joined.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes without a result, so the caller receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class StoreAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mStores.size();
        }

        @Override
        public Object getItem(int position) {
            return mStores.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so the email's visibility is set again on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectStoreActivity.this)
                        .inflate(R.layout.item_store_pick_row, parent, false);
            }
            LocateUs store = mStores.get(position);
            TextView name = (TextView) convertView.findViewById(R.id.store_pick_name_tv);
            TextView address = (TextView) convertView.findViewById(R.id.store_pick_address_tv);
            TextView email = (TextView) convertView.findViewById(R.id.store_pick_email_tv);
            name.setText(store.getStoreName());
            address.setText(joinNonEmpty(store.getAddress(), store.getCityName(), store.getState(), store.getCountry()));
            email.setText(store.getEmail());
            email.setVisibility(store.getEmail() == null || store.getEmail().trim().isEmpty() ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}
