/*
 * Decides what happens when the user taps a chat group. Logged-out users are sent to the login
 * screen. Otherwise a spinner is shown while ForumApi.getGroupMembers reports the user's standing
 * in group gid. The anonymous callback then opens the group chat, shows a disbanded-group toast,
 * calls the caller's GroupFullCallback, or opens the join-request screen. The callback captures
 * the caller's context and arguments, so they must stay usable until the request answers.
 */
package com.melveto.forum.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.melveto.forum.activity.Chat.ApplyAddGroupActivity;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.chat.CanAddGroupEntity;
import com.melveto.forum.request.ForumApi;
import com.squareup.okhttp.Request;

public class GroupJoinHelper {
    /**
     * Lets the caller choose how to react when the group has no room left; it is invoked only from
     * the full-group branch.
     */
    public interface GroupFullCallback {
        void onGroupFull();
    }

    public static void enterGroup(final Context context, final int gid, final String uid, final String nickname, final String headImgName, final GroupFullCallback callback) {
        if (!UserManager.getInstance().isLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            ForumApi<CanAddGroupEntity> api = new ForumApi<>();
            // The spinner created here is dismissed only in onAfter below, so that hook must keep
            // its dismiss call.
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("加载中...");
            progressDialog.show();
            api.getGroupMembers(gid, new ResultCallback2<CanAddGroupEntity>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onSuccess(CanAddGroupEntity response) {
                    handleGroupEntity(response);
                }

                @Override
                public void onError(Request request, Exception e, int errorCode) {
                    super.onError(request, e, errorCode);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                // Checks the response flags in priority order. Membership (in == 1) wins over a
                // disbanded group (close == 1), which wins over a full group (full == 1). Any
                // other case opens the join-request screen with the group's text passed as tips. A
                // null entity or a nonzero ret does nothing here.
                public void handleGroupEntity(CanAddGroupEntity entity) {

                    // The parent's onSuccess is invoked from here, because the overridden
                    // onSuccess only delegates to this method.
                    super.onSuccess(entity);
                    if (entity != null && entity.getRet() == 0) {
                        CanAddGroupEntity.DataEntity dataEntity = entity.getData();
                        if (dataEntity.getIn() == 1) {
                            Intent intent = new Intent(context, ChatActivity.class);
                            // chatType 2 together with uid, nickname and headimagename are the
                            // extras ChatActivity receives for this group chat.
                            intent.putExtra("chatType", 2);
                            intent.putExtra("uid", uid);
                            intent.putExtra("nickname", nickname);
                            intent.putExtra("headimagename", headImgName);
                            context.startActivity(intent);
                        } else {
                            if (dataEntity.getClose() == 1) {
                                Toast.makeText(context, "此群已被解散", Toast.LENGTH_SHORT).show();
                            } else {
                                if (dataEntity.getFull() == 1) {
                                    callback.onGroupFull();
                                } else {
                                    Intent intent = new Intent(context, ApplyAddGroupActivity.class);
                                    intent.putExtra("add_gid", gid);
                                    intent.putExtra("add_tips", dataEntity.getText());
                                    context.startActivity(intent);
                                }
                            }
                        }
                    }
                }
            });
        }
    }
}
