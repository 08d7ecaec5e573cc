/*
 * Mutable set of profile fields that callers fill through setters. Of the eight fields, the six
 * from head_url to district can also be read back, while province_code and city_code have setters
 * only. No setter clears anything another setter wrote, so the object carries exactly the values
 * assigned to it since it was created.
 */
package com.beltetor.nohi.module.response;

/**
 * 修改用户信息的请求体，只发送设置过的字段（null 不序列化）
 */
public class UserEditResult {
    private String head_url;
    private String nick_name;
    private String birthday;
    private String province;
    private String city;
    private String district;
    private String province_code;
    private String city_code;

    public String getHead_url() {
        return head_url;
    }

    /**
     * Use a fresh instance for each edit: no setter clears the others, so a reused object keeps
     * the values from the earlier edit.
     */
    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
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

    /**
     * These two code fields have no getter, so once set they can be read back only from the
     * object's serialized form.
     */
    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }
}
