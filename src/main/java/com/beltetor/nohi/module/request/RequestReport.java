/*
 * Report body filled through setters: im_number, an int type and reason_type, video_id, free-text
 * content and three image strings, report_img_1 to report_img_3. Nothing is checked here, so unset
 * strings stay null and unset ints stay 0. RequestReportUpload carries the same fields but keeps
 * type and reason_type as strings.
 */
package com.beltetor.nohi.module.request;

public class RequestReport {
    private String im_number;
    private int type;
    private String video_id;
    private int reason_type;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public int getReason_type() {
        return reason_type;
    }

    public void setReason_type(int reason_type) {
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

    @Override
    public String toString() {
        // Some printed labels differ from the fields. im_number is printed as report_uid,
        // reason_type is quoted although it is an int, and video_id is unquoted although it is a
        // String.
        return "RequestReport{" +
                "report_uid='" + im_number + '\'' +
                ", type=" + type +
                ", video_id=" + video_id +
                ", reason_type='" + reason_type + '\'' +
                ", content='" + content + '\'' +
                ", report_img_1='" + report_img_1 + '\'' +
                ", report_img_2='" + report_img_2 + '\'' +
                ", report_img_3='" + report_img_3 + '\'' +
                '}';
    }
}
