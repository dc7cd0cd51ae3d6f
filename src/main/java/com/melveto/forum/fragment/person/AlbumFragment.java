/*
 * Shows a user's albums in a list under a placeholder header, loading the first page through
 * ForumApi3 and appending further pages when scrolling stops at the end. For someone else's
 * profile, getEmptyMessage turns the four permission fields into an access message that replaces
 * the load. Bus events handled by the two onEvent methods overwrite those fields, clear the
 * adapter and reload from offset 0. canScrollVertically forwards to the list so an enclosing
 * scrollable layout can ask whether it still scrolls.
 */
package com.melveto.forum.fragment.person;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.pai.UserAlbumEntity;
import com.melveto.forum.event.ListLoadState;
import com.melveto.forum.event.PagingState;
import com.melveto.forum.fragment.adapter.AlbumAdapter;
import com.melveto.forum.fragment.adapter.DynamicListAdapter;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.squareup.okhttp.Request;
import ru.noties.scrollable.CanScrollVerticallyDelegate;

public class AlbumFragment extends BaseFragment implements CanScrollVerticallyDelegate {
    @BindView(R.id.lv_ablum)
    ListView mListView;

    private AlbumAdapter albumAdapter;
    private ForumApi3<UserAlbumEntity> albumLoader;
    private Context context;
    /**
     * Set before a scroll-triggered load and cleared in onAfter and after handling a response, so
     * one idle scroll at the end starts at most one request.
     */
    private boolean loading = false;
    /**
     * Only the first page uses this, and it is only ever 0; later pages and retries pass the
     * adapter's last side id instead.
     */
    private int offset = 0;
    private int userId = 0;
    /**
     * listWho, listHowLong, listIsFollow and listIsFan default to -1 when no argument supplies
     * them, and together they decide which access or empty message is shown.
     */
    private int listWho = -1;
    private int listHowLong = -1;
    private boolean initialLoad = true;
    private int listIsFollow = -1;
    private int listIsFan = -1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Binding precedes the super call, so mListView is already set while the base class runs.
        ButterKnife.bind(this, getView());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void prepareView() {
        // The check keeps repeated prepareView calls from registering twice; onDestroy undoes the
        // registration.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        context = getContext();
        // The uid argument must be a decimal string; parseInt throws NumberFormatException for
        // null or non-numeric text.
        userId = Integer.parseInt(getArguments().getString("uid"));
        albumLoader = new ForumApi3<>();
        if (getArguments() != null) {
            listWho = getArguments().getInt("user_list_who", -1);
            listHowLong = getArguments().getInt("user_list_how_long", -1);
            listIsFollow = getArguments().getInt("user_list_is_follow", -1);
            listIsFan = getArguments().getInt("user_list_is_fan", -1);
        }
        // The header row counts in the ListView's positions but not in albumAdapter.getCount().
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_placeholder, mListView, false);
        mListView.addHeaderView(view);
        albumAdapter = new AlbumAdapter(mContext, userId);
        mListView.setAdapter(albumAdapter);
        if (stateView != null) {
            stateView.setLoading(false);
        }
        loadAlbum(userId, offset);
        mListView.setOnScrollListener(new ScrollListener());
        albumAdapter.setOnRetryClickListener(new DynamicListAdapter.OnRetryClickListener() {
            @Override
            public void onRetry() {
                // A retry continues from the adapter's last side id instead of restarting at the
                // first page.
                loadAlbum(userId, albumAdapter.getLastSideId());
            }
        });

    }

    public class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            int lastposition = mListView.getLastVisiblePosition();
            int count = albumAdapter.getCount();
            LogUtil.d("lastposition:" + lastposition + "____count:" + +count);
            // Example: with 10 adapter rows plus the header, positions run 0 to 10, so a load
            // starts once the list rests with position 9 or later visible. loading is set first so
            // another idle event cannot start a second request.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastposition >= count - 1 && !loading) {
                loading = true;
                loadAlbum(userId, albumAdapter.getLastSideId());
                albumAdapter.setFooterState(1);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album;
    }

    private void loadAlbum(int id, int offset) {
        try {
            // 鉴权,判断是否别人的主页,是的话,判断是否登录及是否有权限.
            // 如果有权限,加载相应数据
            // 如果无权限,提示用户无权限查看
            if (userId != UserManager.getInstance().getUid2()) {
                // A non-empty message is shown in place of the list and no request is sent; null
                // or empty lets the load go on, as does any exception from the check, which is
                // only printed. The check compares the userId field, not the id argument.
                String message = getEmptyMessage();
                if (!StringUtils.isEmpty(message)) {
                    stateView.showEmpty(message);
                    return;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        albumLoader.loadMessagesSince(id, offset, new ResultCallback2<UserAlbumEntity>() {
            @Override
            public void onSuccess(UserAlbumEntity entity) {
                handleAlbumEntity(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
            }

            // Routes a response either into the empty state or into the adapter, choosing footer
            // states and access messages from the permission fields.
            public void handleAlbumEntity(UserAlbumEntity albumEntity) {
                super.onSuccess(albumEntity);
                stateView.hide();
                try {
                    // Any ret other than 0 sets footer state 3 and shows the server's text in a
                    // toast.
                    if (albumEntity.getRet() == 0) {
                        String message = null;
                        // An adapter count of at most 1 is treated as the first page, so its data
                        // replaces the list through setAlbums; larger counts append through
                        // addAlbums.
                        if (albumAdapter.getCount() <= 1) {
                            if (albumEntity.getData() != null) {
                                // Empty first page: the own profile gets the draft_empty image
                                // with fixed text. For others, a logged-out viewer sees the login
                                // message only when listWho is 0, and a logged-in viewer gets a
                                // time-limit message from listHowLong (3 ten days, 2 one month, 1
                                // half a year) or the generic empty view for 0 or -1.
                                if (albumEntity.getData().size() == 0) {
                                    //如果为自己则显示提示,
                                    if (userId == UserManager.getInstance().getUid2()) {
                                        stateView.showEmpty(R.mipmap.draft_empty, "并没有发表过动态哦");
                                    } else {
                                        if (!UserManager.getInstance().isLogin()) {
                                            if (listWho == 0) {
                                                message = mContext.getResources().getString(R.string.check_no_login_dynamic);
                                                stateView.showEmpty(message);
                                            }
                                        } else {
                                            if (listHowLong == 3) {
                                                message = mContext.getResources().getString(R.string.check_time_daynamic, "十天");
                                            } else if (listHowLong == 2) {
                                                message = mContext.getResources().getString(R.string.check_time_daynamic, "一个月");
                                            } else if (listHowLong == 1) {
                                                message = mContext.getResources().getString(R.string.check_time_daynamic, "半年");
                                            }
                                            if (listHowLong == 0 || listHowLong == -1) {
                                                stateView.showEmpty(R.mipmap.draft_empty, "并没有发表过动态哦");
                                            } else {
                                                stateView.showEmpty(message);
                                            }
                                        }
                                    }

                                } else {
                                    // Non-empty first page: the same message choice runs, but the
                                    // text goes into the footer beneath the albums rather than
                                    // replacing them.
                                    if (userId != UserManager.getInstance().getUid2()) {
                                        if (!UserManager.getInstance().isLogin()) {
                                            if (listWho == 0) {
                                                message = mContext.getResources().getString(R.string.check_no_login_dynamic);
                                            }
                                        } else {
                                            if (listHowLong == 3) {
                                                message = mContext.getResources().getString(R.string.check_time_daynamic, "十天");
                                            } else if (listHowLong == 2) {
                                                message = mContext.getResources().getString(R.string.check_time_daynamic, "一个月");
                                            } else if (listHowLong == 1) {
                                                message = mContext.getResources().getString(R.string.check_time_daynamic, "半年");
                                            }
                                        }
                                    }
                                    albumAdapter.setAlbums(albumEntity.getData());
                                    albumAdapter.setFooterState(2);
                                    if (!StringUtils.isEmpty(message)) {
                                        albumAdapter.setFooterMessage(message);
                                    }
                                }
                            } else {
                                // Null data on the first page sets footer state 3, the same state
                                // used for a failed response.
                                albumAdapter.setFooterState(3);
                            }
                        } else {
                            // Later pages: nothing new sets footer state 2, while new rows are
                            // appended with footer state 4.
                            if (albumEntity.getData() == null || albumEntity.getData().size() == 0) {
                                albumAdapter.setFooterState(2);
                            } else {
                                albumAdapter.addAlbums(albumEntity.getData());
                                albumAdapter.setFooterState(4);
                            }
                        }

                    } else {
                        //reset state
                        albumAdapter.setFooterState(3);
                        Toast.makeText(context, albumEntity.getText(), Toast.LENGTH_SHORT).show();
                    }
                    loading = false;
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // A negative direction asks about scrolling up and a positive one about scrolling down, as
        // in View.canScrollVertically.
        return mListView.canScrollVertically(direction);
    }

    /**
     * 鉴权信息
     */
    private String getEmptyMessage() {
        // Logged out: listWho 1 gives the login message, 3 or 4 no permission, 2 no follow. Logged
        // in: 4 gives no permission, 2 passes if listIsFollow or listIsFan is 1, and 3 passes only
        // if listIsFan is 1. Any other value returns null and the load runs; a logged-in viewer
        // with listWho 2, listIsFollow 0 and listIsFan 1 gets null.
        boolean isLogin = UserManager.getInstance().isLogin();
        String message = null;
        if (!isLogin) {
            if (listWho == 1) {
                message = mContext.getResources().getString(R.string.check_no_login);
            } else if (listWho == 3 || listWho == 4) {
                message = mContext.getResources().getString(R.string.check_no_permission);
            } else if (listWho == 2) {
                message = mContext.getResources().getString(R.string.check_no_follow);
            }
        } else {
            //可见关注(关注、相互关注){listWho==3&&listIsFan==1} 可见关注 粉丝{listWho ==2&&listIsFan==1}
            if (listWho == 4) {
                message = mContext.getResources().getString(R.string.check_no_permission);
            } else if (listWho == 2) {
                if (listIsFollow == 1 || listIsFan == 1) {
                    return null;
                } else {
                    message = mContext.getResources().getString(R.string.check_no_follow);
                }
            } else if (listWho == 3) {
                if (listIsFan == 1) {
                    return null;
                } else {
                    message = mContext.getResources().getString(R.string.check_no_permission);
                }
            }
        }
        return message;
    }

    /**
     * Only an event whose isLoading is true acts. Its fields carry the permission values
     * (retryCount to listIsFan, limit to listIsFollow, pageSize to listHowLong, pageIndex to
     * listWho) before the list is cleared and reloaded from offset 0.
     */
    public void onEvent(PagingState pagingState) {
        if (pagingState.isLoading()) {
            listIsFan = pagingState.getRetryCount();
            listIsFollow = pagingState.getLimit();
            listHowLong = pagingState.getPageSize();
            listWho = pagingState.getPageIndex();
            offset = 0;
            albumAdapter.clearAlbums();
            loadAlbum(userId, offset);
        }
    }

    /**
     * Acts only when isEmpty is true. pageSize goes to listIsFan, totalCountValue to listIsFollow,
     * lastVisible to listHowLong and firstVisible to listWho; the locals shadow the fields, so the
     * local named listIsFan ends up in this.listIsFollow.
     */
    public void onEvent(ListLoadState listLoadState) {
        if (listLoadState.isEmpty()) {
            int listIs_FollowAndFan = listLoadState.getPageSize();
            int listIsFan = listLoadState.getTotalCountValue();
            int listHowLong = listLoadState.getLastVisible();
            int listWho = listLoadState.getFirstVisible();
            this.listIsFan = listIs_FollowAndFan;
            this.listIsFollow = listIsFan;
            this.listHowLong = listHowLong;
            this.listWho = listWho;
            offset = 0;
            albumAdapter.clearAlbums();
            loadAlbum(userId, offset);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the bus registration made in prepareView.
        MyApplication.getBus().unregister(this);
    }

}
