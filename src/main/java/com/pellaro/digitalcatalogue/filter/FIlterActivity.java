/*
 * Keeps two working sets while the screen is open. mFilters, the filters that have values, drives
 * both lists, and mChosen holds the picked options as FilterList entries. showValues records which
 * filter is shown and checks its chosen rows, chooseValue edits mChosen from row taps, and indexOf
 * locates an entry by title and raw value for both. applyFilter and clearFilter copy the outcome
 * into AppProperty's static fields, with priceRange turning the two price texts into numbers.
 */
package com.pellaro.digitalcatalogue.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellaro.dao.FilterDao;
import com.pellaro.dao.FilterObject;
import com.pellaro.dao.FilterServices;
import com.pellaro.dclist.AppProperty;
import com.pellaro.digitalcatalogue.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter screen, started for result (545454) with the filters of the list in the extra
 * "FILTER_ARRAY" (ArrayList of FilterObject). The left list shows each filter's title, the right
 * list the values of the chosen title: one value per "generic" filter (it is sent as a product
 * field), any number for "additionalData" filters. Below them a price range, bounded by
 * AppProperty.allProductOverAllMinPrice/MaxPrice.
 * <p>
 * Apply writes the choice to AppProperty.mFilterList (FilterType JSON) and
 * AppProperty.selected_minPrice/maxPrice; Clear empties them. Both finish with RESULT_OK and the
 * boolean extra CLEAR_FILTER (true when nothing is left to filter by). Back finishes without a
 * result. The screen opens with the filters in force, unless the last action was a clear
 * (fromClear).
 */
public class FIlterActivity extends AppCompatActivity {

    /**
     * True after Clear: the next filter screen opens with nothing chosen. The product list sets it
     * when it resets its filters.
     */
    public static boolean fromClear = false;
    /**
     * Result extra key; callers read it from the returned Intent.
     */
    public static final String CLEAR_FILTER = "CLEAR_FILTER";

    /**
     * Compared ignoring case with each FilterObject's type; any other type allows several values.
     */
    private static final String TYPE_GENERIC = "generic";

    /**
     * Only filters with at least one value; positions here match rows of the title list.
     */
    private ArrayList<FilterObject> mFilters = new ArrayList<>();
    /**
     * Chosen options keyed by filter title and raw value; applyFilter turns them into JSON.
     */
    private FilterDao mChosen = new FilterServices();
    /**
     * Position in mFilters of the filter whose values are shown; chooseValue uses it to map a
     * value row back to its filter.
     */
    private int mSelectedTitle = 0;

    private ListView mTitleLv;
    private ListView mValueLv;
    private EditText mMinPriceEt;
    private EditText mMaxPriceEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.filter_search);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ArrayList<FilterObject> filters = getIntent().getParcelableArrayListExtra("FILTER_ARRAY");
        if (filters != null) {
            for (FilterObject filter : filters) {
                // Filters with a null or empty value list are dropped, so every title shown has
                // values to pick.
                if (filter.getValue() != null && filter.getValue().size() > 0) {
                    mFilters.add(filter);
                }
            }
        }

        // Rebuilds the choice from the last applied JSON: the stored requestKey goes back in as
        // the title, as applyFilter wrote it. An entry that fails to parse is skipped rather than
        // stopping the screen.
        if (!fromClear) {
            Gson gson = new Gson();
            for (String json : AppProperty.mFilterList) {
                try {
                    FilterType filterType = gson.fromJson(json, FilterType.class);
                    mChosen.addFilterOptions(new FilterList(filterType.getRequestKey(), filterType.getType(), filterType.getValue()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        mTitleLv = (ListView) findViewById(R.id.filter_title_lv);
        mValueLv = (ListView) findViewById(R.id.filter_value_lv);
        mMinPriceEt = (EditText) findViewById(R.id.filter_min_price_et);
        mMaxPriceEt = (EditText) findViewById(R.id.filter_max_price_et);
        TextView priceRangeTv = (TextView) findViewById(R.id.filter_price_range_tv);
        Button clearBtn = (Button) findViewById(R.id.filter_clear_btn);
        Button applyBtn = (Button) findViewById(R.id.filter_apply_btn);

        ArrayList<String> titles = new ArrayList<>();
        for (FilterObject filter : mFilters) {
            titles.add(filter.getTitle());
        }
        // Activated layout with single choice keeps the shown filter's title highlighted.
        mTitleLv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, titles));
        mTitleLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mTitleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showValues(position);
            }
        });

        mValueLv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mValueLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple-choice mode the ListView toggles the row before this listener runs,
                // so isItemChecked gives the new state.
                chooseValue(position, mValueLv.isItemChecked(position));
            }
        });
        // Shows the first filter's values at once, keeping mSelectedTitle 0 in step with the
        // screen; with no filters the value list stays empty.
        if (mFilters.size() > 0) {
            showValues(0);
        }

        if (AppProperty.showPrice) {
            priceRangeTv.setText(getString(R.string.filter_price_range,
                    AppProperty.allProductOverAllMinPrice, AppProperty.allProductOverAllMaxPrice));
            // A stored maximum of 0 means no price filter, so the fields stay empty then.
            if (!fromClear && AppProperty.selected_maxPrice > 0) {
                mMinPriceEt.setText(String.valueOf(AppProperty.selected_minPrice));
                mMaxPriceEt.setText(String.valueOf(AppProperty.selected_maxPrice));
            }
        } else {
            findViewById(R.id.filter_price_lyt).setVisibility(View.GONE);
        }

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFilter();
            }
        });
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilter();
            }
        });
    }

    /**
     * Shows the values of the filter at this position, with the chosen ones checked.
     */
    private void showValues(int position) {
        mSelectedTitle = position;
        mTitleLv.setItemChecked(position, true);
        FilterObject filter = mFilters.get(position);
        ArrayList<String> labels = new ArrayList<>();
        for (String value : filter.getValue()) {
            // Combined sizes come as "value|unit".
            labels.add(value.replace("|", " ").trim());
        }
        mValueLv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        mValueLv.clearChoices();
        // Checks come from mChosen, matched on the raw value, not the label: "42|EU" shows as "42
        // EU" but is looked up as "42|EU".
        for (int i = 0; i < filter.getValue().size(); i++) {
            mValueLv.setItemChecked(i, indexOf(filter.getTitle(), filter.getValue().get(i)) >= 0);
        }
    }

    /**
     * Adds or removes a value of the shown filter. A generic filter keeps only the latest value.
     */
    private void chooseValue(int position, boolean checked) {
        FilterObject filter = mFilters.get(mSelectedTitle);
        String value = filter.getValue().get(position);
        List<FilterList> chosen = mChosen.getAllFilterOptions();
        if (checked) {
            // For a generic filter every earlier value of the same title is removed, walking
            // backward so a removal does not shift entries not yet visited, and every other row is
            // unchecked, leaving one value.
            if (TYPE_GENERIC.equalsIgnoreCase(filter.getType())) {
                for (int i = chosen.size() - 1; i >= 0; i--) {
                    if (chosen.get(i).getTitle().equals(filter.getTitle())) {
                        chosen.remove(i);
                    }
                }
                for (int i = 0; i < filter.getValue().size(); i++) {
                    mValueLv.setItemChecked(i, i == position);
                }
            }
            // Guards against duplicates, so unchecking later has at most one entry to remove.
            if (indexOf(filter.getTitle(), value) < 0) {
                mChosen.addFilterOptions(new FilterList(filter.getTitle(), filter.getType(), value));
            }
        } else {
            // Unchecking removes the entry for this title and value; nothing happens when it was
            // not chosen.
            int index = indexOf(filter.getTitle(), value);
            if (index >= 0) {
                chosen.remove(index);
            }
        }
    }

    /**
     * Index in the chosen options of the entry with this title and value, or -1; both compare
     * case-sensitively.
     */
    private int indexOf(String title, String value) {
        List<FilterList> chosen = mChosen.getAllFilterOptions();
        for (int i = 0; i < chosen.size(); i++) {
            if (chosen.get(i).getTitle().equals(title) && chosen.get(i).getValue().equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private void applyFilter() {
        Gson gson = new Gson();
        // Rebuilt from mChosen, so options unchecked on this screen drop out of the applied
        // filter.
        AppProperty.mFilterList.clear();
        for (FilterList filter : mChosen.getAllFilterOptions()) {
            // The title is stored as requestKey; onCreate reads it back the same way.
            AppProperty.mFilterList.add(gson.toJson(new FilterType(filter.getValue(), filter.getTitle(), filter.getType())));
        }
        int[] range = priceRange(mMinPriceEt.getText().toString(), mMaxPriceEt.getText().toString(),
                AppProperty.allProductOverAllMinPrice, AppProperty.allProductOverAllMaxPrice);
        AppProperty.selected_minPrice = range[0];
        AppProperty.selected_maxPrice = range[1];

        // A maximum of 0 is how priceRange reports no price filter (or a typed range of 0); with
        // no option either, the result says nothing is left to filter by.
        boolean nothingChosen = AppProperty.mFilterList.isEmpty() && AppProperty.selected_maxPrice == 0;
        AppProperty.isClearFilter = nothingChosen;
        // Reset so the next filter screen opens with this choice.
        fromClear = false;
        finishWithResult(nothingChosen);
    }

    private void clearFilter() {
        // Everything applied is reset; fromClear then makes the next filter screen open with
        // nothing chosen and empty price fields.
        mChosen.clearFilter();
        AppProperty.mFilterList.clear();
        AppProperty.selected_minPrice = 0;
        AppProperty.selected_maxPrice = 0;
        AppProperty.isClearFilter = true;
        fromClear = true;
        finishWithResult(true);
    }

    private void finishWithResult(boolean cleared) {
        Intent intent = new Intent();
        intent.putExtra(CLEAR_FILTER, cleared);
        // Apply and Clear both return RESULT_OK; only the extra tells them apart.
        setResult(Activity.RESULT_OK, intent);
        finish();
        // The same slide-out transition the up button uses.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * The price range {min, max} to filter by from the two typed texts. Both empty means no price
     * filter, {0, 0}. The bounds are known when highest is above lowest and above AppProperty's
     * default of 1: then an empty side takes its bound and both values are kept inside the bounds.
     * Without known bounds an empty minimum is 0 and an empty maximum has no limit. A minimum above
     * the maximum is swapped with it.
     */
    static int[] priceRange(String minText, String maxText, int lowest, int highest) {
        // Null is treated as empty, and surrounding spaces are ignored.
        minText = minText == null ? "" : minText.trim();
        maxText = maxText == null ? "" : maxText.trim();
        if (minText.isEmpty() && maxText.isEmpty()) {
            return new int[]{0, 0};
        }
        boolean known = highest > lowest && highest > 1;
        int min;
        int max;
        try {
            // With bounds 100 and 5000: "" and "800" give 100 and 800; "6000" and "" give 6000 and
            // 5000, swapped to 5000 and 6000, then clamped to 5000 and 5000.
            min = minText.isEmpty() ? (known ? lowest : 0) : Integer.parseInt(minText);
            // Without known bounds, "50" and "" give 50 and Integer.MAX_VALUE.
            max = maxText.isEmpty() ? (known ? highest : Integer.MAX_VALUE) : Integer.parseInt(maxText);
        } catch (NumberFormatException e) {
            // Text that is not a whole number, including one past int range such as "99999999999",
            // drops the price filter entirely.
            return new int[]{0, 0};
        }
        if (min > max) {
            int swap = min;
            min = max;
            max = swap;
        }
        if (known) {
            min = Math.min(Math.max(min, lowest), highest);
            max = Math.min(Math.max(max, lowest), highest);
        }
        // Negative input such as "-5" ends at 0; with both at 0 the caller reads it as no price
        // filter.
        return new int[]{Math.max(0, min), Math.max(0, max)};
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // No setResult here, so the caller gets RESULT_CANCELED and the applied filters stay
            // as they were.
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
