/*
 * Drives the forum publish screen under Robolectric through the ForumTestSupport helpers. Each
 * test starts the main screen and logs in, then reaches the publish screen through the Forum tab,
 * a plate, or a built Intent. It types and taps as a user would, then checks toasts, started
 * services, server rows and the drafts kept on the phone. publishAndUpload is the shared path for
 * sending: it presses publish, captures the upload service Intent the screen started, and runs
 * that upload at once. Titles carry System.nanoTime() so rows and drafts found by title belong to
 * the running test.
 */
package com.melveto.forum.forum;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.ForumPublishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.melveto.forum.forum.ForumTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The publish screen, opened from the Forum tab's publish button. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * Follows the user's way in and checks that the publish button started ForumPublishActivity
     * before building that screen from the captured Intent, so a wrong target fails here with a
     * clear message.
     */
    private Activity openPublish() throws Exception {
        Activity main = startMain();
        login(main);
        openForumTab(main);
        tap(main, R.id.imv_publish);
        Intent intent = nextStarted(main);
        assertNotNull("publish screen opened", intent);
        assertEquals(ForumPublishActivity.class.getName(), intent.getComponent().getClassName());
        Activity publish = open(intent);
        idle(10);
        return publish;
    }

    @Test
    public void emptyTitleIsRefused() throws Exception {
        Activity publish = openPublish();
        RecyclerView content = (RecyclerView) publish.findViewById(R.id.rv_add_content);
        // Only the body is typed; the title field stays empty.
        type(firstEdit(content), "text without a title");
        tap(publish, R.id.tv_forum_publish);
        idle(2);
        // A refusal means both things: the title message toast is the latest one, and no upload
        // service was started.
        assertEquals(publish.getString(R.string.forum_title_msg), ShadowToast.getTextOfLatestToast());
        assertNull(org.robolectric.Shadows.shadowOf(publish).getNextStartedService());
    }

    @Test
    public void lastEmojiOfAWholeTabIsInserted() throws Exception {
        // The field is static, so the value set here would outlive this test; the finally block
        // puts it back to 0 for the other tests.
        com.melveto.forum.MainTabActivity.EMOJI_TAB_CONTENT = 2; // more than one emoji tab: a page holds the whole type
        try {
            Activity publish = openPublish();
            EditText text = firstEdit(publish.findViewById(R.id.rv_add_content));
            type(text, "hi");
            text.setSelection(2); // typing leaves the cursor after the text
            tap(publish, R.id.img_face);
            idle(2);
            android.widget.GridView grid = null;
            // Several emoji pages can be attached at once. The page on screen is the one shown
            // with its left edge at 0, and the last such match is kept.
            for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) publish).getSupportFragmentManager().getFragments()) {
                if (f instanceof com.melveto.forum.fragment.forum.EmojiPickerFragment && f.getView().isShown() && f.getView().getLeft() == 0) {
                    grid = (android.widget.GridView) f.getView();
                }
            }
            int last = grid.getAdapter().getCount() - 1;
            // Drags up by half the grid height, at most five times, until the last cell is laid
            // out. If every cell already fits, the loop does not run.
            for (int i = 0; i < 5 && grid.getLastVisiblePosition() < last; i++) {
                com.melveto.forum.UserInput.drag(grid, -grid.getHeight() / 2);
            }
            // Child views are indexed from the first visible position: with cells 20 to 29 shown
            // and last at 29, child 9 is tapped.
            com.melveto.forum.UserInput.tapRow(grid, grid.getChildAt(last - grid.getFirstVisiblePosition()));
            // The tag is expected to number emojis from one. With 30 cells, last is 29 and the
            // field reads "hi[s:30]".
            assertEquals("hi[s:" + (last + 1) + "]", text.getText().toString());
        } finally {
            com.melveto.forum.MainTabActivity.EMOJI_TAB_CONTENT = 0;
        }
    }

    /** Types the title and text, presses publish, and runs the upload the screen started. */
    private android.content.Intent publishAndUpload(Activity publish, String title) throws Exception {
        type((EditText) publish.findViewById(R.id.forum_publish_et_title), title);
        type(firstEdit(publish.findViewById(R.id.rv_add_content)), "text of " + title);
        tap(publish, R.id.tv_forum_publish);
        idle(2);
        // Robolectric records started services without running them, so the captured Intent is the
        // upload still to run. The latest toast goes into the failure message to show why
        // publishing was refused.
        final android.content.Intent upload = org.robolectric.Shadows.shadowOf(publish).getNextStartedService();
        assertNotNull("upload started, toast: " + ShadowToast.getTextOfLatestToast(), upload);
        assertEquals(com.melveto.forum.service.UpLoadService.class.getName(), upload.getComponent().getClassName());
        com.melveto.forum.service.UpLoadService service = org.robolectric.Robolectric
                .buildService(com.melveto.forum.service.UpLoadService.class, upload).create().get();
        // Runs onHandleIntent through reflection on the test thread. The upload has therefore
        // finished before this method returns, and callers only wait for the server to store it.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(service, "onHandleIntent",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Intent.class, upload));
        return upload;
    }

    private static com.melveto.forum.entity.my.MyDraftEntity draft(String title) {
        // Scans the drafts kept for the logged-in user's uid. It returns the first draft with
        // exactly this title, or null when there is none.
        for (com.melveto.forum.entity.my.MyDraftEntity d : com.melveto.forum.service.DraftService.getDraftsByUid(
                String.valueOf(com.melveto.forum.util.UserManager.getInstance().getUid()))) {
            if (title.equals(d.getTitle())) {
                return d;
            }
        }
        return null;
    }

    /** From a plate's publish button, with one of the plate's theme types picked. */
    @Test
    public void publishedThreadReachesTheServer() throws Exception {
        Activity main = startMain();
        login(main);
        openForumTab(main);
        // Opens the plate listed under this text. That plate's own publish button then starts the
        // publish screen.
        assertTrue(clickText(main.getWindow().getDecorView(), "兴趣爱好"));
        Activity plate = openHeld(nextStarted(main));
        idle(10);
        tap(plate, R.id.iv_publish);
        Intent intent = nextStarted(plate);
        assertEquals(ForumPublishActivity.class.getName(), intent.getComponent().getClassName());
        Activity publish = open(intent);
        idle(5);
        // The theme type picked here is what the typeid check below reads back from the stored
        // row.
        assertTrue(clickText(publish.findViewById(R.id.rv_themes), "分享"));
        final String title = "published " + System.nanoTime();
        publishAndUpload(publish, title);
        // The server stores the thread asynchronously, so waitFor polls for a row with the unique
        // title.
        assertTrue("thread stored", waitFor(new Check() {
            @Override
            public boolean ok() {
                return row("threads", "subject", title) != null;
            }
        }));
        assertEquals("text of " + title, row("threads", "subject", title).getString("content"));
        assertEquals("type picked", 2, row("threads", "subject", title).getIntValue("typeid"));
        idle(3);
        // Idling lets the screen react to the success before the draft is looked up again.
        assertNull("draft removed after success", draft(title));
    }

    @Test
    public void refusedUploadKeepsADraft() throws Exception {
        Activity main = startMain();
        login(main);
        Intent intent = new Intent(main, ForumPublishActivity.class);
        // A fid the server has no plate for, so the upload is refused.
        intent.putExtra("fid", "987654");
        intent.putExtra("fname", "gone plate");
        Activity publish = open(intent);
        idle(5);
        final String title = "refused " + System.nanoTime();
        Intent upload = publishAndUpload(publish, title);
        assertTrue("server's refusal shown", waitFor(new Check() {
            @Override
            public boolean ok() {
                // Each poll runs the main looper for 200 ms so the toast posted after the refusal
                // can appear.
                org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
                return "版块不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertNull(row("threads", "subject", title));
        assertNotNull("draft kept", draft(title));

        // edited from its failed row in the plate's list, as that row's edit button opens it, and sent again
        Intent edit = new Intent(main, ForumPublishActivity.class);
        edit.putExtra("editPublishFailedForum", true);
        // The draft is reopened by the postid the upload Intent carried, passed as a string. The
        // value is -1 when that extra is absent.
        edit.putExtra("edit_item_database_id", "" + upload.getLongExtra("postid", -1));
        Activity again = open(edit);
        idle(5);
        // The title typed before the refusal comes back from the draft.
        assertEquals(title, ((EditText) again.findViewById(R.id.forum_publish_et_title)).getText().toString());
        tap(again, R.id.tv_forum_publish);
        idle(2);
        assertNotNull("sent again", org.robolectric.Shadows.shadowOf(again).getNextStartedService());
    }
}
