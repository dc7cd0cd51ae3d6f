/*
 * Shows stored search keywords followed by a single footer row, and deletes matching rows from the
 * ActiveAndroid table whenever a keyword is removed. getItemCount is always the keyword count plus
 * one, so the last position is the footer, which shows an empty-state message or acts as a
 * clear-all button. addKeyword changes only the in-memory list. Taps on a keyword go to the
 * listener given through setOnKeywordClickListener.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.melveto.forum.R;
import com.melveto.forum.entity.forum.SearchHistoryItemEntity;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter{
    /**
     * View type codes used only to tell keyword rows from the footer.
     */
    private static final int TYPE_ITEM = 110;
    private static final int TYPE_FOOT = 120;
    private Context context;
    private List<SearchHistoryItemEntity> keywords;
    private OnKeywordClickListener listener;

    public SearchHistoryAdapter(Context context, List<SearchHistoryItemEntity> keywords){
        this.context = context;
        this.keywords = keywords;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer; with no keywords, position 0 is the footer.
        if(position<getItemCount()-1)
            return TYPE_ITEM;
        else
            return TYPE_FOOT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case TYPE_ITEM:
                holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_history,null));
                break;
            case TYPE_FOOT:
                holder = new FootHolder(LayoutInflater.from(context).inflate(R.layout.search_history_foot,null));
                break;
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).tx_keyword.setText(keywords.get(position).getKeyword());
            ((MyViewHolder) holder).btn_del.setOnClickListener(new DeleteClickListener(keywords.get(position)));
            ((MyViewHolder) holder).container.setOnClickListener(new KeywordClickListener(keywords.get(position)));
        }else if(holder instanceof FootHolder){
            // A count of 1 or less means the footer is the only row, so the empty-state text is
            // shown and no clear listener is set.
            if(getItemCount()<=1) {
                ((FootHolder) holder).tx_foot.setText("暂时没有搜索历史");
            }else{
                ((FootHolder) holder).tx_foot.setText("清除搜索记录");
                ((FootHolder) holder).tx_foot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearHistory();
                    }
                });
            }
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.search_history_tx)
        TextView tx_keyword;
        @BindView(R.id.search_history_img_del)
        ImageView btn_del;
        @BindView(R.id.container)
        RelativeLayout container;
        public MyViewHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
        }
    }

    class FootHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.search_history_tx_foot)
        TextView tx_foot;
        public FootHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
        }
    }

    @Override
    public int getItemCount() {
        return keywords.size()+1;
    }

    public void addKeyword(SearchHistoryItemEntity itemEntity){
        // Duplicates are found by keyword text, not by entity. Example: with ["a","b"], adding "a"
        // changes nothing, while adding "c" gives ["c","a","b"].
        boolean repeat = false;
        for(SearchHistoryItemEntity item:keywords)
            if(item.getKeyword().equals(itemEntity.getKeyword()))
                repeat = true;
        if(!repeat) {
            keywords.add(0, itemEntity);
            notifyItemInserted(0);
            // A count of 2 right after the insert means the list was empty before, so a full
            // refresh rebinds the footer from the empty text to the clear action.
            if(getItemCount()==2)
                notifyDataSetChanged();
        }
    }

    public void removeKeyword(SearchHistoryItemEntity itemEntity){
        // Deletes every stored row with the same keyword text, then removes the entity from the
        // list by equals.
        new Delete().from(SearchHistoryItemEntity.class).where("keyword=?",itemEntity.getKeyword()).execute();
        int index = keywords.indexOf(itemEntity);
        keywords.remove(itemEntity);
        notifyItemRemoved(index);
    }
    public void removeKeywordAt(int position){
       new Delete().from(SearchHistoryItemEntity.class).where("keyword=?",keywords.get(position).getKeyword()).execute();
        keywords.remove(keywords.get(position));
        notifyItemRemoved(position);
        // Once the last keyword is gone, the full refresh switches the footer back to its empty
        // text.
        if(getItemCount()==1)
            notifyDataSetChanged();
    }

    /**
     * Empties the list and refreshes the view first, then deletes the whole table.
     */
    public void clearHistory(){
        keywords.clear();
        notifyDataSetChanged();
        new Delete().from(SearchHistoryItemEntity.class).execute();
    }

    /**
     * Holds the entity rather than a position, so it still targets the right keyword after other
     * rows move.
     */
    class DeleteClickListener implements View.OnClickListener {

        SearchHistoryItemEntity entity;
        public DeleteClickListener(SearchHistoryItemEntity entity){
            this.entity = entity;
        }
        @Override
        public void onClick(View v) {
            removeKeyword(entity);
        }
    }

    class KeywordClickListener implements View.OnClickListener{

        SearchHistoryItemEntity entity;
        public KeywordClickListener(SearchHistoryItemEntity entity){
            this.entity = entity;
        }
        @Override
        public void onClick(View v) {
            // The keyword listener must be set before any row is tapped, as it is called without a
            // null check.
            listener.OnClick(entity);
        }
    }

    public interface OnKeywordClickListener{
        void OnClick(SearchHistoryItemEntity itemEntity);
    }
    public void setOnKeywordClickListener(OnKeywordClickListener listener){
        this.listener = listener;
    }
}
