/*
 * Robolectric tests that drive a user's home screen and the likes screens it leads to. Users,
 * posts and likes are set up through MyTestSupport before any screen is opened. openHome starts
 * the home screen for another user's uid, and tab switches between its tabs by title. openMyLikes
 * walks from the main tab's home-page link through the data tab to the likes screen. likeMeList
 * and shows then read that screen's fragments out of its fragment manager, so they only work after
 * the likes screen has attached its pages.
 */
package com.melveto.forum.my;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.My.MyLikeActiivty;
import com.melveto.forum.activity.My.MyLikeStrangerActiivty;
import com.melveto.forum.activity.My.PersonHomeActivity;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.melveto.forum.fragment.my.LikeEachOtherFragment;
import com.melveto.forum.fragment.my.LikeMeFragment;
import com.melveto.forum.fragment.my.MeLikeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** A user's home page tabs: the album, the data list and the likers it opens. */
@RunWith(RobolectricTestRunner.class)
public class PersonHomeTabsTest {

    private static PersonHomeActivity openHome(JSONObject user) throws Exception {
        // The intent is built by hand so that the home screen gets the other user's uid as a
        // string extra, rather than opening the logged-in user's own page from the main tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class);
        intent.putExtra("uid", user.getString("uid"));
        // setup() runs the activity through create, start and resume, so its first profile request
        // has already been made when this returns.
        PersonHomeActivity home = Robolectric.buildActivity(PersonHomeActivity.class, intent).setup().get();
        // The home screen is returned only once the username has been waited for, so callers tap
        // tabs on a page whose profile has loaded.
        MyTestSupport.waitForText(home, user.getString("username"));
        return home;
    }

    private static void tab(PersonHomeActivity home, String title) throws Exception {
        MyTestSupport.tapText(home.findViewById(R.id.tabs), title);
        // Idling after the tap lets the tab switch and the new page's first load run before the
        // caller looks for text.
        MyTestSupport.idle(2);
    }

    @Test
    public void anotherUsersAlbumShowsTheDaysOfTheirPictures() throws Exception {
        JSONObject other = MyTestSupport.newUser("alb");
        JSONObject body = new JSONObject();
        body.put("content", "a picture post");
        // attaches is passed as a JSON string, not an array, holding one picture that is 40 wide
        // and 30 high, so the other user has one day with a picture.
        body.put("attaches", "[{\"url\":\"pic.jpg\",\"w\":40,\"h\":30,\"type\":0}]");
        MyTestSupport.call(other, "side/create", body);
        // A new viewer logs in after the post is made, so the album is seen by someone other than
        // its owner.
        MyTestSupport.loginNewUser("viewer");

        PersonHomeActivity home = openHome(other);
        tab(home, "相册");
        // The album is expected to label its pictures by day, so the date of today in yyyy-MM-dd
        // form is what the page must show for a post created just now.
        MyTestSupport.waitForText(home, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    @Test
    public void theDataListShowsTheDeclarationAndOpensWhoLikedThem() throws Exception {
        JSONObject other = MyTestSupport.newUser("data");
        JSONObject profile = new JSONObject();
        profile.put("declaration", "looking for tennis partners");
        MyTestSupport.call(other, "meet/edit", profile);
        JSONObject fan = MyTestSupport.newUser("fan");
        // The fan's like makes the other user's liker count exactly one, which the count text
        // checked below reflects.
        MyTestSupport.like(fan, other);
        MyTestSupport.loginNewUser("look");

        PersonHomeActivity home = openHome(other);
        tab(home, "资料");
        MyTestSupport.waitForText(home, "looking for tennis partners");
        MyTestSupport.waitForText(home, "共1人");
        // clickOpens taps the liker row and expects the likers screen for a user other than the
        // viewer, which must list the fan by username.
        MyLikeStrangerActiivty likers = MyTestSupport.clickOpens(home, R.id.rl_liker, MyLikeStrangerActiivty.class);
        MyTestSupport.waitForText(likers, fan.getString("username"));
    }

    @Test
    public void myLikesListWhoLikesMeWhomILikeAndBoth() throws Exception {
        JSONObject me = MyTestSupport.newUser("likes");
        JSONObject admirer = MyTestSupport.newUser("adm");
        JSONObject crush = MyTestSupport.newUser("crush");
        JSONObject mutual = MyTestSupport.newUser("mut");
        MyTestSupport.like(admirer, me);
        MyTestSupport.like(me, crush);
        MyTestSupport.like(me, mutual);
        MyTestSupport.like(mutual, me);
        final MyLikeActiivty likes = openMyLikes(me);
        final JSONObject[] users = {admirer, crush, mutual};
        // The three pages load separately, so the test waits until each of them shows at least one
        // of the users before it asserts, as an earlier check could see an empty page.
        MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(likes, LikeEachOtherFragment.class, users).contains(true)
                        && shows(likes, LikeMeFragment.class, users).contains(true)
                        && shows(likes, MeLikeFragment.class, users).contains(true);
            }
        });
        assertEquals(Arrays.asList(true, false, true), shows(likes, LikeMeFragment.class, admirer, crush, mutual));
        assertEquals(Arrays.asList(false, true, true), shows(likes, MeLikeFragment.class, admirer, crush, mutual));
        assertEquals(Arrays.asList(false, false, true), shows(likes, LikeEachOtherFragment.class, admirer, crush, mutual));
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void stoppingAtTheEndTwiceWhileThePageLoadsAddsItOnce() throws Exception {
        JSONObject me = MyTestSupport.newUser("many");
        for (int i = 0; i < 12; i++) { // a full page of ten and a short one
            // Each liker is a new user, so the list holds twelve distinct rows.
            MyTestSupport.like(MyTestSupport.newUser("adm"), me);
        }
        RecyclerView list = likeMeList(openMyLikes(me));
        final RecyclerView.Adapter rows = list.getAdapter();
        MyTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getItemCount() == 11; // the first ten and the footer
            }
        });
        synchronized (MyTestSupport.store()) { // the server answers only after both drags
            UserInput.drag(list, -100); // stopped at the end: the short second page is asked for
            UserInput.drag(list, -100); // and again before it comes
        }
        MyTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getItemCount() > 11;
            }
        });
        MyTestSupport.settle();
        // Twelve rows plus the footer make 13. If the short page were added once per drag, its two
        // rows would appear twice and the count would be 15.
        assertEquals(13, rows.getItemCount());
    }

    @Test
    public void pullingWhoLikesMeAfterMyOnlyAdmirerLeftShowsNoOne() throws Exception {
        JSONObject me = MyTestSupport.newUser("left");
        JSONObject admirer = MyTestSupport.newUser("adm");
        MyTestSupport.like(admirer, me);
        MyLikeActiivty likes = openMyLikes(me);
        RecyclerView list = likeMeList(likes);
        MyTestSupport.waitForText(likes, admirer.getString("username"));
        JSONObject drop = new JSONObject();
        drop.put("uid", me.getIntValue("uid"));
        // The admirer takes the like back through the server after the list already shows them, so
        // only a refresh can remove the row.
        MyTestSupport.call(admirer, "meet/drop-like", drop);

        // The list's parent is cast to the SwipeRefreshLayout that the pull needs; the cast fails
        // if the list sits in any other layout.
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        UserInput.pull(swipe);
        final String name = admirer.getString("username");
        MyTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !MyTestSupport.texts(swipe).contains(name);
            }
        });
        // A single false: one who-likes-me page, and one user, who is no longer shown after the
        // refresh.
        assertEquals(Arrays.asList(false), shows(likes, LikeMeFragment.class, admirer));
    }

    /** The list of who likes me on the likes screen. */
    private static RecyclerView likeMeList(MyLikeActiivty likes) {
        for (Fragment f : likes.getSupportFragmentManager().getFragments()) {
            // Only the first LikeMeFragment found is used.
            if (f instanceof LikeMeFragment) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
        }
        // Reaching here means no who-likes-me page is attached, and the test fails with this
        // message.
        throw new AssertionError("no who-likes-me page");
    }

    /** Logs the user in and opens their likes from the data tab of their home page. */
    private static MyLikeActiivty openMyLikes(JSONObject me) throws Exception {
        // Logging in first matters because the home-page link on the main tab opens the logged-in
        // user's own page.
        MyTestSupport.login(me);
        MainTabActivity main = MyTestSupport.main();
        PersonHomeActivity home = MyTestSupport.clickOpens(main, R.id.tv_user_homepage, PersonHomeActivity.class);
        MyTestSupport.waitForText(home, me.getString("username"));
        tab(home, "资料");
        // Waiting for the liker row's label makes sure the data tab has loaded before the liker
        // row is tapped.
        MyTestSupport.waitForText(home, "喜欢我的人");
        return MyTestSupport.clickOpens(home, R.id.rl_liker, MyLikeActiivty.class);
    }

    /** For each user, whether the fragment of the class shows their name. */
    private static List<Boolean> shows(MyLikeActiivty likes, Class<?> page, JSONObject... users) {
        // The result holds one flag per user for each matching fragment. It is empty when no
        // fragment of the class is attached, and repeats when more than one is, so an exact list
        // such as (true, false, true) also checks that there is a single page of that class.
        List<Boolean> shown = new ArrayList<Boolean>();
        for (Fragment f : likes.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                // All text of the fragment's view is gathered once, and each username is then
                // looked for as a substring of it.
                String texts = MyTestSupport.texts(f.getView());
                for (JSONObject u : users) {
                    shown.add(texts.contains(u.getString("username")));
                }
            }
        }
        return shown;
    }
}
