/*
 * Lists shipping addresses in a RecyclerView as a single-choice list. Each row shows the address's
 * non-empty fields and a radio icon that reflects its selected flag. Tapping the text, the radio,
 * the row container or the row itself first calls resetSelection, which marks only that address
 * selected and rebinds all rows. The tap is then reported to the RecyclerListner with the view and
 * position. The selection lives on the ShippingAddress objects in the list shared with the caller,
 * getSelectedAddress reads it back, and each view holder applies the app font from assets.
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

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> {

    /**
     * Held by reference, so selection flags set here are visible to the caller's list.
     * getItemCount treats null as empty, but the other methods index into it directly.
     */
    private List<ShippingAddress> mAddressList;
    private Context mContext;
    private RecyclerListner mRecyclerListner;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mDisplayImageOptions;

    /**
     * Used in this file only by view holders, to apply the asset font to each row.
     */
    private WebServices wsObj = new WebServices();

    public AddressAdapter(Context context, List<ShippingAddress> moviesList, RecyclerListner appListner) {

        this.mAddressList = moviesList;
        this.mContext = context;
        this.mRecyclerListner = appListner;


        // ic_error is shown while loading, for an empty URI and on failure. Images are cached in
        // memory and on disk, decoded as RGB_565, scaled exactly and faded in over 1000 ms after a
        // 50 ms delay.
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
                .inflate(R.layout.item_address_list, parent, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Each getter is called with isEmpty, so every field must be non-null. Example: name "A",
        // city "X", all other fields empty gives "A\nX\n", with a trailing newline because contact
        // is empty.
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
        if(!shippingAddress.getContact().isEmpty()) {
            address.append(shippingAddress.getContact());
        }
        holder.tvName.setText(address.toString());

        // The icon is set in both branches, so a recycled row never keeps the previous address's
        // radio state.
        if(shippingAddress.isSelected()) {
            holder.addressRdo.setImageResource(R.mipmap.ic_radio_button_on);
        } else {
            holder.addressRdo.setImageResource(R.mipmap.ic_radio_button_off);
        }
        // The selection is updated before the listener runs, so getSelectedAddress already returns
        // this address inside OnClickItem. The same two steps repeat for the radio, the container
        // and the whole row.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetSelection(position);
                mRecyclerListner.OnClickItem(view,position);
            }
        });
        holder.addressRdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetSelection(position);
                mRecyclerListner.OnClickItem(view,position);
            }
        });
        holder.mAddressParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetSelection(position);
                mRecyclerListner.OnClickItem(view,position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetSelection(position);
                mRecyclerListner.OnClickItem(view,position);
            }
        });

        // Taps on the edit button are handled here with no action and are not passed to the
        // listener.
        holder.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    /**
     * Example: three addresses with the second selected and pos 2. All three flags are cleared,
     * the third is set, and notifyDataSetChanged rebinds so only the third shows
     * ic_radio_button_on. pos must be a valid index.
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
     * Returns the first selected address. It returns null before any tap when no item arrived with
     * its flag set, or when the list is empty.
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
     * Each position is its own view type, so a holder is only reused for the row at the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Inner (non-static) class because it reads mContext and wsObj from the adapter.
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
            addressRdo = (ImageButton) itemView.findViewById(R.id.address_rdo);
            mAddressParent = (LinearLayout) itemView.findViewById(R.id.address_larent);
            ViewGroup parent = (ViewGroup) itemView.findViewById(R.id.parent);
            // Creates a new Typeface from the asset path in AppProperty.fontStyle for every holder
            // and applies it to the row layout with id parent.
            Typeface font = Typeface.createFromAsset(mContext.getAssets(), AppProperty.fontStyle);
            wsObj.setFont(parent, font);

        }


    }
}
