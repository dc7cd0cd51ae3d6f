/*
 * Hosts a forum screen: three swipeable fragment pages under a tab bar, a header with the forum's
 * logo, name, follower count and favourite toggle, and a toolbar with a type-picker popup and a
 * filter popup. The forum id comes from the "fid" query parameter of a VIEW intent or from the FID
 * and FNAME extras, both in init and again in onNewIntent. If no id is found, the loading view
 * shows its empty state and the tabs are not built. The activity registers on the application
 * event bus, and its onEvent handlers fill the type popup, mark the chosen type, switch pages and
 * show or hide the publish button. setHeadInfo wires the header, and favorForum sends the
 * favourite change and posts the outcome back on the bus as a RangeSelection.
 */
package com.melveto.forum.activity.Forum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.ThreadApi;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.d.forumdata.ForumFilter;
import com.melveto.forum.d.forumdata.ForumPaging;
import com.melveto.forum.d.forumdata.ForumSelection;
import com.melveto.forum.d.forumdata.ForumSortItem;
import com.melveto.forum.d.forumdata.ForumThemeHolder;
import com.melveto.forum.event.RangeSelection;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.forum.ForumListActivityEntity;
import com.melveto.forum.entity.forum.ThemeTypeEntity;
import com.melveto.forum.util.IndicatorUtils;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.TintUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.AlphaMaskLayout;
import com.melveto.forum.wedgit.DoubleTapRelativeLayout;
import com.melveto.forum.wedgit.FilterPopup;
import com.melveto.forum.wedgit.ForumSelectPopup;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表
 */
public class ForumListActivity extends BaseActivity {
    /**
     * Intent extra keys. FID is also the argument key that the pager adapter puts into each page's
     * Bundle, and the key under which the publish screens receive the id; init reads the same keys
     * as the literals "fid" and "FNAME".
     */
    public static final String FID = "fid";
    public static final String FNAME = "FNAME";
    public static final String F_DEFAULT_ORDER = "f_default_order"; //排序方式
    public static final String F_FROM_SOURCE_BY_ALLPLAT = "from_source_by_allplat"; //是否从全部板块页面进入
    public static final String F_CHILD_PLAT_INDEX = "f_child_plat_index"; //对应全部板块一级page下标

    /**
     * Passed as both width arguments to IndicatorUtils.setIndicator in initTabs; being static, it
     * is shared by every instance.
     */
    private static int indicatorWidth =26;
    private boolean fromAllPlat = false; //是否是从全部板块页面进入
    /**
     * -1 means no index was supplied; it is copied into the RangeSelection only when fromAllPlat
     * is true.
     */
    private int childPlatIndex = -1;

    /**
     * Request code handed to ScreenUtil.checkLogin before the publish screen is opened.
     */
    public static final int TRYAGAIN = 1;
    @BindView(R.id.tv_forum_name)
    TextView tv_forum_name;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.imv_filter)
    ImageView imv_filter;
    @BindView(R.id.imv_collect)
    ImageView imv_collect;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.rl_toolbar)
    DoubleTapRelativeLayout rl_toolbar;
    @BindView(R.id.ll_head_forum)
    LinearLayout ll_head_forum;
    @BindView(R.id.sdv_forum_icon)
    SimpleDraweeView sdv_forum_icon;
    @BindView(R.id.tv_forum_head_name)
    TextView tv_forum_head_name;
    @BindView(R.id.tv_follow_num)
    TextView tv_follow_num;
    @BindView(R.id.btn_collect_plat)
    ImageButton btn_collect_plat;
    @BindView(R.id.iv_publish)
    FloatingActionButton iv_publish;
    @BindView(R.id.aml_layout)
    AlphaMaskLayout aml_layout;
    @BindView(R.id.iv_forward)
    ImageView iv_forward;


    /**
     * Created in init; its message is set by the favourite click, and favorForum's request
     * callbacks show and dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Rebuilt on every initTabs call, which runs only when a forum id was found; favorForum is its
     * only user.
     */
    private ThreadApi<SimpleReplyEntity> favorPresenter;
    /**
     * Index of the last selected page, written by the page-change listener.
     */
    private int currentPage;
    /**
     * One title per page; getCount returns this length, which limits the adapter's positions to 0,
     * 1 and 2.
     */
    private String[] tabTitles = {"最新回复", "最新发布", "精华热帖"};
    private ForumPagerAdapter pagerAdapter;
    private String forumId = null;
    private String forumName = null;
    /**
     * Created in initFilterPopup and set to null in onDestroy.
     */
    private FilterPopup filterPopup;
    private ForumSelectPopup forumSelectPopup;
    private boolean enterAfterPublish = false;
    /**
     * Set by the filter click and cleared by the popup's dismiss listener, so the toggle state and
     * the icon tint follow the popup however it closes.
     */
    private boolean filterShowing;
    /**
     * When true, back goes to backToMain instead of finish; for VIEW links it is forced to
     * isTaskRoot().
     */
    private boolean goToMain=false;
    /**
     * Read only by the page listener: on pages 0 and 1 the filter icon is shown again only when
     * this list is non-null and non-empty.
     */
    private List<ForumListActivityEntity.DataEntity.SortEntity> sortList;
    private ThemeTypeEntity themeType;
    /**
     * Entries of the type popup; cleared and refilled by ForumThemeHolder events, and their select
     * flags are rewritten by ForumSortItem events.
     */
    private List<ThemeTypeEntity.TypesBean> themeTypes;
    /**
     * Decides the publish target: 1 opens SelectTypeActivity, and any other value opens
     * ForumPublishActivity with this value and themeType.
     */
    private int sortType;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent means later getIntent calls, including the pager's
        // upload_entity_id read and the isGoToMain read below, see the new extras.
        setIntent(intent);
        // Any exception, such as getExtras() returning null when the intent has no extras, is only
        // printed; fields keep what was set so far and the empty check below still runs.
        try {
            enterAfterPublish = intent.getBooleanExtra("enter_after_publish_forum", false);
            fromAllPlat = intent.getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
            childPlatIndex = intent.getIntExtra(F_CHILD_PLAT_INDEX, -1);
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
                // String concatenation turns a missing fid parameter into the text "null" rather
                // than a null reference.
                forumId = "" + intent.getData().getQueryParameter("fid");
                forumName = "";
                // A link opened with nothing beneath it on the task stack leaves back to return to
                // the main screen.
                goToMain = isTaskRoot();
            } else {
                forumId = intent.getStringExtra(FID);
                forumName = intent.getExtras().getString(FNAME, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(forumId)) {
            loadingView.showEmpty(false);
        } else {
            LogUtil.d("ForumListActivity", "onNewIntent===>fid: " + forumId + " ; fname: " + forumName);
            // Drops the old adapter before initTabs builds a new one, so the pages get arguments
            // for the new forum id.
            pagerAdapter = null;
            initTabs();
            initClickListeners();
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The layout and binding must come before any bound view is used below; the bus check
        // keeps the activity from being registered twice.
        setContentView(R.layout.activity_forumlist);
        ButterKnife.bind(this);
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        enterAfterPublish = getIntent().getBooleanExtra("enter_after_publish_forum", false);
        goToMain=getIntent().getBooleanExtra("isGoToMain",false);
        LogUtil.d("forumListActivity init", "enterAfterPublishForum: " + enterAfterPublish);
        try {
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri fid = getIntent().getData();
                if (null != fid) {
                    forumId = "" + fid.getQueryParameter("fid");
                    forumName = "";
                    // Opened from a link: back goes to the main screen only when this activity is
                    // the root of its task.
                    if(isTaskRoot()){//当前activity是任务栈的根
                        goToMain=true;
                    }else{
                        goToMain=false;
                    }
                }
            } else {
                forumId = getIntent().getStringExtra("fid");
                forumName = getIntent().getExtras().getString("FNAME", "");
                LogUtil.d("ForumListActivity","fid: "+forumId+";fname" +forumName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a forum id, enable slide-back and build the pages; without one, only the empty
        // state is shown.
        if (!StringUtils.isEmpty(forumId)) {
            setSlidrCanBack();
            initTabs();
            initClickListeners();

        } else {
            loadingView.showEmpty(false);
        }
        // The spinner dialog exists before any favourite click can reach favorForum, because
        // clicks are handled only after init returns.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        fromAllPlat = getIntent().getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
        childPlatIndex = getIntent().getIntExtra(F_CHILD_PLAT_INDEX, -1);
        // Both popups must exist before the page listener is attached and before
        // filterPopup.setPageIndex(0) is called.
        initForumPopup();
        initFilterPopup();
        filterPopup.setPageIndex(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 2 hides the filter and leaves the popup's page index unchanged, so the
                // popup keeps the index of the last page among 0 and 1 that was selected.
                if(i==2){
                    imv_filter.setVisibility(View.GONE);
                }else{
                    if(sortList!=null&&sortList.size()>0){
                        imv_filter.setVisibility(View.VISIBLE);
                    }
                    filterPopup.setPageIndex(i);
                }
                currentPage = i;

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * The forum name and the arrow open the same popup below tv_forum_name, and do nothing if it
     * is already showing; initTabs disables the name and the arrow stays hidden until a
     * ForumThemeHolder event brings a non-empty type list.
     */
    private void initForumPopup() {
        themeTypes=new ArrayList<>();
        forumSelectPopup = new ForumSelectPopup(this);
        tv_forum_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!forumSelectPopup.isShowing()){
                    forumSelectPopup.showAt(tv_forum_name);
                }
            }
        });
        iv_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!forumSelectPopup.isShowing()){
                    forumSelectPopup.showAt(tv_forum_name);
                }
            }
        });


    }

    /**
     * Each click flips the filter state: the icon is tinted with the main colour while the popup
     * is open and grey once it closes.
     */
    private void initFilterPopup() {
        filterPopup = new FilterPopup(this);
        imv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!filterShowing){
                    imv_filter.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(context,R.mipmap.ic_filtrer_select),ContextCompat.getColor(context,R.color.color_main)));
                    filterShowing=true;
                    filterPopup.showAt(toolbar);
                }else{
                    filterShowing=false;
                    imv_filter.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(context,R.mipmap.ic_filtrer_normal),ContextCompat.getColor(context,R.color.color_666666)));
                    if(null!=filterPopup)
                        filterPopup.dismissPopup();
                }
                // Toggles only when the popup was opened; closing it goes through the dismiss
                // listener, which calls hideMask and keeps the mask in step with the popup.
                if (filterShowing) {
                    aml_layout.toggleMask();
                }
            }
        });

        // Runs on every dismissal the popup reports, including ones not caused by the icon, and
        // resets the mask, flag and icon together.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                aml_layout.hideMask();
                filterShowing=false;
                imv_filter.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(context,R.mipmap.ic_filtrer_normal),ContextCompat.getColor(context,R.color.color_666666)));
            }
        });
    }


    /**
     * Runs once per forum id. The title is shown disabled and the filter icon hidden until events
     * enable them; the offscreen limit of 2 keeps all three pages alive alongside the current one.
     */
    private void initTabs() {
        favorPresenter = new ThreadApi<>();
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_forum_name.setText(forumName + "");
        tv_forum_name.setEnabled(false);
        imv_filter.setVisibility(View.GONE);
        pagerAdapter = new ForumPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Selected and unselected tab text start in the same grey; a ForumPaging event later gives
        // the selected tab its own colour.
        tabLayout.setTabTextColors(getResources().getColor(R.color.color_666666), getResources().getColor(R.color.color_666666));
        viewPager.setOffscreenPageLimit(2);
        IndicatorUtils.setIndicator(this,tabLayout,indicatorWidth,indicatorWidth);
    }

    private void initClickListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two login checks: UserManager first, then ScreenUtil.checkLogin with TRYAGAIN,
                // and a failed second check stops the click.
                if (UserManager.getInstance().isLogin()) {
                    if (!ScreenUtil.checkLogin(context, TRYAGAIN)) {
                        return;
                    }
                    if (sortType==1){
                        Intent intent = new Intent(context, SelectTypeActivity.class);
                        intent.putExtra("fname", forumName + "");
                        intent.putExtra(FID, forumId + "");
                        context.startActivity(intent);
                    }else {

                        Intent intent = new Intent(context, ForumPublishActivity.class);
                        intent.putExtra("fname", forumName + "");
                        intent.putExtra(FID, forumId + "");
                        // The publish screen receives the forum name, the id (as "null" text if
                        // forumId is null), themeType and sortType.
                        intent.putExtra("ftheme",themeType);
                        intent.putExtra("f_is_sort",sortType);
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        rl_toolbar.setOnDoubleTapListener(new DoubleTapRelativeLayout.DoubleTapCallback() {
            @Override
            public void onDoubleTap2(View v) {

                // A double tap on the toolbar asks the adapter to scroll the visible page to the
                // top.
                pagerAdapter.refreshFragment(viewPager.getCurrentItem());

            }
        });
    }


    public void onEvent(ForumFilter filter){
    }
    /**
     * Fills the header from a forum entity, and replaces the toolbar title when the entity's name
     * differs from forumName. For example, a link sets forumName to "", so the title comes from
     * here; forumName must be non-null for the equals call.
     */
    public void setHeadInfo(final ForumListActivityEntity.DataEntity.ForumEntity forum) {
        sdv_forum_icon.setImageURI(Uri.parse(forum.getLogo() + ""));
        tv_forum_head_name.setText(forum.getName() + "");
        if(!forumName.equals(forum.getName()+"")){
            tv_forum_name.setText(forum.getName() + "");
            forumName=""+forum.getName();
        }
        tv_follow_num.setText(context.getString(R.string.plat_collect_title) + forum.getFavors());
        // An isfavor value of 0 means not favoured and gets the grey icon; any other value gets
        // the tinted icon.
        if (forum.getIsfavor() == 0) {
            imv_collect.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
        } else {
            imv_collect.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
        }
        // Each setHeadInfo call replaces this listener, which captures the given forum. collect is
        // the opposite of the current state: isfavor 0 sends 1; once favorForum succeeds it sets
        // isfavor to 1, so the next click sends 0.
        imv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    int collect = forum.getIsfavor() == 0 ? 1 : 0;
                    if (collect == 1) {
                        progressDialog.setMessage("正在收藏...");
                    } else {
                        progressDialog.setMessage("正在取消收藏...");
                    }
                    favorForum(forum, collect);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        ll_head_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ForumDetailActivity.class);
                intent.putExtra("fid", forum.getFid() + "");
                intent.putExtra("title", forum.getName() + "");
                context.startActivity(intent);
            }
        });
    }

    /**
     * onBefore disables the favourite icon and shows the dialog, and onAfter re-enables and
     * dismisses. Only a ret of 0 changes the icon, the entity and the bus; any other ret leaves
     * them as they were, with no message.
     */
    private void favorForum(final ForumListActivityEntity.DataEntity.ForumEntity forum, final int collect) {
        favorPresenter.collectForum(forum.getFid() + "", collect, new ResultCallback2<SimpleReplyEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                imv_collect.setEnabled(false);
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                imv_collect.setEnabled(true);
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(SimpleReplyEntity response) {

                super.onSuccess(response);

                if (response.getRet() == 0) {
                    // Replaced in both branches below; the initial value is never shown.
                    String text = "取消收藏成功";
                    if (collect == 0) {
                        forum.setIsfavor(0);
                        text = "取消收藏成功";
                        imv_collect.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));

                    } else {
                        forum.setIsfavor(1);
                        text = "收藏成功";
                        imv_collect.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                    }
                    int fid = forum.getFid();
                    String label = forum.getName();
                    String logo = forum.getLogo();
                    // RangeSelection carries the outcome: end position holds collect, selected
                    // holds fromAllPlat, start position holds the forum id, label holds the name
                    // and hint holds the logo, and count holds childPlatIndex only when
                    // fromAllPlat is true.
                    RangeSelection rangeSelection = new RangeSelection();
                    rangeSelection.setEndPosition(collect);
                    rangeSelection.setSelected(fromAllPlat);
                    rangeSelection.setStartPosition(fid);
                    rangeSelection.setLabel(label);
                    rangeSelection.setHint(logo);
                    if (fromAllPlat) {
                        rangeSelection.setCount(childPlatIndex);
                    }
                    // The application-level follow state is updated before the event goes out, so
                    // bus subscribers see it already changed.
                    MyApplication.getInstance().followForumPlate(fid + "", collect);
                    MyApplication.getBus().post(rangeSelection);
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Position 0 shows the publish button and 1 hides it; other positions leave it alone. The null
     * checks cover events arriving after the views are unbound.
     */
    public void onEvent(ForumSelection selection) {

        if (selection.getPosition() == 0) {
            if (iv_publish != null) {
                iv_publish.show();
            }
        } else if(selection.getPosition() == 1){
            if (iv_publish != null) {
                iv_publish.hide();
            }
        }
    }
    /**
     * Gives the selected tab its own colour, then moves to page 0 or 1; any other page value only
     * changes the colour.
     */
    public void onEvent(ForumPaging forumPaging){
        tabLayout.setTabTextColors(getResources().getColor(R.color.color_666666), getResources().getColor(R.color.color_two_tab));
        if(forumPaging.getPage()==0){
            viewPager.setCurrentItem(0);
        }else if(forumPaging.getPage()==1){
            viewPager.setCurrentItem(1);
        }
    }
    /**
     * Inserts a type id 0 entry, marked selected, at the front of the event's own list, then
     * copies that list into themeTypes. A null or empty list hides the arrow and disables the
     * title but leaves themeTypes as it was; getThemeType() must not return null.
     */
    public void onEvent(ForumThemeHolder themeTypeEntity){
        List<ThemeTypeEntity.TypesBean> types = themeTypeEntity.getThemeType().getTypes();
        if(null!=types&&types.size()>0){
            ThemeTypeEntity.TypesBean typesBean = new ThemeTypeEntity.TypesBean();
            typesBean.setTypeid(0);
            typesBean.setTypename("全部");
            typesBean.setSelect(true);
            types.add(0,typesBean);
            themeTypes.clear();
            themeTypes.addAll(types);
            iv_forward.setVisibility(View.VISIBLE);
            tv_forum_name.setEnabled(true);
             forumSelectPopup.setThemeTypes(themeTypes);
        }else{
            iv_forward.setVisibility(View.GONE);
            tv_forum_name.setEnabled(false);
        }
    }
    /**
     * Closes the popup, then selects each entry whose type id equals the sort order and deselects
     * the rest. Id 0 restores the forum name as the title, while other ids show the type name;
     * with duplicate ids the last match sets the title. Any exception is ignored.
     */
    public void onEvent(ForumSortItem forumSortItem){
        forumSelectPopup.dismissPopup();
        try {
            for(int i=0;i<themeTypes.size();i++){
                ThemeTypeEntity.TypesBean typesBean =themeTypes.get(i);

                if (typesBean.getTypeid()==forumSortItem.getSortOrder()){
                    typesBean.setSelect(true);
                    if(typesBean.getTypeid()==0){
                        tv_forum_name.setText(forumName);
                    }else{
                        tv_forum_name.setText(typesBean.getTypename());
                    }

                }else{
                    typesBean.setSelect(false);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        //需要回到主页时交给backToMain处理，否则直接关闭
        if (goToMain) {
            backToMain();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in init; the filter popup is dismissed and released as well.
        MyApplication.getBus().unregister(this);
        if (filterPopup != null) {
            filterPopup.dismissPopup();
            filterPopup = null;
        }

    }

    @Override
    protected void onSetup() {

    }

    /**
     * Keeps one fragment per position and records them in fragments so refreshFragment can reach
     * them. Every page gets the forum id, the enter-after-publish flag and upload_entity_id from
     * the current intent, which is -1 when absent.
     */
    private class ForumPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        private ForumListLatestReplyFragment latestReplyFragment;
        private ForumListLatestPublishFragment latestPublishFragment;
        private ForumListHotFragment hotFragment;
        private List<Fragment> fragments = new ArrayList<Fragment>();

        public ForumPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putString(ForumListActivity.FID, forumId);
            args.putBoolean("enter_after_publish_forum", enterAfterPublish);
            args.putLong("upload_entity_id", getIntent().getLongExtra("upload_entity_id", -1));
            switch (position) {
                case 0:
                    if (latestReplyFragment == null) {
                        latestReplyFragment = new ForumListLatestReplyFragment();
                    }
                    latestReplyFragment.setArguments(args);
                    // List.add with an index inserts rather than replaces, and needs at least that
                    // many entries already in the list.
                    fragments.add(0,latestReplyFragment);
                    return latestReplyFragment;
                case 1:
                    if (latestPublishFragment == null) {
                        latestPublishFragment = new ForumListLatestPublishFragment();
                    }
                    latestPublishFragment.setArguments(args);
                    fragments.add(1,latestPublishFragment);
                    return latestPublishFragment;

                case 2:
                    if (hotFragment == null) {
                        hotFragment = new ForumListHotFragment();
                    }
                    hotFragment.setArguments(args);
                    fragments.add(2,hotFragment);
                    return hotFragment;
            }
            // Reached only for positions outside 0 to 2, which getCount keeps the pager from
            // requesting.
            return null;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        public void refreshFragment(int position) {
            // Positions not yet recorded are ignored; the casts rely on each index holding the
            // fragment type that getItem stored there.
            if (position < 0 || position >= fragments.size()) {
                return;
            }
            switch (position) {
                case 0:
                    ((ForumListLatestReplyFragment) fragments.get(0)).scrollToTop();
                    break;
                case 1:
                    ((ForumListLatestPublishFragment) fragments.get(1)).scrollToTop();
                    break;
                case 2:
                    ((ForumListHotFragment) fragments.get(2)).scrollToTop();
                    break;
            }
        }
    }
}
