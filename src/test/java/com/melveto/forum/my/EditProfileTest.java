/*
 * Walks the profile-editing screens as a user would, from the main tab through the detail, home
 * and settings screens. Each saved value is checked in the server store's user record and, where
 * one is kept, in UserManager's local copy. Every test logs in a fresh user, so the JSON object me
 * is that user's record and is read after the save. Screens are reached with clickOpens, which
 * taps a view and returns the activity it starts. A save is confirmed by waiting for the screen to
 * finish or a toast to show. Photo flows hand pictures back through MyApplication's selected-image
 * list and run UpLoadService's onHandleIntent by reflection.
 */
package com.melveto.forum.my;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.UserInput;
import com.melveto.forum.MyApplication;
import com.melveto.forum.activity.My.CharacterTagsActivity;
import com.melveto.forum.activity.My.CropImageActivity;
import com.melveto.forum.activity.My.EditPersonInfoActivity;
import com.melveto.forum.activity.My.PersonBgActivity;
import com.melveto.forum.activity.My.PersonBgChangeActivity;
import com.melveto.forum.activity.My.PersonDetailActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.My.SetPrivateInfoActivity;
import com.melveto.forum.activity.Pai.PaiPublishActivity;
import com.melveto.forum.activity.SettingActivity;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.service.UpLoadService;
import com.melveto.forum.wedgit.dialog.AddPhotoDialog;
import com.melveto.forum.wedgit.dialog.PaiOperateDialog;
import com.melveto.forum.activity.My.SetBakNameActivity;
import com.melveto.forum.activity.My.SignatureActivity;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.dialog.RemarkDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Edit my profile: signature, nickname, remark name, background, privacy, tags, dating profile; refused entries. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    @Test
    public void signatureFromMyDetailIsSavedOnServerAndLocally() throws Exception {
        // me is the store's live record for this user, so after the save it holds the new sign
        // field.
        final JSONObject me = MyTestSupport.loginNewUser("sig");
        MainTabActivity main = MyTestSupport.main();
        PersonDetailActivity detail = MyTestSupport.clickOpens(main, R.id.ll_left_userinfo, PersonDetailActivity.class);
        final SignatureActivity signature = MyTestSupport.clickOpens(detail, R.id.signature_view, SignatureActivity.class);

        MyTestSupport.type(signature, R.id.edit_signature, "hello from the test");
        MyTestSupport.tap(signature, R.id.btn_save);

        assertTrue(MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for the screen to finish lets the save's answer arrive before the record
                // is read.
                return signature.isFinishing();
            }
        }));
        assertEquals("hello from the test", me.getString("sign"));
        // The local user data must carry the same signature as the server record.
        assertEquals("hello from the test", UserManager.getInstance().getUserData().getSign());
    }

    @Test
    public void anEmptyNicknameIsRefusedAndANewOneSaved() throws Exception {
        final JSONObject me = MyTestSupport.loginNewUser("nick");
        MainTabActivity main = MyTestSupport.main();
        PersonDetailActivity detail = MyTestSupport.clickOpens(main, R.id.ll_left_userinfo, PersonDetailActivity.class);

        MyTestSupport.tap(detail, R.id.nickname_view);
        RemarkDialog dialog = (RemarkDialog) ShadowDialog.getLatestDialog();
        // Three spaces count as empty, so the name is trimmed before the check. The dialog stays
        // open for another try.
        UserInput.type(dialog.getRemarkInput(), "   ");
        MyTestSupport.tap(dialog.getConfirmButton());
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The modulo keeps at most five digits after nick, so the name stays short but still
        // differs between runs.
        final String name = "nick" + System.nanoTime() % 100000;
        UserInput.type(dialog.getRemarkInput(), name);
        MyTestSupport.tap(dialog.getConfirmButton());
        assertTrue(MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends when the server record's nickname equals the typed name.
                return name.equals(me.getString("nickname"));
            }
        }));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anOverLongRemarkNameShowsTheServersRefusal() throws Exception {
        final JSONObject me = MyTestSupport.loginNewUser("memo");
        JSONObject other = MyTestSupport.newUser("other");
        // SetBakNameActivity is built directly, with the other user's name and uid as extras, to
        // set a remark on that user.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SetBakNameActivity.class);
        intent.putExtra("user_name", other.getString("username"));
        intent.putExtra("user_id", other.getIntValue("uid"));
        final SetBakNameActivity screen = Robolectric.buildActivity(SetBakNameActivity.class, intent).setup().get();

        // The screen sends this long name, and the refusal comes back as the 备注名过长 toast while the
        // screen stays open.
        MyTestSupport.type(screen, R.id.et_bak_name, "a name far too long for it");
        MyTestSupport.tap(screen, R.id.tv_finish);
        assertTrue(MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "备注名过长".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertFalse(screen.isFinishing());

        // The spaces around buddy are trimmed before saving, as the stored value shows.
        MyTestSupport.type(screen, R.id.et_bak_name, "  buddy ");
        MyTestSupport.tap(screen, R.id.tv_finish);
        assertTrue(MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        }));
        // Remark names are kept per target uid under show_names in the user's record.
        assertEquals("buddy", me.getJSONObject("show_names").getString(other.getString("uid")));
    }

    @Test
    public void aBackgroundPickedOnMyHomePageIsSaved() throws Exception {
        final JSONObject me = MyTestSupport.loginNewUser("bg");
        MainTabActivity main = MyTestSupport.main();
        PersonHomeActivity home = MyTestSupport.clickOpens(main, R.id.tv_user_homepage, PersonHomeActivity.class);
        MyTestSupport.waitForText(home, me.getString("username"));
        PersonBgActivity grid = MyTestSupport.clickOpens(home, R.id.sdv_header, PersonBgActivity.class);
        RecyclerView list = (RecyclerView) grid.findViewById(R.id.recyclerView);
        // The third cell, index 2, opens a change screen titled 3/12, so cell i shows as i+1 of 12
        // backgrounds.
        final PersonBgChangeActivity change = MyTestSupport.clickOpens(grid, list.getChildAt(2), PersonBgChangeActivity.class);
        assertEquals("3/12", ((TextView) change.findViewById(R.id.tv_title)).getText().toString());

        MyTestSupport.tap(change, R.id.rl_change);
        assertTrue(MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return change.isFinishing();
            }
        }));
        // The picked background is saved as cover "3" on the server and as 3 by getCover2,
        // matching its place in the title.
        assertEquals("3", me.getString("cover"));
        assertEquals(3, UserManager.getInstance().getCover2());
    }

    @Test
    public void privacyChoicesFromTheSettingsAreSavedAndTicked() throws Exception {
        final JSONObject me = MyTestSupport.loginNewUser("priv");
        MainTabActivity main = MyTestSupport.main();
        SettingActivity settings = MyTestSupport.clickOpens(main, R.id.tv_setting, SettingActivity.class);
        final SetPrivateInfoActivity privacy = MyTestSupport.clickOpens(settings, R.id.rl_setting_private, SetPrivateInfoActivity.class);
        // The wait for the default tick on tv_all_user lets the current settings load before the
        // taps. Its result is not asserted.
        MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ticked(privacy, R.id.tv_all_user);
            }
        });

        MyTestSupport.tap(privacy, R.id.tv_follow);
        MyTestSupport.tap(privacy, R.id.tv_half_year);
        assertTrue(MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both ticks must show before the record is read.
                return ticked(privacy, R.id.tv_follow) && ticked(privacy, R.id.tv_half_year);
            }
        }));
        assertFalse(ticked(privacy, R.id.tv_all_user));
        // tv_follow is saved as user_list_who 3, and tv_half_year as user_list_how_long 1, in the
        // privacy object.
        assertEquals(3, me.getJSONObject("privacy").getIntValue("user_list_who"));
        assertEquals(1, me.getJSONObject("privacy").getIntValue("user_list_how_long"));
    }

    private static boolean ticked(SetPrivateInfoActivity screen, int id) {
        // A choice counts as ticked when its TextView has a right-hand compound drawable, which is
        // index 2 of left, top, right and bottom.
        return ((TextView) screen.findViewById(id)).getCompoundDrawables()[2] != null;
    }

    @Test
    public void tagsPickedFromTheEditScreenAreSaved() throws Exception {
        // The shared tag list in MyApplication is cleared, so tags from an earlier test do not
        // ride into this save.
        MyApplication.mTags.clear();
        final JSONObject me = MyTestSupport.loginNewUser("tags");
        MainTabActivity main = MyTestSupport.main();
        PersonDetailActivity detail = MyTestSupport.clickOpens(main, R.id.ll_left_userinfo, PersonDetailActivity.class);
        EditPersonInfoActivity edit = MyTestSupport.clickOpens(detail, R.id.btn_next, EditPersonInfoActivity.class);
        final CharacterTagsActivity tags = MyTestSupport.clickOpens(edit, R.id.tv_label, CharacterTagsActivity.class);
        // The tags are awaited until 旅行 shows, so no tap lands on an empty tag view.
        MyTestSupport.waitForText(tags, "旅行");
        MyTestSupport.tapText(tags.findViewById(R.id.lab_tags), "吃货");
        MyTestSupport.tapText(tags.findViewById(R.id.lab_tags), "旅行");
        MyTestSupport.tap(tags, R.id.tv_finish);
        assertTrue(MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tags.isFinishing();
            }
        }));
        // Tags are saved under meet_profile as objects with a name, and exactly the two tapped
        // ones must be there, 吃货 first.
        JSONArray saved = me.getJSONObject("meet_profile").getJSONArray("tags");
        assertEquals(2, saved.size());
        assertEquals("吃货", saved.getJSONObject(0).getString("name"));
        assertEquals("旅行", saved.getJSONObject(1).getString("name"));
    }

    @Test
    public void theDatingProfileSavedOnTheEditScreenShowsWhenItReopens() throws Exception {
        JSONObject me = MyTestSupport.newUser("date"); // no birthday yet
        MyTestSupport.login(me);
        // The photo goes in as an array of objects with a url, the shape sent to meet/edit.
        JSONObject photo = new JSONObject();
        photo.put("url", "pic.jpg");
        JSONObject photos = new JSONObject();
        photos.put("photos", new JSONArray());
        photos.getJSONArray("photos").add(photo);
        MyTestSupport.call(me, "meet/edit", photos); // a save needs a dating photo
        MainTabActivity main = MyTestSupport.main();
        PersonDetailActivity detail = MyTestSupport.clickOpens(main, R.id.ll_left_userinfo, PersonDetailActivity.class);
        EditPersonInfoActivity edit = openDatingProfile(detail);
        // Gender alone is not enough. The save reports the first missing field, the birthday, as a
        // toast and stays on the screen.
        pick(edit, R.id.rl_gender, "女");
        MyTestSupport.tap(edit, R.id.ll_save);
        assertEquals("生日没有填写哦！", ShadowToast.getTextOfLatestToast());
        MyTestSupport.tap(edit, R.id.rl_birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 1995, 2, 5 shows as 1995/03/05 when the screen
        // reopens.
        date.updateDate(1995, 2, 5);
        MyTestSupport.tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        MyTestSupport.tap(edit, R.id.ll_save);
        // With the birthday set, the next missing field, the height, is reported.
        assertEquals("身高没有填写哦！", ShadowToast.getTextOfLatestToast());
        pick(edit, R.id.rl_stature, "155CM");
        pick(edit, R.id.rl_weight, "40KG以下");
        pick(edit, R.id.rl_education, "本科");
        MyTestSupport.tap(edit, R.id.ll_save);
        // The final copy lets the anonymous Callable read edit.
        final EditPersonInfoActivity saving = edit;
        assertTrue(MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saving.isFinishing();
            }
        }));

        // Reopening waits for the server's profile again, so the values shown prove the save
        // reached it.
        EditPersonInfoActivity again = openDatingProfile(detail);
        int[] rows = {R.id.tv_gender, R.id.tv_birthday, R.id.tv_stature, R.id.tv_weight, R.id.tv_education};
        String[] shown = {"女", "1995/03/05", "155CM", "40KG以下", "本科"};
        for (int i = 0; i < rows.length; i++) {
            // Each row must show the picked value in the format listed in shown; the birthday uses
            // slashes.
            assertEquals(shown[i], UserInput.reachable((TextView) again.findViewById(rows[i])).getText().toString());
        }
    }

    @Test
    public void backWithChangesOnTheDatingProfileAsksBeforeDroppingThem() throws Exception {
        MyTestSupport.loginNewUser("back"); // no birthday yet
        MainTabActivity main = MyTestSupport.main();
        PersonDetailActivity detail = MyTestSupport.clickOpens(main, R.id.ll_left_userinfo, PersonDetailActivity.class);
        EditPersonInfoActivity edit = openDatingProfile(detail);
        pick(edit, R.id.rl_education, "本科");
        // rl_finish closes the screen, but with an unsaved change it asks first instead of
        // finishing.
        MyTestSupport.tap(edit, R.id.rl_finish);
        assertFalse(edit.isFinishing());
        // Confirming in the dialog whose text holds 放弃编辑后 drops the change and finishes the
        // screen.
        MyTestSupport.tapText(MyTestSupport.shownDialog("放弃编辑后"), "确定");
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aNewDatingPhotoSavedAsksToShareItThenOpensThePublisher() throws Exception {
        JSONObject me = MyTestSupport.loginNewUser("share");
        JSONObject basics = new JSONObject();
        // The birthday, a count of seconds, and the height are set on the server first. This way
        // the save below is not stopped by the missing-field toasts the test above meets.
        basics.put("birthday", 788918400);
        basics.put("height", 170);
        MyTestSupport.call(me, "meet/edit", basics);
        MainTabActivity main = MyTestSupport.main();
        PersonDetailActivity detail = MyTestSupport.clickOpens(main, R.id.ll_left_userinfo, PersonDetailActivity.class);
        final EditPersonInfoActivity edit = openDatingProfile(detail);
        RecyclerView grid = (RecyclerView) edit.findViewById(R.id.rv_content);
        // Child 0 of the grid is the add tile, and it is tapped with touch events instead of a
        // click.
        fingerTap(grid, UserInput.reachable(grid.getChildAt(0))); // the add tile
        MyTestSupport.tap(((AddPhotoDialog) ShadowDialog.getLatestDialog()).getGalleryView());
        // The gallery choice starts PhotoActivity for a result, and the request is read back here.
        Intent pick = UserInput.nextScreenForResult(edit).intent;
        assertEquals(PhotoActivity.class.getName(), pick.getComponent().getClassName());
        MyApplication.getmSeletedImg().add(picture("dating").getPath());
        Shadows.shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent());
        // The prompt about syncing the cover photo to the avatar is answered 同步, after which the
        // sync mark must be reachable.
        MyTestSupport.tapText(MyTestSupport.shownDialog("交友封面照片同步至头像"), "同步");
        UserInput.reachable(edit.findViewById(R.id.iv_sync_select));

        // The screen polls on the main looper until the uploads answer: the upload service works
        // on its own thread, as an IntentService does.
        final UpLoadService service = Robolectric.buildService(UpLoadService.class).create().get();
        // The worker polls up to 600 times at 50 ms, about 30 s, for the service intent the save
        // starts. It then runs onHandleIntent on its own thread, so the main looper stays free for
        // the screen's polling.
        Thread worker = new Thread() {
            @Override
            public void run() {
                try {
                    Intent upload = null;
                    for (int i = 0; i < 600 && upload == null; i++) {
                        Thread.sleep(50);
                        upload = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                    }
                    // onHandleIntent is called through ReflectionHelpers. If no intent came within
                    // the wait, upload is null.
                    ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, upload));
                } catch (InterruptedException e) {
                    // The interrupt flag is set again so the interruption is not lost, and the
                    // thread then ends.
                    Thread.currentThread().interrupt();
                }
            }
        };
        worker.start();
        // The worker is started before the save, so it is already watching when the upload intent
        // appears.
        MyTestSupport.tap(edit, R.id.ll_save);
        // join waits at most 30 s, the same as the worker's longest poll.
        worker.join(30000);
        assertTrue(MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The success dialog is recognised by finding its text among the latest dialog's
                // views.
                return MyTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "资料更新成功") != null;
            }
        }));
        MyTestSupport.tapText(MyTestSupport.shownDialog("资料更新成功"), "分享");
        Intent publish = UserInput.nextScreen();
        assertEquals(PaiPublishActivity.class.getName(), publish.getComponent().getClassName());
        JSONArray saved = me.getJSONObject("meet_profile").getJSONArray("photos");
        assertEquals(1, saved.size());
        // The shared image path must begin with the big_url the server stored for the one saved
        // photo.
        assertTrue(publish.getStringArrayListExtra("share_img_list").get(0).startsWith(saved.getJSONObject(0).getString("big_url")));
        // Choosing 分享 also closes the edit screen.
        assertTrue(edit.isFinishing());
    }

    /** A finger's tap on a child of the list (the grid takes taps through its touch listener). */
    private static void fingerTap(RecyclerView list, android.view.View child) {
        // The tap lands at the child's centre in the list's coordinates, because getLeft and
        // getTop are relative to the parent. A child at left 0 and width 200 gives x 100.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        MyTestSupport.touch(list, MotionEvent.ACTION_DOWN, x, y);
        MyTestSupport.touch(list, MotionEvent.ACTION_UP, x, y);
        // One idle step lets the list handle the down and up events before the caller goes on.
        MyTestSupport.idle(1);
    }

    private static File picture(String name) throws Exception {
        // nanoTime keeps each file name new, and a 300 by 200 JPEG is written so the cropper and
        // the uploader get real image data.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + System.nanoTime() + ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return photo;
    }

    /** The edit screen of my dating profile, once the server's profile shows. */
    static EditPersonInfoActivity openDatingProfile(PersonDetailActivity detail) throws Exception {
        Thread.sleep(801); // the button takes no second tap within 0.8 s (of the clock) of any other
        final EditPersonInfoActivity edit = MyTestSupport.clickOpens(detail, R.id.btn_next, EditPersonInfoActivity.class);
        assertTrue(MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The field is read by reflection, and the screen counts as loaded once it is
                // non-null.
                return ReflectionHelpers.getField(edit, "friendsData") != null;
            }
        }));
        return edit;
    }

    /** Taps the row, then the option in the list it opens. */
    private static void pick(EditPersonInfoActivity edit, int row, String option) {
        MyTestSupport.tap(edit, row);
        // The option is found by its text in the latest dialog, which is the list the row opened.
        MyTestSupport.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option);
    }

    @Test
    public void anAvatarPickedFromTheGalleryIsCroppedUploadedAndSaved() throws Exception {
        final JSONObject me = MyTestSupport.loginNewUser("face");
        MainTabActivity main = MyTestSupport.main();
        PersonDetailActivity detail = MyTestSupport.clickOpens(main, R.id.ll_left_userinfo, PersonDetailActivity.class);
        MyTestSupport.tap(detail, R.id.avatar_view);
        // The avatar dialog's gallery button starts PhotoActivity for a result.
        MyTestSupport.tap(((PaiOperateDialog) ShadowDialog.getLatestDialog()).getGalleryButton());
        ShadowActivity screen = Shadows.shadowOf(detail);
        Intent pick = UserInput.nextScreenForResult(detail).intent;
        assertEquals(PhotoActivity.class.getName(), pick.getComponent().getClassName());

        // The picker hands its choice back through the shared selection list.
        MyApplication.getmSeletedImg().add(picture("face").getPath());
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent());
        // Once the picture comes back, the detail screen starts CropImageActivity for a result,
        // using its own intent.
        Intent crop = UserInput.nextScreenForResult(detail).intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        MyTestSupport.tap(cropper, R.id.tv_finish);
        assertTrue(cropper.isFinishing());
        // The crop result is delivered with a null data intent, and the detail screen then starts
        // the upload service.
        screen.receiveResult(crop, Activity.RESULT_OK, null);

        Intent upload = screen.getNextStartedService();
        assertEquals(UpLoadService.class.getName(), upload.getComponent().getClassName());
        // The service is built and its onHandleIntent is run on the test thread, so the upload has
        // run before the toast is awaited.
        UpLoadService service = Robolectric.buildService(UpLoadService.class, upload).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, upload));
        assertTrue(MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "上传头像成功".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        String face = me.getString("faceurl");
        assertEquals(face, UserManager.getInstance().getUserData().getFaceurl());
        // The stored file is keyed by the last path segment of faceurl, and it must hold at least
        // one byte.
        assertTrue(MyTestSupport.store().files.get(face.substring(face.lastIndexOf('/') + 1)).length > 0);
    }
}
