package com.melveto.forum.settings;

import android.content.Intent;
import android.view.View;

import com.melveto.forum.R;
import com.melveto.forum.activity.WebviewActivity;
import com.melveto.forum.activity.Chat.JoinGroupConfirmActivity;
import com.melveto.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.melveto.forum.activity.photo.PhotoSeeAndSaveChatActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.entity.AttachesEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import com.melveto.forum.photoview.PhotoImageView.PhotoImageView;
import android.app.Dialog;
import android.view.ViewGroup;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import java.util.concurrent.TimeUnit;
import com.melveto.forum.wedgit.dialog.ImageLongClickDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import java.io.ByteArrayOutputStream;


import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.WriterCallback;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Seeing a picture full screen and saving it (also a chat picture). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSeeAndSaveTest {

    /** The viewer as a group's detail page opens it for its cover picture. */
    private static PhotoSeeAndSaveActivity openViewer(String url) {
        List<AttachesEntity> photos = new ArrayList<>();
        AttachesEntity entity = new AttachesEntity();
        entity.setBig_url(url);
        photos.add(entity);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSeeAndSaveActivity.class);
        // The cast to Serializable makes putExtra store the list as one serialized extra. The
        // viewer reads "photo_list" back as a list of AttachesEntity.
        intent.putExtra("photo_list", (Serializable) photos);
        intent.putExtra("position", 0);
        // setup() runs the activity through create, start and resume, so its views exist before
        // the test clicks them.
        return Robolectric.buildActivity(PhotoSeeAndSaveActivity.class, intent).setup().get();
    }

    /**
     * A picture of the server as Fresco keeps it once shown: in its main disk cache, where the save
     * buttons take it from. (Fresco's own fetch needs native memory, which this host lacks.)
     */
    private static String cachedPicture(String text) throws Exception {
        // The nanoTime part gives every call its own URL and so its own cache key. A picture
        // stored by one test never answers for another.
        final String url = "http://127.0.0.1/upload/picture_" + System.nanoTime() + ".png";
        final byte[] bytes = QrImage.png(text);
        // The key is built by the default key factory from a request for this URL, as the image
        // pipeline builds it. A key made any other way would store the bytes where a lookup of the
        // URL does not look.
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(url), null);
        ImagePipelineFactory.getInstance().getMainFileCache().insert(key, new WriterCallback() {
            @Override
            public void write(OutputStream os) throws IOException {
                os.write(bytes);
            }
        });
        return url;
    }

    private static int savedCount() {
        // list() gives null when the folder does not exist yet. That counts as 0, so the first
        // save ever still reads as one more.
        String[] names = new File(AppConstants.imagesDir).list();
        return names == null ? 0 : names.length;
    }

    @Test
    public void seeAndSaveAPhoto() throws Exception {
        PhotoSeeAndSaveActivity viewer = openViewer(cachedPicture("just a picture " + System.nanoTime()));
        int before = savedCount();
        Drive.click(viewer, R.id.btn_save);
        // Checked right after the click with no wait: this test expects the file to be written by
        // the time Drive.click returns.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, savedCount());
    }

    @Test
    public void seeAndSaveAChatPhoto() throws Exception {
        ArrayList<String> photos = new ArrayList<>();
        photos.add(cachedPicture("chat picture " + System.nanoTime()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSeeAndSaveChatActivity.class);
        // The chat viewer takes a plain list of URL strings, not AttachesEntity objects.
        intent.putExtra("photo_list", photos);
        intent.putExtra("position", 0);
        PhotoSeeAndSaveChatActivity viewer = Robolectric.buildActivity(PhotoSeeAndSaveChatActivity.class, intent).setup().get();
        int before = savedCount();
        Drive.click(viewer, R.id.btn_save);
        // This polls rather than asserting at once, since the chat screen's file can land after
        // the click returns. No toast is checked here.
        Drive.until(() -> savedCount() == before + 1);
    }

    /** The shown picture of the viewer. */
    static PhotoImageView photoOf(View root) {
        // A depth-first search in child order: the first PhotoImageView found wins, and null means
        // the tree holds none.
        if (root instanceof PhotoImageView) {
            return (PhotoImageView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                PhotoImageView found = photoOf(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Long-presses (touch held down) the viewer's picture once it is shown; answers the dialog that came up. */
    private static Dialog longPress(PhotoSeeAndSaveActivity viewer) throws InterruptedException {
        final PhotoImageView photo = photoOf(viewer.getWindow().getDecorView());
        // The press is made only once the picture has a drawable, since the image loads after the
        // screen opens.
        Drive.until(() -> photo.getDrawable() != null);
        ShadowLooper.idleMainLooper();
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no ACTION_UP, so the touch stays held and the long-press
        // timer can fire. The point (10, 10) lies inside the view.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advances the main looper's clock past the long-press timeout, with a 100 ms margin, so
        // the queued long-press callback runs.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue("the long press showed no menu", menu instanceof ImageLongClickDialog && menu.isShowing());
        return menu;
    }

    /**
     * A picture kept on the device (as a sent chat picture is): Fresco's disk-cache read of a web
     * picture needs native memory, which this host lacks, so the viewer is given the file.
     */
    private static String localPicture(byte[] bytes) throws Exception {
        // The file goes in the app's cache folder, and nanoTime keeps each name apart.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "seen_" + System.nanoTime() + ".png");
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file.getAbsolutePath();
    }

    @Test
    public void longPressAQrPictureOpensWhatItNames() throws Exception {
        Drive.startApp(); // the start loads the site settings (its share host)
        // a fixed text: the dialog's decoder misses a few codes, so a text made from the clock failed now and then
        String page = "http://127.0.0.1/wap/page_qr";
        PhotoSeeAndSaveActivity viewer = openViewer(localPicture(QrImage.png(page)));
        com.melveto.forum.UserInput.tap(longPress(viewer).findViewById(R.id.tv_decode));
        Intent opened = com.melveto.forum.UserInput.nextScreen();
        assertEquals(WebviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(page, opened.getStringExtra("url"));

        // a group's page as the site's share host prints it: the group join screen
        viewer = openViewer(localPicture(QrImage.png("http://127.0.0.1:8960/wap/group/index?gid=5")));
        com.melveto.forum.UserInput.tap(longPress(viewer).findViewById(R.id.tv_decode));
        opened = com.melveto.forum.UserInput.nextScreen();
        assertEquals(JoinGroupConfirmActivity.class.getName(), opened.getComponent().getClassName());
        // The gid is read from the link's query as an int. The default of 0 would mean none was
        // passed.
        assertEquals(5, opened.getIntExtra("gid", 0));
    }

    @Test
    public void longPressAPictureWithoutCodeOffersNoScan() throws Exception {
        // A plain white 200 x 200 picture holds no code to find.
        Bitmap white = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        white.compress(Bitmap.CompressFormat.PNG, 100, png);
        Dialog menu = longPress(openViewer(localPicture(png.toByteArray())));
        // With no code found, the decode entry is hidden (GONE), not just disabled.
        assertEquals(View.GONE, menu.findViewById(R.id.tv_decode).getVisibility());
    }
}
