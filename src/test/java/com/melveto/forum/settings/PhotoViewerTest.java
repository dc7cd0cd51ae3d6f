/*
 * Adds a user straight into the server's store with a known avatar URL, logs in as that user and
 * goes from the main tabs to the home page. It then taps the avatar and checks what the photo
 * viewer was started with: a one-item photo_list whose big URL is that avatar, a pager holding one
 * page, and a visible save button.
 */
package com.melveto.forum.settings;

import android.view.View;

import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.TestForumApplication;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.melveto.forum.entity.AttachesEntity;
import com.melveto.forum.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The picture viewer as a screen of the app opens it (the server's store is reached from here). */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    @Test
    public void theOwnAvatarOpensInTheViewerFromTheHomePage() throws Exception {
        Store store = TestForumApplication.store();
        // A per-run name of "face" plus at most nine digits, used as the username, the nickname
        // and the avatar's file name; for a nanoTime of 12345678901234 it is face678901234.
        String name = "face" + System.nanoTime() % 1000000000L;
        String face = "http://127.0.0.1/upload/face_" + name + ".png";
        // The id is drawn and the row added under the store's lock, so code that locks the same
        // store can't run between the two steps.
        synchronized (store) {
            com.alibaba.fastjson.JSONObject user = new com.alibaba.fastjson.JSONObject(true);
            user.put("uid", store.nextId());
            user.put("username", name);
            user.put("password", "123456");
            user.put("nickname", name);
            user.put("phone", "139" + store.digits(8));
            user.put("gender", 1);
            // These three fields are filled as empty strings.
            for (String key : new String[]{"sign", "birthday", "balance"}) {
                user.put(key, "");
            }
            user.put("faceurl", face);
            user.put("cover", 0);
            user.put("has_received", 0);
            user.put("gold", 0);
            store.table("users").add(user);
        }
        Drive.login(name);
        MainTabActivity main = Drive.startApp();
        Drive.click(main, R.id.tv_user_homepage);
        final PersonHomeActivity home = Drive.next(main, PersonHomeActivity.class);
        // The name on the page shows that the user's data has come in before the avatar is tapped.
        Drive.until(() -> Drive.shows(home.getWindow().getDecorView(), name));

        Drive.click(home, R.id.image_user_head);
        PhotoSeeAndSaveActivity viewer = Drive.next(home, PhotoSeeAndSaveActivity.class);
        @SuppressWarnings("unchecked")
        List<AttachesEntity> shown = (List<AttachesEntity>) viewer.getIntent().getSerializableExtra("photo_list");
        assertEquals(face, shown.get(0).getBig_url());
        // The shown picture's parent is the pager; a count of one means the single avatar is its
        // only page.
        assertEquals(1, ((android.support.v4.view.ViewPager) PhotoSeeAndSaveTest.photoOf(viewer.getWindow().getDecorView()).getParent()).getAdapter().getCount());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.btn_save).getVisibility());
    }
}
