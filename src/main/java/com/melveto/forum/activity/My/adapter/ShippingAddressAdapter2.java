/*
 * Shows shipping-address records as rows with name, phone and one joined address line, and returns
 * the tapped record to the rest of the app. Records enter through setAddresses and are copied into
 * the adapter's own list; every later change to that list is followed by a full refresh. The click
 * listener reads the selectMode, pageId and pageType set by configure at the moment of the tap. In
 * select mode a tap posts an event with the address id on the application bus; otherwise the
 * record goes back to the launching activity as a result. Both paths then finish the activity.
 */
package com.melveto.forum.activity.My.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.entity.wallet.MyShippingAddressEntity;
import com.melveto.forum.event.webevent.ForumSuccessEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe list adapter for the user's shipping addresses. Clicking an item either
 * posts the chosen address on the bus or returns it to the calling activity.
 */
public class ShippingAddressAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list, which RecyclerView positions index into; setAddresses copies into it
     * instead of keeping the caller's list.
     */
    List<MyShippingAddressEntity.MyShippingAddressData> addresses;
    /**
     * A single span instance reused for every default-address row.
     */
    ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#ff8e33"));

    /**
     * Read when a row is tapped, not when it is bound, so calling configure after binding still
     * changes what taps on existing rows do.
     */
    private boolean selectMode = false;

    private String pageId;

    private String pageType;
    Activity activity;
    private LayoutInflater inflater;

    private static final String TAG = "g";


    /**
     * Starts with an empty list, so getItemCount returns 0 until setAddresses is called.
     */
    public ShippingAddressAdapter2(Activity mContext) {
        this.activity = mContext;
        this.addresses = new ArrayList<>();
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the layout parameters from the row XML
        // apply, while RecyclerView attaches the row itself.
        return onCompatCreateViewHolder(inflater.inflate(R.layout.item_my_shipping_address, parent, false), viewType);
    }

    /**
     * viewType is ignored, so every row gets the same holder.
     */
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View contentView, int viewType) {
        return new AddressViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddressViewHolder) {
            // Made final so the click listener captures this position's record; each rebind
            // installs a new listener.
            final MyShippingAddressEntity.MyShippingAddressData address = addresses.get(position);
            AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
            addressViewHolder.nameView.setText(address.getName());
            addressViewHolder.phoneView.setText(address.getMobile());
            SpannableString detailsAddress;
            // Only the value 1 counts as default; any other value takes the plain branch.
            if (address.getIs_default() == 1) {
                detailsAddress = new SpannableString("[默认地址]".concat(address.getProvince()).concat(address.getCity())
                        .concat(address.getArea()).concat(address.getDetail()));
                // The bracketed prefix is six characters long, so the range 0 to 6 colours just
                // that label and none of the address after it.
                detailsAddress.setSpan(highlightSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                detailsAddress = new SpannableString(address.getProvince().concat(address.getCity()).concat(address.getArea())
                        .concat(address.getDetail()));
            }
            addressViewHolder.addressView.setText(detailsAddress);

            addressViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectMode) {
                        // pageId and pageType come from configure and are null if configure was
                        // never called.
                        ForumSuccessEvent event = new ForumSuccessEvent(pageId, pageType);
                        event.setAid(address.getAid());
                        MyApplication.getBus().post(event);
                        activity.finish();
                    } else {
                        // The intent that started the activity is reused as the result, so its
                        // original extras come back together with address_detail and result code
                        // 107.
                        Intent intent = activity.getIntent();
                        intent.putExtra("address_detail", address);
                        activity.setResult(107, intent);
                        activity.finish();
                    }
                }
            });
        }
    }

    /**
     * Clears and then adds, then refreshes the whole list.
     */
    public void setAddresses(List<MyShippingAddressEntity.MyShippingAddressData> mData) {
        this.addresses.clear();
        this.addresses.addAll(mData);
        notifyDataSetChanged();
    }

    public void clearAddresses() {
        this.addresses.clear();
        notifyDataSetChanged();
    }

    /**
     * pos must be within 0 to size minus 1, or the list throws IndexOutOfBoundsException.
     */
    public void removeAddress(int pos) {
        this.addresses.remove(pos);
        notifyDataSetChanged();
    }

    public MyShippingAddressEntity.MyShippingAddressData getAddress(int pos) {
        return addresses.get(pos);
    }

    public void configure(boolean selectMode, String pageId, String pageType) {
        this.selectMode = selectMode;
        this.pageId = pageId;
        this.pageType = pageType;
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView nameView;
        TextView phoneView;
        TextView addressView;

        AddressViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            addressView = (TextView) itemView.findViewById(R.id.tv_address_detail);
        }
    }

}
