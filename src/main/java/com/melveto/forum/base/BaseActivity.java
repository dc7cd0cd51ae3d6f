/*
 * Gives every screen one fixed creation sequence and shared plumbing. onCreate runs the three
 * window hooks before super.onCreate, fills the context fields, reports the screen to
 * ConfigManager and applies the status-bar flag. It then calls every Bundle hook and every
 * no-argument hook in a fixed order; each is a no-op unless overridden. MyApplication's
 * current-activity slot is set on resume and cleared on destroy. The toolbar, slide-to-close and
 * backToMain helpers end in onBackPressed or finish, and ConfigManager's isMainTabRunning answer
 * decides whether MainTabActivity is started first.
 */
package com.melveto.forum.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.util.ConfigManager;
import com.melveto.forum.wedgit.LoadingView;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrListener;

import butterknife.ButterKnife;

/**
 * Base of the app's screens. onCreate runs the screen's window hook, then its init hook with
 * the saved state (the screens name it init, initActivity, initContent...), then its second,
 * status-bar/theme hook (initData, setAppTheme, initStatusBar...). setContentView places the
 * layout under a LoadingView (mLoadingView, also reachable as loadingView, stateView...) that
 * screens show while they load (setIsShowLoadingView(false) before it leaves that out), and
 * binds the screen's views.
 * The status bar is translucent unless setBarStatus(false) turns that off. setSlidrCanBack lets
 * the screen close by sliding it to the right.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Three names for the same screen instance. They are set in onCreate before any hook runs, so
     * hooks may use any of them.
     */
    protected Context mContext;
    protected Context context;
    protected Context activityContext;
    /**
     * Seven names for one LoadingView, all set together by setContentView(View). They stay null
     * until a layout is set, and stay null for good if showLoadingView was false at that time.
     */
    protected LoadingView mLoadingView;
    protected LoadingView loadingView;
    protected LoadingView stateView;
    protected LoadingView statusView;
    protected LoadingView loadingLayout;
    protected LoadingView loadingHelper;
    protected LoadingView stateLayout;

    /**
     * Defaults: content is wrapped in a LoadingView, the status bar is translucent, and
     * slide-to-close does not go to the main tabs.
     */
    private boolean showLoadingView = true;
    private boolean translucentBar = true;
    private boolean slidrGoMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window hooks run before super.onCreate and before any content exists, while window
        // features can still be requested.
        setWindowFeatures();
        initWindowFeatures();
        configWindow();
        super.onCreate(savedInstanceState);
        mContext = this;
        context = this;
        activityContext = this;
        ConfigManager.getInstance().onActivityCreated(this);
        // Applied before the hooks, so the window flag is in place before any layout is set. A
        // hook that calls setBarStatus later re-applies it.
        applyBarStatus();
        // All Bundle hooks run first, in this order, then the no-argument hooks. A screen
        // overriding several relies on this order: for example, a layout set in init is already
        // bound when initData() runs.
        init(savedInstanceState);
        initActivity(savedInstanceState);
        initContent(savedInstanceState);
        initData(savedInstanceState);
        initView(savedInstanceState);
        onCreateContent(savedInstanceState);
        setupContent(savedInstanceState);
        initialize(savedInstanceState);
        onInit(savedInstanceState);
        initLayout(savedInstanceState);
        setup(savedInstanceState);
        initViews(savedInstanceState);
        onCreateActivity(savedInstanceState);
        initData();
        initStatusBar();
        setAppTheme();
        setStatusBar();
        configure();
        onSetup();
        initExtra();
        initExtras();
        initListener();
        onLoadData();
        initPresenter();
        setupPresenter();
        onViewReady();
        initEvents();
        initWindow();
        onSetupFinished();
        setupStatusBar();
        loadInitialData();
        initTheme();
        onSetupExtra();
        onLoadComplete();
        initTitleBar();
        onAfterInit();
        onInitComplete();
        onPrepare();
        setupData();
        onNoOpOverride();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the foreground screen; each resume overwrites the slot with the newest screen.
        MyApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        ConfigManager.getInstance().onActivityDestroyed(this);
        // Cleared only if no other screen has taken the slot. When A opens B, B resumes and
        // becomes current, so A being destroyed later leaves B in place.
        if (MyApplication.getInstance().getCurrentActivity() == this) {
            MyApplication.getInstance().setCurrentActivity(null);
        }
        super.onDestroy();
    }

    // ---- the screen's hooks, under the names the screens give them

    protected void setWindowFeatures() {
    }

    protected void init(Bundle savedInstanceState) {
    }

    protected void initActivity(Bundle savedInstanceState) {
    }

    protected void initContent(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void onCreateContent(Bundle savedInstanceState) {
    }

    protected void setupContent(Bundle savedInstanceState) {
    }

    protected void initialize(Bundle savedInstanceState) {
    }

    protected void onInit(Bundle savedInstanceState) {
    }

    protected void initLayout(Bundle savedInstanceState) {
    }

    protected void setup(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected void initStatusBar() {
    }

    protected void setAppTheme() {
    }

    protected void setStatusBar() {
    }

    protected void configure() {
    }

    protected void onSetup() {
    }

    protected void initExtra() {
    }

    protected void initExtras() {
    }

    protected void initListener() {
    }

    protected void onLoadData() {
    }

    protected void initPresenter() {
    }

    protected void setupPresenter() {
    }

    protected void onViewReady() {
    }

    protected void initEvents() {
    }

    protected void initWindowFeatures() {
    }

    protected void configWindow() {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void onCreateActivity(Bundle savedInstanceState) {
    }

    protected void initWindow() {
    }

    protected void onSetupFinished() {
    }

    protected void setupStatusBar() {
    }

    protected void loadInitialData() {
    }

    protected void initTheme() {
    }

    protected void onSetupExtra() {
    }

    protected void onLoadComplete() {
    }

    protected void initTitleBar() {
    }

    protected void onAfterInit() {
    }

    protected void onInitComplete() {
    }

    protected void onPrepare() {
    }

    protected void setupData() {
    }

    protected void onNoOpOverride() {
    }

    // ---- content and loading view

    public void setIsShowLoadingView(boolean show) {
        this.showLoadingView = show;
    }

    /** Puts the screen's first fragment into the container. */
    public void loadRootFragment(int containerId, android.support.v4.app.Fragment fragment) {
        // Replaces whatever is in the container. commitAllowingStateLoss also commits after the
        // state has been saved, where a plain commit would throw; such a commit can be lost if the
        // activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent so the view can be placed into the wrapper FrameLayout below.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null, false));
    }

    @Override
    public void setContentView(View view) {
        // Without the loading wrapper the layout is set directly and every LoadingView field stays
        // null, so such screens must not use them.
        if (!showLoadingView) {
            super.setContentView(view);
            ButterKnife.bind(this);
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the content so it draws on top of it. It starts GONE, leaving the content
        // visible until a screen shows it.
        LoadingView lv = new LoadingView(this);
        lv.setVisibility(View.GONE);
        root.addView(lv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingView = lv;
        loadingView = lv;
        stateView = lv;
        statusView = lv;
        loadingLayout = lv;
        loadingHelper = lv;
        stateLayout = lv;
        super.setContentView(root);
        // Binding follows super.setContentView because ButterKnife looks up the bound views in the
        // window's content.
        ButterKnife.bind(this);
    }

    // ---- status bar

    /** true: translucent status bar with the content under it; false: the plain status bar. */
    public void setBarStatus(boolean translucent) {
        this.translucentBar = translucent;
        applyBarStatus();
    }

    private void applyBarStatus() {
        // The flag is only touched on API 21 and above. Older devices keep their default bar
        // whatever translucentBar says.
        if (Build.VERSION.SDK_INT >= 21) {
            if (translucentBar) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    // ---- toolbar

    /** Uses the toolbar as the action bar with the title and a back arrow that closes the screen. */
    public void initToolbar(Toolbar toolbar, String title) {
        // Zero insets let the title and arrow reach the toolbar's edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow does what the system back key does for this screen.
                onBackPressed();
            }
        });
    }

    /** As initToolbar(toolbar, title); with goToMain the back arrow opens the main page. */
    public void initToolbar(Toolbar toolbar, String title, final boolean goToMain) {
        initToolbar(toolbar, title);
        // Replaces the listener set by the two-argument call, so only one handler is active.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goToMain) {
                    backToMain();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    public void setupToolbar(Toolbar toolbar, String title) {
        // Both helpers re-run the full initToolbar, so they also reset the action bar and back
        // arrow, not just the title.
        initToolbar(toolbar, title);
    }

    public void setToolbarTitle(Toolbar toolbar, String title) {
        initToolbar(toolbar, title);
    }

    // ---- slide to close

    /** Status bar colours a screen's own Slidr config may slide between; -1 leaves the bar alone. */
    protected int slidrPrimaryColor = -1;
    protected int slidrSecondaryColor = -1;

    public void setSlidrCanBack() {
        // Sliding starts only from the edge, with a black scrim. The listener reacts only to the
        // close, and only when slidrGoMain is set; the other callbacks are left empty.
        SlidrConfig config = new SlidrConfig.Builder()
                .edge(true)
                .scrimColor(Color.BLACK)
                .listener(new SlidrListener() {
                    @Override
                    public void onSlideStateChanged(int state) {
                    }

                    @Override
                    public void onSlideChange(float percent) {
                    }

                    @Override
                    public void onSlideOpened() {
                    }

                    @Override
                    public void onSlideClosed() {
                        // Read when the slide finishes, so a change to the flag made after
                        // attaching still counts.
                        if (slidrGoMain) {
                            backToMain();
                        }
                    }
                })
                .build();
        Slidr.attach(this, config);
    }

    /** Slide to close; when goMain, closing goes to the main tabs if they aren't open. */
    public void setSlidrCanBackIsGoMain(boolean goMain) {
        this.slidrGoMain = goMain;
        setSlidrCanBack();
    }

    /** Closes this screen, opening the main tabs first when they aren't running. */
    public void backToMain() {
        // The main tabs are started only when ConfigManager says they are not running; either way
        // this screen then finishes.
        if (!ConfigManager.getInstance().isMainTabRunning()) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }
}
