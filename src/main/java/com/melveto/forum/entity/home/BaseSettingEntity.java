/*
 * Wraps the base-setting reply with its own ret, text and data fields rather than extending
 * BaseResultEntity; the settings themselves live in BaseSettingDataEntity, which this class only
 * holds.
 */
package com.melveto.forum.entity.home;

/** Reply of home/base-setting: the site settings. */
public class BaseSettingEntity {

    private int ret;
    private String text;
    private BaseSettingDataEntity data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public BaseSettingDataEntity getData() {
        return data;
    }

    public void setData(BaseSettingDataEntity data) {
        this.data = data;
    }
}
