// Stand-in for Umeng push's enable/disable callback (Umeng's push service is not run here).
package com.umeng.message;

public interface IUmengCallback {

    void onSuccess();

    void onFailure(String s, String s1);
}
