/*
 * Holds a weather card's city, tip text, icon and an int weather type, with no logic beyond plain
 * field access.
 */
package com.melveto.forum.entity.infoflowmodule;

/** Weather card module. */
public class InfoFlowWeatherEntity {

    private String city;
    private String tips;
    private String icon;
    /**
     * This int is not restricted to any set of values, and it reads 0 until it is set.
     */
    private int weather_type;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getWeather_type() {
        return weather_type;
    }

    public void setWeather_type(int weather_type) {
        this.weather_type = weather_type;
    }
}
