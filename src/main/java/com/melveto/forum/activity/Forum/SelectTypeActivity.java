/*
 * Lets a logged-in user pick a post type for one forum section before publishing, then either
 * opens ForumPublishActivity or, when the fchange extra is non-empty, posts a ForumConfig on the
 * application bus and closes. init reads fid and fname from a VIEW link or from extras, shows the
 * loading view and registers for the base-setting callback. onBaseSettingSucceed then runs
 * initViews, which fills in defaults, restores a draft and calls fetchForumInit. The fetched
 * ForumInitEntity is kept in publishData and its sort types fill the list, and a single type or a
 * missing type list skips the choice. Every path to the publish screen carries fid, fname, tag,
 * functionName, goToMain and the draft flag and id.
 */
package com.melveto.forum.activity.Forum;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.adapter.SortTypeAdapter;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.d.forumdata.ForumConfig;
import com.melveto.forum.entity.forum.ForumInitEntity;
import com.melveto.forum.entity.forum.SortTypeEntity;
import com.melveto.forum.entity.my.MyDraftEntity;
import com.melveto.forum.request.ThreadApi;
import com.melveto.forum.service.DraftService;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeActivity extends BaseActivity implements BaseSettingManager.BaseSettingListener {
    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_select_content)
    RecyclerView rv_select_content;
    @BindView(R.id.ll_finish)
    LinearLayout ll_finish;
    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;
    @BindView(R.id.tv_forum_commit)
    TextView tv_forum_commit;
    /**
     * Forum id and name start empty, so initViews replaces them with BaseSettingManager defaults
     * unless a link or the extras set them first.
     */
    private String fid = "";
    private String fname = "";
    /**
     * When non-empty, choosing a type posts a ForumConfig on the bus and closes, instead of
     * opening the publish screen.
     */
    private String fchange;
    private String befFid;
    /**
     * Read from the bef_sort extra in initViews, with -1 when the extra is absent.
     */
    private int befSort;
    /**
     * Static, so all instances share it; it holds the 300 ms delayed single-type step posted in
     * fetchForumInit.
     */
    private static Handler postHandler = new Handler();
    private ThreadApi<ForumInitEntity> dataLoader;
    /**
     * Backing list handed to the adapter. It is filled once from the fetched sort types and the
     * adapter is then notified, so an item's position is its index here.
     */
    private List<SortTypeEntity> typeList;
    private SortTypeAdapter adapter;
    private boolean webviewPublish;
    /**
     * Data from the last successful load. It is forwarded as PUBLISH_DATA, and in the fchange path
     * it supplies the theme type and init data of the ForumConfig.
     */
    private ForumInitEntity.DataEntity publishData;
    private String tag = "";
    /**
     * Forwarded as "" + functionName, so a missing extra reaches the next screen as the string
     * "null" rather than as null.
     */
    private String functionName = "";
    /**
     * Set by loadDraft from the edit_draft_forum extra and forwarded unchanged on every path to
     * the publish screen.
     */
    private boolean editDraft = false;
    private MyDraftEntity draft = new MyDraftEntity();
    private Long draftId;
    /**
     * Created in initViews and dismissed in the fchange paths just before finishing.
     */
    private ConfirmDialog loadingDialog;
    /**
     * True only for a VIEW intent that is its task's root. onBackPressed and the forwarded
     * isGoToMain extra then lead back to the main page.
     */
    private boolean goToMain = false;

    @Override
    protected void init(Bundle b) {
        setContentView(R.layout.activity_type_select);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_forum_commit.setVisibility(View.GONE);
        // Without a login, the login screen opens and this screen closes before any intent data is
        // read or any listener is registered.
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
            return;
        }
        try {
            if (getIntent() != null) {
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    Uri uri = getIntent().getData();
                    if (uri != null) {
                        fid = uri.getQueryParameter("fid");
                        fname = uri.getQueryParameter("fname");
                    }
                    // opened from a link as the first screen: going back leads to the main page
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                } else {
                    // Normal launch: forum id and name come from the extras with "" defaults, and
                    // tag and functionName come from string extras that may be null.
                    if (getIntent().getExtras() != null) {
                        fid = getIntent().getExtras().getString("fid", "");
                        fname = getIntent().getExtras().getString("fname", "");
                        tag = getIntent().getStringExtra("tag");
                        functionName = getIntent().getStringExtra("functionName");
                    }
                }
            }
        } catch (Exception e) {
            // Failures while reading the intent are only logged, and the fields keep whatever was
            // set before the exception.
            e.printStackTrace();
        }

        // The loading view stays up until the base-setting callback arrives, and
        // onBaseSettingSucceed clears or replaces it.
        if (mLoadingView != null) {
            mLoadingView.showLoading(false);
            if (!UserManager.getInstance().isLogin()) {
                mLoadingView.showFailed(1122);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    }
                });
                return;
            }

        }
        // initViews is reached only through onBaseSettingSucceed, so the list, adapter and fetch
        // do not exist before this listener fires with success.
        BaseSettingManager.getInstance().setListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLoadingView != null && mLoadingView.isFailedShowing()) {
            if (UserManager.getInstance().isLogin()) {
                mLoadingView.showLoading(false);
                BaseSettingManager.getInstance().setListener(this);
            }
        }
    }

    @Override
    protected void onSetup() {

    }

    @Override
    public void onBaseSettingSucceed(boolean success) {
        if (success) {
            BaseSettingManager.getInstance().setListener(null);
            initViews();
        } else {
            if (mLoadingView != null) {
                mLoadingView.showFailed(9998);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseSettingManager.getInstance().loadBaseSetting();
                    }
                });
            }
        }
    }


    private void initViews() {
        if (mLoadingView != null) {
            mLoadingView.showLoading(false);
        }
        try {
            // Each default goes through "" + to become a string. An exception while reading it
            // leaves the field empty instead of aborting setup.
            if (StringUtils.isEmpty(fname)) {
                fname = "" + BaseSettingManager.getInstance().getDefaultFname();
            }
        } catch (Exception e) {
            fname = "";
        }
        try {
            if (StringUtils.isEmpty(fid)) {
                fid = "" + BaseSettingManager.getInstance().getDefaultFid();
            }
        } catch (Exception e) {
            fid = "";
        }
        loadingDialog = new ConfirmDialog(this);
        // These extras are read here rather than in init, so they are fresh each time the base
        // settings succeed.
        fchange = getIntent().getStringExtra("fchange");
        befFid = getIntent().getStringExtra("bef_fid");
        befSort =  getIntent().getIntExtra("bef_sort", -1);
        webviewPublish = getIntent().getBooleanExtra("webview_publish_forum", false);
        dataLoader = new ThreadApi<ForumInitEntity>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_select_content.setLayoutManager(manager);
        typeList = new ArrayList<>();
        adapter = new SortTypeAdapter(SelectTypeActivity.this, typeList);
        rv_select_content.setAdapter(adapter);
        // loadDraft must run before fetchForumInit, because a draft replaces fid with its type id
        // and the fetch loads settings for fid.
        loadDraft();
        fetchForumInit();
        adapter.setClickListener(new SortTypeAdapter.SortTypeClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (StringUtils.isEmpty(fchange)) {
                    Intent mIntent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                    mIntent.putExtra("fid", fid);
                    mIntent.putExtra("fname", fname);
                    mIntent.putExtra("type_position", position);
                    if (publishData != null) {
                        mIntent.putExtra("PUBLISH_DATA", publishData);
                    }
                    mIntent.putExtra("webview_publish_forum", webviewPublish);
                    mIntent.putExtra("tag", tag);
                    mIntent.putExtra("functionName", "" + functionName);
                    mIntent.putExtra("isGoToMain", goToMain);

                    mIntent.putExtra("edit_draft_forum", editDraft);
                    mIntent.putExtra("edit_draft_database_id", draftId);
                    startActivity(mIntent);
                    // Finishing after startActivity takes this picker off the back stack, so back
                    // from the publish screen does not return here.
                    finish();
                } else {
                    // fid goes into the title, fname into the subtitle and the order is fixed at
                    // 1. The whole publishData rides along as init data.
                    ForumConfig config = new ForumConfig();
                    config.setTitle(fid);
                    config.setSubtitle(fname);
                    config.setOrder(1);
                    config.setThemeType(publishData.getType());
                    config.setInitData(publishData);
                    config.setPageSizeIndex(position);
                    MyApplication.getBus().post(config);
                    loadingDialog.dismiss();
                    finish();
                }
            }
        });
        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the goToMain rule also applies to the on-screen
                // close button.
                onBackPressed();
            }
        });
    }

    private void loadDraft() {
        // When editing a draft, it loads the draft from DraftService by the passed database id (0
        // when absent) and takes fid from its type id, overriding the link, extras and defaults.
        editDraft = getIntent().getBooleanExtra("edit_draft_forum", false);
        if (editDraft) {
            draftId = getIntent().getLongExtra("edit_draft_database_id", 0l);
            draft = DraftService.getDraft(draftId);
            fid = draft.getTypeId();
        }
    }

    private void fetchForumInit() {
        // Loads the forum settings for the current fid. Ret 0 fills the list or forwards directly,
        // while any other ret or a network error shows the failed view, whose tap calls this
        // method again.
        dataLoader.loadForumSettings(fid, new ResultCallback2<ForumInitEntity>() {
            @Override
            public void onSuccess(ForumInitEntity forumInitEntity) {
                super.onSuccess(forumInitEntity);
                try {
                    if (forumInitEntity.getRet() == 0) {
                        if (mLoadingView.isShowing()) {
                            mLoadingView.dismissLoadingView();
                        }
                        publishData = forumInitEntity.getData();
                        if (publishData != null && publishData.getSort() != null) {
                            final List<SortTypeEntity> types = publishData.getSort().getTypes();
                            if (types != null) {
                                // addAll appends, but the list is only filled here, and a retry
                                // comes only from a failed load, so types are not doubled.
                                typeList.addAll(types);
                                adapter.notifyDataSetChanged();
                                // with a single type there is nothing to choose, so go on directly
                                postHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The count is checked inside the Runnable. With exactly
                                        // one type it forwards as if item 0 were tapped, and with
                                        // zero or several it does nothing and the list waits for a
                                        // tap.
                                        if (types.size() == 1) {
                                            if (StringUtils.isEmpty(fchange)) {
                                                Intent mIntent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                                                mIntent.putExtra("fid", fid);
                                                mIntent.putExtra("fname", fname);
                                                // This path forwards tag, functionName and
                                                // webview_publish_forum, like the click path.
                                                mIntent.putExtra("type_position", 0);
                                                mIntent.putExtra("webview_publish_forum", webviewPublish);
                                                mIntent.putExtra("tag", tag);
                                                mIntent.putExtra("functionName", "" + functionName);
                                                if (publishData != null) {
                                                    mIntent.putExtra("PUBLISH_DATA", publishData);
                                                }
                                                mIntent.putExtra("isGoToMain", goToMain);
                                                mIntent.putExtra("edit_draft_forum", editDraft);
                                                mIntent.putExtra("edit_draft_database_id", draftId);
                                                startActivity(mIntent);
                                                finish();
                                            } else {
                                                ForumConfig config = new ForumConfig();
                                                config.setTitle(fid);
                                                config.setSubtitle(fname);
                                                config.setOrder(1);
                                                config.setThemeType(publishData.getType());
                                                config.setInitData(publishData);
                                                config.setPageSizeIndex(0);
                                                MyApplication.getBus().post(config);
                                                loadingDialog.dismiss();
                                                finish();
                                            }

                                        }
                                    }
                                }, 300);
                            } else {
                                // The data has a sort but no type list, so it forwards at once
                                // without type_position. PUBLISH_DATA is added only when the data
                                // has a type.
                                Intent mIntent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                                mIntent.putExtra("fid", fid);
                                mIntent.putExtra("fname", fname);
                                mIntent.putExtra("tag", tag);
                                mIntent.putExtra("functionName", "" + functionName);
                                mIntent.putExtra("isGoToMain", goToMain);
                                if (publishData != null && publishData.getType() != null) {
                                    mIntent.putExtra("PUBLISH_DATA", publishData);
                                }
                                mIntent.putExtra("webview_publish_forum", webviewPublish);
                                mIntent.putExtra("edit_draft_forum", editDraft);
                                mIntent.putExtra("edit_draft_database_id", draftId);
                                startActivity(mIntent);
                                finish();
                            }
                        } else {
                            // No data or no sort at all also forwards straight away, with the same
                            // extras as the branch above.
                            Intent mIntent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                            mIntent.putExtra("fid", fid);
                            mIntent.putExtra("fname", fname);
                            mIntent.putExtra("tag", tag);
                            mIntent.putExtra("functionName", "" + functionName);
                            mIntent.putExtra("isGoToMain", goToMain);
                            if (publishData != null && publishData.getType() != null) {
                                mIntent.putExtra("PUBLISH_DATA", publishData);
                            }
                            mIntent.putExtra("webview_publish_forum", webviewPublish);
                            mIntent.putExtra("edit_draft_forum", editDraft);
                            mIntent.putExtra("edit_draft_database_id", draftId);
                            startActivity(mIntent);
                            finish();
                        }

                    } else {
                        if (mLoadingView.isShowing()) {
                            mLoadingView.dismissLoadingView();
                        }
                        // The non-zero ret itself is handed to the failed view as its error code.
                        mLoadingView.showFailed(forumInitEntity.getRet());
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fetchForumInit();
                            }
                        });
                    }

                } catch (Exception e) {
                    // Any exception while handling the result is only logged, and the screen stays
                    // as it was at that moment.
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                // On a network error the status code passed in becomes the failed view's code, and
                // a tap retries the fetch.
                if (mLoadingView.isShowing()) {
                    mLoadingView.dismissLoadingView();
                }
                mLoadingView.showFailed(statusCode);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchForumInit();
                    }
                });
            }

        });

    }

    @Override
    public void onBackPressed() {
        if (goToMain) {
            backToMain();
        } else {
            finish();
        }
    }
}
