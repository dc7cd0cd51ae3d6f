/*
 * Lists a user's meet entries in a RecyclerView, followed by one footer row that shows the paging
 * state. Entry rows have type 1204 and the footer has type 1203. getItemCount adds one to the list
 * size so the footer takes the last position; setFooterState rebinds only that row, while setData
 * and addData replace or extend the list. Tapping an entry row opens that person's home page. In
 * mode 1 each row also shows an unlike control: after confirmation it sends a request for that
 * user, and a result code of 0 removes the row and posts ResultCode(2) on the application bus.
 */
package com.melveto.forum.fragment.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.entity.my.MyMeetEntity;
import com.melveto.forum.event.list.ResultCode;
import com.melveto.forum.request.ProfileApi;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.melveto.forum.wedgit.UserLevelLayout;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class MyMeetAdapter extends RecyclerView.Adapter {
    private static final String TAG = "w";
    private List<MyMeetEntity.MyMeetList> meets;
    private Context context;
    /**
     * Supplied by the owner; the footer's retry text sends it message 1106, so reloading is left
     * to the owner.
     */
    private Handler handler;
    private LayoutInflater inflater;
    // footer states: 1103 loading, 1104 load more, 1105 no more, 1106 retry
    private int footerState = 1103;
    /**
     * Fixed at construction; 1 shows the unlike control and enables the bus post after a
     * successful unlike, while any other value hides the control.
     */
    private int mode;
    /**
     * The request object and both dialogs below are created lazily on first use and then reused
     * for every later unlike.
     */
    private ProfileApi<BaseResultEntity> request;
    private ProgressDialog progressDialog;
    private ConfirmDialog confirmDialog;

    public MyMeetAdapter(Context context, Handler handler, int mode) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        this.mode = mode;
        meets = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A viewType other than 1203 or 1204 is logged and returns null; getItemViewType in this
        // class only yields those two values.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1203:
                holder = new FooterHolder(inflater.inflate(R.layout.item_footer, parent, false));
                break;
            case 1204:
                holder = new MeetHolder(inflater.inflate(R.layout.item_my_meet, parent, false));
                break;
            default:
                LogUtil.d(TAG, "onCreateViewHolder,no such type");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MeetHolder) {
            MeetHolder meetHolder = (MeetHolder) holder;
            // position is below meets.size() here because the last position belongs to the footer.
            final MyMeetEntity.MyMeetList meet = meets.get(position);
            ImageUtil.loadImage(meetHolder.avatar, Uri.parse(meet.getAvatar()));
            meetHolder.name.setText(meet.getUser_name());
            if (TextUtils.isEmpty(meet.getDistance())) {
                // Age and height are joined by the separator, and distance is appended only when
                // non-empty; for example age 25, height 170 and distance 1.2km give
                // "25丨170丨1.2km", while an empty distance gives "25丨170".
                meetHolder.age.setText(meet.getAge() + "丨" + meet.getHeight());
            } else {
                meetHolder.age.setText(meet.getAge() + "丨" + meet.getHeight() + "丨" + meet.getDistance());
            }
            // The numeric level is turned into text by concatenation before being passed with its
            // name and gender.
            meetHolder.level.setUserLevel(meet.getU_level() + "", meet.getU_level_name(), meet.getU_level_gender());
            if (mode == 1) {
                meetHolder.unlike.setVisibility(View.VISIBLE);
            } else {
                meetHolder.unlike.setVisibility(View.GONE);
            }
            // Listeners are rebound on every bind, so a recycled row opens the user it currently
            // shows.
            meetHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", meet.getUser_id() + "");
                    context.startActivity(intent);
                }
            });
            meetHolder.unlike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One ConfirmDialog is shared by all rows; its button listeners are replaced
                    // on each tap, so confirming acts on the row whose unlike was tapped last.
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog(context);
                    }
                    confirmDialog.showInfo("确定取消喜欢Ta?", "确定", "取消");
                    confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the user id and the adapter position captured at bind time;
                            // the confirm dialog closes at once, and the progress dialog then
                            // covers the request.
                            unlikeUser(meet.getUser_id(), position);
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                        }
                    });
                }
            });
        } else if (holder instanceof FooterHolder) {
            updateFooter(holder);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        ProgressBar progress;
        TextView noMore;
        TextView again;
        TextView loadMore;
        LinearLayout root;

        public FooterHolder(View itemView) {
            super(itemView);
            progress = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            again = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMore = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            root = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    class MeetHolder extends RecyclerView.ViewHolder {
        ConstraintLayout root;
        SimpleDraweeView avatar;
        TextView name;
        TextView unlike;
        UserLevelLayout level;
        TextView age;

        public MeetHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.smv_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            unlike = (TextView) itemView.findViewById(R.id.tv_unlike);
            age = (TextView) itemView.findViewById(R.id.tv_age);
            level = (UserLevelLayout) itemView.findViewById(R.id.user_level);
            root = (ConstraintLayout) itemView.findViewById(R.id.cl_root);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the footer, so an empty list still gives a count of 1, the footer
        // alone.
        return meets.size() + 1;
    }

    /**
     * Shows exactly one of the four footer views for footerState; a value outside 1103 to 1106
     * leaves the views as the previous bind set them.
     */
    private void updateFooter(RecyclerView.ViewHolder holder) {
        final FooterHolder footerHolder = (FooterHolder) holder;
        switch (footerState) {
            case 1103:
                footerHolder.progress.setVisibility(View.VISIBLE);
                footerHolder.loadMore.setVisibility(View.GONE);
                footerHolder.noMore.setVisibility(View.GONE);
                footerHolder.again.setVisibility(View.GONE);
                break;
            case 1104:
                footerHolder.progress.setVisibility(View.GONE);
                footerHolder.loadMore.setVisibility(View.VISIBLE);
                footerHolder.noMore.setVisibility(View.GONE);
                footerHolder.again.setVisibility(View.GONE);
                break;
            case 1105:
                footerHolder.loadMore.setVisibility(View.GONE);
                footerHolder.progress.setVisibility(View.GONE);
                footerHolder.noMore.setVisibility(View.VISIBLE);
                footerHolder.again.setVisibility(View.GONE);
                break;
            case 1106:
                footerHolder.loadMore.setVisibility(View.GONE);
                footerHolder.progress.setVisibility(View.GONE);
                footerHolder.noMore.setVisibility(View.GONE);
                footerHolder.again.setVisibility(View.VISIBLE);
                // Only the retry state binds a click listener; it sends the handler 1106, the same
                // value as this state.
                footerHolder.again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler.sendEmptyMessage(1106);
                    }
                });
                break;
        }
    }

    public void setFooterState(int which) {
        footerState = which;
        // The footer is always the last position, so only that row is rebound to show the new
        // state.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setData(List<MyMeetEntity.MyMeetList> list) {
        // A null list is ignored and the current entries stay; otherwise the list is replaced and
        // every row is rebound.
        if (list != null) {
            meets.clear();
            meets.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addData(List<MyMeetEntity.MyMeetList> list) {
        if (list != null) {
            // Appends after the existing entries; the footer moves down to the new last position.
            meets.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1204;
        // The last position is the footer; for example, 3 entries give a count of 4, so position 3
        // gets type 1203.
        if (position + 1 == getItemCount()) {
            type = 1203;
        }
        return type;
    }

    /**
     * Shows the progress dialog and then sends the request through the lazily created ProfileApi;
     * both the success and error paths dismiss the dialog if it is still showing.
     */
    private void unlikeUser(int uid, final int position) {
        if (request == null) {
            request = new ProfileApi<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("正在加载中");
        progressDialog.show();
        request.loadUserProfile(uid, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                // Success is routed to handleResult, which also runs the base callback's
                // onSuccess.
                handleResult(baseResultEntity);
            }

            @Override
            public void onError(Request request, Exception e, int requestCode) {
                super.onError(request, e, requestCode);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            public void handleResult(BaseResultEntity result) {
                super.onSuccess(result);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only ret 0 changes the list; the entry removed is the one at the position
                // captured when the row was bound, and every row is then rebound.
                if (result.getRet() == 0) {
                    meets.remove(position);
                    notifyDataSetChanged();
                    if (mode == 1) {
                        // The bus event is posted only in mode 1.
                        MyApplication.getBus().post(new ResultCode(2));
                    }
                }
            }
        });
    }
}
