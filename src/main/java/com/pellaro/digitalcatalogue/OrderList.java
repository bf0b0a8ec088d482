/*
 * Hosts the order list with one tab and one TabFragment per order status taken from
 * ClientConfig.filterOrder, with a ViewPager and TabLayout kept in step both ways. The fragments
 * and status titles live in static lists that init rebuilds on each creation. Each fragment holds
 * a filtered QR_Result list, its unfiltered QR_Result_Orig and the adapter that shows them. Typing
 * in the search box filters only the visible tab by rebuilding its QR_Result from QR_Result_Orig;
 * switching tabs or closing search restores the full list. A deep link of type orderupdate can
 * prefill the search box with an order number at start.
 */
package com.pellaro.digitalcatalogue;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.QuoteRequest;
import com.milalor.util.Util;

import java.util.ArrayList;

public class OrderList extends BaseActivity {

    /**
     * Index i of orderlistFragments, orderStatusList and the tab bar always refer to the same
     * status, because all three are filled in one loop in init.
     */
    public static ArrayList<TabFragment> orderlistFragments = new ArrayList<TabFragment>();
    public static ArrayList<String> orderStatusList = new ArrayList<String>();
    /**
     * Points at the current tab's QR_Result_Orig while a search runs, so it aliases that list
     * rather than holding its own items.
     */
    public static ArrayList<QuoteRequest> QR_ResultTemp;
    public ProgressDialog progressDialog;
    SharedPreferences myPrefs;
    /**
     * Static handle to the most recently created instance, set in onCreate before init runs.
     */
    public static OrderList orderList;
    private EditText mEDTSearch;
    private Tracker mTracker;
    WebServices wsObj = new WebServices();
    private Menu mMenu;
    private String mScreenName = "OrderList";
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_order_list);
        orderList = OrderList.this;
        init();
    }

    private void init() {
        QR_ResultTemp = new ArrayList<>();
        myPrefs = this.getSharedPreferences(AppProperty.sharedPreferences, Context.MODE_PRIVATE);
        setStatusBarColor();
        if (!AppProperty.screenShotAllowed) {
            try {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            wsObj.setTaskIconAndColor(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setFont();
        mTracker = ((UILApplication) getApplication()).getDefaultTracker();
        sendScreenName(mScreenName);
        mEDTSearch = (EditText) findViewById(R.id.search);
        mEDTSearch.setVisibility(View.GONE);

        // Initializing the TabLayout
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        setSupportActionBar(toolbar);
        this.getSupportActionBar().setTitle("Order List");
        getSearch();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upIcon = ContextCompat.getDrawable(this, R.drawable.ic_action_back);
        upIcon.setColorFilter(ContextCompat.getColor(this, R.color.actionbar_text), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upIcon);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.actionbar_text));

        // One fragment and one tab per order status
        orderlistFragments.clear();
        orderStatusList.clear();
        orderStatusList.addAll(ClientConfig.filterOrder);
        for (String title : orderStatusList) {
            orderlistFragments.add(TabFragment.newInstance(title));
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(title);
            tabLayout.addTab(tab);
        }

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(viewPagerAdapter);

        // This listener moves the tab indicator when the user swipes pages; the tab listener below
        // does the reverse, so the pager and the tabs stay on the same position.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                //Switch the viewpager with the current tab
                viewPager.setCurrentItem(tab.getPosition());

                //Hide the search
                if (!mEDTSearch.getText().toString().isEmpty()) {
                    // Clearing the text before the list is reset means the newly selected tab
                    // starts unfiltered; searches only ever act on viewPager's current item.
                    mEDTSearch.setText("");
                    searchOrderByCustomer("");
                }
                // mMenu is only set in onCreateOptionsMenu, so this needs the menu to exist; the
                // items end in their default state, with search shown and delete hidden.
                MenuItem item = mMenu.findItem(R.id.item_delete);
                MenuItem search = mMenu.findItem(R.id.item_search);
                item.setVisible(false);
                search.setVisible(true);
                mEDTSearch.setVisibility(View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                try {
                    //clear the search result from  previous tab...
                    if (orderlistFragments.get(tab.getPosition()).QR_Result != null
                            && tab != null) {
                        // Restores the tab being left to its full list, so returning to it later
                        // does not show a filter from an earlier search.
                        orderlistFragments.get(tab.getPosition()).QR_Result.clear();
                        orderlistFragments.get(tab.getPosition()).QR_Result.addAll(orderlistFragments.get(tab.getPosition()).QR_Result_Orig);
                        orderlistFragments.get(tab.getPosition()).mOrderAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Runs last, after the adapter and tab listeners are in place, because setting the search
        // text filters the current tab's fragment.
        deepLinkHandler();
    }

    private void getSearch() {
        mEDTSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is trimmed and lower-cased here, and the candidate text is lower-cased
                // in searchOrderByCustomer, which makes the match case-insensitive; e.g. typing '
                // ACME ' searches for acme.
                searchOrderByCustomer(s.toString().trim().toLowerCase());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rebuilds the current tab's QR_Result in place from its QR_Result_Orig and then notifies its
     * adapter. An empty query copies every item back. Any other query keeps only the items whose
     * joined company, name, phone and PO number contain it. For example, company Acme Ltd, name
     * Jo, phone 555 and PO 12 give 'Acme Ltd - Jo - 555 - 12', which matches '555' and also 'ltd -
     * jo', because the separators are part of the searched text.
     */
    private void searchOrderByCustomer(String query) {
        int currentTab = viewPager.getCurrentItem();
        if (!query.isEmpty()) {
            orderlistFragments.get(currentTab).QR_Result.clear();
            QR_ResultTemp = orderlistFragments.get(currentTab).QR_Result_Orig;
            for (int i = 0; i < QR_ResultTemp.size(); i++) {
                QuoteRequest item = QR_ResultTemp.get(i);
                String text = item.getRequestorCompanyName() + " - " + item.getRequestorName() + " - " + item.getRequestorPhone() + " - " + item.getPoNumber();
                if (text.toLowerCase().contains(query)) {
                    orderlistFragments.get(currentTab).QR_Result.add(item);
                }
            }
            orderlistFragments.get(currentTab).mOrderAdapter.notifyDataSetChanged();
        } else {
            orderlistFragments.get(currentTab).QR_Result.clear();
            orderlistFragments.get(currentTab).
                    QR_Result.addAll(orderlistFragments.get(currentTab).QR_Result_Orig);
            orderlistFragments.get(currentTab).mOrderAdapter.notifyDataSetChanged();
        }
    }

    private void setFont() {
        try {
            Typeface tf = Typeface.createFromAsset(getAssets(), AppProperty.fontStyle);
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.mymainlayout);
            wsObj.setFont(viewGroup, tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inflates the order list menu and keeps a reference to it
     * for toggling the search and delete items
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_orderlist, menu);
        mMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        MenuItem deleteItem = mMenu.findItem(R.id.item_delete);
        MenuItem searchItem = mMenu.findItem(R.id.item_search);
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            // Search hides its own icon and shows the box plus the delete item, which then acts as
            // the close button for the search.
            case R.id.item_search:
                item.setVisible(false);
                mEDTSearch.setVisibility(View.VISIBLE);
                deleteItem.setVisible(true);
                break;
            case R.id.item_delete:
                item.setVisible(false);
                searchItem.setVisible(true);
                // Emptying the text fires the TextWatcher, which restores the current tab's full
                // list before the box is hidden.
                mEDTSearch.setText("");
                mEDTSearch.setVisibility(View.GONE);
                Util.hideKeyboard(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Renames every tab whose status contains title to the title followed by the count in
     * brackets; e.g. title 'Pending' and count '4' give 'Pending(4)'. Because contains is used, a
     * status such as 'Pending Approval' is renamed to 'Pending(4)' as well. orderStatusList keeps
     * the original titles, so later calls still find the tab after it has been renamed.
     */
    public void changeCurrentTabText(String listCount, String title) {
        try {
            for (int i = 0; i < orderStatusList.size(); i++) {
                if (orderStatusList.get(i).contains(title)) {
                    tabLayout.getTabAt(i).setText(title + "(" + listCount + ")");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a screen view to the Analytics tracker, which init sets up from the application
     * before it first calls this.
     */
    public void sendScreenName(String screenName) {
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void sendEvent(String category, String action, String label) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    /**
     * Consumes a pending deep link once: both flags are reset before parsing, so a later OrderList
     * does not act on the same link again. For type orderupdate the data is read as key=value
     * pairs joined by &. The value of the last orderno key goes into the search box; e.g.
     * 'orderno=1042&src=mail' sets 1042, which filters the current tab through the TextWatcher.
     * Any exception, such as a pair without '=', ends parsing silently and leaves the box
     * unchanged.
     */
    public void deepLinkHandler() {
        try {
            if (AppProperty.clickedDeepLink) {
                AppProperty.hasDeepLink = false;
                AppProperty.clickedDeepLink = false;
                if (AppProperty.deepLinkType.equalsIgnoreCase("orderupdate")) {
                    String data = AppProperty.deepLinkData;
                    String orderNo="";
                    String[] KVPairs = data.split("&");
                    for (String pair : KVPairs) {
                        String[] kv = pair.split("=");
                        String key = kv[0];
                        String value = kv[1];
                        if (key.equalsIgnoreCase("orderno"))
                            orderNo=value;
                    }
                    mEDTSearch.setText(orderNo);
                }
            }
        } catch (Exception e) {

        }
    }

    public void setStatusBarColor(){
        // Status bar colouring needs API 21, so older devices keep the theme's default colour.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = OrderList.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.tab_bar_color));
        }
    }
}
