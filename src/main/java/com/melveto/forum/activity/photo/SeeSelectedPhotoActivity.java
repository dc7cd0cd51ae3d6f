/*
 * Edits the picked-photo list from a full-screen pager. init picks the list, clamps the start
 * position and wires paging, close and delete. deleteCurrent removes the shown entry and, when a
 * separate list was passed in, keeps the app-wide selection in step. Close, back and deleting the
 * last photo all go through backWithResult, so the caller gets RESULT_OK with its position echoed.
 */
package com.melveto.forum.activity.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.ForumPublishActivity;
import com.melveto.forum.activity.photo.adapter.LocalPhotoPagerAdapter;
import com.melveto.forum.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Pages through the photos picked for a publish screen, from "position" (the list "IMAGE_URL" when
 * given, else the picked list itself), and deletes the shown one from the picked list. The result
 * hands back "ADD_POSITION" as ForumPublishActivity.BACK_POSITION.
 */
public class SeeSelectedPhotoActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_select)
    TextView tv_select;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.btn_del)
    Button btn_del;

    private List<String> photoList;
    private LocalPhotoPagerAdapter photoAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_see_selected_photo);
        ButterKnife.bind(this);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        ArrayList<String> urls = getIntent().getStringArrayListExtra("IMAGE_URL");
        // Without IMAGE_URL the pager works directly on the application's selected list, so
        // deletions here change that list in place.
        photoList = urls != null ? urls : MyApplication.getmSeletedImg();
        // An empty list returns at once, before any adapter is set.
        if (photoList.isEmpty()) {
            backWithResult();
            return;
        }
        // Clamps the start page into range: with 3 photos, 5 becomes 2 and -1 becomes 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), photoList.size() - 1));
        photoAdapter = new LocalPhotoPagerAdapter(this, this, photoList);
        viewpager.setAdapter(photoAdapter);
        viewpager.setCurrentItem(position);
        showIndex(position);
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backWithResult();
            }
        });
        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
    }

    private void showIndex(int position) {
        tv_select.setText((position + 1) + "/" + photoList.size());
    }

    private void deleteCurrent() {
        int current = viewpager.getCurrentItem();
        // Guards against an empty pager or one out of step with the list.
        if (current < 0 || current >= photoList.size()) {
            return;
        }
        String removed = photoList.remove(current);
        // This is a reference comparison. Only when the pager has its own IMAGE_URL list is the
        // same path also removed from the shared selection, and then only its first equal entry.
        if (photoList != MyApplication.getmSeletedImg()) {
            MyApplication.getmSeletedImg().remove(removed);
        }
        if (photoList.isEmpty()) {
            backWithResult();
            return;
        }
        // The adapter is told after the removal, and the counter then reads the pager's current
        // item against the new size.
        photoAdapter.notifyDataSetChanged();
        showIndex(viewpager.getCurrentItem());
    }

    private void backWithResult() {
        Intent intent = new Intent();
        // Echoes the caller's ADD_POSITION, or -1 when none was given.
        intent.putExtra(ForumPublishActivity.BACK_POSITION, getIntent().getIntExtra("ADD_POSITION", -1));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Back also returns through backWithResult, so the caller gets RESULT_OK instead of the
     * default cancelled result.
     */
    @Override
    public void onBackPressed() {
        backWithResult();
    }
}
