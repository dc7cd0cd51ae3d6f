/*
 * Holds a ret code, a text and a list of address records. Each record pairs two int fields with
 * six String fields whose getters turn null into "". The list itself is returned as stored and can
 * be null.
 */
package com.melveto.forum.entity.wallet;

import java.io.Serializable;
import java.util.List;

public class MyShippingAddressEntity {

    private int ret;
    private String text;
    /**
     * Not copied on set or get and given no empty-list fallback, unlike the String getters.
     */
    private List<MyShippingAddressData> data;


    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        if (text!=null){
            return text;
        }
        return "";
    }

    public List<MyShippingAddressData> getData() {
        return data;
    }

    public void setData(List<MyShippingAddressData> data) {
        this.data = data;
    }

    /**
     * Only this nested record implements Serializable, so a single address can be put where
     * Serializable is required; the outer wrapper does not implement it.
     */
    public static class MyShippingAddressData implements Serializable{

        /**
         * aid and is_default are primitives, so an unset record reads 0 for both rather than null.
         */
        private int aid;
        private int is_default;
        private String name;
        private String mobile;
        private String province;
        private String city;
        private String area;
        private String detail;

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }

        public String getName() {
            if (name!=null){
                return name;
            }
            return "";
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * A missing mobile reads as ""; nothing here checks its format.
         */
        public String getMobile() {
            if (mobile!=null){
                return mobile;
            }
            return "";
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getProvince() {
            if (province!=null){
                return province;
            }
            return "";
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            if (city!=null){
                return city;
            }
            return "";
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            if (area!=null){
                return area;
            }
            return "";
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getDetail() {
            if (detail!=null){
                return detail;
            }
            return "";
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
