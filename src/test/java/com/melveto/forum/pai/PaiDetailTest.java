/*
 * Robolectric tests for a post's detail screen: opening it from the Pai tab, replying, answering
 * and deleting a reply, liking and the likers list, gifts, rewards, red packet sharing, and the
 * emoji picker after the screen is recreated. Each test creates its users and posts through
 * PaiTestSupport, and tags its own words with System.nanoTime so that the text it looks for is
 * unique to it. Server state is set up or checked by calling server endpoints directly or by
 * reading PaiTestSupport.store(). Reads that race the app hold the store's monitor, as other tests
 * here do. Screens opened by taps are picked up with next, nextIntent or UserInput. idBody builds
 * the small body with an id that several tests start from.
 */
package com.melveto.forum.pai;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.activity.Pai.PaiLikeListActivity;
import com.melveto.forum.activity.Pai.RewardActivity;
import com.melveto.forum.activity.GiftListActivity;
import com.melveto.forum.activity.Forum.RankListActivity;
import com.melveto.forum.fragment.pai.PaiLastedDynamicFragment;
import com.melveto.forum.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A post's detail, opened from the Pai tab: its replies and likes. */
@RunWith(RobolectricTestRunner.class)
public class PaiDetailTest {

    @Test
    public void openPostFromTabAndReply() throws Exception {
        // The author posts first, and a second login then views the post, so the detail is never
        // seen by its author.
        JSONObject author = PaiTestSupport.login("author");
        final String tag = "d" + System.nanoTime();
        final int id = PaiTestSupport.post(author, tag + " detail post");
        PaiTestSupport.login("replier");
        final Activity main = PaiTestSupport.startPaiTab();
        PaiTestSupport.waitFor("post shown", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.shows(main, tag + " detail post");
            }
        });
        // The first visible row of the latest list is tapped, which relies on this test's new post
        // being at its top.
        RecyclerView list = (RecyclerView) PaiTestSupport.fragmentView(main, PaiLastedDynamicFragment.class).findViewById(R.id.recyclerView);
        PaiTestSupport.tap(list.getChildAt(0).findViewById(R.id.expandable_text));
        // next returns the screen the tap started, which must be the post's detail.
        final Activity detail = PaiTestSupport.next(main);
        assertEquals(PaiDetailActivity.class, detail.getClass());
        PaiTestSupport.waitFor("detail shown", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.shows(detail, tag + " detail post");
            }
        });
        // One read is shown because this is the only time the post has been opened.
        assertTrue(PaiTestSupport.shows(detail, "1阅读"));

        PaiTestSupport.tap(detail, R.id.img_write_comment);
        PaiTestSupport.type(detail, R.id.et_pai_detail_replay, tag + " nice");
        long t0 = System.currentTimeMillis();
        // Sends the reply typed into the box that the write-comment tap opened.
        PaiTestSupport.tap(detail, R.id.btn_pai_detail_replay);

        PaiTestSupport.waitFor("reply shown", new Callable<Boolean>() {
            public Boolean call() {
                // in the list of replies (the text box holds the words until they are sent)
                return PaiTestSupport.row((RecyclerView) detail.findViewById(R.id.recyclerView), tag + " nice") != null;
            }
        });
        // side/view is called with null in place of a user. Exactly one stored reply shows that
        // the send tap made a single request.
        assertEquals(1, PaiTestSupport.call(null, "side/view", idBody(id)).getJSONObject("data").getJSONArray("replies").size());
    }

    @Test
    public void replyToAReplyThenDeleteIt() throws Exception {
        JSONObject author = PaiTestSupport.login("author");
        final String tag = "r" + System.nanoTime();
        int id = PaiTestSupport.post(author, tag + " thread post");
        JSONObject first = PaiTestSupport.login("first");
        // idBody only supplies the object here, with id 0; side_id names the post that is replied
        // to.
        JSONObject body = idBody(0);
        body.put("side_id", id);
        body.put("content", tag + " first word");
        // The first reply's id is kept so that the answer's reply_id can be compared with it
        // later.
        final int firstReply = PaiTestSupport.call(first, "side/reply", body).getJSONObject("data").getIntValue("id");
        final JSONObject me = PaiTestSupport.login("second");
        final Activity detail = PaiTestSupport.openDetail(tag + " thread post");
        final RecyclerView replies = (RecyclerView) detail.findViewById(R.id.recyclerView);

        // Tapping the first reply's text makes the next send an answer to that reply; settle(2)
        // lets the input box open first.
        PaiTestSupport.tap(PaiTestSupport.row(replies, tag + " first word").findViewById(R.id.tv_content));
        PaiTestSupport.settle(2);
        PaiTestSupport.type(detail, R.id.et_pai_detail_replay, tag + " answer");
        PaiTestSupport.tap(detail, R.id.btn_pai_detail_replay);
        PaiTestSupport.waitFor("answer stored", new Callable<Boolean>() {
            public Boolean call() {
                // The store is read while holding its monitor, like every other store read in
                // these tests that races the app.
                synchronized (PaiTestSupport.store()) {
                    return PaiTestSupport.store().find("side_replies", "content", tag + " answer") != null;
                }
            }
        });
        // reply_id equal to the first reply's id shows that the answer was stored against that
        // reply and not against the post alone.
        assertEquals(firstReply, PaiTestSupport.store().find("side_replies", "content", tag + " answer").getIntValue("reply_id"));
        PaiTestSupport.waitFor("answer shown as a reply to the first", new Callable<Boolean>() {
            public Boolean call() {
                View row = PaiTestSupport.row(replies, tag + " answer");
                // The row must also carry the reply marker text, which shows that it is drawn as
                // an answer to another reply.
                return row != null && PaiTestSupport.texts(row).toString().contains("回复");
            }
        });

        // A long press on the user's own answer opens a menu dialog whose report view must read as
        // delete.
        PaiTestSupport.longTap(PaiTestSupport.row(replies, tag + " answer").findViewById(R.id.tv_content));
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView delete = (TextView) menu.findViewById(R.id.report);
        assertEquals("删除", delete.getText().toString());
        PaiTestSupport.tap(delete);
        PaiTestSupport.waitFor("answer gone", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.row(replies, tag + " answer") == null;
            }
        });
        // The deleted answer is gone from the store, while the reply it answered is still listed.
        assertNull(PaiTestSupport.store().find("side_replies", "content", tag + " answer"));
        assertNotNull(PaiTestSupport.row(replies, tag + " first word"));
    }

    @Test
    public void likeThenOpenTheLikers() throws Exception {
        JSONObject author = PaiTestSupport.login("author");
        final String tag = "l" + System.nanoTime();
        final int id = PaiTestSupport.post(author, tag + " liked post");
        final JSONObject me = PaiTestSupport.login("fan");
        final Activity detail = PaiTestSupport.openDetail(tag + " liked post");

        PaiTestSupport.tap(detail, R.id.rl_pai_detail_like);
        // Idling the main looper for two seconds lets the like tap's work run before the store is
        // polled.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        PaiTestSupport.waitFor("like stored", new Callable<Boolean>() {
            public Boolean call() {
                synchronized (PaiTestSupport.store()) {
                    // The like counts as stored once the post's likers array contains the fan's
                    // uid.
                    return PaiTestSupport.store().find("sides", "id", id).getJSONArray("likers").contains(me.getIntValue("uid"));
                }
            }
        });
        final RecyclerView rows = (RecyclerView) detail.findViewById(R.id.recyclerView);
        PaiTestSupport.waitFor("like row shown", new Callable<Boolean>() {
            public Boolean call() {
                View row = PaiTestSupport.row(rows, me.getString("username"));
                // The like row is the row with the fan's name that also has the like area, and is
                // waited for as it is drawn after the like.
                return row != null && row.findViewById(R.id.ll_like) != null;
            }
        });
        PaiTestSupport.tap(PaiTestSupport.row(rows, me.getString("username")).findViewById(R.id.ll_like));
        final Activity likers = PaiTestSupport.next(detail);
        // Tapping the like area must open the likers list.
        assertEquals(PaiLikeListActivity.class, likers.getClass());
        PaiTestSupport.waitFor("liker listed", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.shows(likers, me.getString("username"));
            }
        });
    }

    @Test
    public void leavingTheLikersBeforeTheirListComesKeepsTheAppRunning() throws Exception {
        JSONObject author = PaiTestSupport.login("author");
        final String tag = "q" + System.nanoTime();
        JSONObject like = idBody(0);
        like.put("side_id", PaiTestSupport.post(author, tag + " quick post"));
        final JSONObject me = PaiTestSupport.login("quick");
        // The like is made through the server, and ret must be 0, so the detail opens with a like
        // row already present.
        assertEquals(0, PaiTestSupport.call(me, "side/like", like).getIntValue("ret"));
        final Activity detail = PaiTestSupport.openDetail(tag + " quick post");
        final RecyclerView rows = (RecyclerView) detail.findViewById(R.id.recyclerView);
        PaiTestSupport.waitFor("like row shown", new Callable<Boolean>() {
            public Boolean call() {
                View row = PaiTestSupport.row(rows, me.getString("username"));
                return row != null && row.findViewById(R.id.ll_like) != null;
            }
        });
        PaiTestSupport.tap(PaiTestSupport.row(rows, me.getString("username")).findViewById(R.id.ll_like));
        // nextIntent takes the likers intent without running it, so the test can build that screen
        // itself inside the lock.
        android.content.Intent intent = PaiTestSupport.nextIntent(detail);
        assertEquals(PaiLikeListActivity.class.getName(), intent.getComponent().getClassName());
        synchronized (PaiTestSupport.store()) {
            // the list is still on its way when the user goes back
            org.robolectric.android.controller.ActivityController<PaiLikeListActivity> likers =
                    org.robolectric.Robolectric.buildActivity(PaiLikeListActivity.class, intent).setup();
            PaiTestSupport.tap(likers.get(), R.id.rl_finish);
            assertTrue(likers.get().isFinishing());
            // pause, stop and destroy finish the lifecycle that the back tap started, so the late
            // answer meets a destroyed activity.
            likers.pause().stop().destroy();
        }
        // settle(30) gives the late answer time to arrive; the detail still showing its post is
        // the check that the app did not crash.
        PaiTestSupport.settle(30);
        assertTrue(PaiTestSupport.shows(detail, tag + " quick post"));
    }

    @Test
    public void giftsShowAndOpenTheirRank() throws Exception {
        JSONObject author = PaiTestSupport.login("author");
        final String tag = "g" + System.nanoTime();
        int id = PaiTestSupport.post(author, tag + " gifted post");
        JSONObject giver = PaiTestSupport.login("giver");
        JSONObject gift = idBody(0);
        gift.put("gid", 1);
        gift.put("num", 2);
        gift.put("to_uid", author.getIntValue("uid"));
        gift.put("type", 2);
        // The gift names the author in to_uid and the post in target_id, so the detail's gift row
        // counts one giver.
        gift.put("target_id", id);
        assertEquals(0, PaiTestSupport.call(giver, "gift/send", gift).getIntValue("ret"));
        PaiTestSupport.login("viewer");
        final Activity detail = PaiTestSupport.openDetail(tag + " gifted post");

        final RecyclerView rows = (RecyclerView) detail.findViewById(R.id.recyclerView);
        PaiTestSupport.waitFor("gift row shown", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.row(rows, "1人送礼") != null;
            }
        });
        PaiTestSupport.tap(PaiTestSupport.row(rows, "1人送礼").findViewById(R.id.tv_gift_num));
        // The gift count opens the gift list for a result, and target_id must carry the post's id;
        // the default of 0 means it was missing.
        android.content.Intent rank = com.melveto.forum.UserInput.nextScreenForResult(detail).intent;
        assertEquals(GiftListActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals(id, rank.getIntExtra("target_id", 0));
    }

    @Test
    public void rewardedPostOpensItsRankList() throws Exception {
        JSONObject author = PaiTestSupport.login("author");
        final String tag = "r" + System.nanoTime();
        int id = PaiTestSupport.post(author, tag + " rewarded post");
        // reward_mode is set to 1 directly on the stored post, so that the detail shows the reward
        // row for it.
        PaiTestSupport.store().find("sides", "id", id).put("reward_mode", 1);
        final JSONObject giver = PaiTestSupport.login("rewarder");
        // Giving the rewarder 100 gold covers the reward of 10 sent next; the amount goes to the
        // server as a string.
        giver.put("gold", 100);
        JSONObject reward = new JSONObject();
        reward.put("touid", author.getIntValue("uid"));
        reward.put("rewardtype", 1);
        reward.put("gold", "10");
        reward.put("targettype", 2);
        reward.put("targetid", id);
        assertEquals(0, PaiTestSupport.call(giver, "reward/reward", reward).getIntValue("ret"));
        final JSONObject viewer = PaiTestSupport.login("viewer");
        // The viewer starts with 500 gold, and after rewarding the 200 of the fifth box, 500 - 200
        // = 300 is checked at the end.
        viewer.put("gold", 500);
        final Activity detail = PaiTestSupport.openDetail(tag + " rewarded post");

        final RecyclerView rows = (RecyclerView) detail.findViewById(R.id.recyclerView);
        PaiTestSupport.waitFor("reward row shown", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.row(rows, "1人打赏") != null;
            }
        });
        // the author never set a reward text: the reward screen shows the default one
        PaiTestSupport.tap(PaiTestSupport.row(rows, "1人打赏").findViewById(R.id.btn_reward));
        Activity rewardScreen = PaiTestSupport.next(detail);
        assertEquals(RewardActivity.class, rewardScreen.getClass());
        // The reward screen shows the default_reward_setting_title string because the post has no
        // reward text of its own.
        assertTrue(PaiTestSupport.shows(rewardScreen, rewardScreen.getString(R.string.default_reward_setting_title)));
        // a box of the second row (the fifth amount) rewards its amount; the detail counts the new rewarder
        PaiTestSupport.tapTab(rewardScreen.findViewById(R.id.tabLayout), "金币打赏");
        // Boxes are numbered from 0, so tv_gold_num_4 is the fifth amount, and it must read 200.
        assertEquals("200", ((TextView) rewardScreen.findViewById(R.id.tv_gold_num_4)).getText().toString());
        PaiTestSupport.tap(rewardScreen, R.id.ll_gold_num_4);
        PaiTestSupport.tap(rewardScreen, R.id.btn_reward);
        PaiTestSupport.waitFor("reward counted", new Callable<Boolean>() {
            public Boolean call() {
                // The rewarder count going from one to two shows that the detail took in the
                // viewer's reward.
                return PaiTestSupport.row(rows, "2人打赏") != null;
            }
        });
        // The reward screen is finishing by then, having closed itself after the reward went
        // through.
        assertTrue(rewardScreen.isFinishing());
        assertEquals(300, viewer.getIntValue("gold"));
        // Tapping the rewarders area opens the rank list, which must name both the first rewarder
        // and the viewer.
        PaiTestSupport.tap(PaiTestSupport.row(rows, "2人打赏").findViewById(R.id.ll_rewrad_container));
        final Activity rank = PaiTestSupport.next(detail);
        assertEquals(RankListActivity.class, rank.getClass());
        PaiTestSupport.waitFor("rewarders ranked", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.shows(rank, giver.getString("username")) && PaiTestSupport.shows(rank, viewer.getString("username"));
            }
        });
    }

    @Test
    public void claimablePacketAsksToLogInThenSharesWithABoundPhone() throws Exception {
        JSONObject author = PaiTestSupport.login("author");
        String tag = "s" + System.nanoTime();
        PaiTestSupport.sharePacket(author, PaiTestSupport.post(author, tag + " packet post"));
        // Clearing the user data logs out, so the detail opens as a guest.
        UserManager.getInstance().clearUserData();
        final Activity detail = PaiTestSupport.openDetail(tag + " packet post");
        UserInput.reachable(detail.findViewById(R.id.rl_red_packet));
        View shareRow = PaiTestSupport.row((RecyclerView) detail.findViewById(R.id.recyclerView), "朋友圈");
        // The share row is found by its share-target label and must also mention the red packet.
        assertTrue(PaiTestSupport.texts(shareRow).contains("红包"));

        PaiTestSupport.clickText(shareRow, "朋友圈");
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // As a guest, the share tap raises a dialog asking to log in first, and its button opens
        // the login screen.
        assertTrue(PaiTestSupport.texts(ask).contains("请先登录"));
        PaiTestSupport.clickText(ask, "去登陆");
        assertEquals(LoginActivity.class.getName(), UserInput.nextScreen().getComponent().getClassName());

        // After logging in, the same row is tapped again on the same detail screen, without
        // reopening it.
        PaiTestSupport.login("sharer");
        PaiTestSupport.clickText(shareRow, "朋友圈");
        PaiTestSupport.waitFor("share sent", new Callable<Boolean>() {
            public Boolean call() {
                // The share is taken as sent once the latest toast is the app's share_cancel
                // string.
                return detail.getString(R.string.share_cancel).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void shareDialogAsksAUserWithoutPhoneToBindThenShares() throws Exception {
        JSONObject author = PaiTestSupport.login("author");
        String tag = "b" + System.nanoTime();
        PaiTestSupport.sharePacket(author, PaiTestSupport.post(author, tag + " packet post"));
        // The phone is cleared both in the server's user and in the saved local user data, so
        // neither side sees a bound phone.
        PaiTestSupport.login("nophone").put("phone", "");
        UserManager.getInstance().getUserData().setPhone("");
        UserManager.getInstance().getUserData().save();
        final Activity detail = PaiTestSupport.openDetail(tag + " packet post");

        PaiTestSupport.tap(detail, R.id.rl_share);
        View share = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The share target's label is found in the dialog, and its parent holds the icon that is
        // tapped.
        PaiTestSupport.tap(((View) UserInput.find(share, "朋友圈").getParent()).findViewById(R.id.icon_share));
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(PaiTestSupport.texts(ask).contains("请先绑定手机号"));
        // The bind-phone prompt is passed by choosing to continue sharing, which must still lead
        // to the share toast.
        PaiTestSupport.clickText(ask, "继续分享");
        PaiTestSupport.waitFor("share sent", new Callable<Boolean>() {
            public Boolean call() {
                return detail.getString(R.string.share_cancel).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void emojiPickerStillInsertsAfterTheScreenIsRecreated() throws Exception {
        JSONObject author = PaiTestSupport.login("author");
        String tag = "e" + System.nanoTime();
        PaiTestSupport.post(author, tag + " turned post");
        PaiTestSupport.login("turner");
        // the emoji pages exist when the screen is made again from its saved state
        Activity detail = showEmojis(PaiTestSupport.recreate(showEmojis(PaiTestSupport.openDetail(tag + " turned post"))));
        android.widget.GridView page = (android.widget.GridView) PaiTestSupport.fragmentView(detail,
                com.melveto.forum.fragment.pai.PaiDetailEmojiFragment.class);
        // Tapping the first emoji cell must put [s:1] into the reply box of the recreated screen.
        UserInput.tapRow(page, page.getChildAt(0));
        assertEquals("[s:1]", ((EditText) detail.findViewById(R.id.et_pai_detail_replay)).getText().toString());
    }

    private static Activity showEmojis(Activity detail) {
        // The write-comment tap comes first, then the face button, and an idle of one second lets
        // the emoji pages be built. The same activity is returned so that calls can be chained.
        PaiTestSupport.tap(detail, R.id.img_write_comment);
        PaiTestSupport.tap(detail, R.id.et_pai_face_img);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return detail;
    }

    static JSONObject idBody(int id) {
        // The body holds only the id; callers add their own fields to it.
        JSONObject body = new JSONObject();
        body.put("id", id);
        return body;
    }
}
