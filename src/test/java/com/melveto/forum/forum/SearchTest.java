/*
 * Follows a forum search end to end: a thread with a unique keyword title is posted, the search
 * box opens ForumSearchActivity, and the results arrive as a web page. The test fetches that page
 * itself and hands the thread's link to the web view's client as a tap would. It then checks that
 * the intent this starts resolves to PostActivity and leads on with the posted tid. Finally, a
 * fresh search screen must list the keyword in its history.
 */
package com.melveto.forum.forum;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.ForumSearchActivity;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.wedgit.SearchForumBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static com.melveto.forum.forum.ForumTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Searching from the Forum tab's search box, opening a result, and the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchShowsResultPageAndKeepsHistory() throws Exception {
        Activity main = startMain();
        login(main);
        final String keyword = "kw" + System.nanoTime();
        int tid = postThread(1, keyword, "body");
        openForumTab(main);
        tap(main, R.id.rl_search_forum);
        Intent intent = nextStarted(main);
        assertEquals(ForumSearchActivity.class.getName(), intent.getComponent().getClassName());
        final Activity search = open(intent);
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
        // the result's link, tapped: the web view hands it to the page's client, and its thread opens
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        // The \\A delimiter matches only at the start of the input, so next() returns the whole
        // page.
        String page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        // Group 1 is the href of the first link whose text begins with the keyword, which is the
        // posted thread's title.
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"([^\"]+)\">" + keyword).matcher(page);
        assertTrue(page, link.find());
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        Intent viewLink = nextStarted(search);
        android.content.pm.ResolveInfo target = search.getPackageManager().resolveActivity(viewLink, 0);
        assertEquals(PostActivity.class.getName(), target.activityInfo.name);
        // open reads the class from the intent's component, so the name resolved from the link is
        // set on it first.
        Activity post = open(viewLink.setClassName(search, target.activityInfo.name));
        // PostActivity passes the thread on as a string tid extra, hence the comparison with text.
        assertEquals("" + tid, nextStarted(post).getStringExtra("tid"));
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
