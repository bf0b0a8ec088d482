/*
 * Lets the user pick the table an order is for. LoadTables fetches the table list and the saved
 * orders off the main thread, then on the main thread fills mTables, AppProperty.mSavedOrderList,
 * mSavedOrderData and AppProperty.mTableQuoteIds, which the grid draws from. A tap runs
 * CheckTable, which asks the server whether the table still has an open quote. A table with one
 * gets a dialog to add items or close the bill; any other table is selected at once through
 * selectTable, which restores a saved order into the cart before the activity finishes. Closing a
 * bill runs CloseBill and then LoadTables again.
 */
package com.pellaro.digitalcatalogue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.customlistviewswipe.ItemRow;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.MessageList;
import com.pellaro.digitalcatalogue.instapos.SavedOrderResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The restaurant table picker, started by MainActivity.moveToTableActivity while no table is
 * selected. It lists the tables of getAllTables with their state: a saved (parked) order from
 * getSavedOrder, or a running order on the server. Picking a table sets AppProperty.selectedTable;
 * a table with a saved order gets that order back into the cart so it can be changed and saved
 * again, and a table with a running order keeps its quote id in AppProperty.mTableQuoteIds, so
 * new items are added to that order. A running order can also be closed as a sales invoice.
 */
public class TableActivity extends BaseActivity {

    /**
     * One WebServices instance serves every task here. Its server calls (getAllTables,
     * getSavedOrder, GetQuoteIdForTableNo, GetQuoteDetails, UpdateQuotationStatus) are made only
     * from doInBackground, either directly or through listedQuoteId. displayMessage is the one
     * call made on the main thread.
     */
    private WebServices wsObj = new WebServices();
    /**
     * Backs both the grid and the tap handler's position lookup. parseTables refills this same
     * list in place, so the adapter always reads the current tables, and notifyDataSetChanged must
     * follow each refill.
     */
    private ArrayList<Table> mTables = new ArrayList<>();
    /**
     * The saved order JSON ("data" of each saved order) by table id.
     */
    private SparseArray<String> mSavedOrderData = new SparseArray<>();
    private TableAdapter mTableAdapter;
    private TextView mEmptyTv;
    /**
     * The single progress dialog shared by all three tasks; see showProgressDialog for how
     * overlapping tasks reuse it.
     */
    private ProgressDialog mProgressDialog;

    /**
     * One table of the getAllTables list. quoteId is the server's open order of the table, 0 when
     * it has none.
     */
    private static class Table {
        int tableId;
        String tableNo = "";
        String tableName = "";
        /**
         * Free text from the server, shown in the grid only when the table has neither a saved
         * order nor a running order.
         */
        String status = "";
        int quoteId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.table_select_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mEmptyTv = (TextView) findViewById(R.id.empty_tv);
        GridView tableGv = (GridView) findViewById(R.id.table_gv);
        mTableAdapter = new TableAdapter();
        tableGv.setAdapter(mTableAdapter);
        tableGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new CheckTable(mTables.get(position)).execute();
            }
        });

        new LoadTables().execute();
    }

    /**
     * Prefers the name, then the number, then the id. A table with no name, tableNo "7" and
     * tableId 12 shows as the table_no string plus " 7"; if tableNo is empty too, it shows the
     * string plus " 12". The label is also sent to GetQuoteIdForTableNo.
     */
    private String tableLabel(Table table) {
        if (!table.tableName.isEmpty()) {
            return table.tableName;
        }
        return getString(R.string.table_no) + " " + (table.tableNo.isEmpty() ? String.valueOf(table.tableId) : table.tableNo);
    }

    /**
     * Missing keys and JSON nulls both give "", so callers can use isEmpty without a null check. A
     * value that Gson cannot turn into a string throws, and the callers' catch blocks handle that.
     */
    private static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.getAsString();
    }

    /**
     * Parses the trimmed text as an int. "15 " gives 15, while "", "abc" and "15.0" all give 0, so
     * 0 also stands for "absent" in ids and quote ids.
     */
    private static int number(JsonObject object, String key) {
        try {
            return Integer.parseInt(text(object, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Any failure, including a null value, gives 0: "2.5" gives 2.5, and "" gives 0.
     */
    private static double decimal(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Clears and refills the list in place instead of assigning a new one. An answer that fails
     * partway leaves only the tables read before the failure.
     */
    private void parseTables(String tableData) {
        mTables.clear();
        mTables.addAll(tables(tableData));
    }

    /** The tables of a getAllTables answer; a table without tableId is known by its tableNo. */
    private static List<Table> tables(String tableData) {
        List<Table> tables = new ArrayList<>();
        // A null or blank answer gives an empty list, which LoadTables shows as the empty message.
        if (tableData == null || tableData.trim().isEmpty()) {
            return tables;
        }
        try {
            // The answer must be a JSON array of objects. Anything else throws, and the catch
            // below returns what was read so far, often nothing.
            JsonArray array = new JsonParser().parse(tableData).getAsJsonArray();
            for (JsonElement element : array) {
                JsonObject object = element.getAsJsonObject();
                Table table = new Table();
                table.tableId = number(object, "tableId");
                table.tableNo = text(object, "tableNo");
                table.tableName = text(object, "tableName");
                table.status = text(object, "status");
                table.quoteId = number(object, "quoteId");
                // Example: {"tableNo":"4"} with no tableId gets tableId 4. A tableNo like "T4"
                // gives 0, so several such tables would share id 0, along with its saved order and
                // quote id.
                if (table.tableId == 0) {
                    table.tableId = number(object, "tableNo");
                }
                tables.add(table);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tables;
    }

    /**
     * Fills AppProperty.mSavedOrderList (keyed by table) from the saved orders JSON array.
     */
    private void parseSavedOrders(String savedData) {
        // Both maps are cleared first, so an empty or failed answer leaves no table marked as
        // having a saved order.
        AppProperty.mSavedOrderList.clear();
        mSavedOrderData.clear();
        if (savedData == null || savedData.trim().isEmpty()) {
            return;
        }
        try {
            Gson gson = new Gson();
            JsonArray array = new JsonParser().parse(savedData).getAsJsonArray();
            for (JsonElement element : array) {
                JsonObject object = element.getAsJsonObject();
                int tableId = number(object, "tableId");
                // Both maps are keyed by the number read from tableId, which must equal
                // Table.tableId for the grid and selectTable to find the order. In
                // mSavedOrderData, a repeated tableId replaces the earlier entry.
                AppProperty.mSavedOrderList.put(tableId, gson.fromJson(object, SavedOrderResponse.class));
                mSavedOrderData.put(tableId, text(object, "data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the table the next order is for and goes back to the catalogue.
     */
    private void selectTable(Table table) {
        // selectTable is also the path for a table with a running order; by then CheckTable has
        // already put that table's quote id into AppProperty.mTableQuoteIds.
        AppProperty.selectedTable = table.tableId;
        String savedOrder = mSavedOrderData.get(table.tableId);
        // Only a table with non-empty saved data replaces the cart; picking any other table leaves
        // the cart as it is.
        if (savedOrder != null && !savedOrder.isEmpty()) {
            loadSavedOrder(savedOrder);
        }
        if (MainActivity.mainActivity != null) {
            MainActivity.mainActivity.refreshMenu();
        }
        Toast.makeText(this, tableLabel(table) + " " + getString(R.string.table_selected), Toast.LENGTH_SHORT).show();
        // overridePendingTransition comes after finish so the given animations apply to this
        // activity's closing.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Puts the items of a saved order (the SavedOrder JSON: items with their cart row, cart lines
     * and tax type) back into the cart, in place of what the cart held.
     */
    private void loadSavedOrder(String savedOrder) {
        try {
            JsonObject order = new JsonParser().parse(savedOrder).getAsJsonObject();
            JsonArray items = order.getAsJsonArray("items");
            // An order without an "items" array returns before anything is cleared, so the cart
            // keeps its old contents. A non-array "items" throws a ClassCastException, also before
            // clearing, and the catch below prints it.
            if (items == null) {
                return;
            }
            Gson gson = new Gson();
            DatabaseHelper dbHelper = new DatabaseHelper(this);
            // The database cart and AppProperty.orderedCart are both emptied first, so the saved
            // order replaces the current cart rather than adding to it. A failure later in the
            // loop leaves only the items written before it.
            dbHelper.deleteAllCartData();
            AppProperty.orderedCart.clear();
            for (JsonElement element : items) {
                JsonObject item = element.getAsJsonObject();
                ItemRow row = gson.fromJson(item.get("itemRow"), ItemRow.class);
                ArrayList<Cart> carts = gson.fromJson(item.get("carts"), new TypeToken<ArrayList<Cart>>() {
                }.getType());
                // An item missing its itemRow or its carts is skipped, and the rest of the order
                // still loads.
                if (row == null || carts == null) {
                    continue;
                }
                // Quantity, weights and pieces arrive as strings and go through decimal, so a bad
                // value becomes 0. The quantity is then cut to an int, so "2.5" becomes 2. The tax
                // type comes from the item, not from the row.
                dbHelper.addData((int) decimal(row.getItemQty()), String.valueOf(row.getItemId()),
                        row.getItemName(), row.getItemCode(), row.getDepartment(), row.getUrl(), carts,
                        text(item, "taxType"), row.getShippingCharge(), row.getStyle(), row.getBrand(),
                        row.getAdditionalDetails(), row.getGST(), row.getHSNCode(), row.getItemRate(),
                        decimal(row.getNetWeight()), decimal(row.getGrossWeight()), decimal(row.getPieces()));
            }
            dbHelper.getCartData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown only after CheckTable has confirmed an open quote. Add items selects the table and
     * keeps the quote id; close bill runs CloseBill; cancel leaves the activity open with nothing
     * selected.
     */
    private void showRunningOrderDialog(final Table table) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(tableLabel(table));
        builder.setMessage(R.string.table_running_order);
        builder.setPositiveButton(R.string.table_add_items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                selectTable(table);
            }
        });
        builder.setNeutralButton(R.string.table_close_bill, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                new CloseBill(table).execute();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * Fetches a fresh getAllTables answer and returns the quote id listed for tableId, or 0 if the
     * table is missing or has no quote. It makes a server call, so its one caller is
     * CheckTable.doInBackground.
     */
    private int listedQuoteId(int tableId) {
        for (Table table : tables(wsObj.getAllTables())) {
            if (table.tableId == tableId) {
                return table.quoteId;
            }
        }
        return 0;
    }

    private void showProgressDialog() {
        // A dialog that is already showing is reused, so overlapping tasks do not stack dialogs.
        // The dialog is indeterminate and cannot be cancelled, so the user waits for the task.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = ProgressDialog.show(this, "", getString(R.string.progress_please_wait), true, false);
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // The reference is dropped even when the dialog was not showing, so the next
        // showProgressDialog always builds a new one.
        mProgressDialog = null;
    }

    /**
     * Loads the tables and the saved orders.
     */
    private class LoadTables extends AsyncTask<Void, Void, Void> {
        private String tableData;
        private String savedData;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Both calls run one after the other on the background thread. Either answer may be
            // null or blank, and the parsers treat that as empty.
            tableData = wsObj.getAllTables();
            savedData = wsObj.getSavedOrder();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            // Parsing happens here on the main thread because mTables backs the adapter. Tables
            // are parsed before saved orders, and both before the grid is told to redraw.
            parseTables(tableData);
            parseSavedOrders(savedData);
            // Keeps AppProperty.mTableQuoteIds in step with the list: a listed table with a
            // positive quote id gets that id, any other listed table loses its entry, and tables
            // not in the list keep theirs.
            for (Table table : mTables) {
                if (table.quoteId > 0) {
                    AppProperty.mTableQuoteIds.put(table.tableId, table.quoteId);
                } else {
                    AppProperty.mTableQuoteIds.remove(table.tableId);
                }
            }
            mTableAdapter.notifyDataSetChanged();
            if (mTables.isEmpty()) {
                mEmptyTv.setVisibility(View.VISIBLE);
                // An empty list shows the connection error when AppProperty.socketException is
                // set, and the no-tables text otherwise.
                mEmptyTv.setText(AppProperty.socketException ? MessageList.msgErrorinConn : getString(R.string.table_none));
            } else {
                mEmptyTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks the server whether the table has a running order, and whether its known quote is still
     * open, before the table is picked.
     */
    private class CheckTable extends AsyncTask<Void, Void, Boolean> {
        private Table table;

        CheckTable(Table table) {
            this.table = table;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // When the login status is offline, the server is not asked and the table counts as
            // free, so onPostExecute removes its quote id entry.
            if (AppProperty.loginStatus.equals("offline")) {
                return false;
            }
            // Example outcomes: if the server says running and the listed quote 42 passes
            // GetQuoteDetails, the result is true with 42. If the server says running but the
            // fresh list still shows 0, or GetQuoteDetails rejects the quote, the result is false
            // and the table is picked as free. If the server says not running, the result is
            // false.
            boolean running = wsObj.GetQuoteIdForTableNo(table.tableId, tableLabel(table));
            if (running && table.quoteId == 0) {
                // The order was opened after the list loaded; read its quote id from a fresh list.
                table.quoteId = listedQuoteId(table.tableId);
            }
            if (running && table.quoteId > 0 && !wsObj.GetQuoteDetails(table.quoteId)) {
                // The listed order has been closed meanwhile.
                table.quoteId = 0;
            }
            // table.quoteId may have been changed above, and onPostExecute stores or removes that
            // changed value.
            return running && table.quoteId > 0;
        }

        @Override
        protected void onPostExecute(Boolean running) {
            super.onPostExecute(running);
            dismissProgressDialog();
            // Both branches update this table's entry in AppProperty.mTableQuoteIds first, so the
            // entry matches what the server just reported before the dialog or selectTable runs.
            if (running) {
                AppProperty.mTableQuoteIds.put(table.tableId, table.quoteId);
                showRunningOrderDialog(table);
            } else {
                AppProperty.mTableQuoteIds.remove(table.tableId);
                selectTable(table);
            }
        }
    }

    /**
     * Closes the table's running order as a sales invoice, so the table is free again.
     */
    private class CloseBill extends AsyncTask<Void, Void, Boolean> {
        private Table table;

        CloseBill(Table table) {
            this.table = table;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Uses the quote id the table held when the dialog was shown, as set by CheckTable.
            return wsObj.UpdateQuotationStatus(table.quoteId);
        }

        @Override
        protected void onPostExecute(Boolean closed) {
            super.onPostExecute(closed);
            dismissProgressDialog();
            // On success, the table's quote id entry is removed and the whole list is reloaded,
            // which also re-syncs every other table's entry.
            if (closed) {
                AppProperty.mTableQuoteIds.remove(table.tableId);
                Toast.makeText(TableActivity.this, R.string.table_bill_closed, Toast.LENGTH_SHORT).show();
                new LoadTables().execute();
            } else {
                // On failure, the message goes to wsObj.displayMessage with mEmptyTv as its view.
                // The connection error takes precedence when AppProperty.socketException is set.
                wsObj.displayMessage(mEmptyTv, AppProperty.socketException ? MessageList.msgErrorinConn
                        : getString(R.string.table_bill_not_closed), 1);
            }
        }
    }

    private class TableAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mTables.size();
        }

        @Override
        public Object getItem(int position) {
            return mTables.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids; the click handler ignores the id and indexes mTables by
            // position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so both texts are set on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(TableActivity.this).inflate(R.layout.item_table, parent, false);
            }
            Table table = mTables.get(position);
            TextView nameTv = (TextView) convertView.findViewById(R.id.table_name_tv);
            TextView statusTv = (TextView) convertView.findViewById(R.id.table_status_tv);
            nameTv.setText(tableLabel(table));
            // Status precedence is saved order, then running order, then the server's status text,
            // then vacant. A table with both a saved order and a quote id shows as saved.
            if (AppProperty.mSavedOrderList.get(table.tableId) != null) {
                statusTv.setText(R.string.table_saved_order);
            } else if (table.quoteId > 0) {
                statusTv.setText(R.string.table_running_order_short);
            } else if (!table.status.isEmpty()) {
                statusTv.setText(table.status);
            } else {
                statusTv.setText(R.string.table_vacant);
            }
            return convertView;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the activity without touching AppProperty.selectedTable, so any earlier
        // selection stays.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
