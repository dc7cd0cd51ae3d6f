// Stand-in for Umeng push's register callback (Umeng's push service is not run here): told whether
// registering the device got a device token.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
