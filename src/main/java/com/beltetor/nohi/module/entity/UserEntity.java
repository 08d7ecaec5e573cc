/*
 * Gson-mapped user record in which the field names are the JSON keys. The setters let screens
 * change the user locally before AppInfoManager.updateUserInfo stores it. When no user is stored,
 * AppInfoManager hands out an empty instance, so ints are 0 and strings are null.
 */
package com.beltetor.nohi.module.entity;

/**
 * The signed-in user, as the `user` object of the login and bind replies (kept by AppInfoManager).
 */
public class UserEntity {

    private int id;
    private String im_number;
    private String userSig;
    private String mobile;
    private String birthday;
    private String nick_name;
    private String head_url;
    private String location;
    /**
     * AppInfoManager.getUserSex uses this as an index into the sex label arrays, so only 0 to 2
     * are valid there.
     */
    private int sex;
    private int login_type;
    /**
     * Has no getter; it is only written and carried through Gson serialization.
     */
    private int code;

    public int getId() {
        return id;
    }

    public String getIm_number() {
        return im_number;
    }

    public String getUserSig() {
        return userSig;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * 1: WeChat, 2: QQ, others: phone.
     */
    public int getLogin_type() {
        return login_type;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
