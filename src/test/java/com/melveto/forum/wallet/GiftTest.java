package com.melveto.forum.wallet;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.My.gift.MyGiftActivity;
import com.melveto.forum.wedgit.dialog.gift.GiftDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.melveto.forum.wallet.WalletSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Sending a gift from a user's home page and seeing it under my gifts. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    @Test
    public void sendsFreeGiftAndReceiverSeesIt() throws Exception {
        JSONObject receiver = newUser("0.00", 0);
        JSONObject sender = newUser("0.00", 0);
        Activity main = startAs(sender);
        Intent intent = new Intent(main, PersonHomeActivity.class);
        intent.putExtra("uid", "" + receiver.getIntValue("uid"));
        Activity home = launch(intent);
        settle();

        home.findViewById(R.id.ll_like).performClick();
        settle();
        GiftDialog dialog = null;
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof GiftDialog) {
                dialog = (GiftDialog) f;
            }
        }
        assertNotNull(dialog);
        ((DialogFragment) dialog).getDialog().findViewById(R.id.btn_give).performClick();
        settle();

        int received = 0;
        for (JSONObject send : store().table("gift_sends")) {
            if (send.getIntValue("to_uid") == receiver.getIntValue("uid")) {
                received += send.getIntValue("num");
            }
        }
        assertEquals(1, received);

        Activity main2 = startAs(receiver);
        Activity gifts = click(main2, R.id.rl_my_gift);
        assertEquals(MyGiftActivity.class, gifts.getClass());
        waitForText(gifts, "送给你 鲜花×1");
        assertTrue(texts(gifts).contains("送给你 鲜花×1"));
    }
}
