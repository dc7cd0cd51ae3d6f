/*
 * Wraps the tool/weather reply in two levels: ret and text beside data, and data holding a single
 * HomeWeatherEntity, so readers go through getData().getWeather() to reach the city's weather.
 */
package com.melveto.forum.entity.weather;

/** Reply of tool/weather: the weather of a city. */
public class WeatherEntity {

    private int ret;
    private String text;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * Both data and this field start null, so each level needs a check before use.
         */
        private HomeWeatherEntity weather;

        public HomeWeatherEntity getWeather() {
            return weather;
        }

        public void setWeather(HomeWeatherEntity weather) {
            this.weather = weather;
        }
    }
}
