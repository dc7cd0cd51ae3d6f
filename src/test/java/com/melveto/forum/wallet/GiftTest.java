/*
 * Robolectric tests that send a gift from another user's home page and check both the store and
 * the receiver's view. home logs the sender in, opens PersonHomeActivity for the receiver's uid
 * and opens the gift dialog. give picks a gift by its label and presses the give button. The
 * results are read from the store's gift_sends rows, from the dialogs recorded by ShadowDialog,
 * and from the screen that UserInput records as started next.
 */
package com.melveto.forum.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.My.gift.MyGiftActivity;
import com.melveto.forum.activity.My.wallet.MyWalletDetailActivity;
import com.melveto.forum.activity.My.wallet.PayActivity;
import com.melveto.forum.wedgit.dialog.gift.GiftDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static com.melveto.forum.wallet.WalletSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Sending a gift from a user's home page: free, short of gold, paid in cash; seeing it under my gifts. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    /** Opens the receiver's home page as the sender and its gift dialog. */
    private static Activity home(JSONObject sender, JSONObject receiver) throws Exception {
        Activity main = startAs(sender);
        Intent intent = new Intent(main, PersonHomeActivity.class);
        // The uid is passed as a String extra, so the int from the store is turned into text.
        intent.putExtra("uid", "" + receiver.getIntValue("uid"));
        Activity home = launch(intent);
        // Lets the home page's requests answer before the gift button is tapped.
        settle();
        tap(home.findViewById(R.id.ll_like));
        settle();
        return home;
    }

    private static Dialog giftDialog(Activity home) {
        GiftDialog dialog = null;
        // Scans every fragment of the support manager. If more than one is a GiftDialog, the last
        // one wins. If none is, assertNotNull fails the test.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof GiftDialog) {
                dialog = (GiftDialog) f;
            }
        }
        assertNotNull(dialog);
        return ((DialogFragment) dialog).getDialog();
    }

    /** Picks the gift by its name in the dialog and presses 赠送. */
    private static void give(Activity home, String giftName) throws Exception {
        Dialog dialog = giftDialog(home);
        // With a null name no gift is tapped, so the dialog's preselected gift is sent. The
        // free-gift test relies on that being 鲜花.
        if (giftName != null) {
            clickText(dialog.getWindow().getDecorView(), giftName);
        }
        tap(dialog.findViewById(R.id.btn_give));
        settle();
    }

    @Test
    public void sendsFreeGiftAndReceiverSeesIt() throws Exception {
        JSONObject receiver = newUser("0.00", 0);
        JSONObject sender = newUser("0.00", 0);
        Activity home = home(sender, receiver);
        give(home, null);

        // Adds up num over every send addressed to the receiver. The receiver is new, so only this
        // send counts, and one flower gives 1.
        int received = 0;
        for (JSONObject send : store().table("gift_sends")) {
            if (send.getIntValue("to_uid") == receiver.getIntValue("uid")) {
                received += send.getIntValue("num");
            }
        }
        assertEquals(1, received);

        // Logs the receiver in within the same test and store to look at the gift list from the
        // other side.
        Activity main2 = startAs(receiver);
        Activity gifts = sidePanel(main2, R.id.rl_my_gift);
        assertEquals(MyGiftActivity.class, gifts.getClass());
        waitForText(gifts, "送给你 鲜花×1");
        assertTrue(texts(gifts).contains("送给你 鲜花×1"));
    }

    @Test
    public void goldGiftShortOfGoldOffersBuyingAndCashGiftGoesToPay() throws Exception {
        JSONObject receiver = newUser("0.00", 0);
        JSONObject sender = newUser("0.00", 5);
        Activity home = home(sender, receiver);

        // Reset so the short-of-gold dialog is the latest one recorded.
        ShadowDialog.reset();
        give(home, "咖啡"); // 10 gold, the sender has 5
        Dialog shortOfGold = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(shortOfGold).contains("您的金币不足"));
        // The refused gift takes no gold: the sender still has 5.
        assertEquals(5, sender.getIntValue("gold"));
        clickText(shortOfGold.getWindow().getDecorView(), "去购买");
        // Tapping 去购买 must start the wallet detail screen, which UserInput reports as the next
        // screen.
        Intent buy = com.melveto.forum.UserInput.nextScreen();
        assertEquals(MyWalletDetailActivity.class.getName(), buy.getComponent().getClassName());

        give(home, "蛋糕"); // 5.00 yuan: an order to pay
        Intent pay = com.melveto.forum.UserInput.nextScreen();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen gets a positive pay_info extra. A missing extra reads as 0 and fails.
        assertTrue(pay.getIntExtra("pay_info", 0) > 0);
        // Every send to this receiver must still be marked pending, because the cash gift is only
        // an order until it is paid.
        for (JSONObject send : store().table("gift_sends")) {
            if (send.getIntValue("to_uid") == receiver.getIntValue("uid")) {
                assertTrue(send.getBooleanValue("pending")); // not given before it is paid
            }
        }
    }
}
