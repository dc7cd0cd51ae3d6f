/*
 * Reports an ad event (type, ad id, position) to the server through one MiscApi instance shared by
 * all calls. It logs the server text only when the reply's ret code is non-zero, and callers get
 * no result back.
 */
package com.melveto.forum.util;

import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.request.MiscApi;

/**
 * 广告统计工具
 */
public class AdStatisticsUtil {
    private static MiscApi<BaseResultEntity> request = new MiscApi<>();

    public static void reportStatistics(int type, int adID, int position) {
        request.submitAction(type, adID, position, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity object) {
                handleResult(object);
            }

            public void handleResult(BaseResultEntity object) {
                super.onSuccess(object);
                if (object.getRet() != 0) {
                    LogUtil.d("AdvertisingStatisticsUtils", "result===>" + object.getText());
                }
            }
        });
    }

}
