package com.melveto.forum.home;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.js.WebAppInterface;
import com.melveto.forum.webviewlibrary.SystemWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A link of the site opened in the system web view, with the page's JavaScript calls (QFH5). */
@RunWith(RobolectricTestRunner.class)
public class WebviewTest {

    @Test
    public void pageLoadsAndItsLoginCallOpensLogin() throws Exception {
        HomeTestSupport.startMain();
        String url = RuntimeEnvironment.getApplication().getString(R.string.host) + "v3_2/wap/js-demo";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemWebviewActivity.class);
        intent.putExtra("url", url);
        Activity web = HomeTestSupport.launch(intent);
        HomeTestSupport.idle(500);
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertTrue(Shadows.shadowOf(view).getLastLoadedUrl(), Shadows.shadowOf(view).getLastLoadedUrl().startsWith(url));

        WebAppInterface qfh5 = (WebAppInterface) Shadows.shadowOf(view).getJavascriptInterface("QFH5");
        assertNotNull(qfh5);
        qfh5.jumpLogin("done");
        HomeTestSupport.idle(200);
        Intent login = HomeTestSupport.nextStarted(web);
        assertNotNull("the page's login call opens the login screen", login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("done", login.getStringExtra("functionName"));
    }
}
