/*
 * Previews local photos passed as a serializable "list" extra in a pager with an "n/total"
 * counter. The delete button removes the photo on the current page. The list is sent back with
 * RESULT_OK when the finish area is tapped, when the last photo is deleted, when deleting fails,
 * or when the screen is slid closed. Deletions change the same list object that is returned, so
 * the caller receives the remaining selection.
 */
package com.melveto.forum.activity.photo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.activity.photo.adapter.LocalPhotoPagerAdapter;
import com.melveto.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.melveto.forum.base.BaseActivity;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrPosition;

import java.io.Serializable;
import java.util.List;

public class PreviewPhotoActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    MultiTouchViewPager viewpager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_select)
    TextView tv_select;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.btn_del)
    Button btn_del;
    /**
     * The list taken from the intent; deletions remove from it in place, and it is the object
     * returned in the result.
     */
    private List<String> photoList;
    private LocalPhotoPagerAdapter photoAdapter;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_selectphoto);
        ButterKnife.bind(this);
        setActivitySlidrCanBack();
        loadPhotoList();
        initListeners();
    }

    /**
     * load图片资源
     */
    @SuppressWarnings("unchecked")
    private void loadPhotoList() {
        try {
            // A missing or empty list closes the screen with a toast, while a value of another
            // type lands in the catch and closes it without one.
            photoList = (List<String>) getIntent().getSerializableExtra("list");
            if (photoList == null || photoList.isEmpty()) {
                Toast.makeText(mContext, "图片不能为空哦", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        } catch (Exception e) {
            finish();
            return;
        }
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        try {
            // Starts at "1/" because initAdapter opens the pager on item 0.
            tv_select.setText("1" + "/" + photoList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        initAdapter();
    }

    /**
     * 初始化pager适配器
     */
    private void initAdapter() {
        // The adapter shares photoList, so removals appear once notifyDataSetChanged is called.
        photoAdapter = new LocalPhotoPagerAdapter(this, this, photoList);
        viewpager.setAdapter(photoAdapter);
        viewpager.setCurrentItem(0);
    }

    /**
     * 设置监听器
     */
    private void initListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("list", (Serializable) photoList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        btn_del.setOnClickListener(v -> {
            try {
                // With more than one photo, the current one is removed and the counter is rebuilt
                // from the pager's item after the refresh; for example, deleting page 0 of three
                // shows "1/2".
                if (!photoList.isEmpty() && photoList.size() > 0) {
                    if (photoList.size() > 1) {
                        photoList.remove(viewpager.getCurrentItem());
                        photoAdapter.notifyDataSetChanged();
                        tv_select.setText((viewpager.getCurrentItem() + 1) + "/" + photoList.size());
                    } else {
                        photoList.remove(viewpager.getCurrentItem());
                        photoAdapter.notifyDataSetChanged();
                        Intent intent = new Intent();
                        intent.putExtra("list", (Serializable) photoList);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                Intent intent = new Intent();
                intent.putExtra("list", (Serializable) photoList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                tv_select.setText((position + 1) + "/" + photoList.size());
            }
        });

    }

    /**
     * Lets the user swipe from the left edge to close the screen; onSlideClosed sets the same
     * result as the finish area, so a slide-close also hands back the edited list.
     */
    public void setActivitySlidrCanBack() {
        Slidr.attach(this, new SlidrConfig.Builder().primaryColor(slidrPrimaryColor).secondaryColor(slidrSecondaryColor
        ).position(SlidrPosition.LEFT).sensitivity(1f).scrimColor(Color.BLACK).scrimStartAlpha(0.8f).scrimEndAlpha(0f).velocityThreshold(2400f).distanceThreshold(0.5f)
                .edge(true).touchSize(150f).listener(new SlidrListener() {
                    @Override
                    public void onSlideOpened() {
                    }

                    @Override
                    public void onSlideStateChanged(int i) {
                    }

                    @Override
                    public void onSlideChange(float i) {
                    }

                    @Override
                    public void onSlideClosed() {
                        Intent intent = new Intent();
                        intent.putExtra("list", (Serializable) photoList);
                        setResult(RESULT_OK, intent);
                    }
                }).build());
    }

    @Override
    public void onBackPressed() {
        // Back press returns no list; the back button, delete and slide-close send it back.
        finish();
    }

    @Override
    protected void initStatusBar() {

    }
}
