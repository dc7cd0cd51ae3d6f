package com.melveto.forum.pai;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.fragment.pai.PaiLastedDynamicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** A post's detail, opened from the Pai tab: its replies and likes. */
@RunWith(RobolectricTestRunner.class)
public class PaiDetailTest {

    @Test
    public void openPostFromTabAndReply() throws Exception {
        JSONObject author = PaiTestSupport.login("author");
        final String tag = "d" + System.nanoTime();
        final int id = PaiTestSupport.post(author, tag + " detail post");
        PaiTestSupport.login("replier");
        final Activity main = PaiTestSupport.startMain();
        main.findViewById(R.id.ll_pai).performClick();
        PaiTestSupport.waitFor("post shown", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.shows(main, tag + " detail post");
            }
        });
        RecyclerView list = (RecyclerView) PaiTestSupport.fragmentView(main, PaiLastedDynamicFragment.class).findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.expandable_text).performClick();
        final Activity detail = PaiTestSupport.next(main);
        assertEquals(PaiDetailActivity.class, detail.getClass());
        PaiTestSupport.waitFor("detail shown", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.shows(detail, tag + " detail post");
            }
        });

        detail.findViewById(R.id.img_write_comment).performClick();
        ((EditText) detail.findViewById(R.id.et_pai_detail_replay)).setText(tag + " nice");
        long t0 = System.currentTimeMillis();
        detail.findViewById(R.id.btn_pai_detail_replay).performClick();

        PaiTestSupport.waitFor("reply shown", new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView replies = (RecyclerView) detail.findViewById(R.id.recyclerView);
                replies.scrollToPosition(replies.getAdapter().getItemCount() - 1);
                return PaiTestSupport.shows(detail, tag + " nice");
            }
        });
        assertEquals(1, PaiTestSupport.call(null, "side/view", idBody(id)).getJSONObject("data").getJSONArray("replies").size());
    }

    static JSONObject idBody(int id) {
        JSONObject body = new JSONObject();
        body.put("id", id);
        return body;
    }
}
