package com.melveto.forum.my;

import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.MyMeetActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.fragment.my.MyMeetFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** My meets from the side panel: who likes me, whom I like and both, each tab its own list. */
@RunWith(RobolectricTestRunner.class)
public class MyMeetTest {

    @Test
    public void eachTabOfMyMeetsListsItsOwnPeopleAndOpensThem() throws Exception {
        JSONObject me = MyTestSupport.newUser("meet");
        JSONObject admirer = MyTestSupport.newUser("adm");
        JSONObject crush = MyTestSupport.newUser("crush");
        JSONObject mutual = MyTestSupport.newUser("mut");
        // like(a, b) appends a's uid to b's meet_likers, so these four calls give me two likers
        // (admirer, mutual) and two liked (crush, mutual).
        MyTestSupport.like(admirer, me);
        MyTestSupport.like(me, crush);
        MyTestSupport.like(me, mutual);
        MyTestSupport.like(mutual, me);
        // Login comes only after every like is in place.
        MyTestSupport.login(me);

        MainTabActivity main = MyTestSupport.main();
        final MyMeetActivity meets = MyTestSupport.clickOpens(main, R.id.tv_my_like, MyMeetActivity.class);
        final JSONObject[] users = {admirer, crush, mutual};
        // The result is not asserted; if some tab never fills, the equality checks below fail
        // instead and show which one.
        MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(meets, 0, users).contains(true) && shows(meets, 1, users).contains(true)
                        && shows(meets, 2, users).contains(true);
            }
        });
        assertEquals(Arrays.asList(true, false, true), shows(meets, 0, users));
        assertEquals(Arrays.asList(false, true, true), shows(meets, 1, users));
        assertEquals(Arrays.asList(false, false, true), shows(meets, 2, users));
        // A user with no height (nor birthday) shows no "null" in the age line.
        assertFalse(MyTestSupport.texts(meets).contains("null"));

        // The row is searched for only inside the type 1 fragment's view, so a crush name shown in
        // another tab cannot be picked by mistake.
        MyTestSupport.tapText(meets.findViewById(R.id.tabLayout), "我喜欢的");
        PersonHomeActivity home = MyTestSupport.clickOpens(meets,
                MyTestSupport.rowOf(MyTestSupport.findText(page(meets, 1).getView(), crush.getString("username"))),
                PersonHomeActivity.class);
        MyTestSupport.waitForText(home, crush.getString("username"));
    }

    /**
     * Scans every fragment the activity's manager holds and returns the first MyMeetFragment whose
     * arguments carry the type; if there is none, the test fails with an AssertionError.
     */
    private static MyMeetFragment page(MyMeetActivity meets, int type) {
        for (Fragment f : meets.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyMeetFragment && f.getArguments().getInt("type") == type) {
                return (MyMeetFragment) f;
            }
        }
        throw new AssertionError("no tab of type " + type);
    }

    /** For each user, whether the tab of the type shows their name. */
    private static List<Boolean> shows(MyMeetActivity meets, int type, JSONObject... users) {
        String texts = MyTestSupport.texts(page(meets, type).getView());
        List<Boolean> shown = new ArrayList<Boolean>();
        for (JSONObject u : users) {
            // A substring match on the newline-joined text; names end in a nanosecond count, so
            // one user's name is unlikely to sit inside another's.
            shown.add(texts.contains(u.getString("username")));
        }
        return shown;
    }
}
