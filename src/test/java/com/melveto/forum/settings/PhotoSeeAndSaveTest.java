package com.melveto.forum.settings;

import android.content.Intent;
import android.view.View;

import com.melveto.forum.R;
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
import org.robolectric.shadows.ShadowToast;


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
        intent.putExtra("photo_list", (Serializable) photos);
        intent.putExtra("position", 0);
        return Robolectric.buildActivity(PhotoSeeAndSaveActivity.class, intent).setup().get();
    }

    /**
     * A picture of the server as Fresco keeps it once shown: in its main disk cache, where the save
     * buttons take it from. (Fresco's own fetch needs native memory, which this host lacks.)
     */
    private static String cachedPicture(String text) throws Exception {
        final String url = "http://127.0.0.1/upload/picture_" + System.nanoTime() + ".png";
        final byte[] bytes = QrImage.png(text);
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
        String[] names = new File(AppConstants.imagesDir).list();
        return names == null ? 0 : names.length;
    }

    @Test
    public void seeAndSaveAPhoto() throws Exception {
        PhotoSeeAndSaveActivity viewer = openViewer(cachedPicture("just a picture " + System.nanoTime()));
        int before = savedCount();
        Drive.click(viewer, R.id.btn_save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, savedCount());
    }

    @Test
    public void seeAndSaveAChatPhoto() throws Exception {
        ArrayList<String> photos = new ArrayList<>();
        photos.add(cachedPicture("chat picture " + System.nanoTime()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSeeAndSaveChatActivity.class);
        intent.putExtra("photo_list", photos);
        intent.putExtra("position", 0);
        PhotoSeeAndSaveChatActivity viewer = Robolectric.buildActivity(PhotoSeeAndSaveChatActivity.class, intent).setup().get();
        int before = savedCount();
        Drive.click(viewer, R.id.btn_save);
        Drive.until(() -> savedCount() == before + 1);
    }
}
