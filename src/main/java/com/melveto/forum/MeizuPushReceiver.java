/*
 * Extends the Umeng Meizu push receiver without adding or overriding anything.
 */
package com.melveto.forum;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

public class MeizuPushReceiver extends UmengMeizuPushReceiver {

}
