/*
 * Holds one day of the forecast as five strings; nothing is parsed, so date, temperature and air
 * quality reach the reader in whatever format the server sends.
 */
package com.melveto.forum.entity.weather;

/** The forecast of one day. */
public class WeatherThreeDayEntity {

    private String date;
    private String weather;
    /**
     * Kept as a string, not an int, so codes are compared as text.
     */
    private String weather_code;
    /**
     * Text, not a number; any arithmetic on it needs parsing first.
     */
    private String temperature;
    private String air_quality;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getAir_quality() {
        return air_quality;
    }

    public void setAir_quality(String air_quality) {
        this.air_quality = air_quality;
    }
}
