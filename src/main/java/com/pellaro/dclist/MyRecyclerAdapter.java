/*
 * Shows an order's products in a RecyclerView. onCreateViewHolder inflates the layout given to the
 * constructor, and onBindViewHolder fills the row at a position from items. Each ViewHolder
 * registers itself as its row's click handler and passes the clicks on to the listener set through
 * setOnItemClickListener. The adapter keeps the caller's list itself rather than a copy. Any other
 * change to that list therefore needs the matching notify call, or the row count and the list will
 * disagree.
 */
package com.pellaro.dclist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellaro.mmc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the products of an order (image, name, item code, quantity and amount). A tap on a row
 * reaches the MyClickListener with the row's position.
 */
public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder> {

	/**
	 * The rows as given to the constructor; callers read them by position.
	 */
	public List<AtomPayment> items;
	private Context context;
	private int layoutResourceId;
	private MyClickListener myClickListener;

	public interface MyClickListener {
		void onItemClick(int position, View v);
	}

	public MyRecyclerAdapter(Context context, int layoutResourceId, ArrayList<AtomPayment> items) {
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		// The list passed in is stored by reference, not copied, so the caller and the adapter
		// share it.
		this.items = items;
	}

	public void setOnItemClickListener(MyClickListener myClickListener) {
		this.myClickListener = myClickListener;
	}

	/**
	 * Adds the row at position and shows it.
	 */
	public void insert(AtomPayment item, int position) {
		// position must lie between 0 and items.size(), or the add throws. The add comes first so
		// that getItemCount already includes the new row when the view is notified.
		items.add(position, item);
		notifyItemInserted(position);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		AtomPayment item = items.get(position);
		holder.name.setText(item.getName());
		holder.itemCode.setText(item.getItemCode());
		// The quantity goes through String.valueOf because setText with an int would be taken as a
		// string resource id.
		holder.qty.setText(String.valueOf(item.getTotalQty()));
		holder.amount.setText(item.getTotalAmount());
		// Loads the image into the row asynchronously. The ImageLoader singleton must be
		// configured before the first row is bound.
		ImageLoader.getInstance().displayImage(item.getImage(), holder.image);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		ImageView image;
		TextView name;
		TextView itemCode;
		TextView qty;
		TextView amount;

		ViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.atomPay_image);
			name = (TextView) itemView.findViewById(R.id.atomPay_name);
			itemCode = (TextView) itemView.findViewById(R.id.atomPay_itemcode);
			qty = (TextView) itemView.findViewById(R.id.atomPay_qty);
			amount = (TextView) itemView.findViewById(R.id.atomPay_amount);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Taps before a listener is set are ignored.
			if (myClickListener != null) {
				// getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a row is being
				// removed. It is passed on unchanged, so the listener should check it before
				// reading items.
				myClickListener.onItemClick(getAdapterPosition(), v);
			}
		}
	}
}
