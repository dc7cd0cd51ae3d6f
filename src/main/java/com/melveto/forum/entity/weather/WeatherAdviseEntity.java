package com.melveto.forum.entity.weather;

/** One living advice of the weather detail (title and text). */
public class WeatherAdviseEntity {

    /**
     * title and detail stay null until set, so check both before display.
     */
    private String title;
    private String detail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
