/*
 * Robolectric tests of the Pai publish screen. openPublish reaches it by a long press on the tab's
 * publish button, while the photo test taps the button and picks the picture option. After typing
 * and tapping publish, runUpload builds and starts by hand the service the screen asked for,
 * because Robolectric only records started services. Each test then polls the sides table of the
 * server's store for the new row. Chooser screens are built from the intents the publish screen
 * fired, and their results are handed back with returnResult; MediaProvider answers the photo
 * picker's media queries from the given files.
 */
package com.melveto.forum.pai;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiPublishActivity;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.activity.Pai.PaiPublishChoosePoiActivity;
import com.melveto.forum.activity.Pai.Pai_Publish_ChooseTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Publishing a text post from the Pai tab (a long press on its publish button). */
@RunWith(RobolectricTestRunner.class)
public class PaiPublishTest {

    @Test
    public void publishTextPostFromTab() throws Exception {
        final JSONObject me = PaiTestSupport.login("writer");
        // The nanoTime prefix keeps the content unique in the shared store, so find() by content
        // returns this post.
        final String text = "p" + System.nanoTime() + " hello";
        Activity publish = openPublish();
        PaiTestSupport.type(publish, R.id.pai_publish_et_input, text);
        PaiTestSupport.tap(publish, R.id.btn_publish);

        // The service start is only recorded, so the test builds the class named in the intent,
        // runs create(), then calls onStartCommand with start id 1; runUpload does the same.
        Intent upload = Shadows.shadowOf(publish).getNextStartedService();
        Service service = Robolectric.buildService(
                Class.forName(upload.getComponent().getClassName()).asSubclass(Service.class), upload).create().get();
        service.onStartCommand(upload, 0, 1);
        PaiTestSupport.waitFor("post stored on the server", new Callable<Boolean>() {
            public Boolean call() {
                // The store is read under its own monitor, the same lock that openHeld holds while
                // opening a screen.
                synchronized (PaiTestSupport.store()) {
                    return PaiTestSupport.store().find("sides", "content", text) != null;
                }
            }
        });
        assertEquals(me.getIntValue("uid"), PaiTestSupport.store().find("sides", "content", text).getIntValue("user_id"));
    }

    @Test
    public void publishWithATopicAndAPlace() throws Exception {
        final JSONObject me = PaiTestSupport.login("traveller");
        // The modulo keeps at most six digits; for example, a nanoTime ending in 123456 gives
        // t123456.
        final String tag = "t" + System.nanoTime() % 1000000L;
        // This earlier post, with the tag between # marks and the address pl plus the tag, gives
        // the topic chooser a recent topic and the place chooser a nearby place to list.
        JSONObject earlier = new JSONObject();
        earlier.put("content", "#" + tag + "# earlier");
        earlier.put("address", "pl" + tag);
        earlier.put("latitude", "39.908692");
        earlier.put("longitude", "116.397477");
        PaiTestSupport.call(me, "side/create", earlier);
        final Activity publish = openPublish();
        PaiTestSupport.type(publish, R.id.pai_publish_et_input, "went out " + tag + " ");

        PaiTestSupport.tap(publish, R.id.tv_topic);
        // Started activities are only recorded, so the chooser is built from the intent the
        // publish screen fired.
        Intent topicIntent = PaiTestSupport.nextIntent(publish);
        final Activity topics = PaiTestSupport.open(topicIntent);
        assertEquals(Pai_Publish_ChooseTopicActivity.class, topics.getClass());
        PaiTestSupport.waitFor("my recent topic listed", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.shows(topics, tag);
            }
        });
        // row() scrolls position by position until a child's texts contain the tag, and click()
        // then taps the first view in that row that has a click listener.
        PaiTestSupport.click(PaiTestSupport.row((RecyclerView) topics.findViewById(R.id.recyclerView), tag));
        // returnResult fails unless the chooser has finished; it then delivers the chooser's
        // result code and intent to the publish screen.
        PaiTestSupport.returnResult(publish, topicIntent, topics);

        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        PaiTestSupport.tap(publish, R.id.tv_address);
        Intent placeIntent = PaiTestSupport.nextIntent(publish);
        final Activity places = PaiTestSupport.open(placeIntent);
        assertEquals(PaiPublishChoosePoiActivity.class, places.getClass());
        PaiTestSupport.waitFor("nearby place listed", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.shows(places, "pl" + tag);
            }
        });
        PaiTestSupport.click(PaiTestSupport.row((RecyclerView) places.findViewById(R.id.choosepoi_recyclerView), "pl" + tag));
        PaiTestSupport.returnResult(publish, placeIntent, places);
        assertEquals("pl" + tag, ((TextView) publish.findViewById(R.id.tv_address)).getText().toString());

        PaiTestSupport.tap(publish, R.id.btn_publish);
        runUpload(publish);
        PaiTestSupport.waitFor("post stored on the server", new Callable<Boolean>() {
            public Boolean call() {
                return sideWith("went out " + tag) != null;
            }
        });
        JSONObject side = sideWith("went out " + tag);
        assertEquals("pl" + tag, side.getString("address"));
        // The server keeps the latitude under lat, and it equals the earlier post's value, which
        // came with the chosen place since none was typed.
        assertEquals("39.908692", side.getString("lat"));
        JSONObject topic = PaiTestSupport.store().find("side_topics", "name", tag);
        // The chosen topic is linked by id, so the side_topics row named by the tag must be among
        // the post's tag_ids.
        assertTrue(side.getJSONArray("tag_ids").contains(topic.getIntValue("id")));
    }

    @Test
    public void publishWithAPhotoFromThePicker() throws Exception {
        PaiTestSupport.login("photographer");
        final String tag = "ph" + System.nanoTime();
        java.io.File dir = java.nio.file.Files.createTempDirectory("dcim").toFile();
        java.io.File photo = new java.io.File(dir, tag + ".jpg");
        // A 40 by 30 image with no pixels set, so all black, is written as a JPEG named after the
        // tag.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Registering under the media authority, which MediaStore URIs use, sends the picker's
        // queries to this provider.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new MediaProvider(photo.getAbsolutePath()));
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);

        Activity main = PaiTestSupport.startPaiTab();
        PaiTestSupport.tap(main, R.id.imv_pai);
        // A short tap on the button opens a dialog whose picture option is tapped here;
        // openPublish uses a long press instead.
        PaiTestSupport.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "图片");
        final Activity publish = PaiTestSupport.next(main);
        assertEquals(PaiPublishActivity.class, publish.getClass());

        // One second of looper time lets the publish screen fire the picker intent before
        // nextIntent reads it.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent pickIntent = PaiTestSupport.nextIntent(publish);
        final Activity picker = PaiTestSupport.open(pickIntent);
        assertEquals(PhotoActivity.class, picker.getClass());
        final android.widget.GridView grid = (android.widget.GridView) picker.findViewById(R.id.id_gridView);
        PaiTestSupport.waitFor("the photo listed", new Callable<Boolean>() {
            public Boolean call() {
                // Laid-out children are required as well as a count, because the next step taps
                // child 0.
                return grid.getAdapter() != null && grid.getAdapter().getCount() > 0 && grid.getChildCount() > 0;
            }
        });
        PaiTestSupport.tap(grid.getChildAt(0));
        PaiTestSupport.tap(picker, R.id.btn_commit);
        PaiTestSupport.returnResult(publish, pickIntent, picker);

        PaiTestSupport.type(publish, R.id.pai_publish_et_input, tag + " look");
        PaiTestSupport.tap(publish, R.id.btn_publish);
        runUpload(publish);
        PaiTestSupport.waitFor("post with its photo stored", new Callable<Boolean>() {
            public Boolean call() {
                return sideWith(tag + " look") != null;
            }
        });
        assertEquals(1, sideWith(tag + " look").getJSONArray("attaches").size());
        // The selected-image list is static in the application, so it is emptied to keep this
        // photo out of later tests.
        com.melveto.forum.MyApplication.getmSeletedImg().clear();
    }

    /** The phone's media store holding the pictures and videos (the picker reads them). */
    public static class MediaProvider extends android.content.ContentProvider {
        private final String[] paths;

        public MediaProvider(String... paths) {
            this.paths = paths;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored: every cursor has these five columns,
            // with mime_type always image/jpeg and duration 0.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_id", "_data", "datetaken", "mime_type", "duration"});
            for (int i = 0; i < paths.length; i++) { // pictures, or videos (.mp4)
                // A row is added when the URI's images test differs from the path's .mp4 test;
                // with a.jpg and b.mp4, an images query returns a.jpg with _id 1 and datetaken
                // 1000, and any other query returns b.mp4 with _id 2 and datetaken 1001.
                if (uri.toString().contains("images") != paths[i].endsWith(".mp4")) {
                    cursor.addRow(new Object[]{i + 1, paths[i], 1000 + i, "image/jpeg", 0});
                }
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static JSONObject sideWith(String text) {
        synchronized (PaiTestSupport.store()) {
            for (JSONObject side : PaiTestSupport.store().table("sides")) {
                // The match is by substring, so the first stored post containing the text wins;
                // null is returned when none matches, which the waits poll on.
                if (side.getString("content").contains(text)) {
                    return side;
                }
            }
            return null;
        }
    }

    private static void runUpload(Activity publish) throws Exception {
        Intent upload = Shadows.shadowOf(publish).getNextStartedService();
        Service service = Robolectric.buildService(
                Class.forName(upload.getComponent().getClassName()).asSubclass(Service.class), upload).create().get();
        service.onStartCommand(upload, 0, 1);
    }

    @Test
    public void emptyPostIsRefused() throws Exception {
        PaiTestSupport.login("silent");
        Activity publish = openPublish();
        PaiTestSupport.tap(publish, R.id.btn_publish);
        // The refusal happens on the screen: the toast shows and no upload service is started.
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(publish).getNextStartedService());
    }

    @Test
    public void lastEmojiOfAWholeTabIsInserted() throws Exception {
        PaiTestSupport.login("smiler");
        com.melveto.forum.MainTabActivity.EMOJI_TAB_CONTENT = 2; // more than one emoji tab: a page holds the whole type
        try {
            Activity publish = openPublish();
            PaiTestSupport.type(publish, R.id.pai_publish_et_input, "hi");
            PaiTestSupport.tap(publish, R.id.ll_face);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            android.widget.GridView grid = (android.widget.GridView) PaiTestSupport.fragmentView(publish,
                    com.melveto.forum.fragment.pai.PaiPublishEmojiFragment.class);
            int last = grid.getAdapter().getCount() - 1;
            // At most five upward drags of half the grid's height scroll until the last cell is
            // visible.
            for (int i = 0; i < 5 && grid.getLastVisiblePosition() < last; i++) {
                com.melveto.forum.UserInput.drag(grid, -grid.getHeight() / 2);
            }
            // Grid children are only the visible cells, so the index is last minus the first
            // visible position; for example, last 23 with first visible 15 gives child 8.
            com.melveto.forum.UserInput.tapRow(grid, grid.getChildAt(last - grid.getFirstVisiblePosition()));
            // Codes count from one, so the cell at position last appends [s:last+1] after hi; a
            // grid of 24 cells gives hi[s:24].
            assertEquals("hi[s:" + (last + 1) + "]", ((EditText) publish.findViewById(R.id.pai_publish_et_input)).getText().toString());
        } finally {
            // The field is static, so it is put back even when the test fails.
            com.melveto.forum.MainTabActivity.EMOJI_TAB_CONTENT = 0;
        }
    }

    @Test
    public void emojiPanelStillInsertsAfterTheScreenIsRecreated() throws Exception {
        PaiTestSupport.login("turner");
        Activity publish = openPublish();
        PaiTestSupport.tap(publish, R.id.ll_face);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The old reference is the destroyed screen, so every later lookup uses the new instance
        // that recreate() returns.
        publish = PaiTestSupport.recreate(publish);
        PaiTestSupport.tap(publish, R.id.ll_face);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        android.widget.GridView page = (android.widget.GridView) PaiTestSupport.fragmentView(publish,
                com.melveto.forum.fragment.pai.PaiPublishEmojiFragment.class);
        com.melveto.forum.UserInput.tapRow(page, page.getChildAt(0));
        assertEquals("[s:1]", ((EditText) publish.findViewById(R.id.pai_publish_et_input)).getText().toString());
    }

    private static Activity openPublish() throws Exception {
        Activity main = PaiTestSupport.startPaiTab();
        // longTap fails unless the button is long-clickable, and next() fails unless the press
        // started a screen.
        PaiTestSupport.longTap(main.findViewById(R.id.imv_pai));
        Activity publish = PaiTestSupport.next(main);
        assertEquals(PaiPublishActivity.class, publish.getClass());
        return publish;
    }
}
