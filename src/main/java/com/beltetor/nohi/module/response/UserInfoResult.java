/*
 * Read-only profile snapshot for the edit screen, exposed only through getters. sex is an int that
 * reads 0 when absent, and the string fields stay null.
 */
package com.beltetor.nohi.module.response;

/**
 * 编辑资料页的用户信息，birthday 为 yyyy-MM-dd
 */
public class UserInfoResult {
    private String birthday;
    private String head_url;
    private String nick_name;
    private int sex;
    private String province;
    private String city;
    private String district;

    public String getBirthday() {
        return birthday;
    }

    public String getHead_url() {
        return head_url;
    }

    public String getNick_name() {
        return nick_name;
    }

    public int getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
