/*
 * Renders one card as a single vlayout row: an optional header with a title and an arrow above a
 * horizontal RecyclerView driven by an InfoFlowCardAdapter. Each CardViewHolder builds its inner
 * list once and attaches the RecycledViewPool passed in from outside, so inner lists of different
 * holders draw on one pool. bindCard then only updates the header and hands the card's items to
 * the inner adapter.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.melveto.forum.R;
import com.melveto.forum.entity.infoflowmodule.InfoFlowCardEntity;
import com.melveto.forum.util.ScreenUtil;

public class InfoFlowCardAdapter2 extends DelegateAdapter.Adapter {
    private InfoFlowCardEntity card;
    private Context context;
    /**
     * Created once in the constructor and returned from every onCreateLayoutHelper call, so the
     * section keeps the same helper instance.
     */
    private LayoutHelper layoutHelper;
    /**
     * Set to 1 in the constructor and never changed, so the section always holds exactly one row.
     */
    private int itemCount = 0;
    private LayoutInflater inflater;
    private RecyclerView.RecycledViewPool pool;

    public InfoFlowCardAdapter2(Context context, InfoFlowCardEntity card, RecyclerView.RecycledViewPool pool) {
        this.context = context;
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        itemCount = 1;
        this.card = card;
        this.pool = pool;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCard((CardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }


    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return 204;
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout header;
        RecyclerView list;
        TextView title;
        ImageView arrow;
        InfoFlowCardAdapter adapter;

        /**
         * This setup runs once per holder, not once per bind. The pool, the horizontal layout
         * manager and a fresh InfoFlowCardAdapter are attached here, so rebinding never recreates
         * them.
         */
        public CardViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool pool) {
            super(itemView);
            header = (ConstraintLayout) itemView.findViewById(R.id.top);
            list = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            arrow = (ImageView) itemView.findViewById(R.id.iv_right);
            adapter = new InfoFlowCardAdapter(context);
            list.setRecycledViewPool(pool);
            list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            list.setAdapter(adapter);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    public CardViewHolder createCardHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(inflater.inflate(R.layout.item_picture_slip, parent, false), context, pool);
    }

    public void bindCard(CardViewHolder holder, int position) {
        // Only a show_title of exactly 1 shows the header; any other value hides the whole header,
        // including its title and arrow.
        if (card.getShow_title() == 1) {
            holder.header.setVisibility(View.VISIBLE);
            holder.title.setText(card.getTitle());
            if (TextUtils.isEmpty(card.getDirect())) {
                // With no direct the arrow is hidden and a listener from an earlier bind is cleared.
                holder.arrow.setVisibility(View.GONE);
                holder.header.setOnClickListener(null);
            } else {
                holder.arrow.setVisibility(View.VISIBLE);
                holder.header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScreenUtil.jumpByDirect(context, card.getDirect(), card.getNeed_login());
                    }
                });
            }
        } else {
            holder.header.setVisibility(View.GONE);
        }

        // Runs on every bind whatever the header state, giving the card's item list to the
        // holder's own inner adapter.
        holder.adapter.setItems(card.getItems());
    }
}
