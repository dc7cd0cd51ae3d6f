/*
 * Tests creating a topic from the publish screen's topic chooser under Robolectric. openPublish
 * starts the Pai tab, keeps it in main and long-taps imv_pai to reach the publish screen.
 * searchInChooser opens the chooser, keeps its intent and types a name until the new-topic row
 * appears. The first test returns the chosen topic, publishes by running the started service by
 * hand, then finds the topic in the server store and among the newest topics. The second test
 * checks that a one-character name is refused.
 */
package com.melveto.forum.pai;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiNewTopicActivity;
import com.melveto.forum.activity.Pai.PaiPublishActivity;
import com.melveto.forum.activity.Pai.PaiTopicActivity;
import com.melveto.forum.activity.Pai.Pai_Publish_ChooseTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Starting a new topic: a name no topic has, picked in the publish screen's topic search. */
@RunWith(RobolectricTestRunner.class)
public class PaiNewTopicTest {

    @Test
    public void newTopicStartedFromThePublishChooserIsListedAmongTheNewest() throws Exception {
        final JSONObject me = PaiTestSupport.login("starter");
        // The nanoTime remainder keeps names distinct between runs (at most nt999999), within the
        // 2-32 length the chooser accepts.
        final String name = "nt" + System.nanoTime() % 1000000L;
        Activity publish = openPublish();
        final Activity chooser = searchInChooser(publish, name);
        PaiTestSupport.click(PaiTestSupport.row((RecyclerView) chooser.findViewById(R.id.recyclerView_search), name));
        // The chooser's result is handed back for the intent that started it, which puts #name#
        // into the input.
        PaiTestSupport.returnResult(publish, chooserIntent, chooser);
        EditText input = (EditText) publish.findViewById(R.id.pai_publish_et_input);
        assertTrue(input.getText().toString().contains("#" + name + "#"));
        // The topic text stays and the body is appended after it.
        PaiTestSupport.type(publish, R.id.pai_publish_et_input, input.getText() + "first words");

        PaiTestSupport.tap(publish, R.id.btn_publish);
        Intent upload = Shadows.shadowOf(publish).getNextStartedService();
        Service service = Robolectric.buildService(
                Class.forName(upload.getComponent().getClassName()).asSubclass(Service.class), upload).create().get();
        // Robolectric does not run started services by itself, so onStartCommand is called here.
        service.onStartCommand(upload, 0, 1);
        PaiTestSupport.waitFor("topic stored on the server", new Callable<Boolean>() {
            public Boolean call() {
                synchronized (PaiTestSupport.store()) {
                    return PaiTestSupport.store().find("side_topics", "name", name) != null;
                }
            }
        });
        assertEquals(me.getIntValue("uid"), PaiTestSupport.store().find("side_topics", "name", name).getIntValue("creator"));

        // main is the activity openPublish started.
        PaiTestSupport.tap(main, R.id.rlBlockTopic);
        Activity square = PaiTestSupport.next(main);
        assertEquals(PaiTopicActivity.class, square.getClass());
        RecyclerView list = (RecyclerView) square.findViewById(R.id.recyclerView);
        list.scrollToPosition(0);
        PaiTestSupport.settle(1);
        // The top row of the topic list holds rel_newtopic, the way into the newest topics.
        PaiTestSupport.tap(list.getChildAt(0).findViewById(R.id.rel_newtopic));
        final Activity newest = PaiTestSupport.next(square);
        assertEquals(PaiNewTopicActivity.class, newest.getClass());
        PaiTestSupport.waitFor("the new topic among the newest", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.row((RecyclerView) newest.findViewById(R.id.recyclerView), name) != null;
            }
        });
    }

    @Test
    public void aOneCharacterTopicNameIsRefused() throws Exception {
        PaiTestSupport.login("terse");
        Activity publish = openPublish();
        final Activity chooser = searchInChooser(publish, "翀");
        PaiTestSupport.click(PaiTestSupport.row((RecyclerView) chooser.findViewById(R.id.recyclerView_search), "翀"));
        // One character is below the two-character minimum, so the toast shows and the chooser
        // stays open.
        assertEquals("话题限制长度2-32个字", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());
    }

    /**
     * Set by searchInChooser and needed when the result is returned to the publish screen.
     */
    private Intent chooserIntent;

    /** Opens the publish screen's topic chooser and searches the name until the server offers it. */
    private Activity searchInChooser(Activity publish, final String name) throws Exception {
        PaiTestSupport.tap(publish, R.id.tv_topic);
        chooserIntent = PaiTestSupport.nextIntent(publish);
        final Activity chooser = PaiTestSupport.open(chooserIntent);
        assertEquals(Pai_Publish_ChooseTopicActivity.class, chooser.getClass());
        PaiTestSupport.settle(3);
        PaiTestSupport.type(chooser, R.id.et_search, name);
        PaiTestSupport.waitFor("the name offered as a new topic", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.row((RecyclerView) chooser.findViewById(R.id.recyclerView_search), "新话题") != null;
            }
        });
        return chooser;
    }

    /**
     * Set by openPublish; the first test later taps the topic block on it.
     */
    private Activity main;

    private Activity openPublish() throws Exception {
        main = PaiTestSupport.startPaiTab();
        PaiTestSupport.longTap(main.findViewById(R.id.imv_pai));
        Activity publish = PaiTestSupport.next(main);
        assertEquals(PaiPublishActivity.class, publish.getClass());
        return publish;
    }
}
