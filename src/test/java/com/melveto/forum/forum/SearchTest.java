package com.melveto.forum.forum;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.ForumSearchActivity;
import com.melveto.forum.wedgit.SearchForumBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static com.melveto.forum.forum.ForumTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Searching from the Forum tab's search box, and the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchShowsResultPageAndKeepsHistory() throws Exception {
        Activity main = startMain();
        openForumTab(main);
        tap(main, R.id.rl_search_forum);
        Intent intent = nextStarted(main);
        assertEquals(ForumSearchActivity.class.getName(), intent.getComponent().getClassName());
        final Activity search = open(intent);
        final String keyword = "kw" + System.nanoTime();
        SearchForumBar bar = (SearchForumBar) search.findViewById(R.id.searchForumBar);
        type(bar.getSearchEditText(), keyword);
        assertTrue(clickText(bar, "搜索"));
        final WebView web = (WebView) search.findViewById(R.id.system_webview);
        assertTrue("result page loaded", waitFor(new Check() {
            @Override
            public boolean ok() {
                String url = Shadows.shadowOf(web).getLastLoadedUrl();
                return url != null && url.contains(keyword);
            }
        }));
        search.finish();
        final Activity again = open(new Intent(main, ForumSearchActivity.class));
        assertTrue("history lists the keyword", waitFor(new Check() {
            @Override
            public boolean ok() {
                return shows(again, keyword);
            }
        }));
    }
}
