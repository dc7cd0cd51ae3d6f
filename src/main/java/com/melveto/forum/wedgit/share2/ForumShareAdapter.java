/*
 * Builds a RecyclerView menu of actions for one forum thread: collect, view-author/view-all,
 * go-to-page, report, sort, refresh, copy link and, depending on user and settings, manage,
 * delete, add a share red packet or view the red packet record. The constructor fixes the list of
 * integer item codes once, and bindItem switches on each code to set the icon, the title and a
 * click listener. Most clicks either start an Activity or post a numbered Message to the Handler
 * supplied by the owner, which performs the actual list reload, sorting or dialog dismissal.
 * Collect and delete call ThreadApi and report the outcome back through the same Handler.
 */
package com.melveto.forum.wedgit.share2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.ReportActivity;
import com.melveto.forum.activity.redpacket.RedPacketDetailsActivity;
import com.melveto.forum.activity.redpacket.SendRedPacketActivity;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.forum.ForumShareEntity;
import com.melveto.forum.entity.packet.SendPacketEntity;
import com.melveto.forum.request.ThreadApi;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.melveto.forum.wedgit.ConfirmDialog4;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Each entry of menuItems is one grid cell, and its integer code, not its position, decides what
 * the cell shows and does.
 */
public class ForumShareAdapter extends RecyclerView.Adapter {

    private Context context;

    private LayoutInflater inflater;

    private Handler handler;

    private ForumShareEntity shareEntity;

    /**
     * Written during binding of the collect item and read by its click listener, so the click
     * always sends the opposite of the thread's current isCollect value.
     */
    private int collectState = 0;// 0 取消收藏 1 收藏

    /**
     * Toggled on each click of the view-author item and sent as arg1 (1 for true, 0 for false);
     * the owner can overwrite it through setViewAll, which does not rebind.
     */
    private boolean viewAllFlag = false;

    /**
     * Same pattern as viewAllFlag, for the sort item: each click flips it and sends the new value
     * as arg1 with what = 4.
     */
    private boolean sortAscending = false;

    private ThreadApi<SimpleReplyEntity> threadApi;

    /**
     * Ordered item codes; the conditional codes 7, 8, 9 and 10 come first, followed by the fixed
     * codes 0 to 6, which are always present.
     */
    private List<Integer> menuItems;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemHolder holder = (ItemHolder) viewHolder;
        bindItem(holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    /**
     * Every condition here is evaluated once, so a later change to login, admin status or the pid
     * is not reflected until a new adapter is created. For example, an admin who wrote the post,
     * may delete it, has pid <= 0 and has payments enabled gets [7, 8, 9, 0, 1, 2, 3, 4, 5, 6],
     * which is ten cells.
     */
    public ForumShareAdapter(Context context, Handler handler, ForumShareEntity shareEntity) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        this.shareEntity = shareEntity;
        threadApi = new ThreadApi<>();
        menuItems = new ArrayList<Integer>();
        if (MyApplication.getInstance().getIsAdmin()) {// 管理员显示管理帖子
            menuItems.add(7);
        }

        // The author check compares the logged-in uid with the entity's author id, so the delete
        // item appears only for the author, and only when the server also sets can_del to 1.
        if (shareEntity.getCan_del() == 1 && UserManager.getInstance().getUid2() == shareEntity.getAuthorId()) {// 当前登录用户为作者，并且有权限删除帖子，则显示
            menuItems.add(8);
        }

        // Items 9 and 10 depend on the pid in opposite ways (<= 0 versus > 0), so at most one of
        // them is ever added.
        if (shareEntity.getPid() <= 0 && UserManager.getInstance().getUid2() == shareEntity.getAuthorId()
                && BaseSettingManager.getInstance().loadBaseSetting().getOpen_pay() == 1) {
            // 未分享才能分享
            menuItems.add(9);
        }

       if(shareEntity.getPid()>0){// 分享了
           menuItems.add(10);
       }

        // The fixed items are appended after the conditional ones, so their positions shift with
        // the user's rights; that is why the code looks them up with indexOf instead of fixed
        // positions.
        menuItems.add(0);
        menuItems.add(1);
        menuItems.add(2);
        menuItems.add(3);
        menuItems.add(4);
        menuItems.add(5);
        menuItems.add(6);


    }

    /**
     * Every cell uses the same layout regardless of viewType, because getItemViewType is not
     * overridden.
     */
    public ItemHolder createHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.item_share_dialog_detail, viewGroup, false);
        ItemHolder holder = new ItemHolder(v);
        return holder;
    }

    public void bindItem(ItemHolder holder, int position) {
        int beanEnum = menuItems.get(position);
        switch (beanEnum) {
            case 0:
                // Only the values 1 and 0 are handled. Any other value leaves the icon, the title
                // and collectState as they were.
                int isCollect = shareEntity.getIsCollect();
                if (isCollect == 1) {// 已经收藏，显示为取消收藏
                    collectState = 0;// 设置为取消收藏
                    Uri uri = Uri.parse("res://" + context.getPackageName() + "/2131493291");
                    holder.icon.setImageURI(uri);
                    holder.titleView.setText(context.getString(R.string.forum_uncollect));
                } else if (isCollect == 0) {// 没有收藏，显示为收藏
                    collectState = 1;// 设置为收藏
                    Uri uri = Uri.parse("res://" + context.getPackageName() + "/2131493290");
                    holder.icon.setImageURI(uri);
                    holder.titleView.setText(context.getString(R.string.forum_collect));
                }
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                // The listener reads collectState when it is clicked, not when it is bound, so it
                // uses whatever value the most recent bind of item 0 wrote.
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserManager.getInstance().isLogin()) {
                            try {
                                // The tid is stored as a String; a non-numeric value is caught,
                                // and the user sees a failure toast instead of a request being
                                // sent.
                                int tid = Integer.valueOf(shareEntity.getTid());
                                setCollect(tid, collectState);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            case 1:
                // The label shows the action the next click will take, so the flag and the label
                // are inverted relative to each other.
                if (viewAllFlag) {
                    Uri uri = Uri.parse("res://" + context.getPackageName() + "/2131493623");
                    holder.icon.setImageURI(uri);
                    holder.titleView.setText(context.getString(R.string.forum_view_all));
                } else {
                    Uri uri = Uri.parse("res://" + context.getPackageName() + "/2131493622");
                    holder.icon.setImageURI(uri);
                    holder.titleView.setText(context.getString(R.string.forum_view_author));
                }
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is flipped before notifyItemChanged so the rebind shows the new
                        // label. indexOf(1) boxes the argument and searches for the item code 1,
                        // not for position 1.
                        Message m = new Message();
                        if (viewAllFlag) {
                            m.arg1 = 0;
                            viewAllFlag = false;
                        } else {
                            viewAllFlag = true;
                            m.arg1 = 1;
                        }

                        // 更新按钮文字
                        notifyItemChanged(menuItems.indexOf(1));
                        m.what = 3;
                        handler.sendMessage(m);
                    }
                });
                break;
            case 2:
                // Only this case forces the row layout visible; the other cases rely on the
                // layout's default visibility.
                holder.itemLayout.setVisibility(View.VISIBLE);
                Uri uri2 = Uri.parse("res://" + context.getPackageName() + "/2131493603");
                holder.icon.setImageURI(uri2);
                holder.titleView.setText(context.getString(R.string.forum_to_page));
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(5);
                    }
                });
                break;
            case 3:
                Uri uri3 = Uri.parse("res://" + context.getPackageName() + "/2131493546");
                holder.icon.setImageURI(uri3);
                holder.titleView.setText(context.getString(R.string.forum_report));
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 隐藏该对话框
                        handler.sendEmptyMessage(1);

                        // Message 1 is posted before the login check, so the owner receives it on
                        // every path, including the login redirect and the empty-tid toast.
                        if (!UserManager.getInstance().isLogin()) { // 用户未登录
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else if (StringUtils.isEmpty(shareEntity.getTid())) {
                            Toast.makeText(context, "举报举报帖子失败，请重新刷新该贴子...", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            try {
                                Intent intent = new Intent(context, ReportActivity.class);
                                // The thread id must parse as an int for belong_id; the catch
                                // below handles a malformed tid after the author id has already
                                // been put into the intent.
                                intent.putExtra("user_id", shareEntity.getAuthorId());
                                intent.putExtra("belong_type", 1);
                                intent.putExtra("type", 1);
                                intent.putExtra("belong_id", Integer.valueOf(shareEntity.getTid()));
                                context.startActivity(intent);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "举报帖子失败，请重新加载...", Toast.LENGTH_SHORT)
                                        .show();
                            }

                        }
                    }
                });
                break;
            case 4:
                // As with the view toggle, the label reflects the current flag, and a click flips
                // the flag before requesting a rebind of item 4.
                if (sortAscending) {
                    Uri uri = Uri.parse("res://" + context.getPackageName() + "/2131493588");
                    holder.icon.setImageURI(uri);
                    holder.titleView.setText(context.getString(R.string.forum_sort_asc));
                } else {
                    Uri uri = Uri.parse("res://" + context.getPackageName() + "/2131493587");
                    holder.icon.setImageURI(uri);
                    holder.titleView.setText(context.getString(R.string.forum_sort_desc));
                }
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Message what = 4 carries the new order in arg1: 1 after switching to
                        // ascending, 0 after switching back.
                        Message m = new Message();
                        m.what = 4;
                        if (sortAscending) {
                            m.arg1 = 0;
                            sortAscending = false;
                        } else {
                            m.arg1 = 1;
                            sortAscending = true;
                        }
                        // Looks up the cell by its item code 4, because the conditional items in
                        // front of it change its position.
                        notifyItemChanged(menuItems.indexOf(4));
                        handler.sendMessage(m);
                    }
                });
                break;
            case 5:
                Uri uri4 = Uri.parse("res://" + context.getPackageName() + "/2131493531");
                holder.icon.setImageURI(uri4);
                holder.titleView.setText(context.getString(R.string.forum_refresh));
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(2);
                    }
                });
                break;
            case 6:
                Uri uri5 = Uri.parse("res://" + context.getPackageName() + "/2131493295");
                holder.icon.setImageURI(uri5);
                holder.titleView.setText(context.getString(R.string.forum_copy_url));
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the entity has no link of its own, the copied text falls back to
                        // the wap thread URL followed by the tid. For example, an empty link with
                        // tid "123" copies the wap base URL with "123" appended.
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                        String link = shareEntity.getLink();
                        cmb.setPrimaryClip(ClipData.newPlainText("label", "" + (StringUtils.isEmpty(link)?ApiUrls.wapViewThreadUrl+shareEntity.getTid():link)));
                        //隐藏此对话框
                        handler.sendEmptyMessage(1);
                        Toast.makeText(context, "拷贝链接成功", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 7:
                Uri uri7 = Uri.parse("res://" + context.getPackageName() + "/2131493428");
                holder.icon.setImageURI(uri7);
                holder.titleView.setText(context.getString(R.string.forum_manager));
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the admin URL from the thread id and the author's uid as query
                        // parameters and opens it in an in-app web view; the dialog is not
                        // dismissed on this path.
                        String adminUrl = ApiUrls.adminThreadUrl + "?tid="+shareEntity.getTid() + "&uid=" + shareEntity.getAuthorId();
                        LogUtil.log("admin_thread====>"+adminUrl);
                        IntentNavigator.openWebview(context, adminUrl, null);
                    }
                });
                break;
            case 8:
                Uri uri8 = Uri.parse("res://" + context.getPackageName() + "/2131493254");
                holder.icon.setImageURI(uri8);
                holder.titleView.setText(context.getString(R.string.forum_delete));
                holder.titleView.setTextColor(context.getResources().getColor(R.color.red_error));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 隐藏此对话框
                        handler.sendEmptyMessage(1);
                        // A red packet status of 1 selects the two-line ConfirmDialog4 warning.
                        // Any other status uses the plain ConfirmDialog; both confirm buttons end
                        // in deleteShare.
                        if (shareEntity.getRedPacketStatus() == 1){// 设置了分享红包
                            final ConfirmDialog4 dialog = new ConfirmDialog4(context);
                            dialog.showInfo("您在内容中设置了“分享红包”，确定要删除此内容吗？", "删除后，余额将在24小时内原路返回至您的账户中", "确定删除", "我再想想");
                            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 确定删除分享
                                    deleteShare();
                                    dialog.dismiss();
                                }
                            });
                            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.getConfirmButton().setTextColor(Color.parseColor("#0072FF"));
                            dialog.getCancelButton().setTextColor(Color.parseColor("#0072FF"));
                        }else{// 常规删除
                            // In this branch the dialog is dismissed before deleteShare, while the
                            // red packet branch dismisses it afterwards; either way the request is
                            // only started asynchronously.
                            final ConfirmDialog dialog = new ConfirmDialog(context);
                            dialog.showInfo("确定删除此内容？", "确定", "取消");
                            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // 确定删除分享
                                    deleteShare();
                                }
                            });
                            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
                break;
            case 9:
                Uri uri9 = Uri.parse("res://" + context.getPackageName() + "/2131493220");
                holder.icon.setImageURI(uri9);
                holder.titleView.setText(context.getResources().getString(R.string.add_share_red_packet));
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //分享红包
                        if (ScreenUtil.isAllowed(context, 2) && BaseSettingManager.getInstance().loadBaseSetting().getOpen_pay() == 1) {
                            // The click does nothing unless ScreenUtil.isAllowed passes for mode 2
                            // and payments are still enabled in the base settings at click time,
                            // which is checked again here.
                            SendPacketEntity sendRedPacketEntity;
                            try {
                                sendRedPacketEntity = new SendPacketEntity(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST,
                                        Integer.parseInt(shareEntity.getTid()));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "分享红包失败，请重新加载...", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Intent intent = new Intent(context, SendRedPacketActivity.class);
                            intent.putExtra("red_packet_entity", sendRedPacketEntity);
                            context.startActivity(intent);
                            //隐藏此对话框
                            handler.sendEmptyMessage(1);
                            // Recording the first use here hides the "new" badge the next time
                            // this cell is bound, because the badge visibility below reads the
                            // same preference.
                            AppPrefs.getInstance().setForumAddShareRedPacket(true);
                        }
                    }
                });
                // The badge shows until the user has once tapped this item with the permission
                // check passing.
                if(AppPrefs.getInstance().isForumAddShareRedPacket()){
                    holder.newBadge.setVisibility(View.GONE);
                }else{
                    holder.newBadge.setVisibility(View.VISIBLE);
                }
                break;
            case 10:
                Uri uri10 = Uri.parse("res://" + context.getPackageName() + "/2131493528");
                holder.icon.setImageURI(uri10);
                holder.titleView.setText(context.getResources().getString(R.string.red_packet_record));
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, RedPacketDetailsActivity.class);
                        // The pid is greater than 0 whenever this item exists, since the
                        // constructor adds item 10 only in that case.
                        intent.putExtra("pid",shareEntity.getPid());
                        context.startActivity(intent);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Sends the thread id and forum id through ThreadApi.loadThreadInForum. On ret 0 it toasts
     * success and posts message 7 so the owner can react to the removal; any other ret shows the
     * server's text.
     */
    private void deleteShare() {
        threadApi.loadThreadInForum(shareEntity.getTid(), "" + shareEntity.getFid(), new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                handleReply(simpleReplyEntity);
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);
            }

            // A helper local to this anonymous callback, reachable only through onSuccess. It
            // calls the parent onSuccess first, then branches on the ret code.
            public void handleReply(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() != 0) {
                    Toast.makeText(context, "" + entity.getText(), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(context, "删除成功",
                            Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(7);
                }
            }
        });
    }

    /**
     * The collect argument is the target state (1 to collect, 0 to uncollect); it is captured as
     * final so the callback can store it on the entity once the server confirms.
     */
    private void setCollect(int tid, final int collect) {
        threadApi.setThreadCollect(tid, collect, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                handleReply(simpleReplyEntity);
            }

            // Posts message 1 as soon as the request starts, before any response arrives.
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Only ret 0 updates local state; a non-zero ret leaves isCollect unchanged and shows
            // no message.
            public void handleReply(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    // Updating the entity first makes the rebind of item 0 show the opposite
                    // action and write the new collectState, so the next click sends the reverse
                    // request.
                    shareEntity.setIsCollect(collect);
                    notifyItemChanged(menuItems.indexOf(0));
                    String str = "";
                    if (collect == 1) {
                        str = "收藏帖子成功";
                    } else if (collect == 0) {
                        str = "取消收藏帖子成功";
                    }
                    // Message what = 6 passes the new collect state in arg1 so the owner can
                    // mirror it elsewhere.
                    Message m = new Message();
                    m.arg1 = collect;
                    m.what = 6;
                    handler.sendMessage(m);
                    Toast.makeText(context, "" + str, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Caches the four child views of item_share_dialog_detail so bindItem can update them without
     * repeated lookups.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView icon;

        TextView titleView;

        LinearLayout itemLayout;

        ImageView newBadge;

        public ItemHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon_share);
            titleView = (TextView) itemView.findViewById(R.id.text_title);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item); // 每项
            newBadge = (ImageView) itemView.findViewById(R.id.imv_new);
        }
    }

    /**
     * The count follows menuItems, which changes after construction only through addCopyUrlItem
     * and removeCopyUrlItem.
     */
    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Only the field changes; the owner must call refresh or otherwise notify for the view item's
     * label to match.
     */
    public void setViewAll(boolean viewAll) {
        this.viewAllFlag = viewAll;
    }

    public void setSortAscending(boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    /**
     * Item 6 is already added in the constructor, so the contains check keeps this from creating a
     * duplicate cell; when it does add, the item goes to the end of the list.
     */
    public void addCopyUrlItem() {
        if (!menuItems.contains(6)) {
            menuItems.add(6);
            notifyDataSetChanged();
        }
    }

    /**
     * Scans the whole list and keeps the last index holding code 6. The int variable selects
     * List.remove(int), so the element is removed by position rather than by value.
     */
    public void removeCopyUrlItem() {
        int removePosition = -1;
        for (int index = 0; index < menuItems.size(); index++) {
            if (menuItems.get(index) == 6) {
                removePosition = index;
            }
        }

        // An index of 0 is not removed because the check is strictly positive; with the
        // constructor's ordering, code 6 is never first.
        if (removePosition > 0) {
            menuItems.remove(removePosition);
        }
        // Notifies even when nothing was removed, which rebinds every cell.
        notifyDataSetChanged();
    }

    /**
     * A full rebind that makes external changes from setViewAll, setSortAscending or the shared
     * entity visible.
     */
    public void refresh(){
        notifyDataSetChanged();
    }
}
