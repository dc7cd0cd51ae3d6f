/*
 * Drives the fans flow under Robolectric. A fan user is created whose follows array holds the
 * logged-in user's uid, and the fans tab of the friends screen is opened from the main screen. The
 * fan's row there leads to the fan's home page, where the test taps follow and then unfollow with
 * its confirm popup. Each step is checked on screen, by which of the two buttons shows, and in the
 * logged-in user's follows array.
 */
package com.melveto.forum.my;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.My.myFriends.MyFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Follows and fans from the side panel; a fan's home page; follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class FollowsAndFansTest {

    @Test
    public void aFanFromTheSidePanelIsFollowedBackAndUnfollowed() throws Exception {
        final JSONObject me = MyTestSupport.loginNewUser("me");
        final JSONObject fan = MyTestSupport.newUser("fan");
        JSONArray fanFollows = new JSONArray();
        // Putting my uid in the fan's follows array is what makes the fan show up in my fans list.
        fanFollows.add(me.getIntValue("uid"));
        fan.put("follows", fanFollows);

        MainTabActivity main = MyTestSupport.main();
        MyFriendActivity friends = MyTestSupport.clickOpens(main, R.id.tv_fans, MyFriendActivity.class);
        // The tab is picked by its shown title, and the fan's name is then awaited as a TextView
        // on that screen.
        MyTestSupport.tapTab(friends.findViewById(R.id.tabLayout), "粉丝");
        View fanName = MyTestSupport.waitForText(friends, fan.getString("username"));

        PersonHomeActivity home = MyTestSupport.clickOpens(friends, MyTestSupport.rowOf(fanName), PersonHomeActivity.class);
        MyTestSupport.waitForText(home, fan.getString("username"));
        final View follow = home.findViewById(R.id.ll_follow_operation);
        final View unfollow = home.findViewById(R.id.ll_unfollow_operation);
        assertEquals(View.VISIBLE, follow.getVisibility());

        MyTestSupport.tap(follow);
        // Passes only once both hold together: the page has swapped to the unfollow button, and my
        // follows array lists the fan's uid.
        assertTrue("follow stored", MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unfollow.getVisibility() == View.VISIBLE && follows(me).contains(fan.getIntValue("uid"));
            }
        }));

        MyTestSupport.tap(unfollow);
        // Unfollow asks for confirmation in a popup window; one idle step lets it show, and then
        // its content view is tapped as the confirm.
        MyTestSupport.idle(1);
        View confirm = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        MyTestSupport.tap(confirm);
        assertTrue("unfollow stored", MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The reverse of the follow check: the follow button is back and the fan's uid is
                // gone from my follows.
                return follow.getVisibility() == View.VISIBLE && !follows(me).contains(fan.getIntValue("uid"));
            }
        }));
    }

    /**
     * A user who never followed anyone has no follows key, so an empty array stands in and
     * contains simply answers false.
     */
    private static JSONArray follows(JSONObject user) {
        JSONArray follows = user.getJSONArray("follows");
        return follows == null ? new JSONArray() : follows;
    }
}
