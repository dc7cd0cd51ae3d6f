package com.melveto.forum.webviewvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The system WebView of the web pages, which tells its VideoEnabledChromeClient when a page's
 * video goes full screen (the client then shows the video's view in place of the page).
 */
public class VideoEnabledWebView extends WebView {

    private VideoEnabledChromeClient videoEnabledChromeClient;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Whether a video of the page is shown full screen now. */
    public boolean isVideoFullscreen() {
        // False while no VideoEnabledChromeClient has been set.
        return videoEnabledChromeClient != null && videoEnabledChromeClient.isVideoFullscreen();
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Every client reaches the WebView, but only a VideoEnabledChromeClient is kept here.
        // Setting another kind later leaves the earlier one in place for isVideoFullscreen.
        if (client instanceof VideoEnabledChromeClient) {
            this.videoEnabledChromeClient = (VideoEnabledChromeClient) client;
        }
        super.setWebChromeClient(client);
    }
}
