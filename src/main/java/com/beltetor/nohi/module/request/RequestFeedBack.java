/*
 * Feedback request body with a content text, a phone number and three fixed image slots. When it
 * is serialized by a default Gson, as ApiNetwork's converter is, fields left null are omitted from
 * the JSON.
 */
package com.beltetor.nohi.module.request;

/**
 * 意见反馈：内容、可选的手机号和最多三张图片的地址
 */
public class RequestFeedBack {
    private String content;
    private String mobile;
    private String image_1;
    private String image_2;
    private String image_3;

    public void setContent(String content) {
        this.content = content;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Each image address has its own slot and key rather than a list entry; the getters let code
     * check which slots are already filled.
     */
    public String getImage_1() {
        return image_1;
    }

    public void setImage_1(String image_1) {
        this.image_1 = image_1;
    }

    public String getImage_2() {
        return image_2;
    }

    public void setImage_2(String image_2) {
        this.image_2 = image_2;
    }

    public String getImage_3() {
        return image_3;
    }

    public void setImage_3(String image_3) {
        this.image_3 = image_3;
    }
}
