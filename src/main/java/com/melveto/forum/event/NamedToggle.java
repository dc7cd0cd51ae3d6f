package com.melveto.forum.event;

/**
 * Weather shown in the home title: name is the icon url, description the city, enabled
 * whether weather is shown.
 */
public class NamedToggle {

    private String name;
    private String description;
    private boolean enabled;

    /**
     * Getters and setters are named differently: setName feeds getWeatherIcon, setDescription
     * feeds getCityName, and setEnabled feeds isShowWeather.
     */
    public String getWeatherIcon() {
        return name;
    }

    public String getCityName() {
        return description;
    }

    public boolean isShowWeather() {
        return enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
