/*
 * Wraps a weather response: a status code, a text message and a WeatherDetailDataEntity payload;
 * the getters return the stored values as they are, so getText and getData can be null.
 */
package com.melveto.forum.entity.weather;

public class WeatherDetailEntity {

    private int ret;
    private String text;
    private WeatherDetailDataEntity data;
    private int hasaffair;

    public void setData(WeatherDetailDataEntity data) {
        this.data = data;
    }

    public WeatherDetailDataEntity getData() {
        return data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getRet() {
        return ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }



}
