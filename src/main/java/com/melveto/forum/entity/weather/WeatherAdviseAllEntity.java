/*
 * Groups four WeatherAdviseEntity references under the fields wd, uv, pm and cy, each with a plain
 * setter and getter; nothing is copied or checked, and any field not set reads as null.
 */
package com.melveto.forum.entity.weather;

public class WeatherAdviseAllEntity {

    private WeatherAdviseEntity wd, uv, pm, cy;

    public void setWd(WeatherAdviseEntity wd) {
        this.wd = wd;
    }

    public WeatherAdviseEntity getWd() {
        return wd;
    }

    public void setUv(WeatherAdviseEntity uv) {
        this.uv = uv;
    }

    public WeatherAdviseEntity getUv() {
        return uv;
    }

    public void setPm(WeatherAdviseEntity pm) {
        this.pm = pm;
    }

    public WeatherAdviseEntity getPm() {
        return pm;
    }

    public void setCy(WeatherAdviseEntity cy) {
        this.cy = cy;
    }

    public WeatherAdviseEntity getCy() {
        return cy;
    }

}
