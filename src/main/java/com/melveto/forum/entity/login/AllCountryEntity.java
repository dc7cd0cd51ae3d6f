package com.melveto.forum.entity.login;

/**
 * A row of the country list: either a letter header (letter set) or a country.
 */
public class AllCountryEntity {

    /**
     * Nothing here makes sure only one of letter and countryEntity is set. Unlike
     * CountryDetailEntity, this row type is not Serializable.
     */
    private String letter;
    private CountryDetailEntity countryEntity;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public CountryDetailEntity getCountryEntity() {
        return countryEntity;
    }

    public void setCountryEntity(CountryDetailEntity countryEntity) {
        this.countryEntity = countryEntity;
    }
}
