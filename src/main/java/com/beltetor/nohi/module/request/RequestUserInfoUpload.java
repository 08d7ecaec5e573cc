/*
 * Profile completion request body. Its sex values (1 man, 0 woman) match the indexes of
 * Constants.USER_INFO_SEX_STR.
 */
package com.beltetor.nohi.module.request;

/**
 * 完善资料：性别（1男 0女）、昵称、生日（yyyy-MM-dd）
 */
public class RequestUserInfoUpload {
    private int user_id;
    private int sex;
    private String nick_name;
    /**
     * Sent as the given string, with no format check here.
     */
    private String birthday;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
