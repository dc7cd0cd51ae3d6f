/*
 * Lets the user page through twelve bundled background images. It starts at the index passed as
 * SELECT_BG_INDEX, and the title shows the one-based position out of the total. Tapping rl_change
 * sends the one-based index of the current page to ForumApi3.loadById. On a ret of 0 that index is
 * stored as the cover in the in-memory user data and in UserDataEntity, a ReservedModelEight is
 * posted on the app bus, and the screen closes. rl_change is disabled while a request is pending
 * and enabled again on failure.
 */
package com.melveto.forum.activity.My;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Update;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.event.ReservedModelEight;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.UserManager;
import com.squareup.okhttp.Request;

public class PersonBgChangeActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_change)
    RelativeLayout rl_change;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    /**
     * Zero-based index of the starting page, read from the intent with 0 as the default.
     */
    private int selectedIndex = 0;

    private BgPagerAdapter pagerAdapter;
    /**
     * The page order, the title's total and the saved index all come from this array: page i shows
     * bgResIds[i] and is saved as i + 1.
     */
    private int[] bgResIds = {R.mipmap.bg_webp_1, R.mipmap.bg_webp_2, R.mipmap.bg_webp_3, R.mipmap.bg_webp_4,
            R.mipmap.bg_webp_5, R.mipmap.bg_webp_6, R.mipmap.bg_webp_7, R.mipmap.bg_webp_8,
            R.mipmap.bg_webp_9, R.mipmap.bg_webp_10, R.mipmap.bg_webp_11, R.mipmap.bg_webp_12};
    /**
     * Intent extra key shared with PersonBgActivity, which puts the picked grid position under it.
     */
    public static final String SELECT_BG_INDEX = "select_bg_index";

    private ForumApi3<SimpleReplyEntity> request;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_bg_change);
        setSlidrCanBack();
        ButterKnife.bind(this);
        selectedIndex = getIntent().getIntExtra(SELECT_BG_INDEX, 0);
        setupViews();
    }

    @Override
    protected void setAppTheme() {

    }

    private void setupViews() {
        // The title is one-based: a starting index of 4 shows 5/12.
        updateTitle(selectedIndex + 1);
        request = new ForumApi3<>();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        pagerAdapter = new BgPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Set after the adapter so the pager has pages to move to. The page listener is added
        // later, so the first title comes from the updateTitle call above.
        viewPager.setCurrentItem(selectedIndex);
        viewPager.setOffscreenPageLimit(3);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTitle(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonBgChangeActivity.this.finish();
            }
        });

        rl_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveBackground();
            }
        });
    }

    /**
     * Builds "cur/total", for example 3/12 for the third page.
     */
    private void updateTitle(int cur) {
        StringBuilder sb = new StringBuilder();
        sb.append(cur);
        sb.append("/");
        sb.append(bgResIds.length);
        tv_title.setText(sb.toString());
    }

    private void saveBackground() {
        int curIndex = viewPager.getCurrentItem();
        // The sent and stored value is one-based: page 0 is sent as "1" and saved as cover 1.
        final int index = curIndex + 1;
        request.loadById(index+"", new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onError(Request request, Exception e, int id) {
                rl_change.setEnabled(true);
            }

            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                handleResult(simpleReplyEntity);
            }

            // Disabling the button before the request blocks a second save tap until this one
            // ends. onError and a non-zero ret enable it again, while success closes the screen.
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                rl_change.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleResult(SimpleReplyEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    UserManager.getInstance().getUserData().setCover(index);
                    // An ActiveAndroid Update with no where clause sets cover on every
                    // UserDataEntity row in the table.
                    new Update(UserDataEntity.class).set("cover = ?", index).execute();
                    MyApplication.getBus().post(new ReservedModelEight());
                    PersonBgChangeActivity.this.finish();
                } else {
                    rl_change.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private class BgPagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;

        public BgPagerAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return bgResIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.item_select_bg_detail, container, false);
            SimpleDraweeView img_bg = (SimpleDraweeView) view.findViewById(R.id.img_bg);
            img_bg.setImageURI(Uri.parse("res:///" + bgResIds[position]));
            container.addView(view, 0);
            return view;
        }

        /**
         * Destroyed pages are removed from the container here.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            container.removeView((View) obj);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is identified by its inflated view, which instantiateItem returns and
            // destroyItem removes.
            return view == object;
        }
    }
}
