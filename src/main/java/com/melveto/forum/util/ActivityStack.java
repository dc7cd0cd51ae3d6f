/*
 * Holds a process-wide list of open activities so they can all be finished in one call. The single
 * instance is created on the first getInstance call. Activities register with addActivity and
 * unregister with removeActivity, and null is ignored by both. finishAll finishes every registered
 * activity in insertion order and then empties the list.
 */
package com.melveto.forum.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    /**
     * 单一实例
     */
    private static ActivityStack instance;
    /**
     * activity列表
     */
    private List<Activity> list = new ArrayList<>();

    /**
     * 获取单一实例
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /***
     * 添加一个activity
     */
    public void addActivity(Activity activity) {
        if (activity != null) {
            list.add(activity);
        }
    }

    /**
     * 关闭所有的activity
     */
    public void finishAll() {
        for (Activity activity : list) {
            activity.finish();
        }
        list.clear();
    }

    /**
     * 移除一个activity
     */

    public void removeActivity(Activity activity) {
        if (activity != null) {
            list.remove(activity);
        }
    }


}
