// Stand-in for Baidu's TextureMapView (the Baidu map renderer is not run here): a plain View holding
// a BaiduMap that draws nothing.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TextureMapView extends View {

    private final BaiduMap map = new BaiduMap();

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Whether the map's own zoom buttons show; the stand-in draws none. */
    public void showZoomControls(boolean show) {
    }

    /** Whether the map's scale bar shows; the stand-in draws none. */
    public void showScaleControl(boolean show) {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
