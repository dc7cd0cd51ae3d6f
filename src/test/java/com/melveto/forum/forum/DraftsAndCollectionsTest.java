/*
 * Robolectric tests of the drafts and collections screens, built on the ForumTestSupport helpers
 * and the shared server store. Drafts are made by saveDraft through the publish screen's
 * leave-and-keep dialog, then deleted, reopened and published from MyDraftActivity. Collections
 * are written straight into the store's collections table and then opened and deleted from
 * MyCollectionActivity. Each test checks both what the screen lists and the rows in the store, and
 * it changes the store only while holding its lock.
 */
package com.melveto.forum.forum;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.Forum.ForumPublishActivity;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.activity.My.MyCollectionActivity;
import com.melveto.forum.activity.My.MyDraftActivity;
import com.melveto.forum.service.UpLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static com.melveto.forum.forum.ForumTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My drafts and my collections, opened from the main screen's side panel. */
@RunWith(RobolectricTestRunner.class)
public class DraftsAndCollectionsTest {

    /** Types a title and text on the Forum tab's publish screen, leaves it and keeps a draft. */
    private static void saveDraft(Activity main, String title) throws Exception {
        // Callers log in first. The idle after opening lets the publish screen finish its setup
        // before typing starts.
        openForumTab(main);
        tap(main, R.id.imv_publish);
        Activity publish = open(nextStarted(main));
        idle(5);
        type((EditText) publish.findViewById(R.id.forum_publish_et_title), title);
        // The body is typed into the first EditText inside the content list.
        type(firstEdit(publish.findViewById(R.id.rv_add_content)), "text of " + title);
        // Leaving with typed text raises confirmDialog. Its confirm button, reached by reflection,
        // keeps the text as a draft, and the idle lets the save complete.
        publish.onBackPressed();
        Object dialog = ReflectionHelpers.getField(publish, "confirmDialog");
        tap((View) ReflectionHelpers.callInstanceMethod(dialog, "getConfirmButton"));
        idle(2);
    }

    /** Swipes the row's menu open, as the user does before pressing 删除, and presses it. */
    private static boolean delete(View row) {
        // Works only on rows that are a SwipeMenuLayout. A zero-duration open followed by
        // computeScroll completes the slide at once, so 删除 can be clicked. Returns whether a click
        // on 删除 happened.
        com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout swipe = (com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout) row;
        swipe.smoothOpenRightMenu(0);
        swipe.computeScroll();
        return clickText(row, "删除");
    }

    /**
     * Opens the side panel, taps the drafts entry, checks that MyDraftActivity was started and
     * builds it.
     */
    private static Activity openDrafts(Activity main) throws Exception {
        openSidePanel(main);
        tap(main, R.id.ll_draft);
        Intent intent = nextStarted(main);
        assertNotNull("drafts opened", intent);
        assertEquals(MyDraftActivity.class.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    @Test
    public void draftOpensPublishesAndDeletes() throws Exception {
        Activity main = startMain();
        login(main);
        // nanoTime suffixes keep titles unique in the shared store, so listItem never matches a
        // row left over from another test.
        final String kept = "draft kept " + System.nanoTime();
        final String dropped = "draft dropped " + System.nanoTime();
        saveDraft(main, kept);
        saveDraft(main, dropped);

        // delete: the row's swipe menu 删除
        final Activity drafts = openDrafts(main);
        View row = listItem(drafts, dropped);
        assertNotNull("draft listed", row);
        assertTrue(delete(row));
        // The idle lets the deletion reach the list before the deleted row is checked as gone.
        idle(2);
        assertNull("deleted draft gone", listItem(drafts, dropped));

        // open the other one and publish it
        assertTrue(clickText(listItem(drafts, kept), kept));
        Intent edit = nextStarted(drafts);
        assertEquals(ForumPublishActivity.class.getName(), edit.getComponent().getClassName());
        Activity publish = open(edit);
        // The publish screen opened from the draft must come back with the draft's title already
        // filled in.
        idle(5);
        assertEquals(kept, ((EditText) publish.findViewById(R.id.forum_publish_et_title)).getText().toString());
        tap(publish, R.id.tv_forum_publish);
        idle(2);
        // Publishing starts UpLoadService. Robolectric only records started services, so the test
        // builds the service and calls onHandleIntent itself.
        Intent upload = Shadows.shadowOf(publish).getNextStartedService();
        assertNotNull("upload started", upload);
        UpLoadService service = Robolectric.buildService(UpLoadService.class, upload).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, upload));
        // The publish counts as done once the store's threads table holds a row with the kept
        // subject.
        assertTrue("draft published", waitFor(new Check() {
            @Override
            public boolean ok() {
                return row("threads", "subject", kept) != null;
            }
        }));
        idle(3);
        // Reopening the drafts list shows that a published draft is removed from it.
        Activity again = openDrafts(main);
        assertNull("published draft gone", listItem(again, kept));
    }

    /** Drafts cleared, a new one saved, the drafts screen back: it lists the draft with 清空, not the empty page. */
    @Test
    public void draftSavedAfterClearingShowsOnResume() throws Exception {
        Activity main = startMain();
        login(main);
        saveDraft(main, "draft cleared " + System.nanoTime());
        openSidePanel(main);
        tap(main, R.id.ll_draft);
        // The screen is built through an ActivityController, not open, so the same screen can be
        // paused, stopped, restarted and resumed.
        ActivityController<MyDraftActivity> controller = Robolectric.buildActivity(MyDraftActivity.class, nextStarted(main)).setup();
        MyDraftActivity drafts = controller.get();
        idle(3);
        // tv_clean plus its dialog's confirm button clears every draft, leaving the empty page.
        tap(drafts, R.id.tv_clean);
        tap((View) ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(drafts, "dialog"), "getConfirmButton"));
        idle(2);
        // The screen stays stopped while another draft is saved, so only the restart and resume
        // can bring the new draft into its list.
        controller.pause().stop();

        final String title = "draft after clearing " + System.nanoTime();
        saveDraft(main, title);
        controller.restart().resume();
        idle(2);
        assertNotNull("new draft listed", listItem(drafts, title));
        // mLoadingView, which holds the empty page, must be hidden, and tv_clean must be reachable
        // again.
        assertFalse("empty page gone", ((View) ReflectionHelpers.getField(drafts, "mLoadingView")).isShown());
        UserInput.reachable(drafts.findViewById(R.id.tv_clean));
    }

    @Test
    public void collectionOpensAndDeletes() throws Exception {
        Activity main = startMain();
        login(main);
        final String title = "collected " + System.nanoTime();
        // postThread returns the new thread's tid, which the collection row points to.
        final int tid = postThread(1, title, "body");
        synchronized (store()) {
            // JSONObject(true) keeps keys in insertion order. favid is a fresh store id stored as
            // a string, and source is 0.
            JSONObject fav = new JSONObject(true);
            fav.put("favid", String.valueOf(store().nextId()));
            fav.put("uid", uid("melveto"));
            fav.put("tid", tid);
            fav.put("source", 0);
            store().table("collections").add(fav);
        }
        openForumTab(main);
        openSidePanel(main);
        tap(main, R.id.tv_collect);
        Intent intent = nextStarted(main);
        assertEquals(MyCollectionActivity.class.getName(), intent.getComponent().getClassName());
        final Activity collections = open(intent);
        assertTrue("collection listed", waitFor(new Check() {
            @Override
            public boolean ok() {
                return listItem(collections, title) != null;
            }
        }));
        assertTrue(clickText(listItem(collections, title), title));
        Intent post = nextStarted(collections);
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        // The post screen gets the tid as a string extra.
        assertEquals("" + tid, post.getStringExtra("tid"));

        // Deletion is checked twice: first the store's row must be gone, then the list row.
        assertTrue(delete(listItem(collections, title)));
        assertTrue("collection deleted on the server", waitFor(new Check() {
            @Override
            public boolean ok() {
                return row("collections", "tid", tid) == null;
            }
        }));
        assertTrue("row removed", waitFor(new Check() {
            @Override
            public boolean ok() {
                return listItem(collections, title) == null;
            }
        }));
    }
}
