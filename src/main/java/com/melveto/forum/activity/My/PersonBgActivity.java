/*
 * Shows the items of PersonBgAdapter in a three-column staggered grid under a toolbar with no
 * title. Picking an item finishes this screen and opens PersonBgChangeActivity with the chosen
 * position under SELECT_BG_INDEX. That position becomes the starting page there. ButterKnife.bind
 * runs right after setContentView because the setup code needs the bound recyclerView and toolbar.
 */
package com.melveto.forum.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.forum.R;
import com.melveto.forum.activity.adapter.PersonBgAdapter;
import com.melveto.forum.base.BaseActivity;

public class PersonBgActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    PersonBgAdapter bgAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_bg);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        setupRecycler();
    }

    @Override
    protected void setAppTheme() {

    }

    private void setupRecycler() {
        // getSupportActionBar returns the toolbar only after setSupportActionBar in init, so
        // setupRecycler must run after that call.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
        bgAdapter = new PersonBgAdapter(this);
        recyclerView.setAdapter(bgAdapter);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        bgAdapter.setOnBgSelectedListener(new PersonBgAdapter.OnBgSelectedListener() {
            @Override
            public void onBgSelected(int position) {
                Intent intent = new Intent(context, PersonBgChangeActivity.class);
                intent.putExtra(PersonBgChangeActivity.SELECT_BG_INDEX, position);
                // This screen finishes before it starts the detail screen, so going back from
                // there does not return to the grid.
                finish();
                context.startActivity(intent);
            }
        });
    }

    @OnClick({R.id.rl_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                PersonBgActivity.this.finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
