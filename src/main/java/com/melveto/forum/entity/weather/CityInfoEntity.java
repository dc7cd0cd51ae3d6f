/*
 * Maps a city to a row of the CityInfo table through ActiveAndroid, with city_id, city_name and
 * province each in its own column; the same class is also the item type of the city search reply.
 */
package com.melveto.forum.entity.weather;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A city of the weather search; the cities the user picked are kept in the CityInfo table.
 */
@Table(name = "CityInfo")
public class CityInfoEntity extends Model {

    @Column(name = "city_id")
    private String city_id;
    @Column(name = "city_name")
    private String city_name;
    @Column(name = "province")
    private String province;

    /**
     * ActiveAndroid builds rows through this no-argument constructor when it loads them.
     */
    public CityInfoEntity() {
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
