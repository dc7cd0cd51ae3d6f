package com.melveto.forum.my;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.MyMeetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My meets from the side panel: the people I met show by name. */
@RunWith(RobolectricTestRunner.class)
public class MyMeetTest {

    @Test
    public void thePeopleIMetListInMyMeets() throws Exception {
        JSONObject me = MyTestSupport.newUser("meet");
        JSONObject met = MyTestSupport.newUser("met");
        JSONArray seen = new JSONArray();
        seen.add(met.getIntValue("uid"));
        me.put("meet_seen", seen);
        MyTestSupport.login(me);

        MainTabActivity main = MyTestSupport.main();
        MyMeetActivity meets = MyTestSupport.clickOpens(main, main.findViewById(R.id.tv_my_like), MyMeetActivity.class);
        MyTestSupport.waitForText(meets, met.getString("username"));
    }
}
