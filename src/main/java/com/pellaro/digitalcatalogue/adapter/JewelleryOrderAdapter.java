/*
 * Backs an auto-complete box with QuoteRequest suggestions. getView inflates the given row layout
 * once per new row view, applies the app font from assets, and writes the order label. getFilter
 * returns one shared Filter: it searches the itemsAll snapshot on a worker thread, then on the UI
 * thread refills the adapter through clear and add. ArrayAdapter was handed the same list as
 * items, so those calls change items too, and getView reads from items.
 */
package com.pellaro.digitalcatalogue.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.QuoteRequest;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;

import java.util.ArrayList;

/**
 * Order suggestions for the jewellery invoice's order box. Each row shows the order number (the PO
 * number when there is none) with the buyer; the filter matches a prefix of the order number, the
 * PO number, the buyer's name or company. Every item is a QuoteRequest.
 */
public class JewelleryOrderAdapter extends ArrayAdapter<QuoteRequest> {
    private WebServices wsObj = new WebServices();
    private ArrayList<QuoteRequest> items, itemsAll;
    private int viewResourceId;

    public JewelleryOrderAdapter(Context context, int viewResourceId, ArrayList<QuoteRequest> items) {
        super(context, viewResourceId, items);
        this.items = items;
        // itemsAll is the snapshot the filter searches; items is the shown list, refilled in place.
        this.itemsAll = (ArrayList<QuoteRequest>) items.clone();
        this.viewResourceId = viewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder viewHolder;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(viewResourceId, parent, false);
            viewHolder = new ViewHolder();
            try {
                // Any exception while loading or applying the font is swallowed, leaving the row
                // in its default typeface. This runs only for newly inflated rows, not recycled
                // ones.
                Typeface myTypeface = Typeface.createFromAsset(UILApplication
                        .getAppContext().getAssets(), AppProperty.fontStyle);
                wsObj.setFont((ViewGroup) v, myTypeface);
            } catch (Exception e) {
            }
            viewHolder.tvName = (TextView) v.findViewById(R.id.name);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        QuoteRequest order = items.get(position);
        // Example: empty order number, PO 1042, company X and name Y give "1042 - X/Y". With
        // neither buyer field the label is just "1042".
        StringBuilder text = new StringBuilder(orderNumber(order));
        String buyer = buyerName(order);
        if (!buyer.isEmpty()) {
            text.append(" - ").append(buyer);
        }
        viewHolder.tvName.setText(text.toString());
        return v;
    }

    /** The order number, or the PO number when the order has none. */
    private static String orderNumber(QuoteRequest order) {
        // A null or empty order number falls through to the PO number.
        if (order.getOrderNo() != null && !order.getOrderNo().isEmpty()) {
            return order.getOrderNo();
        }
        return String.valueOf(order.getPoNumber());
    }

    /** "company/name", or whichever of the two is present. */
    private static String buyerName(QuoteRequest order) {
        String company = order.getRequestorCompanyName() == null ? "" : order.getRequestorCompanyName().trim();
        String name = order.getRequestorName() == null ? "" : order.getRequestorName().trim();
        // Any value containing the text anyType is dropped as if it were empty.
        if (company.contains("anyType")) {
            company = "";
        }
        if (name.contains("anyType")) {
            name = "";
        }
        if (!company.isEmpty() && !name.isEmpty()) {
            return company + "/" + name;
        }
        // Returns an empty string when both fields are missing; getView checks for that to omit
        // the separator.
        return company.isEmpty() ? name : company;
    }

    @Override
    public Filter getFilter() {
        return orderFilter;
    }

    Filter orderFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // Choosing a suggestion puts the order reference into the text box.
            return orderNumber((QuoteRequest) resultValue);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint returns FilterResults with count 0, which publishResults treats as
            // no change.
            if (constraint != null) {
                // Both the query and the fields are lower-cased with the default locale, so
                // matching is a case-insensitive prefix test.
                String query = constraint.toString().toLowerCase();
                ArrayList<QuoteRequest> found = new ArrayList<QuoteRequest>();
                // The search always runs over itemsAll, never items, so widening the query again
                // can bring back orders that an earlier, narrower result removed.
                for (QuoteRequest order : itemsAll) {
                    String company = order.getRequestorCompanyName() == null ? "" : order.getRequestorCompanyName();
                    String name = order.getRequestorName() == null ? "" : order.getRequestorName();
                    // Each field is compared only at its start, so a query "ac" matches a company
                    // beginning "Ac" but not one merely containing "ac". The PO number is not
                    // lower-cased, and the name fields here are untrimmed, unlike in buyerName.
                    if (orderNumber(order).toLowerCase().startsWith(query)
                            || String.valueOf(order.getPoNumber()).startsWith(query)
                            || company.toLowerCase().startsWith(query)
                            || name.toLowerCase().startsWith(query)) {
                        found.add(order);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                filterResults.count = found.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // No matches leave the shown list as it was, as in the customer suggestions.
            if (results.count > 0) {
                ArrayList<QuoteRequest> filterList = (ArrayList<QuoteRequest>) results.values;
                // clear empties items itself, because the adapter shares that list. itemsAll is
                // not touched, so the next search still sees every order.
                clear();
                for (QuoteRequest order : filterList) {
                    add(order);
                }
                notifyDataSetChanged();
            }
        }
    };

    static class ViewHolder {
        TextView tvName;
    }
}
