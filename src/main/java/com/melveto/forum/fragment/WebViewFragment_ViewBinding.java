/*
 * Wires seven view fields of WebViewFragment to views of its inflated layout and clears them
 * again. The constructor looks up each id under source and writes the result into the fragment.
 * unbind drops the fragment reference and then nulls the same seven fields. A second unbind
 * throws, and any missing or mistyped view stops the constructor with an IllegalStateException.
 */
package com.melveto.forum.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import butterknife.BindView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Setting.ManagerAccountActivity;
import com.melveto.forum.activity.photo.CaptureActivity;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.base.BaseFragment2;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.d.gift.GiftItem;
import com.melveto.forum.entity.RedPacketJsEntity;
import com.melveto.forum.entity.WxParams;
import com.melveto.forum.entity.home.BaseSettingEntity;
import com.melveto.forum.entity.reward.AddressCancelEvent;
import com.melveto.forum.entity.webview.ShareEntity;
import com.melveto.forum.event.KeyValueHolder;
import com.melveto.forum.event.ReservedModelSixteen;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.event.TextInfo;
import com.melveto.forum.event.list.RedPacketListData;
import com.melveto.forum.event.list.ShareInfo;
import com.melveto.forum.event.publish.ForumPublishDraft;
import com.melveto.forum.event.publish.LimitHolder;
import com.melveto.forum.event.publish.OffsetHolder;
import com.melveto.forum.event.publish.UploadPaiSuccessEvent;
import com.melveto.forum.event.reward.PaiPostStats;
import com.melveto.forum.event.webevent.BindMobileEvent;
import com.melveto.forum.event.webevent.ForumCallbackEvent;
import com.melveto.forum.event.webevent.ForumSuccessEvent;
import com.melveto.forum.event.webevent.OpenShareEvent2;
import com.melveto.forum.event.webevent.OpenShareEvent;
import com.melveto.forum.event.webevent.OutOpenEvent;
import com.melveto.forum.event.webevent.PaiCallbackEvent;
import com.melveto.forum.event.webevent.RefreshEvent;
import com.melveto.forum.event.webevent.SetSharableEvent;
import com.melveto.forum.event.webevent.SetShareInfoEvent;
import com.melveto.forum.event.webevent.ShareFailedEvent;
import com.melveto.forum.event.webevent.ShareSuccessEvent;
import com.melveto.forum.event.webevent.TitleEvent;
import com.melveto.forum.event.webevent.location.CookieEvent;
import com.melveto.forum.event.webevent.location.LocationEvent;
import com.melveto.forum.js.AndroidJsUtil;
import com.melveto.forum.js.CookieUtil;
import com.melveto.forum.js.FunctionCallback;
import com.melveto.forum.js.WebAppInterface;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.service.LocationService;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.ImageUtils;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.ShareHelper;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.ThemeConstants;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.WebViewFontUtils;
import com.melveto.forum.wedgit.DoubleTapTextView;
import com.melveto.forum.wedgit.dialog.ImageLongClickDialog;
import com.melveto.forum.wedgit.dialog.PhotoDialog;
import com.melveto.forum.wedgit.share.WebviewShareDialog;
import com.squareup.okhttp.Request;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds the @BindView fields and @OnClick methods of WebViewFragment (no annotation processor runs
 * in this build, so the binding is written out like the others in the tree).
 */
public class WebViewFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment between construction and unbind. It is null afterwards, which marks the
     * binding as released.
     */
    private WebViewFragment target;

    /**
     * source is searched for every id, so it must be the fragment's inflated root. The binding has
     * to exist before the fragment touches any of these fields.
     */
    public WebViewFragment_ViewBinding(final WebViewFragment target, View source) {
        this.target = target;

        // ll_root uses the same name for field and id. The quoted text appears only in the
        // exception message if the lookup fails.
        target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
        // tvTitle is checked against DoubleTapTextView, a project widget, so a plain TextView with
        // this id would fail the cast.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", DoubleTapTextView.class);
        // tool_bar is the support-library Toolbar (android.support.v7.widget), so the layout must
        // use that class rather than android.widget.Toolbar.
        target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
        target.sdv_icon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdv_icon'", SimpleDraweeView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        // webView must be the X5 WebView class from com.tencent.smtt.sdk imported above, not
        // android.webkit.WebView. A layout using the platform WebView under this id would fail the
        // type check.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        // btn_scan is bound as a Fresco SimpleDraweeView rather than a button class, so the layout
        // must declare it that way.
        target.btn_scan = Utils.findRequiredViewAsType(source, R.id.btn_scan, "field 'btn_scan'", SimpleDraweeView.class);
    }

    /**
     * The local copy lets the fields be cleared after this.target is dropped.
     */
    @Override
    public void unbind() {
        WebViewFragment target = this.target;
        // Guards against a double release: the first unbind leaves target null, so any later call
        // throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the same seven fields as the constructor. A new binding added above needs its
        // matching null here so unbind releases it.
        target.ll_root = null;
        target.tvTitle = null;
        target.tool_bar = null;
        target.sdv_icon = null;
        target.progressbar = null;
        target.webView = null;
        // After this line the fragment holds no reference to the layout's views.
        target.btn_scan = null;
    }
}
