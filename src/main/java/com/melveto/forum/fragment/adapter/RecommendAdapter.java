package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.os.Handler;

import com.melveto.forum.entity.pai.PaiFriendRecommendEntity;
import com.melveto.forum.fragment.pai.adapter.PaiFriendGoddessAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended-users grid of the friend tab: the goddess grid over a list of its own, filled
 * page by page with addData.
 */
public class RecommendAdapter extends PaiFriendGoddessAdapter {

    private List<PaiFriendRecommendEntity.PaiFriendRecommendData> data;

    public RecommendAdapter(Context context, Handler handler) {
        this(context, new ArrayList<PaiFriendRecommendEntity.PaiFriendRecommendData>(), handler);
    }

    /**
     * The same list object goes to the parent and is kept here, so what addData appends is what
     * the parent shows.
     */
    private RecommendAdapter(Context context, List<PaiFriendRecommendEntity.PaiFriendRecommendData> data, Handler handler) {
        super(context, data, handler);
        this.data = data;
    }

    /**
     * Only appends, and the list is never cleared here. A null list throws.
     */
    public void addData(List<PaiFriendRecommendEntity.PaiFriendRecommendData> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }
}
