/*
 * Wraps one post entity as a single-row module in a vlayout delegate list, inflating a post view
 * holder and handing it the entity, the feed host, a fragment manager and a per-adapter
 * checked-state map. The holder is bound through the offset callback, which also passes the row's
 * offset in the whole list; the plain bind path reaches an empty method and changes nothing.
 * Blacklist and delete callbacks reach back into the host, strip matching post modules (each with
 * the module just before it) from the shown list and both feed lists, then ask the host to
 * refresh.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.melveto.forum.R;
import com.melveto.forum.activity.infoflow.adapter.InfoFlowHost;
import com.melveto.forum.activity.infoflow.holder.InfoFlowPaiViewHolder;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.melveto.forum.wedgit.dialog.PaiItemDialog;

import java.util.List;

public class InfoFlowPaiAdapter extends DelegateAdapter.Adapter {

    // context
    private Context context;
    private LayoutInflater inflater;

    // data
    private InfoFlowPaiEntity paiEntity;
    private android.support.v4.app.FragmentManager fragmentManager;
    private InfoFlowHost host;

    /**
     * Created once per adapter and passed to the holder on every bind, so whatever the holder
     * records here outlives rebinding of this row.
     */
    private SparseBooleanArray checkedStates;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // bindHolder has an empty body, so this path binds nothing; the offset callback below does
        // all the work.
        bindHolder((InfoFlowPaiViewHolder) holder, position);
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        // offsetTotal is where this adapter's rows start in the whole delegate list, and it is
        // passed on to the holder unchanged.
        bindPaiHolder((InfoFlowPaiViewHolder) holder, position, offsetTotal);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPaiHolder(parent, viewType);
    }

    public InfoFlowPaiAdapter(Context context, InfoFlowPaiEntity paiEntity, android.support.v4.app.FragmentManager fragmentManager, InfoFlowHost host) {
        this.context = context;
        this.paiEntity = paiEntity;
        this.fragmentManager = fragmentManager;
        this.host = host;
        this.inflater = LayoutInflater.from(context);
        checkedStates = new SparseBooleanArray();

    }

    public InfoFlowPaiEntity getPaiEntity() {
        return paiEntity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LayoutHelper linkageHelper = new LinearLayoutHelper();
        return linkageHelper;
    }

    public InfoFlowPaiViewHolder createPaiHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the view to the
        // parent.
        return new InfoFlowPaiViewHolder(inflater.inflate(R.layout.item_info_flow_pai, parent, false));
    }

    protected void bindPaiHolder(final InfoFlowPaiViewHolder holder, final int position, int offsetTotal) {
        holder.bindData(context, paiEntity, offsetTotal, fragmentManager, host, new PaiItemDialog.PaiItemListener() {
            @Override
            public void onBlacklisted(int userId) {
                // The shown list and both tabs' feed lists come straight from the host and are edited in
                // place, so the removals show after refresh and stay after a tab switch.
                List<DelegateAdapter.Adapter> list = host.getCells();
                List<DelegateAdapter.Adapter> topModules = host.getFeedCells();
                List<DelegateAdapter.Adapter> bottomModules = host.getSecondFeedCells();
                // each matching item is removed together with the module before it
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i) instanceof InfoFlowPaiAdapter && ((InfoFlowPaiAdapter) list.get(i)).getPaiEntity().getUser_id() == userId) {
                        list.remove(i);
                        list.remove(i - 1);
                        // After indexes i and i-1 are removed, this decrement plus the loop's own
                        // step resumes at i-2, the first index the removals left in place; with
                        // five cells and a match at 3, cells 3 and 2 go and the scan goes on at 1.
                        i--;
                    }
                }
                // Either feed list may be null and is then skipped; only the shown list is used
                // without a null check.
                if (topModules != null) {
                    for (int i = topModules.size() - 1; i >= 0; i--) {
                        if (topModules.get(i) instanceof InfoFlowPaiAdapter && ((InfoFlowPaiAdapter) topModules.get(i)).getPaiEntity().getUser_id() == userId) {
                            topModules.remove(i);
                            topModules.remove(i - 1);
                            i--;
                        }
                    }
                }
                if (bottomModules != null) {
                    for (int i = bottomModules.size() - 1; i >= 0; i--) {
                        if (bottomModules.get(i) instanceof InfoFlowPaiAdapter && ((InfoFlowPaiAdapter) bottomModules.get(i)).getPaiEntity().getUser_id() == userId) {
                            bottomModules.remove(i);
                            bottomModules.remove(i - 1);
                            i--;
                        }
                    }
                }
                // Called once, after all three lists have been pruned.
                host.refresh();
            }

            @Override
            public void onDeleted(int id) {
                // Matches by the entity's id rather than the user id, and scans each list front to
                // back.
                List<DelegateAdapter.Adapter> list = host.getCells();
                List<DelegateAdapter.Adapter> topModules = host.getFeedCells();
                List<DelegateAdapter.Adapter> bottomModules = host.getSecondFeedCells();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof InfoFlowPaiAdapter && ((InfoFlowPaiAdapter) list.get(i)).getPaiEntity().getId() == id) {
                        list.remove(i);
                        list.remove(i - 1);
                    }
                }
                if (topModules != null) {
                    for (int i = 0; i < topModules.size(); i++) {
                        if (topModules.get(i) instanceof InfoFlowPaiAdapter && ((InfoFlowPaiAdapter) topModules.get(i)).getPaiEntity().getId() == id) {
                            topModules.remove(i);
                            topModules.remove(i - 1);
                        }
                    }
                }
                if (bottomModules != null) {
                    for (int i = 0; i < bottomModules.size(); i++) {
                        if (bottomModules.get(i) instanceof InfoFlowPaiAdapter && ((InfoFlowPaiAdapter) bottomModules.get(i)).getPaiEntity().getId() == id) {
                            bottomModules.remove(i);
                            bottomModules.remove(i - 1);
                        }
                    }
                }
                host.refresh();
            }
        }, checkedStates);

    }

    @Override
    public int getItemCount() {
        // One row per adapter: each post is its own adapter in the host's lists, which is what
        // lets the callbacks remove a post by removing its adapter.
        return 1;
    }

    public void bindHolder(final InfoFlowPaiViewHolder holder, final int position) {

    }

    @Override
    public int getItemViewType(int position) {
        // Constant type, so every row this adapter reports is built by createPaiHolder.
        return 121;
    }
}
