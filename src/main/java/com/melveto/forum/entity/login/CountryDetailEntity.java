package com.melveto.forum.entity.login;

import java.io.Serializable;

/**
 * One country with its phone prefix; also posted on the bus when the user picks it.
 */
public class CountryDetailEntity implements Serializable {

    /**
     * This must stay Serializable because the cached SelectCountryEntity lists hold it, and Java
     * serialization fails on any field that is not.
     */
    private String country;
    /**
     * Kept as a String, so a leading sign or leading zeros in the prefix come through unchanged.
     */
    private String mobile_prefix;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getMobile_prefix() {
        return mobile_prefix;
    }

    public void setMobile_prefix(String mobile_prefix) {
        this.mobile_prefix = mobile_prefix;
    }
}
