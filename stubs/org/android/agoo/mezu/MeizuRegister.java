// Stand-in for Umeng's Meizu push channel (vendor push is not run here): registering does nothing.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
