/*
 * Shows either the terms of use or the FAQ as an expandable list of titled groups with child
 * lines. The choice depends on the static MainActivity.clickedOn value, compared
 * case-insensitively with "tou" or "faq". The content comes from ExpandableListDataPump, and one
 * merchant path gets its own data set. Group order follows the map's insertion order, because the
 * titles are copied from its keySet.
 */
package com.pellaro.digitalcatalogue;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.ExpandableListDataPump;
import com.milalor.util.CustomExpandableListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ExpandableListForTermsOfUseAndFAQ extends AppCompatActivity {

    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    List<String> expandableListTitle;
    LinkedHashMap<String, List<String>> expandableListDetail;
    /**
     * This is a static field, so it is shared by every instance of this activity. onCreate sets it
     * only when the support action bar exists.
     */
    private static ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_of_use);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        LinearLayout layout = (LinearLayout) findViewById(R.id.toolbar_layout);
        // The toolbar_layout container and the navigation spinner belong to the shared layout and
        // are hidden on this screen.
        layout.setVisibility(View.GONE);
        setSupportActionBar(myToolbar);
        Spinner spinner = (Spinner) findViewById(R.id.spinner_nav);
        spinner.setVisibility(View.GONE);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        if (getSupportActionBar() != null) {
            actionBar = getSupportActionBar();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            final Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_action_back);
            upArrow.setColorFilter(ContextCompat.getColor(this, R.color.actionbar_text), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
        if (MainActivity.clickedOn.equalsIgnoreCase("tou")) {
            // Only the one merchant path named here uses the alternate terms data. Every other
            // merchant gets the default set.
            if (!ClientConfig.merchantPath.equalsIgnoreCase("HEYFOODS")) {
                expandableListDetail = ExpandableListDataPump.getDataForTermsOfUse();
            } else {
                expandableListDetail = ExpandableListDataPump.getDataForTermsOfUseHeyFoods();
            }
            if (actionBar != null)
                actionBar.setTitle("Terms Of Use");
        } else if (MainActivity.clickedOn.equalsIgnoreCase("faq")) {
            if (!ClientConfig.merchantPath.equalsIgnoreCase("HEYFOODS")) {
                expandableListDetail = ExpandableListDataPump.getDataForFAQ();
            } else {
                expandableListDetail = ExpandableListDataPump.getDataForFAQHeyFoods();
            }
            actionBar.setTitle("Frequently Asked Questions");
        }
        // The list is built from a LinkedHashMap, so the titles appear in the order the data pump
        // inserted the groups. The adapter looks up each title's child lines by the same key.
        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up button simply closes this screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
