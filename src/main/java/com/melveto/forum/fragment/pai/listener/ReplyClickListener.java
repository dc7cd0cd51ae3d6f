/*
 * Opens the reply panel for a post when clicked. A logged-out user is sent to the login screen
 * instead. A logged-in user must first pass ScreenUtil.isAllowed with the value 3, and if that
 * returns false the click does nothing. Otherwise the panel is shown with the post, the window
 * token and the adapter.
 */
package com.melveto.forum.fragment.pai.listener;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.PaiReplyView;

public class ReplyClickListener implements View.OnClickListener {
    private InfoFlowPaiEntity entity;
    private Context context;
    private IBinder windowToken;
    private RecyclerView.Adapter adapter;
    private FragmentManager fragmentManager;
    private PaiReplyView replyView;

    public ReplyClickListener(InfoFlowPaiEntity entity, Context context, IBinder windowToken, FragmentManager fragmentManager, RecyclerView.Adapter adapter) {
        this.entity = entity;
        this.context = context;
        this.windowToken = windowToken;
        this.fragmentManager = fragmentManager;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (UserManager.getInstance().isLogin()) {
            if (!ScreenUtil.isAllowed(context, 3)) {
                return;
            }
            // One panel per listener: it is created on the first allowed click and reused on later
            // taps.
            if (replyView == null) {
                replyView = new PaiReplyView();
            }

            replyView.show(fragmentManager, entity, windowToken, adapter);

        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }
}
