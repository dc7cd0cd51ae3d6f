/*
 * Opens the reply panel for a post at a given position when clicked, through showAtPosition. A
 * logged-out user is sent to the login screen instead. A logged-in user must first pass
 * ScreenUtil.isAllowed with the value 3, and if that returns false the click does nothing. The
 * panel is created on the first allowed click and reused after that.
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

public class ReplyPositionClickListener implements View.OnClickListener {
    private InfoFlowPaiEntity entity;
    /**
     * Set when the listener is built and passed unchanged on every click.
     */
    private int position;
    private Context context;
    private IBinder windowToken;
    private RecyclerView.Adapter adapter;
    private FragmentManager fragmentManager;
    private PaiReplyView replyView;

    public ReplyPositionClickListener(InfoFlowPaiEntity entity, int position, Context context, IBinder windowToken, FragmentManager fragmentManager, RecyclerView.Adapter adapter) {
        this.entity = entity;
        this.position = position;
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
            if (replyView == null) {
                replyView = new PaiReplyView();
            }

            replyView.showAtPosition(fragmentManager, entity, position, windowToken, adapter);

        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }
}
