/*
 * Tests the meet screen's like and pass buttons under Robolectric. openMeet marks every stored
 * user outside the given deck as already seen by me, so the deck holds just those users. It then
 * opens the meet screen from the Pai tab and waits for the first card. In the first test the
 * admirer likes me through meet/choice beforehand, so my like opens the pair screen. The second
 * test likes one card and passes the next, then checks the stored likers and seen lists and that
 * no pair screen started.
 */
package com.melveto.forum.pai;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiFriendMeetActivity;
import com.melveto.forum.activity.Pai.PaiFriendPairActivity;
import com.melveto.forum.fragment.PaiFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Meet: the Pai tab's meet block shows people as cards; liking one who liked me pairs us. */
@RunWith(RobolectricTestRunner.class)
public class PaiMeetTest {

    @Test
    public void likingACardOfSomeoneWhoLikedMeOpensThePair() throws Exception {
        final JSONObject admirer = PaiTestSupport.login("admirer");
        final JSONObject me = PaiTestSupport.login("me");
        JSONObject choice = new JSONObject();
        choice.put("user_id", me.getIntValue("uid"));
        choice.put("type", 1);
        PaiTestSupport.call(admirer, "meet/choice", choice);
        final Activity meet = openMeet(me, admirer);
        tap(meet.findViewById(R.id.btn_like));
        PaiTestSupport.waitFor("pair screen opened", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Shadows.shadowOf(meet).peekNextStartedActivity() != null;
            }
        });
        Activity pair = PaiTestSupport.next(meet);
        assertEquals(PaiFriendPairActivity.class, pair.getClass());
        assertTrue(PaiTestSupport.shows(pair, admirer.getString("username")));
        assertTrue(PaiTestSupport.store().find("users", "uid", admirer.getIntValue("uid"))
                .getJSONArray("meet_likers").contains(me.getIntValue("uid")));
    }

    @Test
    public void aOneSidedLikeOrAPassPairsNobody() throws Exception {
        final JSONObject crush = PaiTestSupport.login("crush");
        final JSONObject passed = PaiTestSupport.login("passed");
        JSONObject me = PaiTestSupport.login("me");
        final Activity meet = openMeet(me, crush, passed);

        tap(meet.findViewById(R.id.btn_like)); // the crush's card, on top: she never liked me
        PaiTestSupport.waitFor("like stored", new Callable<Boolean>() {
            public Boolean call() {
                // The object login returned is polled directly, so the test relies on the server
                // writing into that same record.
                return crush.getJSONArray("meet_likers") != null;
            }
        });
        Thread.sleep(600); // past the double-tap guard (500 ms)
        // Idling the looper by the same span lets delayed work from the first tap run as well.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        tap(meet.findViewById(R.id.btn_dislike));
        // This is the array openMeet put on me, so the pass is looked for in that same array.
        final JSONArray seen = me.getJSONArray("meet_seen");
        PaiTestSupport.waitFor("pass stored", new Callable<Boolean>() {
            public Boolean call() {
                return seen.contains(passed.getIntValue("uid"));
            }
        });
        PaiTestSupport.settle(3);

        assertTrue(crush.getJSONArray("meet_likers").contains(me.getIntValue("uid")));
        assertTrue(passed.getJSONArray("meet_likers") == null || passed.getJSONArray("meet_likers").isEmpty());
        assertNull(PaiTestSupport.nextIntent(meet)); // no pair screen
        assertEquals(View.INVISIBLE, meet.findViewById(R.id.btn_like).getVisibility()); // the deck is empty
    }

    /**
     * From the start to the meet screen of the Pai tab, its deck holding just the given users (the
     * other users of this run were seen already), the first one's card shown.
     */
    static Activity openMeet(JSONObject me, final JSONObject... deck) throws Exception {
        // Collects the uid of each stored user not in the deck; my own uid is among them, so my
        // card is left out too.
        JSONArray seen = new JSONArray();
        synchronized (PaiTestSupport.store()) {
            for (JSONObject u : PaiTestSupport.store().table("users")) {
                boolean inDeck = false;
                for (JSONObject d : deck) {
                    // The or-assignment keeps the flag true once any deck entry matches.
                    inDeck |= d.getIntValue("uid") == u.getIntValue("uid");
                }
                if (!inDeck) {
                    seen.add(u.getIntValue("uid"));
                }
            }
        }
        // Any earlier seen list on me is replaced, not merged.
        me.put("meet_seen", seen);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = PaiTestSupport.startPaiTab();
        PaiTestSupport.settle(2);
        PaiTestSupport.tap(PaiTestSupport.fragmentView(main, PaiFragment.class).findViewById(R.id.rl_block_meet));
        final Activity meet = PaiTestSupport.next(main);
        assertEquals(PaiFriendMeetActivity.class, meet.getClass());
        final View cards = meet.findViewById(R.id.dragCardsView); // the id its view binding uses
        PaiTestSupport.waitFor("first card shown", new Callable<Boolean>() {
            public Boolean call() {
                // Reading deck[0] needs a non-empty deck, and callers list the card expected on
                // top first.
                return PaiTestSupport.texts(cards).toString().contains(deck[0].getString("username"));
            }
        });
        return meet;
    }

    /** The like button acts on a press and release (a touch listener, no click listener). */
    static void tap(View button) throws InterruptedException {
        PaiTestSupport.press(button, 0, null);
    }
}
