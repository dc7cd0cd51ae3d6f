/*
 * Opens the site's js-demo page in SystemWebviewActivity and checks how the app answers the page.
 * It covers calls made through the QFH5 JavaScript interface, an app-scheme link handed to the web
 * view client, the share dialog, the file chooser and the location prompt. Four tests go through
 * openPage, which stores the launched activity in the static web field; the test then reads
 * started intents and strings from that field. Each page call is followed by an idle so that
 * posted work runs before the next started intent is read.
 */
package com.melveto.forum.home;

import android.app.Activity;
import android.content.Intent;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.js.WebAppInterface;
import com.melveto.forum.webviewlibrary.SystemWebviewActivity;
import com.melveto.forum.wedgit.share.WebviewShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A link of the site opened in the system web view, with the page's JavaScript calls (QFH5). */
@RunWith(RobolectricTestRunner.class)
public class WebviewTest {

    @Test
    public void pageLoadsAndItsLoginCallOpensLogin() throws Exception {
        HomeTestSupport.startMain();
        // R.string.host gives the site root and the demo path is appended to it, so the page comes
        // from the configured host.
        String url = RuntimeEnvironment.getApplication().getString(R.string.host) + "v3_2/wap/js-demo";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemWebviewActivity.class);
        intent.putExtra("url", url);
        Activity web = HomeTestSupport.launch(intent);
        // The idle lets the activity's load reach the WebView before its shadow is asked for the
        // last loaded URL.
        HomeTestSupport.idle(500);
        WebView view = (WebView) web.findViewById(R.id.webview);
        // Only the prefix is compared, so query parameters added to the loaded URL still pass.
        assertTrue(Shadows.shadowOf(view).getLastLoadedUrl(), Shadows.shadowOf(view).getLastLoadedUrl().startsWith(url));

        // The shadow returns the object the activity registered under the name QFH5, the name page
        // script uses. Calling its methods here does what a page script call would do.
        WebAppInterface qfh5 = (WebAppInterface) Shadows.shadowOf(view).getJavascriptInterface("QFH5");
        assertNotNull(qfh5);
        // The argument "done" must come out on the login intent as its functionName extra, which
        // is checked below.
        qfh5.jumpLogin("done");
        HomeTestSupport.idle(200);
        Intent login = HomeTestSupport.nextStarted(web);
        assertNotNull("the page's login call opens the login screen", login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("done", login.getStringExtra("functionName"));
    }

    @Test
    public void linkOfTheAppsSchemeInAPageOpensItsThread() throws Exception {
        String title = "linked" + System.nanoTime();
        HomeFeedTest.addThread(title, 200);
        List<JSONObject> threads = HomeFeedTest.store().table("threads");
        String tid = threads.get(threads.size() - 1).getString("tid");
        HomeTestSupport.startMain();
        // a link of the site, as the home feed and pages open one: WebviewActivity picks the web view
        String url = RuntimeEnvironment.getApplication().getString(R.string.host) + "v3_2/wap/js-demo";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.melveto.forum.activity.WebviewActivity.class);
        open.putExtra("url", url);
        Activity dispatch = HomeTestSupport.launch(open);
        Intent system = null;
        // Up to 40 rounds of 50 ms idle, about 2 s in all, give the dispatcher time to choose a
        // web view and start it. The loop stops at the first started intent.
        for (int i = 0; i < 40 && system == null; i++) {
            HomeTestSupport.idle(50);
            system = HomeTestSupport.nextStarted(dispatch);
        }
        assertEquals(SystemWebviewActivity.class.getName(), system.getComponent().getClassName());
        // The launched page goes into the static web field, the same one openPage fills.
        web = HomeTestSupport.launch(system);
        HomeTestSupport.idle(500);
        WebView view = (WebView) web.findViewById(R.id.webview);

        // the page's link, tapped: the web view hands it to the page's client
        String page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        // The \A delimiter above makes next() return the whole stream as one token. Here the
        // anchor with id applink is searched for, and group 1 is its href.
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("id=\"applink\" href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, link.find());
        assertEquals("melvetoforum://thread/?tid=" + tid, link.group(1));
        // Handing the href to the client's shouldOverrideUrlLoading does what a tap on the link in
        // a device's web view would do.
        Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1));
        // nextScreen returns the intent the client started for the link.
        Intent viewLink = com.melveto.forum.UserInput.nextScreen();
        assertEquals(Intent.ACTION_VIEW, viewLink.getAction());
        // Resolving the view intent through the package manager checks that the manifest routes
        // the melvetoforum scheme to PostActivity.
        android.content.pm.ResolveInfo target = web.getPackageManager().resolveActivity(viewLink, 0);
        assertNotNull("the app takes its own links", target);
        assertEquals(PostActivity.class.getName(), target.activityInfo.name);
        // The intent is pinned to the resolved class so that launch opens that exact activity.
        viewLink.setClassName(web, target.activityInfo.name);
        Activity post = HomeTestSupport.launch(viewLink);
        Intent thread = null;
        // PostActivity passes the thread on, and the same 2 s poll waits for its next intent. That
        // intent must name SystemPostActivity and carry the same tid.
        for (int i = 0; i < 40 && thread == null; i++) {
            HomeTestSupport.idle(50);
            thread = HomeTestSupport.nextStarted(post);
        }
        assertEquals(com.melveto.forum.activity.Forum.SystemPostActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(tid, thread.getStringExtra("tid"));
    }

    /** The page on the site's js demo path in the system web view, and its QFH5 interface. */
    private static Activity web;

    /**
     * Starts the main screen, opens url in SystemWebviewActivity and keeps that activity in web.
     * After 500 ms of idle it returns the QFH5 interface, or null if none was registered.
     */
    private static WebAppInterface openPage(String url) throws Exception {
        HomeTestSupport.startMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemWebviewActivity.class);
        intent.putExtra("url", url);
        web = HomeTestSupport.launch(intent);
        HomeTestSupport.idle(500);
        WebView view = (WebView) web.findViewById(R.id.webview);
        return (WebAppInterface) Shadows.shadowOf(view).getJavascriptInterface("QFH5");
    }

    @Test
    public void pageCallsOpenAThreadAndAUser() throws Exception {
        WebAppInterface qfh5 = openPage(RuntimeEnvironment.getApplication().getString(R.string.host) + "v3_2/wap/js-demo");
        // The ids 15 and 1 go in as numbers and come back as string extras, so the interface turns
        // them into text before starting the screens.
        qfh5.jumpThread(15);
        HomeTestSupport.idle(200);
        Intent thread = HomeTestSupport.nextStarted(web);
        assertEquals(PostActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("15", thread.getStringExtra("tid"));
        qfh5.jumpUser(1);
        HomeTestSupport.idle(200);
        Intent user = HomeTestSupport.nextStarted(web);
        assertEquals(PersonHomeActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("1", user.getStringExtra(PersonHomeActivity.USER_ID));
    }

    @Test
    public void pageSharesThroughTheDialogAndCopiesItsLink() throws Exception {
        // The nanoTime query makes the URL unique, so the clipboard check below can pass only on
        // this test's link.
        String url = RuntimeEnvironment.getApplication().getString(R.string.host) + "v3_2/wap/js-demo?x=" + System.nanoTime();
        WebAppInterface qfh5 = openPage(url);
        // The share info is set first, so the dialog opened next has a title, text and this url to
        // share.
        qfh5.setShareInfo("demo", "", "a page", url, "shared");
        qfh5.openShareDialog();
        HomeTestSupport.idle(200);
        WebviewShareDialog dialog = (WebviewShareDialog) ShadowDialog.getLatestDialog();
        assertTrue("share dialog shown", dialog != null && dialog.isShowing());
        // a share service (QQ here) answers cancelled
        String qq = web.getString(R.string.share_qq);
        // The QQ label's parent row is searched for its icon_share view, and that view is the one
        // tapped.
        HomeTestSupport.tap(((View) HomeTestSupport.texts(dialog.getWindow().getDecorView(), qq).get(0).getParent()).findViewById(R.id.icon_share));
        // The cancel toast is the only sign of the service's answer, so it is awaited before the
        // dialog is checked as closed.
        assertTrue(HomeTestSupport.waitFor(() -> web.getString(R.string.share_cancel).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!dialog.isShowing());

        // The same dialog object is reused: after the second openShareDialog the reference kept
        // from before is showing again.
        qfh5.openShareDialog();
        HomeTestSupport.idle(200);
        assertTrue(dialog.isShowing());
        HomeTestSupport.tapText(dialog.getWindow().getDecorView(), "复制链接");
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // startsWith allows text after the url in the copied clip. The clip itself is the failure
        // message.
        assertTrue(String.valueOf(cm.getPrimaryClip()), cm.getPrimaryClip().getItemAt(0).getText().toString().startsWith(url));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void pageFileInputPicksAnImageFromTheAlbum() throws Exception {
        openPage(RuntimeEnvironment.getApplication().getString(R.string.host) + "v3_2/wap/js-demo");
        WebView view = (WebView) web.findViewById(R.id.webview);
        // A one-slot array lets the anonymous callback hand back the picked uris, because a local
        // captured by it must be effectively final.
        final android.net.Uri[][] picked = new android.net.Uri[1][];
        // Calling the chrome client's onShowFileChooser directly does what a page's file input
        // would do. The null third argument passes no chooser parameters.
        Shadows.shadowOf(view).getWebChromeClient().onShowFileChooser(view, new android.webkit.ValueCallback<android.net.Uri[]>() {
            public void onReceiveValue(android.net.Uri[] value) {
                picked[0] = value;
            }
        }, null);
        // The chooser is shown as a dialog, and its album option must start PhotoActivity.
        android.app.Dialog chooser = ShadowDialog.getLatestDialog();
        HomeTestSupport.tapText(chooser.getWindow().getDecorView(), "从相册选择");
        Intent album = HomeTestSupport.nextStarted(web);
        assertEquals(com.melveto.forum.activity.photo.PhotoActivity.class.getName(), album.getComponent().getClassName());

        // the album hands back one picture the way it does: in the selected list, with RESULT_OK
        java.io.File photo = new java.io.File(web.getCacheDir(), "pick" + System.nanoTime() + ".jpg");
        java.io.FileOutputStream out = new java.io.FileOutputStream(photo);
        // A real 40 by 30 JPEG is written, so any code reading the picked path finds image data.
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The path goes into the application's selected-image list, which is how the album returns
        // its picture. The result intent below is empty.
        com.melveto.forum.MyApplication.getmSeletedImg().add(photo.getAbsolutePath());
        // host limit: Robolectric's media store refuses the _data column; a device's answers the query
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new MediaRows());
        // Delivering RESULT_OK for the album intent makes the web activity turn the file into a
        // media uri and pass it to the callback.
        Shadows.shadowOf(web).receiveResult(album, Activity.RESULT_OK, new Intent());
        assertNotNull("the page gets the picture", picked[0]);
        assertEquals(1, picked[0].length);
        // The 7 comes from MediaRows, which answers every query with that id.
        assertEquals("content://media/external/images/media/7", String.valueOf(picked[0][0]));
    }

    @Test
    public void pageAskingForTheLocationGetsNoneWhenTheUserDeclines() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.host) + "v3_2/wap/js-demo";
        openPage(url);
        WebView view = (WebView) web.findViewById(R.id.webview);
        // The array is Boolean and not boolean, so null can mark that the callback has not run
        // yet.
        final Boolean[] allowed = new Boolean[1];
        Shadows.shadowOf(view).getWebChromeClient().onGeolocationPermissionsShowPrompt(url, new android.webkit.GeolocationPermissions.Callback() {
            public void invoke(String origin, boolean allow, boolean retain) {
                allowed[0] = allow;
            }
        });
        assertEquals("nothing is granted before the user answers", null, allowed[0]);
        // Tapping 拒绝 in the prompt dialog must call the callback with allow set to false.
        HomeTestSupport.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拒绝");
        assertEquals(Boolean.FALSE, allowed[0]);
    }

    /** A media store that knows every picture, as id 7. */
    public static class MediaRows extends android.content.ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Every query gets one row, whatever its uri, projection or selection, and only the _ID
         * column is set, to 7.
         */
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor rows = new android.database.MatrixCursor(new String[]{android.provider.MediaStore.MediaColumns._ID});
            rows.addRow(new Object[]{7});
            return rows;
        }

        /**
         * The remaining operations change nothing and return null or 0; the test only queries.
         */
        public String getType(android.net.Uri uri) {
            return null;
        }

        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
