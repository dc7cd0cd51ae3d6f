/*
 * Lists place search results (Baidu map PoiInfo) followed by a footer row that reports loading
 * state, and hands the tapped place back to the hosting activity. The footer is always the last
 * item, so the item count is the number of addresses plus one and every earlier position is an
 * address row. The owner drives paging: it calls clearAddresses and addAddresses with new results
 * and setFooterState with a footer code. When the footer is in the error state, tapping retry
 * sends message 1103 to the owner's handler. Tapping an address finishes the activity with
 * RESULT_OK.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.melveto.forum.R;
import com.melveto.forum.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PickAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "r";
    private Activity activity;
    private Context context;
    private LayoutInflater inflater;
    private Handler handler;
    /**
     * Starts at 1103, so the footer shows the progress bar until the owner sets another state.
     */
    private int footerState = 1103;
    private List<PoiInfo> addresses;

    public PickAddressAdapter(Activity activity, Handler handler) {
        this.context = activity;
        this.activity = activity;
        this.handler = handler;
        addresses = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 addresses the count is 4, so positions 0 to 2 are address rows (1204)
        // and position 3 is the footer (1203). With no addresses, the only row, position 0, is the
        // footer.
        if (position < getItemCount() - 1) {
            return 1204;
        } else {
            return 1203;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1204:
                return new AddressHolder(inflater.inflate(R.layout.item_pick_address, parent, false));
            case 1203:
                return new FooterHolder(inflater.inflate(R.layout.item_footer, parent, false));
            default:
                // getItemViewType only yields 1204 or 1203, so this branch is not reached for
                // types that method produces.
                LogUtil.d(TAG, "onCreateViewHolder,no such type");
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddressHolder) {
            AddressHolder addressHolder = (AddressHolder) holder;
            final PoiInfo poi = addresses.get(position);
            addressHolder.nameText.setText(poi.name);
            addressHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result reuses the intent that started the activity. Name, latitude and
                    // longitude are put in as strings, with the coordinates converted to their
                    // decimal text.
                    Intent data = activity.getIntent();
                    data.putExtra("name", poi.name);
                    data.putExtra("latitude", poi.location.latitude + "");
                    data.putExtra("longitude", poi.location.longitude + "");
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            });
        } else if (holder instanceof FooterHolder) {
            updateFooter(holder);
        }
    }

    @Override
    public int getItemCount() {
        return addresses.size() + 1;
    }

    private void updateFooter(RecyclerView.ViewHolder holder) {
        FooterHolder footerHolder = (FooterHolder) holder;
        // Each known state sets all four footer views, leaving exactly one visible. An unknown
        // state leaves the visibilities as they were.
        switch (footerState) {
            case 1103: //正在加载
                footerHolder.progressBar.setVisibility(View.VISIBLE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.GONE);
                break;
            case 1104: //更多
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.VISIBLE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.GONE);
                break;
            case 1105://没有了
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.VISIBLE);
                footerHolder.againText.setVisibility(View.GONE);
                break;
            case 1106://加载出错
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.VISIBLE);
                // Retry asks the owner to load again by sending 1103, the same code used for the
                // loading state.
                footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
            default:
                break;
        }
    }

    public void setFooterState(int state) {
        this.footerState = state;
        // Only the footer row is refreshed; updateFooter reads the new state when that row is
        // rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    public void clearAddresses() {
        // Makes no notify call, so the list on screen changes only at the next notify, such as the
        // one in addAddresses.
        addresses.clear();
    }

    public void addAddresses(List<PoiInfo> list) {
        // A null list adds nothing but still refreshes all rows.
        if (list != null) {
            addresses.addAll(list);
        }
        notifyDataSetChanged();
    }

    public class AddressHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView nameText;

        public AddressHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.name);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreText;
        TextView againText;
        TextView loadMoreText;
        LinearLayout footerLayout;
        public FooterHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
