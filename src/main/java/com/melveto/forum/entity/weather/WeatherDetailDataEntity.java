/*
 * Holds the current weather detail for an area as plain String fields, three WeatherThreeDayEntity
 * slots, and lists of hourly, advice and ad entries, with get/set pairs that store and return
 * references unchanged. Two lookup methods turn text values into Android R.mipmap resource IDs:
 * getWeatherTermImg maps a term name and getWeatherHeadBgImg maps a weather code. Both read only
 * their argument, never the entity's fields, and return 0 when nothing matches.
 */
package com.melveto.forum.entity.weather;

import com.melveto.forum.R;

import java.io.Serializable;
import java.util.List;

public class WeatherDetailDataEntity {
    private String area;
    private String weather;
    /**
     * Stored as a String, which matters to getWeatherHeadBgImg: it matches whole strings, so the
     * leading zero in a code like "07" must be kept.
     */
    private String weather_code;
    private String temperature;
    private String lunar;
    private String wind_direction;
    private String wind_power;
    private String uv;
    private String uv_power;
    private String air;
    private String air_quality;
    private String season;
    private String weather_pic;
    private WeatherThreeDayEntity t1;
    private WeatherThreeDayEntity t2;
    private WeatherThreeDayEntity t3;
    /**
     * Lists are kept by reference, since the setters assign the caller's list directly, so later
     * changes to that list show through the getter.
     */
    private List<WeatherHourEntity> hourData;
    private List<WeatherAdviseEntity> advices;
    private List<WeatherAdEntity> ad;

    public List<WeatherAdEntity> getAd() {
        return ad;
    }

    public void setAd(List<WeatherAdEntity> ad) {
        this.ad = ad;
    }


    public String getLunar() {
        return lunar;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public String getWeather_code() {
        return weather_code;
    }

    public void setWeather_code(String weather_code) {
        this.weather_code = weather_code;
    }

    public void setWeather_pic(String weather_pic) {
        this.weather_pic = weather_pic;
    }

    public String getWeather_pic() {
        return weather_pic;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea() {
        return area;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWeather() {
        return weather;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setWind_direction(String wind_direction) {
        this.wind_direction = wind_direction;
    }

    public String getWind_direction() {
        return wind_direction;
    }

    public void setWind_power(String wind_power) {
        this.wind_power = wind_power;
    }

    public String getWind_power() {
        return wind_power;
    }

    public void setUv(String uv) {
        this.uv = uv;
    }

    public String getUv() {
        return uv;
    }

    public void setUv_power(String uv_power) {
        this.uv_power = uv_power;
    }

    public String getUv_power() {
        return uv_power;
    }

    public void setAir(String air) {
        this.air = air;
    }

    public String getAir() {
        return air;
    }

    public void setAir_quality(String air_quality) {
        this.air_quality = air_quality;
    }

    public String getAir_quality() {
        return air_quality;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getSeason() {
        return season;
    }


    public void setT1(WeatherThreeDayEntity t1) {
        this.t1 = t1;
    }

    public WeatherThreeDayEntity getT1() {
        return t1;
    }


    public void setT2(WeatherThreeDayEntity t2) {
        this.t2 = t2;
    }

    public WeatherThreeDayEntity getT2() {
        return t2;
    }

    public void setT3(WeatherThreeDayEntity t3) {
        this.t3 = t3;
    }

    public WeatherThreeDayEntity getT3() {
        return t3;
    }

    public void setHourData(List<WeatherHourEntity> hourData) {
        this.hourData = hourData;
    }

    public List<WeatherHourEntity> getHourData() {
        return hourData;
    }

    public void setAdvices(List<WeatherAdviseEntity> advices) {
        this.advices = advices;
    }

    public List<WeatherAdviseEntity> getAdvices() {
        return advices;
    }

    /**
     * Matches term exactly against the 24 traditional Chinese solar term names, listed in calendar
     * order from 立春 to 大寒, and returns text_weather_term_1 to text_weather_term_24 in that same
     * order; for example 清明, the fifth case, returns text_weather_term_5. term must not be null,
     * because switching on a null String throws NullPointerException.
     */
    public int getWeatherTermImg(String term) {
        switch (term) {
            case "立春":
                return R.mipmap.text_weather_term_1;
            case "雨水":
                return R.mipmap.text_weather_term_2;
            case "惊蛰":
                return R.mipmap.text_weather_term_3;
            case "春分":
                return R.mipmap.text_weather_term_4;

            case "清明":
                return R.mipmap.text_weather_term_5;
            case "谷雨":
                return R.mipmap.text_weather_term_6;
            case "立夏":
                return R.mipmap.text_weather_term_7;
            case "小满":
                return R.mipmap.text_weather_term_8;

            case "芒种":
                return R.mipmap.text_weather_term_9;
            case "夏至":
                return R.mipmap.text_weather_term_10;
            case "小暑":
                return R.mipmap.text_weather_term_11;
            case "大暑":
                return R.mipmap.text_weather_term_12;

            case "立秋":
                return R.mipmap.text_weather_term_13;
            case "处暑":
                return R.mipmap.text_weather_term_14;
            case "白露":
                return R.mipmap.text_weather_term_15;
            case "秋分":
                return R.mipmap.text_weather_term_16;

            case "寒露":
                return R.mipmap.text_weather_term_17;
            case "霜降":
                return R.mipmap.text_weather_term_18;
            case "立冬":
                return R.mipmap.text_weather_term_19;
            case "小雪":
                return R.mipmap.text_weather_term_20;

            case "大雪":
                return R.mipmap.text_weather_term_21;
            case "冬至":
                return R.mipmap.text_weather_term_22;
            case "小寒":
                return R.mipmap.text_weather_term_23;
            case "大寒":
                return R.mipmap.text_weather_term_24;
            // Any other text, such as a term with extra spaces, yields 0; Android resource IDs are
            // nonzero, so 0 means no image.
            default:
                return 0;
        }
    }

    /**
     * Maps weather codes by exact string match to seven background images: "00", "01" and "02"
     * each have their own image, while the longer case lists share one. So "07" falls through to
     * bg_rain and "302" to bg_snow, but "7" without its leading zero matches nothing. code must
     * not be null, for the same reason as in getWeatherTermImg.
     */
    public int getWeatherHeadBgImg(String code) {
        switch (code) {
            case "00":
                return R.mipmap.bg_sunny;
            case "01":
                return R.mipmap.bg_cloud;
            case "02":
                return R.mipmap.bg_overcast;
            case "03":
            // Rain group: "03", "06" to "12", "19", "21" to "25" and "301" all fall through to the
            // same return.
            case "06":
            case "07":
            case "08":
            case "09":
            case "10":
            case "11":
            case "12":
            case "19":
            case "21":
            case "22":
            case "23":
            case "24":
            case "25":
            case "301":
                return R.mipmap.bg_rain;
            case "13":
            case "14":
            case "15":
            case "16":
            case "17":
            case "26":
            case "27":
            case "28":
            case "302":
                return R.mipmap.bg_snow;
            case "18":
            case "20":
            case "29":
            case "30":
            case "31":
            case "53":
                return R.mipmap.bg_fog;
            // "04" and "05" are listed last, but switch matching does not depend on case order, so
            // they still match before the final return.
            case "04":
            case "05":
                return R.mipmap.bg_thunder;

        }
        // Reached for any code absent from every case, for example "32" or "300"; 0 stands for no
        // background image.
        return 0;
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing WeatherDetailDataEntity
     * instance, as in outer.new WeatherAdEntity(). Its fields, including to_type, to_id, url and
     * is_ad, are stored as given with no interpretation here.
     */
    public class WeatherAdEntity implements Serializable {

        private int id;
        private int to_type;
        private String url;
        private int to_id;
        private String name;
        private String desc;
        private String img;
        /**
         * An int rather than a boolean, and 0 when never set.
         */
        private int is_ad;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTo_type() {
            return to_type;
        }

        public void setTo_type(int to_type) {
            this.to_type = to_type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getTo_id() {
            return to_id;
        }

        public void setTo_id(int to_id) {
            this.to_id = to_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getIs_ad() {
            return is_ad;
        }

        public void setIs_ad(int is_ad) {
            this.is_ad = is_ad;
        }
    }
}
