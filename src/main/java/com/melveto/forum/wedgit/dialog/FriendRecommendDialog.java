/*
 * Bottom-sheet dialog that lists recommended users in a vertical RecyclerView. The constructor
 * inflates the layout, pins the window to the bottom at full screen width with a slide animation,
 * and wires an adapter that starts on an empty list. Callers then pass data through showData,
 * which hands it to the adapter and shows the dialog. sourceTag is only passed through to the
 * adapter.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.melveto.forum.R;
import com.melveto.forum.entity.pai.PaiHiEntity;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.adapter.PaiGreetAdapter;

import java.util.ArrayList;
import java.util.List;

public class FriendRecommendDialog extends Dialog {

    private Context context;
    private PaiGreetAdapter adapter;
    private String sourceTag;

    private View contentView;
    private RelativeLayout rootView;
    private RecyclerView recyclerView;

    private List<PaiHiEntity.PaiHiData> recommendList;

    public FriendRecommendDialog(Context context, String sourceTag) {
        super(context,R.style.DialogTheme);
        this.context = context;
        this.sourceTag = sourceTag;

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pai_friend_recommend, null);
        setContentView(contentView);

        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.AnimBottom);
        win.setLayout(ScreenUtil.getScreenWidth(this.context), WindowManager.LayoutParams.WRAP_CONTENT);

        recommendList = new ArrayList<>();
        initView();
    }

    private void initView() {
        // The adapter is built on the empty list made in the constructor, so the dialog can exist
        // before any data arrives; contentView must already be inflated for the lookups below.
        adapter = new PaiGreetAdapter(context, recommendList,sourceTag);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        rootView = (RelativeLayout) contentView.findViewById(R.id.root_view);
        // Tapping anywhere on the root view closes the dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * position and the list go straight to the adapter's updateData before show(), so the rows are
     * filled when the dialog appears; the recommendList field is left unchanged here.
     */
    public void showData(int position, List<PaiHiEntity.PaiHiData> recommendList) {
        adapter.updateData(position, recommendList);
        show();
    }
}
