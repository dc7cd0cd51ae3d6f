/*
 * Lets the user pick a navigation app from a list and launches it with a driving route between two
 * fixed points. The constructor loads the option labels, builds the list and captures the route
 * coordinates and names in the item click listener. Row 0 goes through openBaiduMap and row 1
 * through openGaodeMap. Each checks that the package is installed, builds an app-specific URI and
 * starts it, returning false on failure so the listener can show an install prompt in a reused
 * ConfirmDialog. Any tap closes the list.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melveto.forum.R;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.util.CoordinateConverter;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.ConfirmDialog;

/**
 * 地图选择dialog
 */
public class MapChooseDialog extends Dialog {

    private Context context;
    private String[] items;
    private ListView listView;
    /**
     * Created on the first failure and reused for later prompts.
     */
    private ConfirmDialog messageDialog;

    public MapChooseDialog(Context context, final double originLat, final double originLng, final String originName,
                           final double destLat, final double destLng, final String destName) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initList(originLat, originLng, originName, destLat, destLng, destName);
    }

    private void initList(final double originLat, final double originLng, final String originName,
                          final double destLat, final double destLng, final String destName) {
        setCanceledOnTouchOutside(true);
        // Labels come from a resource array; their order must match the position checks in the
        // click listener.
        items = context.getResources().getStringArray(R.array.map);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_list, null);
        LinearLayout.LayoutParams layoutParams;
        // More than six labels cap the list at a fixed height of 580 so it scrolls; otherwise it
        // wraps. The width of 600 and the height of 580 are raw pixels, not dp.
        if (items.length > 6) {
            layoutParams = new LinearLayout.LayoutParams(600, 580);
        } else {
            layoutParams = new LinearLayout.LayoutParams(600, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        setContentView(view, layoutParams);

        listView = (ListView) view.findViewById(R.id.lv_content);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows beyond the second have no action and just close the dialog.
                if (position == 0) {
                    if (!openBaiduMap(originLat, originLng, originName, destLat, destLng, destName, "")) {
                        // The prompt is a separate dialog shown before this one is dismissed, so
                        // it stays on screen.
                        showMessage("请先安装百度地图");
                    }
                } else if (position == 1) {
                    if (!openGaodeMap(originLat, originLng, originName, destLat, destLng, destName)) {
                        showMessage("请先安装高德地图");
                    }
                }
                dismiss();

            }
        });

        // Each label is rendered into the tv_content text view of the item layout.
        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.item_content_detail, R.id.tv_content, items);
        listView.setAdapter(adapter);
    }

    private void showMessage(String content) {
        if (messageDialog == null) {
            messageDialog = new ConfirmDialog(context);
        }
        // The click listener is reassigned on every call and only dismisses the prompt.
        messageDialog.setTitleAndContent(content, "知道了");
        messageDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    private boolean openBaiduMap(double originLat, double originLng, String originName,
                                 double destLat, double destLng, String destName, String region) {
        boolean open = false;
        // If the package is not installed, open stays false and no intent is attempted.
        if (isBaiduInstalled()) {
            try {
                String uriString = buildBaiduUri(String.valueOf(originLat), String.valueOf(originLng), originName,
                        String.valueOf(destLat), String.valueOf(destLng), destName,
                        region, AppConstants.appNamePinyin);
                // The URI uses the intent: scheme, so parseUri builds the intent from the scheme
                // and package named in its fragment.
                Intent intent = Intent.parseUri(uriString, 0);
                context.startActivity(intent);
                open = true;
            } catch (Exception e) {
                // A parse or start failure is printed and reported as false, which triggers the
                // install prompt.
                e.printStackTrace();
            }
        }
        return open;
    }

    private boolean openGaodeMap(double originLat, double originLng, String originName, double destLat, double destLng, String destName) {
        boolean open = false;
        if (isGaodeInstalled()) {
            try {
                // Both endpoints pass through CoordinateConverter.computeOffset first; a null
                // result for either one skips the launch and returns false.
                double[] gaodeOriginLatLng = CoordinateConverter.computeOffset(originLat, originLng);
                double[] gaodeDestinationLatLng = CoordinateConverter.computeOffset(destLat, destLng);
                if (gaodeOriginLatLng != null && gaodeDestinationLatLng != null) {
                    String uriString = buildGaodeUri(AppConstants.appNamePinyin,
                            String.valueOf(gaodeOriginLatLng[0]), String.valueOf(gaodeOriginLatLng[1]), originName,
                            String.valueOf(gaodeDestinationLatLng[0]), String.valueOf(gaodeDestinationLatLng[1]), destName);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Setting the package restricts the intent to that one app.
                    intent.setPackage("com.autonavi.minimap");
                    intent.setData(Uri.parse(uriString));
                    context.startActivity(intent);
                    open = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return open;
    }

    /**
     * 构建百度地图调起URI
     *
     * @param originLat       起点纬度
     * @param originLng       起点经度
     * @param originName      起点名称
     * @param destinationLat  终点纬度
     * @param destinationLng  终点经度
     * @param destinationName 终点名称
     * @param region          区域
     * @param src             调用来源
     */
    public static String buildBaiduUri(String originLat, String originLng, String originName,
                                       String destinationLat, String destinationLng,
                                       String destinationName, String region, String src) {
        // Positional arguments fill the template in order. For example, origin 39.9/116.4 named A
        // gives "origin=latlng:39.9,116.4|name:A", and the empty region passed by openBaiduMap
        // gives "region=".
        return String.format("intent://map/direction?origin=latlng:%1$s,%2$s|name:%3$s&destination=latlng:%4$s,%5$s|name:%6$s&mode=driving&region=%7$s&src=%8$s#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",
                originLat, originLng, originName,
                destinationLat, destinationLng, destinationName,
                region, src);
    }

    /**
     * 构建Gaode地图调起URI
     *
     * @param sourceApplication 第三方调用应用名称
     * @param slat              起点纬度
     * @param slon              起点经度
     * @param sname             起点名称
     * @param dlat              终点纬度
     * @param dlon              终点经度
     * @param dname             终点名称
     */
    public static String buildGaodeUri(String sourceApplication,
                                       String slat, String slon, String sname,
                                       String dlat, String dlon, String dname) {
        // Latitude comes before longitude for both points; dev, m and t are fixed values in the
        // template.
        return String.format("androidamap://route?sourceApplication=%1$s&slat=%2$s&slon=%3$s&sname=%4$s&dlat=%5$s&dlon=%6$s&dname=%7$s&dev=0&m=0&t=2",
                sourceApplication,
                slat, slon, sname,
                dlat, dlon, dname);
    }

    /**
     * 判断是否安装高德地图
     */
    public boolean isGaodeInstalled() {
        // Checks the same package name that openGaodeMap targets with setPackage.
        return ScreenUtil.isAppInstalled(context, "com.autonavi.minimap");
    }

    /**
     * 判断是否安装百度地图
     */
    public boolean isBaiduInstalled() {
        return ScreenUtil.isAppInstalled(context, "com.baidu.BaiduMap");
    }

}
