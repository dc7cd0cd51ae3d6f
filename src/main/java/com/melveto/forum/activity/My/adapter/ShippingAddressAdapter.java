/*
 * Lists shipping addresses, one row each, showing name, phone, the joined address and a default
 * marker. A row tap on the address or edit area opens AddShippingAddressActivity for result. The
 * default area asks the server to make that address the default. The delete area asks for
 * confirmation and then sends a delete request. On a server ret of 0 the adapter updates its own
 * list, refreshes, and tells the AddressChangeListener. Partial binds with a Bundle payload
 * refresh only the fields named by its keys.
 */
package com.melveto.forum.activity.My.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melveto.forum.R;
import com.melveto.forum.request.ForumApi4;
import com.melveto.forum.activity.My.wallet.AddShippingAddressActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.entity.wallet.MyShippingAddressEntity;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ShippingAddressAdapter extends RecyclerView.Adapter {
    private static final String TAG = "c";
    /**
     * Used to inflate rows, build dialogs and toasts, and call startActivityForResult, so edit
     * results return to this activity.
     */
    Activity activity;
    List<MyShippingAddressEntity.MyShippingAddressData> addresses;
    private LayoutInflater inflater;
    /**
     * Created on the first delete tap and reused. Its buttons get new listeners on each tap, so
     * they act on the most recently tapped row.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Shared by the delete and set-default flows. Each callback path dismisses it.
     */
    private ProgressDialog loadingDialog;
    private ForumApi4<BaseResultEntity> deleteRequester;
    private ForumApi4<BaseResultEntity> setDefaultRequester;
    private AddressChangeListener listener;
    /**
     * The list starts empty and is filled through setAddresses; getItemCount reads it
     * directly, so it must never be null.
     */
    public ShippingAddressAdapter(Activity activity) {
        this.activity = activity;
        this.addresses = new ArrayList<>();
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        // There is no footer here, so the row count equals the list size.
        return addresses.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_manage_address, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AddressViewHolder) {
            final MyShippingAddressEntity.MyShippingAddressData data = addresses.get(position);
            final AddressViewHolder viewHolder = (AddressViewHolder) holder;
            viewHolder.nameView.setText(data.getName());
            viewHolder.phoneView.setText(data.getMobile());
            // The four parts are joined with no separator: province "P", city "C", area "A" and
            // detail "D5" show as "PCAD5". String.concat needs all four to be non-null.
            viewHolder.addressView.setText(data.getProvince().concat(data.getCity()).concat(data.getArea()).concat(data.getDetail()));
            // Only 0 shows the unchosen icon. Any other value shows the chosen one.
            if (data.getIs_default() == 0) {
                viewHolder.defaultIcon.setImageResource(R.mipmap.icon_address_unchoose);
            } else {
                viewHolder.defaultIcon.setImageResource(R.mipmap.icon_address_choose);
            }
            setItemListeners(position, data, viewHolder);
        }
    }


    /**
     * Every listener captures the position and data current at bind time. Both bind paths call
     * this again, so they stay matched to the row after the list changes.
     */
    private void setItemListeners(final int position, final MyShippingAddressEntity.MyShippingAddressData data, final AddressViewHolder viewHolder) {
        viewHolder.defaultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the address that is already default sends no request.
                if (data.getIs_default() == 0)
                    setDefaultAddress(data.getAid(), position);
            }
        });
        viewHolder.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editAddress(data);
            }
        });
        viewHolder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editAddress(data);
            }
        });
        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(activity);
                }
                // The dialog is shown first and its buttons are then given listeners bound to this
                // row's aid and position.
                confirmDialog.showInfo(activity.getString(R.string.address_delete_notes), "确定", "取消");
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                        deleteAddress(data.getAid(), position);
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List p) {
        // An empty payload list means a full bind. Otherwise only the first payload is read, and
        // it must be a Bundle.
        if (p.isEmpty())
            onBindViewHolder(holder, position);
        else {
            Bundle bundle = (Bundle) p.get(0);
            if (holder instanceof AddressViewHolder) {
                final MyShippingAddressEntity.MyShippingAddressData data = addresses.get(position);
                final AddressViewHolder viewHolder = (AddressViewHolder) holder;
                // Only the key names matter, not their values. A payload with keys "mobile" and
                // "city" refreshes the phone and the joined address. Any of the four address keys
                // rebuilds the whole address line.
                for (String key : bundle.keySet()) {
                    switch (key) {
                        case "name":
                            viewHolder.nameView.setText(data.getName());
                            break;
                        case "mobile":
                            viewHolder.phoneView.setText(data.getMobile());
                            break;
                        case "province":
                        case "city":
                        case "area":
                        case "detail":
                            viewHolder.addressView.setText(data.getProvince().concat(data.getCity()).concat(data.getArea()).concat(data.getDetail()));
                            break;
                        case "is_default":
                            if (data.getIs_default() == 0)
                                viewHolder.defaultIcon.setImageResource(R.mipmap.icon_address_unchoose);
                            else
                                viewHolder.defaultIcon.setImageResource(R.mipmap.icon_address_choose);
                            break;
                    }
                }
                // Listeners are rebound even on a partial bind, since the position they capture
                // may have changed.
                setItemListeners(position, data, viewHolder);
            }
        }

    }

    private void editAddress(MyShippingAddressEntity.MyShippingAddressData data) {
        Intent i = new Intent(activity, AddShippingAddressActivity.class);
        i.putExtra("type_address_edit", true);
        i.putExtra("data_address_edit", data);
        // Request code 100 marks the edit result for the activity. The entity goes along as an
        // extra under "data_address_edit".
        activity.startActivityForResult(i, 100);
    }

    private void deleteAddress(int id, final int adapterPosition) {
        // An id of 0 returns before any dialog or request.
        if (id == 0)
            return;
        if (deleteRequester == null)
            deleteRequester = new ForumApi4<BaseResultEntity>();
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setMessage("正在加载中");
        }
        loadingDialog.show();
        deleteRequester.getAddressById(id, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                handleDeleteResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // On a network error the progress dialog is closed and a toast is shown. The list
            // stays as it was.
            @Override
            public void onError(Request request, Exception e,int id) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                Toast.makeText(activity, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            // Only ret 0 changes the list; any other ret just closes the dialog. Removal uses the
            // position captured at bind. notifyDataSetChanged then rebinds every row, so remaining
            // listeners get new positions. Deleting row 1 of 3 leaves 2 rows, and the former row 2
            // is rebound as position 1.
            public void handleDeleteResult(BaseResultEntity response) {
                super.onSuccess(response);
                loadingDialog.dismiss();
                if (response.getRet() == 0) {
                    addresses.remove(adapterPosition);
                    notifyDataSetChanged();
                    if (listener != null)
                        listener.onAddressDeleted();
                    Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Unlike deleteAddress, this method does not check for an id of 0.
     */
    void setDefaultAddress(int id, final int position) {
        if (setDefaultRequester == null)
            setDefaultRequester = new ForumApi4<BaseResultEntity>();
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setMessage("正在加载中");
        }
        loadingDialog.show();
        setDefaultRequester.deleteAddress(id, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                    handleSetDefaultResult(response);
            }

            @Override
            public void onError(Request request, Exception e,int id) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                Toast.makeText(activity, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            public void handleSetDefaultResult(BaseResultEntity response) {
                super.onSuccess(response);
                loadingDialog.dismiss();
                if (response.getRet() == 0) {
                    // Every default flag is cleared before the tapped one is set, so at most one
                    // address is marked. If row 0 was the default and row 2 is tapped, row 0
                    // becomes 0 and row 2 becomes 1.
                    for (MyShippingAddressEntity.MyShippingAddressData address : addresses) {
                        if (address.getIs_default() == 1)
                            address.setIs_default(0);
                    }
                    addresses.get(position).setIs_default(1);
                    notifyDataSetChanged();
                    if (listener != null)
                        listener.onDefaultChanged();
                }
            }
        });
    }

    /**
     * Copies into the adapter's own list and refreshes. An empty argument empties the list.
     */
    public void replaceAddresses(List<MyShippingAddressEntity.MyShippingAddressData> addresses) {
        this.addresses.clear();
        this.addresses.addAll(addresses);
        notifyDataSetChanged();
    }

    public void clearAddresses() {
        this.addresses.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy. Changes a caller makes show only after a notify
     * call. A null list is replaced with a new empty one first.
     */
    public List<MyShippingAddressEntity.MyShippingAddressData> getAddresses() {
        if (this.addresses == null)
            this.addresses = new ArrayList<>();
        return addresses;
    }

    /**
     * Stores the caller's list itself and does not notify. Passing null leaves getItemCount unable
     * to read a size until getAddresses replaces it with an empty list.
     */
    public void setAddresses(List<MyShippingAddressEntity.MyShippingAddressData> addresses) {
        this.addresses = addresses;
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView addressView;

        LinearLayout defaultLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout addressLayout;
        ImageView defaultIcon;

        AddressViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            phoneView = (TextView) view.findViewById(R.id.tv_phone);
            addressView = (TextView) view.findViewById(R.id.tv_address_detail);

            defaultLayout = (LinearLayout) view.findViewById(R.id.ll_default);
            editLayout = (LinearLayout) view.findViewById(R.id.ll_edit);
            deleteLayout = (LinearLayout) view.findViewById(R.id.ll_delete);
            addressLayout = (LinearLayout) view.findViewById(R.id.ll_address);
            defaultIcon = (ImageView) view.findViewById(R.id.iv_default);
        }
    }

    public void setListener(AddressChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks run after the adapter has changed its own list and called
     * notifyDataSetChanged.
     */
    public interface AddressChangeListener {
        void onAddressDeleted();

        void onDefaultChanged();
    }

}
