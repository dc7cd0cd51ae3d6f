/*
 * Supplies a single full-width block for a vlayout DelegateAdapter that shows an empty-result
 * image and message, and opens LoginActivity when the empty view is tapped. The block's height is
 * the screen height minus 95dp converted to pixels, recomputed on every bind.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.base.holder.BaseViewHolder;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.LoadingView;

public class InfoFlowEmptyAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {
    private Context context6;

    public InfoFlowEmptyAdapter(Context context) {
        context6 = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The LoadingView is built in code with no parent, so its size comes from the layout
        // params set in onBindViewHolder.
        return new BaseViewHolder(new LoadingView(context6));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        LoadingView loadingView = (LoadingView) baseViewHolder.getItemView();
        // Width -1 is MATCH_PARENT. For example, with screenHeight 1920 and dp2px returning 285
        // for 95dp, the view is 1635px tall.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, AppConstants.screenHeight - ScreenUtil.dp2px(context6, 95f));
        loadingView.setLayoutParams(lp);
        loadingView.showEmptyResultWithImage(R.mipmap.draft_empty, context6.getResources().getString(R.string.pai_friend_dynamic_not_loading), false);
        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context6, LoginActivity.class);
                context6.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always exactly one row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1014;
    }
}
