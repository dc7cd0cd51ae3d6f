// Stand-in for Umeng's Huawei push channel (vendor push is not run here): registering does nothing.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {

    public static void register(Context context) {
    }
}
