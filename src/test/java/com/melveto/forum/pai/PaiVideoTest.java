package com.melveto.forum.pai;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiPublishActivity;
import com.melveto.forum.activity.Pai.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Posts with a video: playing one from its detail, and publishing a recorded one. */
@RunWith(RobolectricTestRunner.class)
public class PaiVideoTest {

    @Test
    public void videoOfAPostPlaysFromItsDetail() throws Exception {
        JSONObject author = PaiTestSupport.login("filmer");
        final String text = "v" + System.nanoTime() + " my clip";
        String key = "clip" + System.nanoTime() + ".mp4";
        synchronized (PaiTestSupport.store()) {
            PaiTestSupport.store().files.put(key, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // as the upload service sends it: the cover frame as the first attachment, then the video
        JSONObject cover = new JSONObject();
        cover.put("url", key.replace(".mp4", ".jpg"));
        cover.put("w", 640);
        cover.put("h", 360);
        com.alibaba.fastjson.JSONArray attaches = new com.alibaba.fastjson.JSONArray();
        attaches.add(cover);
        JSONObject video = new JSONObject();
        video.put("url", key);
        video.put("w", 640);
        video.put("h", 360);
        video.put("time_length", "5");
        JSONObject body = new JSONObject();
        body.put("content", text);
        body.put("attaches", attaches.toJSONString());
        body.put("video", video.toJSONString());
        PaiTestSupport.call(author, "side/create", body);
        PaiTestSupport.login("viewer");

        final Activity detail = PaiTestSupport.openDetail(text);
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.sdv_cover).performClick();
        Intent play = PaiTestSupport.nextIntent(detail);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        String url = PaiTestSupport.store().fileUrl(key);
        assertEquals(url, play.getStringExtra(VideoPlayActivity.VIDEO_PATH));
        assertEquals(640, play.getIntExtra(VideoPlayActivity.VIDEO_WIDTH, 0));

        // the player fetches the file from the server, then plays the local copy (no frames here)
        final Activity player = PaiTestSupport.open(play);
        PaiTestSupport.waitFor("the video downloaded", new Callable<Boolean>() {
            public Boolean call() {
                return player.findViewById(R.id.circleProgressView).getVisibility() != android.view.View.VISIBLE;
            }
        });
        assertFalse(player.isFinishing());
    }

    @Test
    public void recordedVideoIsNotSentBeforeItIsCompressed() throws Exception {
        PaiTestSupport.login("recorder");
        File recorded = File.createTempFile("rec", ".mp4");
        recorded.deleteOnExit();
        // the user comes from the main tabs (their settings loaded) through the record screen,
        // which hands the publish screen this (RecordVideoActivity.returnResult)
        PaiTestSupport.startMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class);
        intent.putExtra("origin_path", recorded.getPath());
        intent.putExtra("orientation", 1);
        intent.putExtra("need_start_photo_select_activity", false);
        final Activity publish = PaiTestSupport.open(intent);
        PaiTestSupport.waitFor("the publish screen ready", new Callable<Boolean>() {
            public Boolean call() {
                return publish.findViewById(R.id.btn_publish).hasOnClickListeners();
            }
        });
        PaiTestSupport.settle(5);
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("r" + System.nanoTime());

        // the compression (ffmpeg) never finishes here, so the post is held back
        publish.findViewById(R.id.btn_publish).performClick();
        assertEquals("视频生成中", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(publish).getNextStartedService());
    }
}
