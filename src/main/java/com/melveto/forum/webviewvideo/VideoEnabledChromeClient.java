/*
 * Moves a page's full-screen video into a container of the activity and back. The web view calls
 * onShowCustomView with the video's view, which is kept with its callback while isVideoFullscreen
 * is true. onHideCustomView undoes that, answers the kept callback and clears both fields, so a
 * hide only acts after a show. The listener hears true after each show and false after each hide.
 */
package com.melveto.forum.webviewvideo;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Chrome client of a VideoEnabledWebView: when a page's video asks for full screen it hides the
 * page's view (activityNonVideoView) and shows the video's view in activityVideoView, and puts
 * them back when the video leaves full screen; the listener hears each change.
 */
public class VideoEnabledChromeClient extends WebChromeClient {

    /** Hears when a video enters or leaves full screen. */
    public interface FullscreenToggleListener {
        void toggledFullscreen(boolean fullscreen);
    }

    private View activityNonVideoView;
    private ViewGroup activityVideoView;
    private View loadingView;
    private VideoEnabledWebView webView;

    private boolean isVideoFullscreen;
    private View videoView;
    private CustomViewCallback videoViewCallback;
    private FullscreenToggleListener toggledFullscreenCallback;

    /**
     * Leaves every view null, so onShowCustomView turns each full-screen request down at once.
     */
    public VideoEnabledChromeClient() {
    }

    public VideoEnabledChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView,
                                    VideoEnabledWebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public boolean isVideoFullscreen() {
        return isVideoFullscreen;
    }

    public void setOnToggledFullscreen(FullscreenToggleListener callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Without a container the video cannot be shown, so the web view is told at once that the
        // custom view is gone.
        if (activityVideoView == null) {
            callback.onCustomViewHidden();
            return;
        }
        isVideoFullscreen = true;
        videoView = view;
        // Kept so that onHideCustomView can tell the web view later that the video left full
        // screen.
        videoViewCallback = callback;
        if (activityNonVideoView != null) {
            // INVISIBLE rather than GONE keeps the page's view holding its space in the layout.
            activityNonVideoView.setVisibility(View.INVISIBLE);
        }
        activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The requested orientation is dropped, so both forms go the same way.
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        // A hide without a show, or a second hide, does nothing, so the callback is never answered
        // twice.
        if (!isVideoFullscreen) {
            return;
        }
        isVideoFullscreen = false;
        if (activityVideoView != null) {
            activityVideoView.setVisibility(View.INVISIBLE);
            activityVideoView.removeView(videoView);
        }
        if (activityNonVideoView != null) {
            activityNonVideoView.setVisibility(View.VISIBLE);
        }
        if (videoViewCallback != null) {
            videoViewCallback.onCustomViewHidden();
        }
        videoView = null;
        videoViewCallback = null;
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The same loading view is made visible and handed out each time; without one the
        // platform's default is used.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    /** File picking of older system web views (before onShowFileChooser); subclasses pick the file. */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        // Answers null, so the caller gets no file unless a subclass overrides this.
        valueCallback.onReceiveValue(null);
    }
}
