// Stand-in for Baidu's BDLocation (the Baidu location SDK is not run here): one location fix, with
// its type (the Type* codes of the real SDK), coordinates, address parts and nearby places. It is
// Parcelable, as the app passes it in Bundles.
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BDLocation implements Parcelable {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType;
    private double latitude;
    private double longitude;
    private double altitude;
    private boolean hasAltitude;
    private float radius;
    private float speed;
    private float direction = -1f;
    private int satelliteNumber;
    private String time;
    private String addrStr;
    private String country;
    private String countryCode;
    private String city;
    private String cityCode;
    private String district;
    private String street;
    private String locationDescribe;
    private List<Poi> poiList = new ArrayList<>();

    public BDLocation() {
    }

    protected BDLocation(Parcel in) {
        locType = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        altitude = in.readDouble();
        hasAltitude = in.readInt() != 0;
        radius = in.readFloat();
        speed = in.readFloat();
        direction = in.readFloat();
        satelliteNumber = in.readInt();
        time = in.readString();
        addrStr = in.readString();
        country = in.readString();
        countryCode = in.readString();
        city = in.readString();
        cityCode = in.readString();
        district = in.readString();
        street = in.readString();
        locationDescribe = in.readString();
        int pois = in.readInt();
        for (int i = 0; i < pois; i++) {
            poiList.add(new Poi(in.readString(), in.readString(), in.readDouble(), in.readString()));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(locType);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
        dest.writeInt(hasAltitude ? 1 : 0);
        dest.writeFloat(radius);
        dest.writeFloat(speed);
        dest.writeFloat(direction);
        dest.writeInt(satelliteNumber);
        dest.writeString(time);
        dest.writeString(addrStr);
        dest.writeString(country);
        dest.writeString(countryCode);
        dest.writeString(city);
        dest.writeString(cityCode);
        dest.writeString(district);
        dest.writeString(street);
        dest.writeString(locationDescribe);
        dest.writeInt(poiList.size());
        for (Poi poi : poiList) {
            dest.writeString(poi.getId());
            dest.writeString(poi.getName());
            dest.writeDouble(poi.getRank());
            dest.writeString(poi.getAddr());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            return new BDLocation(in);
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    /**
     * This stub answers fixed text for each known code and an empty string for any other code; the
     * Baidu SDK answers the description that comes with the fix.
     */
    public String getLocTypeDescription() {
        switch (locType) {
            case TypeGpsLocation:
                return "gps location successful";
            case TypeNetWorkLocation:
                return "network location successful";
            case TypeOffLineLocation:
                return "offline location successful";
            case TypeServerError:
                return "server error";
            case TypeNetWorkException:
                return "network exception";
            case TypeCriteriaException:
                return "criteria exception";
            default:
                return "";
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public boolean hasAltitude() {
        return hasAltitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDirection() {
        return direction;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    /**
     * Always 0 in this stub, whatever the fix; the Baidu SDK reports the GPS accuracy of the fix.
     */
    public int getGpsAccuracyStatus() {
        return 0;
    }

    /**
     * Always -1 in this stub; the Baidu SDK reports whether the user was found indoors.
     */
    public int getUserIndoorState() {
        return -1;
    }

    /**
     * Always 0 in this stub; the Baidu SDK reports the network operator seen for the fix.
     */
    public int getOperators() {
        return 0;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    /** The whole address (the real SDK answers an Address object whose text is this). */
    public String getAddress() {
        return addrStr;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    /** Fills the address fields (used by the stand-in LocationClient). */
    void setPlace(String country, String countryCode, String city, String cityCode, String district,
                  String street, String describe, List<Poi> pois) {
        this.country = country;
        this.countryCode = countryCode;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.street = street;
        this.locationDescribe = describe;
        this.poiList = pois;
    }
}
