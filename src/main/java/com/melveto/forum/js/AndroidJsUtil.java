package com.melveto.forum.js;

import android.content.Context;

import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.entity.home.BaseSettingDataEntity;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The JavaScript the app puts into its web pages (the site's android js file, named by the
 * settings' js_version and downloaded from js_android_url into AppConstants.androidJsDir).
 */
public class AndroidJsUtil {

    /** The android js of the app's own pages, or "" while it is not downloaded. */
    public static String getAndroidJs(Context context) {
        BaseSettingDataEntity settings = BaseSettingManager.getInstance().getSettingData();
        if (settings == null) {
            return "";
        }
        // The file is named by js_version, so a new version reads a new file. Until that file is
        // downloaded, pages get "".
        return readFile(AppConstants.androidJsDir + settings.getJs_version());
    }

    /** The android js of thread pages shown in a web view (the same file). */
    public static String getAndroidWapJs(Context context) {
        return getAndroidJs(context);
    }

    /** Downloads url into dir/fileName (runs on a background thread). */
    public static boolean downLoadFile(String dir, String fileName, String url) {
        try {
            File folder = new File(dir);
            if (!folder.exists() && !folder.mkdirs()) {
                return false;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each fail after 15 seconds.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            // Written under a .part name and renamed only when complete, so readFile never sees a
            // half-written file.
            File part = new File(folder, fileName + ".part");
            FileOutputStream out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            // Returns false when the rename fails, even though the bytes arrived.
            return part.renameTo(new File(folder, fileName));
        } catch (Exception e) {
            LogUtil.e("AndroidJsUtil", "download " + url + ": " + e);
            return false;
        }
    }

    private static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        try {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8. Any read error gives "".
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
