/*
 * Carries one city's current weather as strings plus an int state; WeatherEntity's reply nests it,
 * so the home feed and the tool/weather answer share one shape.
 */
package com.melveto.forum.entity.weather;

/** The weather of the chosen city as the home feed shows it; weather_type 1 loaded, 0 loading, -1 no location, -3 failed. */
public class HomeWeatherEntity {

    private String city_name;
    private String weather;
    private String weather_code;
    private String weather_pic;
    /**
     * An instance this field was never set on holds 0, which the codes above read as loading, so a
     * fresh object stays in that state until setWeather_type is called.
     */
    private int weather_type;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWeather_code() {
        return weather_code;
    }

    public void setWeather_code(String weather_code) {
        this.weather_code = weather_code;
    }

    public String getWeather_pic() {
        return weather_pic;
    }

    public void setWeather_pic(String weather_pic) {
        this.weather_pic = weather_pic;
    }

    public int getWeather_type() {
        return weather_type;
    }

    public void setWeather_type(int weather_type) {
        this.weather_type = weather_type;
    }
}
