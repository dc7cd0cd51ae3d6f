/*
 * Wraps the forecast reply: ret and text beside a list of day entries, each a
 * WeatherThreeDayEntity, whatever number of days the server sends.
 */
package com.melveto.forum.entity.weather;

import java.util.List;

/** Reply of tool/city-weather-more: the forecast of the next days. */
public class Weather15DayEntity {

    private int ret;
    private String text;
    /**
     * Null until setData is called.
     */
    private List<WeatherThreeDayEntity> data;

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

    public List<WeatherThreeDayEntity> getData() {
        return data;
    }

    public void setData(List<WeatherThreeDayEntity> data) {
        this.data = data;
    }
}
