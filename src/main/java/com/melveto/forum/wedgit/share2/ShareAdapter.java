/*
 * Feeds a RecyclerView of share targets whose labels come from the R.array.share string array,
 * kept in a mutable list that the add and remove methods edit or rebuild before calling
 * notifyDataSetChanged. Binding matches each label against known string resources to choose an
 * icon, a title and a click action. Most actions call a method on the shared ShareHelper and then
 * send message 1 to the caller's Handler. The helper's data comes either from a ShareEntity given
 * to the constructor or later from setShareData. The moments entry can route through a login or
 * phone-binding dialog when the entity's red packet status is 1.
 */
package com.melveto.forum.wedgit.share2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.BindPhoneActivity;
import com.melveto.forum.entity.webview.ShareEntity;
import com.melveto.forum.util.ShareHelper;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.wedgit.ConfirmDialog4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    /**
     * Labels in display order. getItemCount and bindShareItem index into this list, and several
     * methods replace the list object rather than edit it.
     */
    private List<String> shareItems;
    private ShareHelper shareHelper;
    private Context context;
    /**
     * Receives message 1 after a share or browser action and 200 when the chat item is tapped. The
     * adapter only sends these messages and never handles them.
     */
    private Handler handler;

    /**
     * Stays null with the two-argument constructor until setShareData runs. The moments and
     * browser click handlers read it when clicked, not when bound.
     */
    private ShareEntity shareEntity;

    public ShareAdapter(Context context, Handler handler) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        List<String> origin = Arrays.asList(context.getResources().getStringArray(R.array.share));
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list, and the later
        // add, remove and clear calls need a resizable one.
        shareItems = new ArrayList<>(origin);
        // Only the context is passed here. The share fields reach the helper through setShareData.
        shareHelper = new ShareHelper(context);
        this.handler = handler;
    }

    public ShareAdapter(Context context, Handler handler, ShareEntity shareEntity) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        List<String> origin = Arrays.asList(context.getResources().getStringArray(R.array.share));
        shareItems = new ArrayList<>(origin);
        // The helper gets every share field of the entity at construction, in the order its
        // constructor takes them.
        shareHelper = new ShareHelper(context, shareEntity.getTid(), shareEntity.getTitle(), shareEntity.getLink(), shareEntity.getContent(), shareEntity.getImageUrl(), shareEntity.getFrom(),
                shareEntity.getShareType(), shareEntity.getWxParams());
        this.handler = handler;
        this.shareEntity = shareEntity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createShareViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter creates comes from
        // createShareViewHolder.
        bindShareItem((ShareViewHolder) holder, position);
    }

    public ShareViewHolder createShareViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_share_dialog_detail, parent, false);
        return new ShareViewHolder(view);
    }

    public void bindShareItem(ShareViewHolder holder, int position) {
        String item = shareItems.get(position);
        holder.llItem.setVisibility(View.VISIBLE);
        // Labels are matched by text equality with string resources, so entries in the share array
        // must use exactly these strings. An entry that matches none of them only has llItem made
        // visible here.
        if (item.equals(context.getString(R.string.share_qq))) {
            Uri uri = Uri.parse("res:///2131493575");
            holder.iconShare.setImageURI(uri);
            holder.textTitle.setText(context.getString(R.string.share_qq));
            holder.iconShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareHelper.shareToQQ();
                    // Message 1 tells the host that a share target was chosen.
                    handler.sendEmptyMessage(1);
                }
            });
        } else if (item.equals(context.getString(R.string.share_qq_zone))) {
            Uri uri = Uri.parse("res:///2131493576");
            holder.iconShare.setImageURI(uri);
            holder.textTitle.setText(context.getString(R.string.share_qq_zone));
            holder.iconShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareHelper.shareToQZone();
                    handler.sendEmptyMessage(1);
                }
            });
        } else if (item.equals(context.getString(R.string.share_wechat))) {
            Uri uri = Uri.parse("res:///2131493578");
            holder.iconShare.setImageURI(uri);
            holder.textTitle.setText(context.getString(R.string.share_wechat));
            holder.iconShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareHelper.shareToWechat();
                    handler.sendEmptyMessage(1);
                }
            });
        } else if (item.equals(context.getString(R.string.share_wechat_monent))) {
            Uri uri = Uri.parse("res:///2131493579");
            holder.iconShare.setImageURI(uri);
            // This title is a literal, unlike the other branches, which reuse the matched string
            // resource.
            holder.textTitle.setText("朋友圈");
            holder.iconShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A red packet share requires a logged-in user with a bound phone
                    if (shareEntity.getRedPacketStatus() == 1) {
                        // With status 1 there are three cases. A logged-out user gets a dialog
                        // whose confirm button opens login and whose cancel button shares anyway.
                        // A logged-in user who fails checkBindPhone(5) gets the bind-phone dialog.
                        // Otherwise the share goes straight through.
                        if (!UserManager.getInstance().isLogin()) {
                            ConfirmDialog4 dialog = new ConfirmDialog4(context);
                            dialog.showInfo("请先登录", "登录后去分享，才能拿到现金红包哦！", "去登陆", "继续分享");
                            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IntentNavigator.openLogin(context);
                                    dialog.dismiss();
                                }
                            });
                            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Choosing to continue still shares and notifies the host,
                                    // just like a direct share, and then closes the dialog.
                                    shareHelper.shareToWechatMoments();
                                    handler.sendEmptyMessage(1);
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            if (!ScreenUtil.checkBindPhone(5)) {
                                showBindPhoneDialog(shareHelper);
                            } else {
                                shareHelper.shareToWechatMoments();
                                handler.sendEmptyMessage(1);
                            }
                        }
                    } else {
                        shareHelper.shareToWechatMoments();
                        handler.sendEmptyMessage(1);
                    }
                }
            });

            // The badge is hidden for a null entity or status 0. Status 2 shows the empty-packet
            // icon, and any other nonzero status, such as 1, shows the full icon.
            if (shareEntity != null && shareEntity.getRedPacketStatus() != 0) {
                holder.imvRedPacket.setVisibility(View.VISIBLE);
                if (shareEntity.getRedPacketStatus() == 2) {
                    holder.imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet_empty);
                } else {
                    holder.imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet);
                }

            } else {
                holder.imvRedPacket.setVisibility(View.GONE);
            }

        } else if (item.equals(context.getString(R.string.share_sina_weibo))) {
            Uri uri = Uri.parse("res:///2131493577");
            holder.iconShare.setImageURI(uri);
            holder.textTitle.setText(context.getString(R.string.share_sina_weibo));
            holder.iconShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareHelper.shareToWeibo();
                    handler.sendEmptyMessage(1);
                }
            });
        } else if (item.equals(context.getString(R.string.open_in_browser))) {
            Uri uri = Uri.parse("res:///2131493574");
            holder.iconShare.setImageURI(uri);
            holder.textTitle.setText("浏览器");
            holder.iconShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String link = "";
                    // A from value of 3 opens the entity's webview URL; any other value opens its
                    // share link. Because each is appended to an empty string, a null field
                    // becomes the text "null" instead of throwing.
                    if (shareEntity.getFrom() != 3) {
                        link += shareEntity.getLink();
                    } else {
                        link += shareEntity.getWebviewUrl();
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    // resolveActivity returns null when no installed app can view the URI, so
                    // startActivity is skipped instead of throwing ActivityNotFoundException.
                    // Message 1 is sent either way.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                    handler.sendEmptyMessage(1);
                }
            });
        } else if (item.equals(context.getString(R.string.share_chat))) {
            Uri uri = Uri.parse("res:///2131493570");
            holder.iconShare.setImageURI(uri);
            holder.textTitle.setText(context.getString(R.string.share_chat));
            holder.iconShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chat item shares nothing itself. Message 200 hands control to the host.
                    handler.sendEmptyMessage(200);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return shareItems.size();
    }

    /**
     * Holds the views inflated from item_share_dialog_detail, looked up once per recycled row.
     */
    public class ShareViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconShare;
        TextView textTitle;
        LinearLayout llItem;
        ImageView imvRedPacket;
        ImageView imvNew;

        public ShareViewHolder(View v) {
            super(v);
            iconShare = (SimpleDraweeView) v.findViewById(R.id.icon_share);
            textTitle = (TextView) v.findViewById(R.id.text_title);
            llItem = (LinearLayout) v.findViewById(R.id.ll_item);
            imvRedPacket = (ImageView) v.findViewById(R.id.imv_red_packet);
            imvNew = (ImageView) v.findViewById(R.id.imv_new);
        }
    }

    /**
     * Each text field goes to the helper as an empty string when StringUtils.isEmpty reports it
     * empty. Title and content fall back to each other: an empty title with content "Hi" gives
     * title "Hi" and content "Hi", and both empty give two empty strings.
     */
    public void setShareData(ShareEntity shareEntity, Bitmap bitmap) {
        this.shareEntity = shareEntity;
        if (StringUtils.isEmpty(shareEntity.getTid())) {
            shareHelper.setTid("");
        } else {
            // Concatenating with an empty string passes the tid to the helper as a String.
            shareHelper.setTid("" + shareEntity.getTid());
        }

        if (StringUtils.isEmpty(shareEntity.getTitle())) {
            if (StringUtils.isEmpty(shareEntity.getContent())) {
                shareHelper.setTitle("");
            } else {
                shareHelper.setTitle("" + shareEntity.getContent());
            }
        } else {
            shareHelper.setTitle("" + shareEntity.getTitle());
        }

        if (StringUtils.isEmpty(shareEntity.getImageUrl())) {
            shareHelper.setImageUrl("");
        } else {
            shareHelper.setImageUrl("" + shareEntity.getImageUrl());
        }

        if (StringUtils.isEmpty(shareEntity.getLink())) {
            shareHelper.setLink("");
        } else {
            shareHelper.setLink("" + shareEntity.getLink());
        }

        if (StringUtils.isEmpty(shareEntity.getContent())) {
            if (StringUtils.isEmpty(shareEntity.getTitle())) {
                shareHelper.setContent("");
            } else {
                shareHelper.setContent("" + shareEntity.getTitle());
            }
        } else {
            shareHelper.setContent("" + shareEntity.getContent());
        }

        // The title mode comes from the entity's from value, the same field the browser item
        // compares with 3.
        shareHelper.setTitleMode(shareEntity.getFrom());
        shareHelper.setBitmap(bitmap);
        shareHelper.setShareType(shareEntity.getShareType());
        shareHelper.setWxParams(shareEntity.getWxParams());
        // Rebinds every row so the red-packet badge reflects the new entity's status.
        notifyDataSetChanged();
    }

    /**
     * Leaves at most two rows: chat first, then browser if it was present before. For example, [a,
     * b, browser] becomes [chat, browser], and [a, b] becomes [chat].
     */
    public void removeExtraItems() {
        boolean hasOpenPageInBrowser = shareItems.contains(context.getString(R.string.open_in_browser));
        shareItems.clear();
        if (hasOpenPageInBrowser) {
            shareItems.add(context.getString(R.string.open_in_browser));
        }

        if (!shareItems.contains(context.getString(R.string.share_chat))) {
            shareItems.add(0, context.getString(R.string.share_chat));
        }

        notifyDataSetChanged();
    }

    /**
     * Rebuilds from the resource array. If browser was absent from the current list, the array's
     * last entry is dropped, and then chat is put in front. With an array [x, y, browser] and no
     * browser currently shown, the result is [chat, x, y].
     */
    public void restoreAllItems() {
        boolean hasOpenPageInBrowser = shareItems.contains(context.getString(R.string.open_in_browser));
        List<String> origin = Arrays.asList(context.getResources().getStringArray(R.array.share));
        shareItems.add(0, context.getString(R.string.share_chat));
        shareItems = new ArrayList<>(origin);
        if (!hasOpenPageInBrowser) {
            shareItems.remove(shareItems.size() - 1);
        }

        if (!shareItems.contains(context.getString(R.string.share_chat))) {
            shareItems.add(0, context.getString(R.string.share_chat));
        }
        notifyDataSetChanged();
    }

    /**
     * Acts only when chat is missing. It resets to the full array plus chat at index 0, so an
     * entry removed earlier comes back if the array holds it.
     */
    public void addShareChat() {
        if (!shareItems.contains(context.getString(R.string.share_chat))) {
            List<String> origin = Arrays.asList(context.getResources().getStringArray(R.array.share));
            shareItems = new ArrayList<>(origin);
            shareItems.add(0, context.getString(R.string.share_chat));
            notifyDataSetChanged();
        }
    }

    /**
     * Acts only when chat is present. It resets to the plain array, which drops chat together with
     * any other change made to the list.
     */
    public void removeShareChat() {
        if (shareItems.contains(context.getString(R.string.share_chat))) {
            List<String> origin = Arrays.asList(context.getResources().getStringArray(R.array.share));
            shareItems = new ArrayList<>(origin);
            notifyDataSetChanged();
        }
    }

    /**
     * Does nothing on an empty list. Otherwise it drops whatever entry is last, which is where
     * addOpenInBrowser appends.
     */
    public void removeLastItem() {
        if (shareItems.size() > 0) {
            int size = shareItems.size() - 1;
            shareItems.remove(size);
            notifyDataSetChanged();
        }
    }

    /**
     * The confirm button opens BindPhoneActivity without sharing. The cancel button shares to
     * moments and sends message 1. The parameter shadows the field but receives that same helper
     * from the moments handler.
     */
    private void showBindPhoneDialog(ShareHelper shareHelper) {
        ConfirmDialog4 dialog = new ConfirmDialog4(context);
        dialog.showInfo("请先绑定手机号", "绑定手机号后去分享，才能拿到现金红包哦！", "去绑定", "继续分享");
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, BindPhoneActivity.class));
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareHelper.shareToWechatMoments();
                handler.sendEmptyMessage(1);
                dialog.dismiss();
            }
        });
    }

    /**
     * Appends browser at the end only when it is absent, so repeated calls never add a duplicate
     * row.
     */
    public void addOpenInBrowser() {
        if (!shareItems.contains(context.getString(R.string.open_in_browser))) {
            shareItems.add(context.getString(R.string.open_in_browser));
            notifyDataSetChanged();
        }
    }
}
