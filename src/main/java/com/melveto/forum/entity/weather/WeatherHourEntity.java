/*
 * Holds one hourly weather entry as plain fields with setters and getters, keeping temperature
 * both as an int and as a String; the two are set separately, so nothing here keeps them in step.
 */
package com.melveto.forum.entity.weather;

public class WeatherHourEntity {
    private String time;
    /**
     * Reads as 0 when never set, which cannot be told apart from a real reading of zero.
     */
    private int temperature_int;
    private String temperature;
    private String weather_pic;
    private String weather_code;

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setTemperature_int(int temperature_int) {
        this.temperature_int = temperature_int;
    }

    public int getTemperature_int() {
        return temperature_int;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setWeather_pic(String weather_pic) {
        this.weather_pic = weather_pic;
    }

    public String getWeather_pic() {
        return weather_pic;
    }

    public void setWeather_code(String weather_code) {
        this.weather_code = weather_code;
    }

    public String getWeather_code() {
        return weather_code;
    }

}
