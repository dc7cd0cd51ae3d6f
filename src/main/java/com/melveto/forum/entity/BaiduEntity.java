/*
 * Carries one location result, an int result code, boxed coordinates and three place strings, each
 * read and written unchanged through its own getter and setter.
 */
package com.melveto.forum.entity;

/**
 * A location fix: errorCode is the location client's result code (61 GPS, 161 network), and
 * latitude and longitude are null until a fix arrives.
 */
public class BaiduEntity {

    /**
     * Left at 0 when never set, which is neither code named in the class comment.
     */
    private int errorCode;
    /**
     * Boxed so that absence can be null; unboxing a null into a double, as in double lat =
     * getLatitude(), throws NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    private String city;
    private String district;
    private String address;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
