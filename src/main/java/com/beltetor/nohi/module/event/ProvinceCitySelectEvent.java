/*
 * Carries a type code, a province and, through the four-argument constructor, a city and a
 * district. There are no setters, so the values are fixed once constructed.
 */
package com.beltetor.nohi.module.event;

/**
 * 省市街道三级联动
 */
public class ProvinceCitySelectEvent {
    /**
     * Stored exactly as passed, with no range check; the class never interprets it.
     */
    private int type;
    private String province;
    private String city;
    private String district;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public int getType() {
        return type;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * This constructor leaves city and district null, so getCity and getDistrict return null.
     */
    public ProvinceCitySelectEvent(int type, String province) {
        this.type = type;
        this.province = province;
    }

    public ProvinceCitySelectEvent(int type, String province, String city, String district) {
        this.type = type;
        this.province = province;
        this.city = city;
        this.district = district;
    }
}
