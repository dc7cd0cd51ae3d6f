package com.melveto.forum.my;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.PersonDetailActivity;
import com.melveto.forum.activity.My.SetBakNameActivity;
import com.melveto.forum.activity.My.SignatureActivity;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.dialog.RemarkDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Edit my profile: signature, nickname, remark name; refused entries. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    @Test
    public void signatureFromMyDetailIsSavedOnServerAndLocally() throws Exception {
        final JSONObject me = MyTestSupport.loginNewUser("sig");
        MainTabActivity main = MyTestSupport.main();
        PersonDetailActivity detail = MyTestSupport.clickOpens(main, main.findViewById(R.id.ll_left_userinfo), PersonDetailActivity.class);
        final SignatureActivity signature = MyTestSupport.clickOpens(detail, detail.findViewById(R.id.signature_view), SignatureActivity.class);

        ((EditText) signature.findViewById(R.id.edit_signature)).setText("hello from the test");
        signature.findViewById(R.id.btn_save).performClick();

        assertTrue(MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return signature.isFinishing();
            }
        }));
        assertEquals("hello from the test", me.getString("sign"));
        assertEquals("hello from the test", UserManager.getInstance().getUserData().getSign());
    }

    @Test
    public void anEmptyNicknameIsRefusedAndANewOneSaved() throws Exception {
        final JSONObject me = MyTestSupport.loginNewUser("nick");
        MainTabActivity main = MyTestSupport.main();
        PersonDetailActivity detail = MyTestSupport.clickOpens(main, main.findViewById(R.id.ll_left_userinfo), PersonDetailActivity.class);

        detail.findViewById(R.id.nickname_view).performClick();
        RemarkDialog dialog = (RemarkDialog) ShadowDialog.getLatestDialog();
        dialog.getRemarkInput().setText("   ");
        dialog.getConfirmButton().performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        final String name = "nick" + System.nanoTime() % 100000;
        dialog.getRemarkInput().setText(name);
        dialog.getConfirmButton().performClick();
        assertTrue(MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.equals(me.getString("nickname"));
            }
        }));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anOverLongRemarkNameShowsTheServersRefusal() throws Exception {
        final JSONObject me = MyTestSupport.loginNewUser("memo");
        JSONObject other = MyTestSupport.newUser("other");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SetBakNameActivity.class);
        intent.putExtra("user_name", other.getString("username"));
        intent.putExtra("user_id", other.getIntValue("uid"));
        final SetBakNameActivity screen = Robolectric.buildActivity(SetBakNameActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.et_bak_name)).setText("a name far too long for it");
        screen.findViewById(R.id.tv_finish).performClick();
        assertTrue(MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "备注名过长".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_bak_name)).setText("  buddy ");
        screen.findViewById(R.id.tv_finish).performClick();
        assertTrue(MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        }));
        assertEquals("buddy", me.getJSONObject("show_names").getString(other.getString("uid")));
    }
}
