/*
 * Reuses HomeAdapter's tile inflation and ViewHolder through super.getView, then overwrites the
 * text and image with the sub-category lists at the same position. The item count comes from
 * subCategoryName alone; the count and image lists are read only when they are long enough, so a
 * shorter list leaves an empty count or a null image URL.
 */
package com.pellaro.digitalcatalogue;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;

/**
 * The home grid's tiles for the sub-categories of the chosen category: HomeAdapter's tiles
 * (same layouts, chosen by HomeFragment.mType), filled from AppProperty.subCategoryName,
 * subCategoryProductCount and subCategoryImageURL instead of the main categories.
 */
public class SubCatAdapter extends HomeAdapter {

	public SubCatAdapter() {
		// Built on MainActivity.activity, so that activity must exist before this adapter is
		// created.
		super(MainActivity.activity);
	}

	@Override
	public int getCount() {
		return AppProperty.subCategoryName.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = super.getView(position, convertView, parent);
		// Relies on super.getView having tagged the row with its ViewHolder.
		ViewHolder viewHolder = (ViewHolder) rowView.getTag();
		try {
			viewHolder.name.setText(AppProperty.subCategoryName.get(position));
			viewHolder.category_name_out_side.setText(AppProperty.subCategoryName.get(position));
			viewHolder.productCount.setText(position < AppProperty.subCategoryProductCount.size()
					? AppProperty.subCategoryProductCount.get(position) : "");
			// Same text sizes as the main tiles: 14sp in two columns, 12sp in three or more.
			if (MainActivity.fragment_home.mGridView.getNumColumns() == 2) {
				viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
				viewHolder.productCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
			} else if (MainActivity.fragment_home.mGridView.getNumColumns() >= 3) {
				viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
				viewHolder.productCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
			}
			// For this one merchant path the sp sizes above are replaced by the category_text_size
			// dimension, applied in pixels because getDimension returns pixels.
			if (ClientConfig.merchantPath.equalsIgnoreCase("BEEREDILASSI")) {
				float size = UILApplication.getAppContext().getResources().getDimension(R.dimen.category_text_size);
				viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				viewHolder.productCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			}
		} catch (Exception e) {
			// A failure while setting the text is only logged; the image is still loaded below.
			e.printStackTrace();
		}
		ImageLoader.getInstance().displayImage(position < AppProperty.subCategoryImageURL.size()
				? AppProperty.subCategoryImageURL.get(position) : null, viewHolder.imageView, ProductInfoDialog.options);
		return rowView;
	}
}
