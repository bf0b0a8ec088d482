/*
 * Backs the home category grid. The row count and row data come from the shared
 * AppProperty.mCategoryList, and each getView call inflates a fresh row. HomeFragment.mType and
 * the card-layout feature flag pick the layout. Other feature flags decide whether the category
 * name sits inside the image, outside it, or is hidden. Text size follows the column count of
 * MainActivity.fragment_home.mGridView. Images load asynchronously through Universal Image Loader
 * with ProductInfoDialog.options, which the constructor builds, so an adapter must be created
 * before any row is drawn.
 */
package com.pellaro.digitalcatalogue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.fragment.HomeFragment;
import com.milalor.util.Util;

public class HomeAdapter extends BaseAdapter {

	private Context mContext;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public HomeAdapter(Context context) {
		mContext = context;
		// This writes a static field on ProductInfoDialog, so anything else using those options
		// gets this configuration. ic_error shows while loading, for an empty URI and on failure.
		// RGB_565 uses 2 bytes per pixel instead of 4.
		ProductInfoDialog.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_error)
				.showImageForEmptyUri(R.drawable.ic_error).showImageOnFail(R.drawable.ic_error).cacheOnDisk(true)
				.cacheInMemory(true).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return AppProperty.mCategoryList.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no item object, so callers read AppProperty.mCategoryList by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		// mType 1 selects the list-row layouts, plain or card depending on the feature flag. Any
		// other value uses item_home_category.
		if (HomeFragment.mType == 1){
			if (!UILApplication.getAppFeatures().isShow_category_card_layout()){
				 rowView = MainActivity.activity.getLayoutInflater().inflate(R.layout.main_cat_rows,
						parent, false);
			}else {
				rowView = MainActivity.activity.getLayoutInflater().inflate(R.layout.main_cat_rows_card,
						parent, false);
			}

		} else {
			rowView = MainActivity.activity.getLayoutInflater().inflate(R.layout.item_home_category,
					parent, false);
		}
		final ViewHolder viewHolder  = new ViewHolder();
		viewHolder.imageView = (ImageView) rowView.findViewById(R.id.image);
		viewHolder.mTitleLyt  = (FrameLayout)rowView.findViewById(R.id.category_lyt);
		viewHolder.mTitleLytOutSide  = (FrameLayout)rowView.findViewById(R.id.category_lyt_outside);
		// The inside/outside choice is made first. When show_category_name is false, the next
		// check hides both layouts and overrides that choice.
		if (UILApplication.getAppFeatures().isShow_category_name_inside()){
			viewHolder.mTitleLyt.setVisibility(View.VISIBLE);
			viewHolder.mTitleLytOutSide.setVisibility(View.GONE);
		}else {
			viewHolder.mTitleLyt.setVisibility(View.GONE);
			viewHolder.mTitleLytOutSide.setVisibility(View.VISIBLE);
		}
		if (!UILApplication.getAppFeatures().isShow_category_name()){
			viewHolder.mTitleLyt.setVisibility(View.GONE);
			viewHolder.mTitleLytOutSide.setVisibility(View.GONE);
		}
		viewHolder.imageView.setScaleType(ClientConfig.homeImageScaleType);
		// A non-empty category_item_height feature is parsed as an integer and converted by
		// Util.convertPixelsToDp into the image height, with full width. This is outside any try
		// block, so a non-numeric value throws from getView.
		if(!Util.getFeature(UILApplication.getAppContext().getString(R.string.category_item_height)).isEmpty()){
			viewHolder.imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					Util.convertPixelsToDp(Integer.parseInt(Util.getFeature(UILApplication.getAppContext().getString(R.string.category_item_height))))));
		}
		viewHolder.name = (TextView) rowView.findViewById(R.id.text);
		viewHolder.category_name_out_side = (TextView) rowView.findViewById(R.id.text_outside);
		viewHolder.productCount = (TextView) rowView.findViewById(R.id.product_count_tv);

		// If the font fails to load, the stack trace is logged and the three text views keep their
		// default typeface.
		try {
			Typeface myTypeface = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
			viewHolder.name.setTypeface(myTypeface);
			viewHolder.category_name_out_side.setTypeface(myTypeface);
			viewHolder.productCount.setTypeface(myTypeface);
		} catch (Exception e) {
			e.printStackTrace();
		}
		rowView.setTag(viewHolder);

		try {
				viewHolder.name.setText(AppProperty.mCategoryList.get(position).getCategoryName());
				// A marquee scrolls only when the text is single-line, focusable and selected. A
				// repeat limit of -1 makes it repeat forever.
				viewHolder.name.setEllipsize(TextUtils.TruncateAt.MARQUEE); viewHolder.name.setFocusable(true); viewHolder.name.setFocusableInTouchMode(true); viewHolder.name.setSingleLine(true); viewHolder.name.setSelected(true); viewHolder.name.setMarqueeRepeatLimit(-1);

				viewHolder.category_name_out_side.setText(AppProperty.mCategoryList.get(position).getCategoryName());
				viewHolder.category_name_out_side.setEllipsize(TextUtils.TruncateAt.MARQUEE); viewHolder.category_name_out_side.setFocusable(true); viewHolder.category_name_out_side.setFocusableInTouchMode(true); viewHolder.category_name_out_side.setSingleLine(true); viewHolder.category_name_out_side.setSelected(true); viewHolder.category_name_out_side.setMarqueeRepeatLimit(-1);

				viewHolder.productCount.setText(AppProperty.mCategoryList.get(position).getProductCount());

				// Two columns use 14sp text, and three or more use 12sp. A single column keeps the
				// layout's size.
				if(MainActivity.fragment_home.mGridView.getNumColumns()==2){
					viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP,14.0f);
					viewHolder.productCount.setTextSize(TypedValue.COMPLEX_UNIT_SP,14.0f);
				}else if (MainActivity.fragment_home.mGridView.getNumColumns()>=3){
					viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP,12.0f);
					viewHolder.productCount.setTextSize(TypedValue.COMPLEX_UNIT_SP,12.0f);
				}
				// One merchant path overrides the size with a dimension resource. getDimension
				// returns pixels, hence COMPLEX_UNIT_PX.
				if(ClientConfig.merchantPath.equalsIgnoreCase("BEEREDILASSI")){
					viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX,UILApplication.getAppContext().getResources().getDimension(R.dimen.category_text_size));
					viewHolder.productCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,UILApplication.getAppContext().getResources().getDimension(R.dimen.category_text_size));
				}
				// None of the listener callbacks does anything. On failure, the ic_error
				// placeholder from the options stays visible.
				imageLoader.displayImage(AppProperty.mCategoryList.get(position).getImageURL(), viewHolder.imageView, ProductInfoDialog.options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						switch (failReason.getType()) {
							case IO_ERROR:
								break;
							case DECODING_ERROR:
								break;
							case NETWORK_DENIED:
								break;
							case OUT_OF_MEMORY:
								break;
							case UNKNOWN:
								break;
						}
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
				});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rowView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView name, category_name_out_side,productCount;
		FrameLayout mTitleLyt,mTitleLytOutSide;
	}
}
