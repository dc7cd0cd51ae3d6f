/*
 * Tests the photo picker and the preview it opens, using a gallery filled by
 * DeviceGallery.install. The tests tap the picker's grid cells and hand results back by hand with
 * receiveResult: from PreviewPhotoActivity to the picker, and from the picker to
 * PaiPublishActivity. This is needed because Robolectric does not deliver results between
 * activities built separately. The selection lives in the static MyApplication.getmSeletedImg()
 * list, so every test that counts it clears it first. The last test goes the whole way from the
 * main tabs through the publish screen.
 */
package com.melveto.forum.settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.UserInput;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.activity.Pai.PaiPublishActivity;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.activity.photo.PreviewPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Picking photos from the gallery as the publish screens open the picker, and previewing them. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickTest {

    /** The picker as the thread publisher's add-photo cell starts it. */
    private PhotoActivity openPicker(Intent intent) throws InterruptedException {
        // The grid fills only after the gallery scan answers; waiting for an adapter and a first
        // child keeps the taps from landing on an empty grid.
        final PhotoActivity picker = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        final GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
        Drive.until(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return picker;
    }

    /**
     * Without a PHOTO_NUM extra, the picker shows the camera cell first, as the first test counts.
     */
    private static Intent pickerIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class);
    }

    @Test
    public void pickPreviewAndCommitPhotos() throws Exception {
        List<File> pictures = DeviceGallery.install(2);
        // The selection list is static in the application and outlives a test, so it is emptied
        // before picking.
        MyApplication.getmSeletedImg().clear();
        PhotoActivity picker = openPicker(pickerIntent());
        GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
        assertEquals(3, grid.getChildCount()); // the camera cell, then the two pictures
        // Cells 1 and 2 are the two pictures; tapping each one adds its path to the selection.
        UserInput.tap(grid.getChildAt(1));
        UserInput.tap(grid.getChildAt(2));

        Drive.click(picker, R.id.tv_yulan);
        // The preview is started for a result, so its deletions can flow back to the picker.
        ShadowActivity.IntentForResult preview = com.melveto.forum.UserInput.nextScreenForResult(picker);
        assertEquals(PreviewPhotoActivity.class.getName(), preview.intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<String> chosen = (List<String>) preview.intent.getSerializableExtra("list");
        assertEquals(2, chosen.size());
        assertTrue(chosen.containsAll(Arrays.asList(pictures.get(0).getAbsolutePath(), pictures.get(1).getAbsolutePath())));

        PreviewPhotoActivity screen = Robolectric.buildActivity(PreviewPhotoActivity.class, preview.intent).setup().get();
        // tv_select shows position over total: 1/2 on the first of two photos, then 1/1 after one
        // delete.
        assertEquals("1/2", ((TextView) screen.findViewById(R.id.tv_select)).getText().toString());
        Drive.click(screen, R.id.btn_del);
        assertEquals("1/1", ((TextView) screen.findViewById(R.id.tv_select)).getText().toString());
        // Deleting the last remaining photo finishes the preview.
        Drive.click(screen, R.id.btn_del);
        assertTrue(screen.isFinishing());
        // Hands the preview's result code and Intent to the picker, as the framework would on
        // return.
        Shadows.shadowOf(picker).receiveResult(preview.intent, Shadows.shadowOf(screen).getResultCode(),
                Shadows.shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
        // With both photos deleted in the preview the picker has no selection, so the commit
        // button shows its label with no count.
        assertEquals("完成", ((TextView) picker.findViewById(R.id.btn_commit)).getText().toString());

        // Picking cell 1 again makes one photo, so committing finishes with RESULT_OK and one path
        // in the shared list.
        UserInput.tap(grid.getChildAt(1));
        Drive.click(picker, R.id.btn_commit);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        assertEquals(1, MyApplication.getmSeletedImg().size());
    }

    @Test
    public void pickingStopsAtTheLimit() throws Exception {
        DeviceGallery.install(2);
        MyApplication.getmSeletedImg().clear();
        // PHOTO_NUM 1 caps the selection at one photo.
        PhotoActivity picker = openPicker(pickerIntent().putExtra("PHOTO_NUM", 1));
        GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
        UserInput.tap(grid.getChildAt(1));
        // The second tap is refused with the limit toast, and the count stays at 1/1.
        UserInput.tap(grid.getChildAt(2));
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        // Idling lets the commit button's text update before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("完成(1/1)", ((TextView) picker.findViewById(R.id.btn_commit)).getText().toString());
        Drive.click(picker, R.id.btn_commit);
        // Committing keeps the single allowed photo, not the refused one.
        assertEquals(1, MyApplication.getmSeletedImg().size());
    }

    @Test
    public void pickerNeedsACardAndSaysWhenThereAreNoPictures() throws Exception {
        // With the card unmounted, the picker only toasts and scans nothing.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_UNMOUNTED);
        Robolectric.buildActivity(PhotoActivity.class, pickerIntent()).setup();
        assertEquals("当前存储卡不可用!", ShadowToast.getTextOfLatestToast());

        // A mounted card with no pictures gives the empty-gallery toast only after the scan, so
        // the test waits for it.
        DeviceGallery.install(0);
        Robolectric.buildActivity(PhotoActivity.class, pickerIntent()).setup();
        Drive.until(() -> "未扫描到任何图片".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void previewWithoutPhotosCloses() {
        // An Intent with no list makes the preview toast and finish at once.
        PreviewPhotoActivity screen = Robolectric.buildActivity(PreviewPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PreviewPhotoActivity.class)).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals("图片不能为空哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoDeletedInThePreviewIsNoLongerPicked() throws Exception {
        // Nine pictures fill the publisher's limit, as the 9/9 count below shows.
        DeviceGallery.install(9);
        MyApplication.getmSeletedImg().clear();
        MainTabActivity main = Drive.startApp();
        Drive.login();
        Drive.click(main, R.id.ll_pai);
        Drive.click(main, R.id.imv_pai);
        // The Pai publish button opens a dialog of choices; the first child of its content holds
        // the buttons, and the second button is the picture choice, checked by its text.
        android.view.ViewGroup choices = (android.view.ViewGroup) ShadowDialog.getLatestDialog().getWindow()
                .getDecorView().findViewById(android.R.id.content);
        android.view.ViewGroup buttons = (android.view.ViewGroup) choices.getChildAt(0);
        assertEquals("图片", ((TextView) buttons.getChildAt(1)).getText().toString());
        UserInput.tap(buttons.getChildAt(1));
        // The picture choice opens PaiPublishActivity from the main tabs.
        PaiPublishActivity publish = Drive.next(main, PaiPublishActivity.class);

        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); // the publisher opens the picker by itself
        ShadowActivity.IntentForResult pick = com.melveto.forum.UserInput.nextScreenForResult(publish);
        assertEquals(PhotoActivity.class.getName(), pick.intent.getComponent().getClassName());
        PhotoActivity picker = openPicker(pick.intent);
        GridView cells = (GridView) picker.findViewById(R.id.id_gridView);
        // Taps 0 through 8 pick all nine pictures and reach the limit.
        for (int i = 0; i < 9; i++) {
            UserInput.tap(cells.getChildAt(i)); // no camera cell here
        }
        TextView commit = (TextView) picker.findViewById(R.id.btn_commit);
        assertEquals("完成(9/9)", commit.getText().toString());

        Drive.click(picker, R.id.tv_yulan);
        ShadowActivity.IntentForResult preview = com.melveto.forum.UserInput.nextScreenForResult(picker);
        @SuppressWarnings("unchecked")
        String deleted = ((List<String>) preview.intent.getSerializableExtra("list")).get(0);
        PreviewPhotoActivity screen = Robolectric.buildActivity(PreviewPhotoActivity.class, preview.intent).setup().get();
        Drive.click(screen, R.id.btn_del);
        // After one delete the preview shows 1/8: still at the first photo, with eight left.
        assertEquals("1/8", ((TextView) screen.findViewById(R.id.tv_select)).getText().toString());
        // rl_finish closes the preview and keeps the remaining eight, unlike deleting down to
        // none.
        Drive.click(screen, R.id.rl_finish);
        assertTrue(screen.isFinishing());
        Shadows.shadowOf(picker).receiveResult(preview.intent, Shadows.shadowOf(screen).getResultCode(),
                Shadows.shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The picker takes the preview's shorter list and drops to 8 of 9.
        assertEquals("完成(8/9)", commit.getText().toString());

        Drive.click(picker, R.id.btn_commit);
        // The picker's result goes to the publish screen, which then holds the eight paths in the
        // shared list.
        Shadows.shadowOf(publish).receiveResult(pick.intent, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(8, MyApplication.getmSeletedImg().size());
        assertFalse(MyApplication.getmSeletedImg().contains(deleted));
        GridView grid = (GridView) publish.findViewById(R.id.photo_gridview);
        assertEquals(9, grid.getAdapter().getCount()); // the eight pictures, then the add cell
    }
}
