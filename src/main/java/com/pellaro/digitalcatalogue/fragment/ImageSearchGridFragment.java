/*
 * Adds a text search and a direct path into the filter screen on top of the inherited product
 * list. onCreate clears the shared category selection so results span all categories.
 * onViewCreated uses the arguments and AppProperty flags to decide whether to load filtered
 * products and whether to open FIlterActivity at once. initAdapter is called on each change of the
 * search text and switches between a server search and the normal list, with mSearchText recording
 * which one is shown. customLoadMoreDataFromApi pages whichever of the two is active.
 */
package com.pellaro.digitalcatalogue.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.pellaro.dao.FilterObject;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Category;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.MessageList;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.filter.FIlterActivity;

import java.util.ArrayList;

/**
 * Search and filter results over the whole catalogue (back-stack tag "IMAGESEARCHGRID", title
 * "Search Products"). It is the product list of ProductViewPagerFragment (grid, paging, sort,
 * filter, multi-select, cart), opened in one of these ways:
 * <ul>
 * <li>"home_filter" true: the caller has set AppProperty.mFilterList or the price range, and the
 * filtered products are loaded;</li>
 * <li>AppProperty.clickedFilterHome (home or departments filter menu): the products are loaded and
 * the filter screen opens at once with the caller's "FILTER_ARRAY".</li>
 * <li>MainActivity's search item over a home screen (MainActivity.SEARCH_CLICKED): the list starts
 * empty and the search bar open.</li>
 * </ul>
 * Text typed in the toolbar search runs a server search by name (or by model number when the home
 * screen's search-by choice says so), paged like the list; clearing the text reloads the list.
 */
public class ImageSearchGridFragment extends ProductViewPagerFragment {

    /**
     * No onActivityResult is declared in this class, so whatever handles the result for this
     * request code is inherited.
     */
    private static final int REQUEST_FILTER = 545454;

    private WebServices wsObj = new WebServices();
    /**
     * The text of the search shown now; empty when the list is not a search result.
     */
    private String mSearchText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The results cover every category until a category tab is chosen; the sub-category tabs
        // of a category browsed before do not apply here.
        AppProperty.selCatId = 0;
        for (Category category : AppProperty.mCategoryList) {
            category.setSelected(false);
        }
        AppProperty.mSubCategoryList.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainActivity.setTitle(getString(R.string.search_products));

        // getArguments() is null when the fragment was created without a bundle; the flag then
        // reads as false.
        boolean homeFilter = getArguments() != null && getArguments().getBoolean("home_filter", false);
        // Either flag loads the filtered products first, so the list is already filling behind the
        // filter screen when the user comes back.
        if (homeFilter || AppProperty.clickedFilterHome) {
            getFiltered();
        }
        if (AppProperty.clickedFilterHome) {
            // A one-shot request from the caller: it is reset before launching, so recreating this
            // fragment does not open the filter screen again.
            AppProperty.clickedFilterHome = false;
            ArrayList<FilterObject> filters = getArguments() != null
                    ? getArguments().<FilterObject>getParcelableArrayList("FILTER_ARRAY") : null;
            Intent intent = new Intent(getActivity(), FIlterActivity.class);
            intent.putExtra("FROM", "SEARCH");
            // When the caller gave no FILTER_ARRAY, an empty list is sent, so FIlterActivity
            // always receives the extra.
            intent.putParcelableArrayListExtra("FILTER_ARRAY", filters != null ? filters : new ArrayList<FilterObject>());
            startActivityForResult(intent, REQUEST_FILTER);
            // Called straight after startActivityForResult so the slide animation applies to this
            // transition.
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Opened by the toolbar search of a home screen: the search bar stays open for the text.
        if (MainActivity.SEARCH_CLICKED) {
            MainActivity.toolbar_linearLayout.setVisibility(View.VISIBLE);
            MainActivity.toolbar_layout_search.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the toolbar search on every change of its text (and with true to reload the list
     * from its first page).
     */
    @Override
    public void initAdapter(boolean isCleared) {
        // A missing search box counts as empty text, and trim makes whitespace-only text empty
        // too.
        String text = MainActivity.searchProductsAutoText == null ? ""
                : MainActivity.searchProductsAutoText.getText().toString().trim();
        // Example: typing "ab" runs a first-page search and sets mSearchText to "ab". Deleting
        // back to nothing (isCleared false) takes the third branch and reloads the filtered list.
        // A further call with empty text then reaches super.initAdapter(false).
        if (isCleared) {
            mSearchText = "";
            super.initAdapter(true);
        } else if (!text.isEmpty()) {
            // Once text is typed, the flag that kept the search bar open is switched off.
            MainActivity.SEARCH_CLICKED = false;
            mSearchText = text;
            new SearchProducts(true).execute(text);
        } else if (!mSearchText.isEmpty()) {
            // The search was cleared: show the list again.
            mSearchText = "";
            getFiltered();
        } else {
            super.initAdapter(false);
        }
    }

    @Override
    public void customLoadMoreDataFromApi(int page) {
        // An empty mSearchText means the normal list is showing, so paging goes to the superclass.
        // Otherwise another search page is fetched, but only while AppProperty.hasMoreData is set.
        // The page number is not passed to the search; only a first page resets
        // AppProperty.currentCounter.
        if (mSearchText.isEmpty()) {
            super.customLoadMoreDataFromApi(page);
        } else if (AppProperty.hasMoreData) {
            new SearchProducts(false).execute(mSearchText);
        }
    }

    /**
     * Runs WebServices.getAllProductsBySearch for one page of results (the first page replaces the
     * list) with the current filters, then shows the list, or "No Items Found" when it is empty.
     */
    private class SearchProducts extends AsyncTask<String, Void, Void> {

        /**
         * True for a new search: the shared counter is reset to 0 before the request.
         */
        private final boolean firstPage;

        SearchProducts(boolean firstPage) {
            this.firstPage = firstPage;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // loadMoreIndicator is inherited and may be null before its view exists.
            if (loadMoreIndicator != null) {
                loadMoreIndicator.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                if (firstPage) {
                    AppProperty.currentCounter = 0;
                }
                // Cleared before each request so onPostExecute reports only this request's
                // connection failure.
                AppProperty.socketException = false;
                String searchType = "Name";
                // Any choice other than "Model No" (case-insensitive), a missing spinner, or no
                // selection searches by name.
                if (HomeFragment.searchBySpinner != null && HomeFragment.searchBySpinner.getSelectedItem() != null
                        && HomeFragment.searchBySpinner.getSelectedItem().toString().equalsIgnoreCase("Model No")) {
                    searchType = "Item Code";
                }
                // selCatId is 0 unless a category tab was chosen after onCreate reset it.
                wsObj.getAllProductsBySearch(String.valueOf(AppProperty.selCatId), params[0], searchType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The fragment may have been removed while the request ran; the views and messages are
            // then left alone.
            if (!isAdded()) {
                return;
            }
            if (loadMoreIndicator != null) {
                loadMoreIndicator.setVisibility(View.GONE);
            }
            refreshAdapter();
            // A connection error wins over the empty-result message, so at most one message is
            // shown.
            if (AppProperty.socketException) {
                wsObj.displayMessage(null, MessageList.msgErrorinConn, 1);
            } else if (Constants.productsToDisplay.size() == 0) {
                wsObj.displayMessage(null, "No Items Found", 1);
            }
        }
    }
}
