package com.beltetor.nohi.module.event;

/**
 * 省市街道三级联动
 */
public class ProvinceCitySelectEvent {
    private int type;
    private String province;
    private String city;
    private String district;

    /**
     * Var1, Var2 and Var3 return province, city and district, in that order.
     */
    public String getVar1() {
        return province;
    }

    public String getVar2() {
        return city;
    }

    public int getType() {
        return type;
    }

    public String getVar3() {
        return district;
    }

    /**
     * This constructor leaves city and district null, so getVar2 and getVar3 return null.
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
