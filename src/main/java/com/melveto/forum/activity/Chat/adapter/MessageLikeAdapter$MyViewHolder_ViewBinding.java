/*
 * Connects a MyViewHolder, one like row, to its eight views: avatar, name, time, source text,
 * message text, image, clickable container and VIP icon. The constructor looks each one up by id
 * inside the source view, checks its widget type and stores it in the matching holder field.
 * unbind later clears every field and the stored holder.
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

public class MessageLikeAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MessageLikeAdapter.MyViewHolder target;

  public MessageLikeAdapter$MyViewHolder_ViewBinding(MessageLikeAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.chat_message_header, "field 'header'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.message_like_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.message_like_time, "field 'time'", TextView.class);
    target.from = Utils.findRequiredViewAsType(source, R.id.message_like_from, "field 'from'", TextView.class);
    target.txt = Utils.findRequiredViewAsType(source, R.id.message_like_txt, "field 'txt'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.message_like_img, "field 'img'", SimpleDraweeView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.vip = Utils.findRequiredViewAsType(source, R.id.icon_vip_like, "field 'vip'", ImageView.class);
  }

  @Override
  public void unbind() {
    MessageLikeAdapter.MyViewHolder target = this.target;
    // The first unbind clears this.target, so a second call finds null and throws
    // IllegalStateException instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.name = null;
    target.time = null;
    target.from = null;
    target.txt = null;
    target.img = null;
    target.container = null;
    target.vip = null;
  }
}
