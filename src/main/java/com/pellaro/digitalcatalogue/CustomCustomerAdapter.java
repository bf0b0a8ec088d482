/*
 * An ArrayAdapter of Customer rows that also supplies a prefix filter for name and company
 * suggestions. It keeps two lists. items is the list given to the ArrayAdapter base, and it is
 * rewritten by clear/add when filter results are published. itemsAll is a snapshot taken at
 * construction, and the filter always searches it, so every query starts from the full set rather
 * than the last result. getView fills each row through a ViewHolder stored in the view's tag, and
 * a feature flag chooses whether the title shows the person name, the company name, or both.
 */
package com.pellaro.digitalcatalogue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Customer;

import java.util.ArrayList;

public class CustomCustomerAdapter extends ArrayAdapter<Customer> {
	private WebServices wsObj = new WebServices();
	/**
	 * items is the same list held by the ArrayAdapter base, so clear() and add() change it.
	 * itemsAll is only ever read by the filter.
	 */
	private ArrayList<Customer> items, itemsAll;
	private int viewResourceId;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private boolean showImage=false;

	public CustomCustomerAdapter(Context context, int viewResourceId,
			ArrayList<Customer> items) {
		super(context, viewResourceId, items);
		firstLoad(context, viewResourceId, items, false);
	}

	public CustomCustomerAdapter(Context context, int viewResourceId,
			ArrayList<Customer> items, boolean show) {
		super(context, viewResourceId, items);
		firstLoad(context, viewResourceId, items, show);
	}

	public void firstLoad(Context context, int viewResourceId,
			ArrayList<Customer> items, boolean show) {
		this.items = items;
		// clone() makes a shallow copy: the snapshot shares the Customer objects but keeps its
		// length and order when items is cleared and refilled.
		this.itemsAll = (ArrayList<Customer>) items.clone();
		this.viewResourceId = viewResourceId;
		this.showImage=show;
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_error)
				.showImageForEmptyUri(R.drawable.ic_error)
				.showImageOnFail(R.drawable.ic_error).cacheOnDisk(true)
				.cacheInMemory(true).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder viewHolder;
		// A new row is inflated, fonted and given a ViewHolder only when there is no recycled
		// view. Recycled rows reuse their holder from the tag.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(viewResourceId, null);
			viewHolder = new ViewHolder();

			// If the font cannot be loaded, the error is swallowed and the row keeps its default
			// typeface.
			try {
				Typeface myTypeface = Typeface.createFromAsset(UILApplication
						.getAppContext().getAssets(), AppProperty.fontStyle);
				ViewGroup myLayout = (ViewGroup) v.findViewById(R.id.mylayout);
				wsObj.setFont(myLayout, myTypeface);
			} catch (Exception e) {
			}

			viewHolder.tvName = (TextView) v.findViewById(R.id.name);
			viewHolder.tvLandmark = (TextView) v
					.findViewById(R.id.landmark_tv);
			viewHolder.tvCity=(TextView)v.findViewById(R.id.city_tv);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		// The title is written several times below, and the last block that applies wins. For
		// example, with name "Ann", company "Acme" and the name flag on, the result is "Acme/Ann".
		// With the flag off, it is "Acme".
		Customer customer = items.get(position);
		if (UILApplication.getAppFeatures().isShow_name_customeList()) {
			viewHolder.tvName.setText(items.get(position).getCustName()
							.trim());
		} else {
			viewHolder.tvName.setText(items.get(position).getCustCompanyName()
							.trim());
		}
		
		// A blank value, or one containing "anyType", is treated as having no city.
		if(customer.getCustUserCity().trim().equalsIgnoreCase("") || customer.getCustUserCity().trim().contains("anyType")){
			viewHolder.tvLandmark.setText(UILApplication.getAppContext().getString(R.string.app_name));
		}else{
			viewHolder.tvCity.setText(customer.getCustUserCity().trim());
		}
		// This block always rewrites tvLandmark, so it replaces whatever the city check above put
		// there.
		if(customer.getCustLandmark().trim().equalsIgnoreCase("") || customer.getCustLandmark().trim().contains("anyType")){
			viewHolder.tvLandmark.setText("");
			}
		else viewHolder.tvLandmark.setText(customer.getCustLandmark().trim());

		if ((!customer.getCustName().trim().equalsIgnoreCase("") && !customer.getCustName().trim().contains("anyType"))
				&& UILApplication.getAppFeatures().isShow_name_customeList()) {
			viewHolder.tvName.setText(customer.getCustName().trim());
		}  else if ((!customer.getCustCompanyName().equalsIgnoreCase("") && !customer.getCustName().trim().contains("anyType"))) {
			viewHolder.tvName.setText(customer.getCustCompanyName().trim());
		}

		// When both name and company are present, this block overrides the earlier title choices.
		if(!customer.getCustName().trim().isEmpty() && !customer.getCustCompanyName().trim().isEmpty()){
			if (UILApplication.getAppFeatures().isShow_name_customeList()) {
				viewHolder.tvName.setText(String.format("%s/%s",customer.getCustCompanyName().trim(),customer.getCustName().trim()));
			}else {
				viewHolder.tvName.setText(String.format("%s",customer.getCustCompanyName().trim().trim()));
			}
		}
		return v;
	}

	@Override
	public Filter getFilter() {
		return nameFilter;
	}

	Filter nameFilter = new Filter() {
		@Override
		public String convertResultToString(Object resultValue) {
			// When a suggestion is picked, the text field receives the customer's company name.
			return ((Customer) (resultValue)).getCustCompanyName();
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Runs off the UI thread and builds its own new suggestions list. A null constraint
			// returns empty results with count 0.
			if (constraint != null) {
				ArrayList<Customer> suggestions = new ArrayList<Customer>();
				for (Customer customer : itemsAll) {

					// The match is a case-insensitive prefix test on either field. For example,
					// "ac" matches company "Acme" or name "acker".
					if ((customer
							.getCustCompanyName()
							.toLowerCase()
							.startsWith(constraint.toString().toLowerCase()))
							|| customer
									.getCustName()
									.toLowerCase()
									.startsWith(
											constraint.toString().toLowerCase())) {
						suggestions.add(customer);
					}

				}
				FilterResults filterResults = new FilterResults();
				filterResults.values = suggestions;
				filterResults.count = suggestions.size();
				return filterResults;
			} else {
				return new FilterResults();
			}
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			ArrayList<Customer> filterList = (ArrayList<Customer>) results.values;
			// With zero matches the displayed list is left as it was. Otherwise items is emptied
			// and refilled with the matches, so getView reads the filtered rows.
			if (results.count > 0) {
				clear();
				for (Customer c : filterList) {
					add(c);
				}
				notifyDataSetChanged();
			}
		}
	};

	public class ViewHolder {
		public TextView tvName, tvLandmark,tvCompanyName,tvCity;
	}

}
