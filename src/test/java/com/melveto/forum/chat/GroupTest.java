package com.melveto.forum.chat;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.NewGroupActivity;
import com.melveto.forum.fragment.ChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Groups: the create-group screen opens from the Chat tab's menu after the server's check. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    @Test
    public void createGroupOpensFromTheChatMenuAndRefusesAnEmptyName() {
        JSONObject me = ChatApp.newUser("gr");
        final MainTabActivity main = ChatApp.startLoggedIn(me);
        main.findViewById(R.id.ll_chat).performClick();
        ChatApp.idle(5);
        ChatApp.fragment(main, ChatFragment.class).getView().findViewById(R.id.imv_chat_setting).performClick();
        View popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.ll_create_group).performClick();
        NewGroupActivity group = ChatApp.open(main, NewGroupActivity.class);

        ((EditText) group.findViewById(R.id.et_group_description)).setText("a group");
        group.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
    }
}
