/*
 * Reads an order's reference, status and two optional coordinate pairs from the starting intent
 * and writes them as text into four TextViews of the order-track layout. onCreate sets up the
 * action bar and the app font, then fills each view. point() turns a pair of double extras into a
 * six-decimal "latitude, longitude" string, or the no-location text when either extra is absent.
 * Up in the action bar finishes the activity.
 */
package com.pellaro.digitalcatalogue;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellaro.dclist.AppProperty;

import java.util.Locale;

/**
 * Tracks one order (TabFragment's navigation button): shows its reference and status with the
 * seller's and the delivery point's positions from the extras "order_reference", "status",
 * "seller_latitude"/"seller_longitude" and "latitude"/"longitude" (doubles, left out by the caller
 * when unknown). There is no map view in this build; the points are listed.
 */
public class MapsActivity extends AppCompatActivity {

    /**
     * Used here only to apply the app font to every view under the layout root.
     */
    private WebServices wsObj = new WebServices();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_track);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.order_track_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        try {
            // A failure to load the font is caught and logged, so the screen still opens with the
            // default typeface.
            Typeface typeFace = Typeface.createFromAsset(getAssets(), AppProperty.fontStyle);
            wsObj.setFont((ViewGroup) findViewById(R.id.order_track_layout), typeFace);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getExtras() is null when the intent carries no extras, so it is checked before get();
        // String.valueOf then prints a text or an int reference the same way.
        Intent intent = getIntent();
        // The order number (text), or the PO number (an int) when the order has none.
        Object reference = intent.getExtras() == null ? null : intent.getExtras().get("order_reference");
        String status = intent.getStringExtra("status");
        ((TextView) findViewById(R.id.order_track_reference_tv)).setText(reference == null ? "" : String.valueOf(reference));
        ((TextView) findViewById(R.id.order_track_status_tv)).setText(status == null ? "" : status);
        ((TextView) findViewById(R.id.order_track_seller_tv))
                .setText(point(intent, "seller_latitude", "seller_longitude"));
        ((TextView) findViewById(R.id.order_track_delivery_tv))
                .setText(point(intent, "latitude", "longitude"));
    }

    /** "latitude, longitude" of one point, or the no-location text when either is missing. */
    private String point(Intent intent, String latitudeKey, String longitudeKey) {
        // hasExtra is checked first because getDoubleExtra returns its default 0 for a missing
        // key, which would show as 0.000000 instead of the no-location text.
        if (!intent.hasExtra(latitudeKey) || !intent.hasExtra(longitudeKey)) {
            return getString(R.string.order_track_no_location);
        }
        // Locale.US keeps a dot as the decimal separator; e.g. 12.9716 and 77.5946 become
        // "12.971600, 77.594600".
        return String.format(Locale.US, "%.6f, %.6f",
                intent.getDoubleExtra(latitudeKey, 0), intent.getDoubleExtra(longitudeKey, 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen and returns to whichever screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
