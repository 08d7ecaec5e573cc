/*
 * Holds the same eight fields as RequestReport, but type and reason_type are Strings rather than
 * ints, so moving values between the two classes means formatting or parsing those two. Every
 * field is set through a setter and stays null until then. No toString is declared, so logging an
 * instance prints only the default Object form.
 */
package com.beltetor.nohi.module.request;

public class RequestReportUpload {
    private String im_number;
    /**
     * Kept as a String here. RequestReport holds the same value as an int, where an unset value
     * reads as 0 rather than null.
     */
    private String type;
    private String video_id;
    private String reason_type;
    private String content;
    private String report_img_1;
    private String report_img_2;
    private String report_img_3;

    public String getIm_number() {
        return im_number;
    }

    public void setIm_number(String im_number) {
        this.im_number = im_number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getReason_type() {
        return reason_type;
    }

    public void setReason_type(String reason_type) {
        this.reason_type = reason_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReport_img_1() {
        return report_img_1;
    }

    public void setReport_img_1(String report_img_1) {
        this.report_img_1 = report_img_1;
    }

    public String getReport_img_2() {
        return report_img_2;
    }

    public void setReport_img_2(String report_img_2) {
        this.report_img_2 = report_img_2;
    }

    public String getReport_img_3() {
        return report_img_3;
    }

    public void setReport_img_3(String report_img_3) {
        this.report_img_3 = report_img_3;
    }
}
