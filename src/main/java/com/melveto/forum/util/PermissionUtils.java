/*
 * Checks whether one runtime permission (fine location, camera or audio recording) is granted and,
 * if not, starts a request from an Activity or a Fragment, so the result comes back to that
 * component's permission-result callback. Each check returns true at once when the permission is
 * granted. False means a request or an explanation dialog is now under way, and the caller must
 * wait for the callback with request code 124 (location), 125 (camera), 126 (audio) or the
 * caller's own code. When the platform says a rationale should be shown, a non-cancellable dialog
 * explains the need first, and its confirm button sends the request. One location variant also
 * reads AppPrefs flags to limit how often it asks, and askWebLocation passes a web page's location
 * request on to the user.
 */
package com.melveto.forum.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.webkit.ValueCallback;

/**
 * Every member is static and no state is kept between calls, so each check reads the permission
 * again.
 */
public class PermissionUtils {

    /**
     * Activity form for location with the fixed request code 124, so the Activity's
     * onRequestPermissionsResult must match on 124 to see the outcome.
     */
    public static boolean checkGpsPermission(final Activity activity) {
        LogUtil.d("checkPermission", "checkGpsPermission");
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            // The platform returns true here after an earlier denial that was not marked "don't
            // ask again", so the user first sees why location is needed. On a first ask, or after
            // "don't ask again", the system request is made directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("权限申请").setMessage("位置共享、附近的人、搜索等需要位置信息").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is only sent when the user taps the single button, and the
                        // dialog can't be cancelled, so confirming is the only way to close it.
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 124);
                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 124);
            }
            LogUtil.d("checkPermission", "没有获取到checkGpsPermissionGPS权限");
            // False is returned before the user answers, even if a grant follows, so a caller that
            // needs location must act on the result callback and not on this return value.
            return false;
        }
        LogUtil.d("checkPermission", "获取到了checkGpsPermissionGPS权限");
        return true;
    }

    /**
     * Same flow as the single-argument form, but the caller chooses the request code, so results
     * from different callers in one Activity can be told apart by that code.
     */
    public static boolean checkGpsPermission(final Activity activity, final int requestCode) {
        LogUtil.d("checkPermission", "checkGpsPermission");
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                AlertDialog.Builder builder =new AlertDialog.Builder(activity).setTitle("权限申请").setMessage("位置共享、附近的人、搜索等需要位置信息").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
            }
            LogUtil.d("checkPermission", "没有获取到checkGpsPermissionGPS权限");
            return false;
        }
        LogUtil.d("checkPermission", "获取到了checkGpsPermissionGPS权限");
        return true;
    }


    /**
     * Fragment form: the Context is used for the permission check and the dialog, while the
     * rationale query and the request go through the Fragment. The result is therefore delivered
     * to the Fragment's onRequestPermissionsResult under code 124, not to its Activity.
     */
    public static boolean checkGpsPermission(final Context context, final Fragment fragment) {
        LogUtil.d("checkPermission", "checkGpsPermission");
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                AlertDialog.Builder builder=new AlertDialog.Builder(context).setTitle("权限申请").setMessage("位置共享、附近的人、搜索等需要位置信息").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 124);
                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 124);
            }
            return false;
        }
        return true;
    }

    /**
     * Fragment location check that also reads two AppPrefs flags. If isLocationResult() is true it
     * returns true without asking, even when the permission is denied, so true here does not by
     * itself mean the permission is granted.
     */
    public static boolean checkGpsPermissionWithState(final Context context, final Fragment fragment) {
        LogUtil.d("checkPermission", "checkGpsPermission");
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED && !AppPrefs.getInstance().isLocationResult()) {
            if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // In the rationale case the dialog is shown only while
                // isShouldRequestHomeGpsPermission() is true. Once it has been shown that flag is
                // cleared, so later calls in this case neither show a dialog nor request, and just
                // return false.
                if (AppPrefs.getInstance().isShouldRequestHomeGpsPermission()) {
                    AlertDialog.Builder builder=new AlertDialog.Builder(context).setTitle("权限申请").setMessage("位置共享、附近的人、搜索等需要位置信息").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 124);
                        }
                    });
                    builder.setCancelable(false);
                    builder.create();
                    builder.show();
                    // Cleared right after showing and before the user taps, so the dialog appears
                    // at most once until the flag is set again, whatever the user does next.
                    AppPrefs.getInstance().setShouldRequestHomeGpsPermission(false);
                }
            } else {
                // Without a rationale the request is sent on every call, whatever
                // isShouldRequestHomeGpsPermission says.
                fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 124);
            }
            return false;
        }
        return true;
    }

    /**
     * Camera version of the Activity location check, with the fixed request code 125 and a
     * camera-specific explanation.
     */
    public static boolean checkCameraPermission(final Activity activity) {
        LogUtil.d("checkPermission", "checkCameraPermission");
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                AlertDialog.Builder builder=new AlertDialog.Builder(activity).setTitle("权限申请").setMessage("巷友圈拍照、发布、聊天视频等需要相机权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 125);
                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 125);
            }
            return false;
        }
        return true;
    }


    /**
     * Fragment camera check; the result returns to the Fragment under code 125.
     */
    public static boolean checkCameraPermission(final Context context, final Fragment fragment) {
        LogUtil.d("checkPermission", "checkCameraPermission");
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                AlertDialog.Builder builder=new AlertDialog.Builder(context).setTitle("权限申请").setMessage("巷友圈拍照、发布、聊天视频等需要相机权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 125);
                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 125);
            }
            return false;
        }
        return true;
    }


    /**
     * Microphone (RECORD_AUDIO) check with the fixed request code 126; it follows the same
     * granted, rationale and direct-request paths as the camera check.
     */
    public static boolean checkVoicePermission(final Activity activity) {
        LogUtil.d("checkPermission", "checkVoicePermission");
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                AlertDialog.Builder builder=new AlertDialog.Builder(activity).setTitle("权限申请").setMessage("聊天视频通话、语音通话等需要麦克风权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 126);
                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 126);
            }
            return false;
        }
        return true;
    }

    /**
     * Fragment microphone check; the result comes back to the Fragment under code 126.
     */
    public static boolean checkVoicePermission(final Context context, final Fragment fragment) {
        LogUtil.d("checkPermission", "checkVoicePermission");
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                AlertDialog.Builder builder=new AlertDialog.Builder(context).setTitle("权限申请").setMessage("聊天视频通话、语音通话等需要麦克风权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        fragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 126);
                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                fragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 126);
            }
            return false;
        }
        return true;
    }

    /**
     * Asks the user whether the web page at origin may have the device's location; answer gets
     * true for 允许 and false for 拒绝. The dialog can't be cancelled, so the page always gets a reply.
     */
    public static void askWebLocation(Context context, String origin, final ValueCallback<Boolean> answer) {
        // Built and shown in one chain. The origin is joined into the message unchanged, so a null
        // origin appears as the text null.
        new AlertDialog.Builder(context).setTitle("提示").setMessage(origin + " 请求获取您的位置")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer.onReceiveValue(true);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer.onReceiveValue(false);
                    }
                })
                .setCancelable(false)
                .show();
    }
}
