/*
 * Wraps every dialog fragment's layout together with a hidden LoadingView and runs its setup hooks
 * in two phases. The content hooks run on each view creation in onCreateView. The window hooks run
 * on every onStart, once the dialog's window exists and can be resized. All hooks are empty unless
 * a subclass overrides them; only getLayoutId must be supplied.
 */
package com.melveto.forum.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.melveto.forum.wedgit.LoadingView;

import butterknife.ButterKnife;

/**
 * Base of the app's dialog fragments. onCreateView inflates getLayoutId() under a LoadingView
 * (getStateView / getLoadingView) and binds it; then the dialog's hooks run: init / initExtra,
 * initView(s), initData / bindData, the listener hooks. When the dialog starts, its window hook
 * (setDialogWindow, adjustWindow, initDialog...) sets the window's size and place.
 */
public abstract class BaseDialog extends DialogFragment {

    private LoadingView loadingView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, which happens
        // after onCreateView returns. A dialog without a window skips this.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View content = inflater.inflate(getLayoutId(), container, false);
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = new LoadingView(inflater.getContext());
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Views are bound against the wrapper, so ids in the inflated layout resolve before the
        // hooks use them.
        ButterKnife.bind(this, root);
        init();
        initExtra();
        initView();
        initViews();
        initData();
        bindData();
        initListener();
        initListeners();
        setListener();
        setListeners();
        // The wrapper, not the inflated layout, becomes the dialog's view.
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Runs after super.onStart on every start, so window sizes set here override the
            // defaults each time the dialog is shown.
            setDialogWindow(dialog);
            adjustWindow(dialog);
            initDialog(dialog);
            configureWindow(dialog);
            setupWindow(dialog);
            setDialogAttributes(dialog);
        }
    }

    /**
     * Both getters return the same view, which is null before onCreateView.
     */
    public LoadingView getStateView() {
        return loadingView;
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    protected abstract int getLayoutId();

    protected void init() {
    }

    protected void initExtra() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void bindData() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void setListener() {
    }

    protected void setListeners() {
    }

    protected void setDialogWindow(Dialog dialog) {
    }

    protected void adjustWindow(Dialog dialog) {
    }

    protected void initDialog(Dialog dialog) {
    }

    protected void configureWindow(Dialog dialog) {
    }

    protected void setupWindow(Dialog dialog) {
    }

    protected void setDialogAttributes(Dialog dialog) {
    }
}
