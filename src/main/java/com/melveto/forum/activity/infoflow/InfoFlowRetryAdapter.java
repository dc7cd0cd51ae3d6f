/*
 * Fills a single full-height block in a vlayout list with a LoadingView that first shows a loading
 * state. After showRetry it shows a failure view with the given error code. showRetry only stores
 * the state and code and calls notifyDataSetChanged, and the next bind picks the view from state.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.melveto.forum.base.holder.BaseViewHolder;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.LoadingView;

public class InfoFlowRetryAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {
    private Context context5;
    // 1 = loading, 2 = failed
    private int state = 1;
    /**
     * Read only when state is not 1, that is after showRetry.
     */
    private int errorCode;

    public InfoFlowRetryAdapter(Context context) {
        context5 = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(new LoadingView(context5));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        LoadingView loadingView = (LoadingView) baseViewHolder.getItemView();
        // Width is MATCH_PARENT, and height is the screen height minus 95dp converted to pixels.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, AppConstants.screenHeight - ScreenUtil.dp2px(context5, 95f));
        loadingView.setLayoutParams(lp);
        if (state == 1) {
            loadingView.showLoadingWithTitle(false);
        } else {
            loadingView.showFailedWithCodeAndTitle(false, errorCode);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1014;
    }

    /**
     * Once this is called, state stays 2 for this adapter, because no method sets it back to 1.
     */
    public void showRetry(int errorCode, View.OnClickListener listener) {
        state = 2;
        this.errorCode = errorCode;
        notifyDataSetChanged();
    }
}
