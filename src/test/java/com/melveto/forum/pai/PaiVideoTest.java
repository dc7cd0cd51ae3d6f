/*
 * Tests posts with a video under Robolectric. One test creates a video post through the API and
 * follows it from its detail to the player, and another points the player at a local HTTP server
 * that answers 404. The other two publish through the UI, one with a clip recorded by a faked
 * camera and one with a gallery video passed through the cut screen; each runs the upload service
 * by hand, then assertPostedVideo checks the bytes stored with the post. Robolectric shadows
 * provide the camera info, the recording profile, decoder frames and the media-store thumbnail
 * that the app's media code reads. The shared store is touched under its own lock.
 */
package com.melveto.forum.pai;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiPublishActivity;
import com.melveto.forum.activity.Pai.VideoPlayActivity;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.video.MovieRecorderView;
import android.view.View;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Posts with a video: playing one from its detail, and publishing a recorded one or a cut one. */
@RunWith(RobolectricTestRunner.class)
public class PaiVideoTest {

    @Test
    public void videoOfAPostPlaysFromItsDetail() throws Exception {
        JSONObject author = PaiTestSupport.login("filmer");
        final String text = "v" + System.nanoTime() + " my clip";
        // The key names the video file in the store's files map, and the post refers to it by that
        // key.
        String key = "clip" + System.nanoTime() + ".mp4";
        synchronized (PaiTestSupport.store()) {
            PaiTestSupport.store().files.put(key, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // as the upload service sends it: the cover frame as the first attachment, then the video
        JSONObject cover = new JSONObject();
        // The cover's url swaps the extension: clip123.mp4 becomes clip123.jpg.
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
        // attaches and video are sent as JSON text inside the body, not as nested objects.
        body.put("attaches", attaches.toJSONString());
        body.put("video", video.toJSONString());
        PaiTestSupport.call(author, "side/create", body);
        PaiTestSupport.login("viewer");

        final Activity detail = PaiTestSupport.openDetail(text);
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // The cover in the detail list's first row is what opens the player.
        PaiTestSupport.tap(list.getChildAt(0).findViewById(R.id.sdv_cover));
        Intent play = PaiTestSupport.nextIntent(detail);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the full URL built by fileUrl from the key, not the bare key itself.
        String url = PaiTestSupport.store().fileUrl(key);
        assertEquals(url, play.getStringExtra(VideoPlayActivity.VIDEO_PATH));
        assertEquals(640, play.getIntExtra(VideoPlayActivity.VIDEO_WIDTH, 0));

        // the player fetches the file from the server, then plays the local copy (no frames here)
        final Activity player = PaiTestSupport.open(play);
        PaiTestSupport.waitFor("the video downloaded", new Callable<Boolean>() {
            public Boolean call() {
                // The player counts as downloaded once its circular progress view is no longer
                // visible.
                return player.findViewById(R.id.circleProgressView).getVisibility() != android.view.View.VISIBLE;
            }
        });
        // The player must still be open, unlike in the 404 case below.
        assertFalse(player.isFinishing());
    }

    @Test
    public void videoTheFileHostNoLongerHasClosesThePlayer() throws Exception {
        // Port 0 lets the system choose a free local port, which the intent reads back below.
        com.sun.net.httpserver.HttpServer host = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/", new com.sun.net.httpserver.HttpHandler() { // answers 404 Not Found
            public void handle(com.sun.net.httpserver.HttpExchange exchange) throws java.io.IOException {
                // 9 is the byte length of "not found", the body written next.
                exchange.sendResponseHeaders(404, 9);
                exchange.getResponseBody().write("not found".getBytes());
                exchange.close();
            }
        });
        host.start();
        Intent play = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        // Each run asks for a new file name on the local host, and every path answers 404.
        play.putExtra(VideoPlayActivity.VIDEO_PATH, "http://127.0.0.1:" + host.getAddress().getPort() + "/gone" + System.nanoTime() + ".mp4");
        final Activity player = PaiTestSupport.open(play);
        PaiTestSupport.waitFor("the player closed", new Callable<Boolean>() {
            public Boolean call() {
                // The test passes once the player finishes itself after the failed fetch.
                return player.isFinishing();
            }
        });
        host.stop(0);
    }

    @Test
    public void recordedVideoIsPublishedFromThePaiTab() throws Exception {
        PaiTestSupport.login("recorder");
        // Granting these permissions up front lets the record screen open its camera without
        // asking.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 is registered as facing back so that the recorder has a camera to open.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back); // the phone's camera and what it records
        // The profile for camera 0 at QUALITY_HIGH gives 1280 by 720 video at 30 frames and
        // 2,000,000 bits per second, with 44100 Hz mono audio, in CamcorderProfile's field order.
        org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, android.media.CamcorderProfile.QUALITY_HIGH,
                org.robolectric.shadows.ShadowCamcorderProfile.createProfile(10, android.media.CamcorderProfile.QUALITY_HIGH, 2, 2,
                        2000000, 30, 1280, 720, 3, 96000, 44100, 1));
        Activity main = PaiTestSupport.startPaiTab();
        PaiTestSupport.tap(main, R.id.imv_pai);
        // The dialog raised by imv_pai offers this option, and the class check below shows it
        // opens RecordVideoActivity.
        PaiTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "小视频");
        final Activity record = PaiTestSupport.next(main);
        assertEquals(RecordVideoActivity.class, record.getClass());
        PaiTestSupport.waitFor("the camera ready", new Callable<Boolean>() {
            public Boolean call() {
                // The record button being shown marks the camera preview as set up.
                return record.findViewById(R.id.rl_record).isShown();
            }
        });
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the record button takes presses after 700 ms

        // held for two seconds: a clip, not a photo; the camera writes it as the finger lifts
        final View button = record.findViewById(R.id.rl_record);
        // The runnable does what the device would do: it writes bytes to the recorder's own record
        // file, so the later steps find a real file.
        PaiTestSupport.press(button, 2000, new Runnable() {
            public void run() {
                File clip = ((MovieRecorderView) record.findViewById(R.id.movieRecorderView)).getRecordFile();
                try {
                    java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
                } catch (java.io.IOException e) {
                    // Runnable cannot throw the checked IOException, so it is wrapped to fail the
                    // test.
                    throw new AssertionError(e);
                }
                // the phone's decoder gives the first frame of the processed copy (its cover)
                org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(clip.getPath().replace(".mp4", "comp.mp4"), 0,
                        android.graphics.Bitmap.createBitmap(16, 9, android.graphics.Bitmap.Config.ARGB_8888));
            }
        });
        PaiTestSupport.waitFor("the clip offered", new Callable<Boolean>() {
            public Boolean call() {
                // Idling the main looper inside the poll runs callbacks posted after recording
                // stops.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                // Being shown is not enough here: the choose button must also have its click
                // listener before the tap.
                return record.findViewById(R.id.imv_choose).isShown() && record.findViewById(R.id.imv_choose).hasOnClickListeners();
            }
        });
        PaiTestSupport.settle(5);
        PaiTestSupport.tap(record, R.id.imv_choose);
        Intent next = PaiTestSupport.nextIntent(record);
        assertEquals(PaiPublishActivity.class.getName(), next.getComponent().getClassName());
        final Activity publish = PaiTestSupport.open(next);
        PaiTestSupport.settle(10);
        // rl_video is shown only when the publish screen has taken the clip as a video.
        assertTrue(publish.findViewById(R.id.rl_video).isShown());

        // once the video is processed, 发表 sends the post with it
        PaiTestSupport.waitFor("the video processed", new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                // The cover gets its click listener once processing is done.
                return publish.findViewById(R.id.sdv_video_cover).hasOnClickListeners(); // the cover plays it
            }
        });
        final String text = "r" + System.nanoTime();
        PaiTestSupport.type(publish, R.id.pai_publish_et_input, text);
        PaiTestSupport.tap(publish, R.id.btn_publish);
        // Robolectric records the started service but does not run it, so the test builds it from
        // the intent's class name and calls onStartCommand itself.
        Intent upload = Shadows.shadowOf(publish).getNextStartedService();
        Robolectric.buildService(Class.forName(upload.getComponent().getClassName()).asSubclass(Service.class), upload)
                .create().get().onStartCommand(upload, 0, 1);
        assertPostedVideo(text, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}); // the recorded clip, as the processing copied it
    }

    @Test
    public void videoCutBeforePostingIsPublished() throws Exception {
        PaiTestSupport.login("cutter");
        // Nine bytes, ending in c, so these contents differ from the eight bytes used by the other
        // tests.
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'c'};
        File video = new File(java.nio.file.Files.createTempDirectory("dcim").toFile(), "v" + System.nanoTime() + ".mp4");
        java.nio.file.Files.write(video.toPath(), bytes);
        // The media store hands out this bitmap as a thumbnail, so the picker grid can draw the
        // video.
        org.robolectric.shadows.ShadowMediaStore.setStubBitmapForThumbnails( // its thumbnail in the phone's media store
                android.graphics.Bitmap.createBitmap(64, 36, android.graphics.Bitmap.Config.ARGB_8888));
        // The media authority is backed by PaiPublishTest.MediaProvider with this file's path, so
        // media queries list the video.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new PaiPublishTest.MediaProvider(video.getPath()));
        // External storage must read as mounted for the picker to scan media.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);

        Activity main = PaiTestSupport.startPaiTab();
        PaiTestSupport.tap(main, R.id.imv_pai);
        // This option opens an intermediate screen, which then starts the picker, hence the
        // one-second idle and nextIntent before the picker opens.
        PaiTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "图片");
        Activity first = PaiTestSupport.next(main);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        final Activity picker = PaiTestSupport.open(PaiTestSupport.nextIntent(first));
        final android.widget.GridView grid = (android.widget.GridView) picker.findViewById(R.id.id_gridView);
        PaiTestSupport.waitFor("the video listed", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getChildCount() > 0;
            }
        });
        // The video is the only media registered, so it is the grid's first cell.
        PaiTestSupport.tap(grid.getChildAt(0));
        Activity viewer = PaiTestSupport.next(picker);
        // Confirming in the viewer leads to the edit screen, which must show its editing title.
        PaiTestSupport.clickText(viewer.getWindow().getDecorView(), "使用");
        final Activity edit = PaiTestSupport.next(viewer);
        assertTrue(PaiTestSupport.shows(edit, "编辑视频"));
        PaiTestSupport.waitFor("the video ready to cut", new Callable<Boolean>() {
            public Boolean call() {
                // btn_commit gets its listener only once the video is loaded for cutting.
                return edit.findViewById(R.id.btn_commit).hasOnClickListeners();
            }
        });
        PaiTestSupport.clickText(edit.getWindow().getDecorView(), "完成");
        // The array carries the intent out of the polling callback, because the edit screen starts
        // the publisher only after the cut ends.
        final Intent[] cut = new Intent[1];
        PaiTestSupport.waitFor("the cut clip handed to the publisher", new Callable<Boolean>() {
            public Boolean call() {
                return (cut[0] = PaiTestSupport.nextIntent(edit)) != null;
            }
        });
        assertEquals(PaiPublishActivity.class.getName(), cut[0].getComponent().getClassName());
        // The path extra names the cut clip, and the decoder is given a frame at exactly that
        // path.
        final File clip = new File(cut[0].getStringExtra("path"));
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(16, 9, android.graphics.Bitmap.Config.ARGB_8888);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 0, frame); // the phone's decoder
        Activity publish = PaiTestSupport.open(cut[0]);
        PaiTestSupport.settle(10);
        final String text = "c" + System.nanoTime();
        PaiTestSupport.type(publish, R.id.pai_publish_et_input, text);
        PaiTestSupport.tap(publish, R.id.btn_publish);
        Intent upload = Shadows.shadowOf(publish).getNextStartedService();
        synchronized (PaiTestSupport.store()) { // the server waits while the phone's decoder learns the compressed copy
            Robolectric.buildService(Class.forName(upload.getComponent().getClassName()).asSubclass(Service.class), upload)
                    .create().get().onStartCommand(upload, 0, 1);
            PaiTestSupport.waitFor("the cut clip compressed beside it", new Callable<Boolean>() {
                public Boolean call() {
                    // The poll waits for a file whose name contains comp to appear beside the cut
                    // clip.
                    return java.util.Arrays.toString(clip.getParentFile().list()).contains("comp");
                }
            });
            // Every file in that folder gets a frame, so the compressed copy decodes whatever its
            // exact name.
            for (File copy : clip.getParentFile().listFiles()) {
                org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(copy.getPath(), 0, frame);
            }
        }
        assertPostedVideo(text, bytes); // the cut clip (the stand-in cuts and compresses by copying)
    }

    /** Waits for the server to store the post with this text and checks its video file's bytes. */
    private static void assertPostedVideo(final String text, byte[] bytes) throws Exception {
        PaiTestSupport.waitFor("the post stored with its video", new Callable<Boolean>() {
            public Boolean call() {
                synchronized (PaiTestSupport.store()) {
                    JSONObject side = PaiTestSupport.store().find("sides", "content", text);
                    // The video field is checked as well, because the post must be stored with its
                    // video and not as text alone.
                    return side != null && side.getJSONObject("video") != null;
                }
            }
        });
        String url = PaiTestSupport.store().find("sides", "content", text).getJSONObject("video").getString("url");
        synchronized (PaiTestSupport.store()) {
            // The stored URL's last path segment is the files key: a url ending in /clip1.mp4 is
            // looked up as clip1.mp4.
            assertArrayEquals(bytes, PaiTestSupport.store().files.get(url.substring(url.lastIndexOf('/') + 1)));
        }
    }
}
