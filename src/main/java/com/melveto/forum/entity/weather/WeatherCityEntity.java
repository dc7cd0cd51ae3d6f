/*
 * Wraps the city search reply: ret and text beside a list of CityInfoEntity, the same type that is
 * mapped to the CityInfo table, so a found city is already of the stored row type.
 */
package com.melveto.forum.entity.weather;

import java.util.List;

/** Reply of tool/city-more: the cities whose name matches. */
public class WeatherCityEntity {

    private int ret;
    private String text;
    private List<CityInfoEntity> data;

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

    public List<CityInfoEntity> getData() {
        return data;
    }

    public void setData(List<CityInfoEntity> data) {
        this.data = data;
    }
}
