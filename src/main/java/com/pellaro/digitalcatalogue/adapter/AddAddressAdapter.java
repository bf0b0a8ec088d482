/*
 * Shows a list of shipping addresses in a RecyclerView, one row per ShippingAddress, with each
 * row's text built from the address's non-empty fields. Taps on the text, the row container, the
 * whole row or the edit button each go to the RecyclerListner as the tapped view plus the row's
 * position, so the listener tells them apart by the view it receives. The address list is held by
 * reference and shared with the caller. getSelectedAddress reads the selected flags stored on its
 * items. Each view holder applies the app font from assets when it is created.
 */
package com.pellaro.digitalcatalogue.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ShippingAddress;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.listner.RecyclerListner;

import java.util.List;

public class AddAddressAdapter extends RecyclerView.Adapter<AddAddressAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied. getItemCount treats null as an empty list, but binding and
     * the selection methods index into it directly.
     */
    private List<ShippingAddress> mAddressList;
    private Context mContext;
    private RecyclerListner mRecyclerListner;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mDisplayImageOptions;

    /**
     * Used in this file only by view holders, to apply the asset font to each row's layout.
     */
    private WebServices wsObj = new WebServices();

    public AddAddressAdapter(Context context, List<ShippingAddress> moviesList, RecyclerListner appListner) {

        this.mAddressList = moviesList;
        this.mContext = context;
        this.mRecyclerListner = appListner;


        // Universal Image Loader options: ic_error is shown while loading, for an empty URI and on
        // failure. Images are cached in memory and on disk, decoded as RGB_565, scaled exactly to
        // the view and faded in over 1000 ms after a 50 ms delay.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_error)
                .showImageOnLoading(R.drawable.ic_error)
                .showImageOnFail(R.drawable.ic_error)
                .resetViewBeforeLoading(true)
                .delayBeforeLoading(50)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(1000))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(true)
                .build();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_add_address_list, parent, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Fields are joined one per line and empty ones are skipped. Each getter must return
        // non-null because isEmpty is called on it. Example: name "A", company "", address "B",
        // contact "C" gives "A\nB\nC".
        final ShippingAddress shippingAddress = mAddressList.get(position);

        StringBuilder address = new StringBuilder();
        if(!shippingAddress.getName().isEmpty()) {
            address.append(shippingAddress.getName());
            address.append("\n");
        }
        if(!shippingAddress.getCompany().isEmpty()) {
            address.append(shippingAddress.getCompany());
            address.append("\n");
        }
        if(!shippingAddress.getAddress().isEmpty()) {
            address.append(shippingAddress.getAddress());
            address.append("\n");
        }
        if(!shippingAddress.getCity().isEmpty()) {
            address.append(shippingAddress.getCity());
            address.append("\n");
        }
        if(!shippingAddress.getState().isEmpty()) {
            address.append(shippingAddress.getState());
            address.append("\n");
        }
        if(!shippingAddress.getEmail().isEmpty()) {
            address.append(shippingAddress.getEmail());
            address.append("\n");
        }
        // Contact comes last and gets no trailing newline. If it is empty, the text ends with the
        // newline of the last non-empty field.
        if(!shippingAddress.getContact().isEmpty()) {
            address.append(shippingAddress.getContact());
        }
        holder.tvName.setText(address.toString());

        // position is captured when the row is bound, so every tap reports the index the row had
        // at bind time.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecyclerListner.OnClickItem(view,position);
            }
        });

        holder.mAddressParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecyclerListner.OnClickItem(view,position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecyclerListner.OnClickItem(view,position);
            }
        });

        // The edit button reports through the same callback as the row taps, and the listener
        // receives the button itself as the view.
        holder.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecyclerListner.OnClickItem(view,position);
            }
        });

    }

    /**
     * Clears the flag on every address, then sets it on pos, so exactly one address ends up
     * selected. pos must be a valid index. Each object is written back to its own slot, and
     * notifyDataSetChanged then asks the RecyclerView to rebind all rows.
     */
    private void resetSelection(int pos) {
        for(int i =0 ; i < mAddressList.size(); i++) {
            ShippingAddress Address = mAddressList.get(i);
            Address.setSelected(false);
            mAddressList.set(i,Address);
        }

        ShippingAddress Address = mAddressList.get(pos);
        Address.setSelected(true);
        mAddressList.set(pos,Address);
        notifyDataSetChanged();
    }

    /**
     * Returns the first address whose flag is set. It returns null when no flag is set or the list
     * is empty.
     */
    public ShippingAddress getSelectedAddress() {

        for(int i =0 ; i < mAddressList.size(); i++) {
            if(mAddressList.get(i).isSelected())
                return mAddressList.get(i);
        }

      return null;
    }

    @Override
    public int getItemCount() {
        if (mAddressList == null) {
            return 0;
        } else {
            return mAddressList.size();
        }

    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Inner (non-static) class because it reads the adapter's mContext and wsObj.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView  tvName;
        Button editBtn;
        LinearLayout mAddressParent;
        ImageButton addressRdo;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.address_tv);
            editBtn = (Button) itemView.findViewById(R.id.edit_btn);
            mAddressParent = (LinearLayout) itemView.findViewById(R.id.address_larent);
            ViewGroup parent = (ViewGroup) itemView.findViewById(R.id.parent);
            // Creates a new Typeface from the asset path in AppProperty.fontStyle for every holder
            // and applies it to the row layout with id parent.
            Typeface font = Typeface.createFromAsset(mContext.getAssets(), AppProperty.fontStyle);
            wsObj.setFont(parent, font);

        }


    }
}
