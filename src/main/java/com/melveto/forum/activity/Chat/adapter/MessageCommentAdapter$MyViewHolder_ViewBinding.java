/*
 * Connects the eight views of one comment row to a MessageCommentAdapter.MyViewHolder, which the
 * adapter's bindMessage then fills per message. The constructor finds each view by id in the row
 * layout and assigns it to the holder field. unbind reverses this by clearing every field and the
 * holder reference.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;

public class MessageCommentAdapter$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; a null here makes unbind throw.
     */
    private MessageCommentAdapter.MyViewHolder target;

    public MessageCommentAdapter$MyViewHolder_ViewBinding(MessageCommentAdapter.MyViewHolder target, View source) {
        this.target = target;
        // header and img are both SimpleDraweeView, so the row layout must declare those ids with
        // that type or the lookup throws, naming the field in its message.
        target.header = Utils.findRequiredViewAsType(source, R.id.chat_message_header, "field 'header'", SimpleDraweeView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.message_comment_name, "field 'name'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.message_like_time, "field 'time'", TextView.class);
        target.txt = Utils.findRequiredViewAsType(source, R.id.message_like_txt, "field 'txt'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.message_like_img, "field 'img'", SimpleDraweeView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.replay = Utils.findRequiredViewAsType(source, R.id.message_comment_replay, "field 'replay'", TextView.class);
        target.vip = Utils.findRequiredViewAsType(source, R.id.icon_vip_comment, "field 'vip'", ImageView.class);
    }

    @Override
    public void unbind() {
        MessageCommentAdapter.MyViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The reference is cleared before the fields, so a repeated call hits the null check
            // above instead of clearing twice.
            this.target = null;
            target.header = null;
            target.name = null;
            target.time = null;
            target.txt = null;
            target.img = null;
            target.container = null;
            target.replay = null;
            target.vip = null;
        }
    }
}
