package com.melveto.forum.forum;

import android.app.Activity;
import android.content.Intent;

import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.ForumPlateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.melveto.forum.forum.ForumTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A plate's thread list, opened from the Forum tab. */
@RunWith(RobolectricTestRunner.class)
public class PlateThreadsTest {

    /** Logs in, posts a thread in the plate 兴趣爱好 (fid 2) and opens the plate from the Forum tab. */
    private Activity openPlate(String title) throws Exception {
        final Activity main = startMain();
        login(main);
        postThread(2, title, "body of " + title);
        main.findViewById(R.id.ll_forum).performClick();
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return shows(main, "兴趣爱好");
            }
        });
        assertTrue(clickText(main.getWindow().getDecorView(), "兴趣爱好"));
        Intent intent = nextStarted(main);
        assertEquals(ForumPlateActivity.class.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    @Test
    public void newThreadListedWithItsTitle() throws Exception {
        final String title = "listed " + System.nanoTime();
        final Activity plate = openPlate(title);
        boolean ok = waitFor(new Check() {
            @Override
            public boolean ok() {
                return listItem(plate, title) != null;
            }
        });
        if (!ok) {
            for (android.view.View item : listItems(plate.getWindow().getDecorView())) {
                dump(item, "");
            }
        }
        assertTrue("thread listed", ok);
    }
}
