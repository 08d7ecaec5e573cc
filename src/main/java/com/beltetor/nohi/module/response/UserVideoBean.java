/*
 * Parcelable record of one video and its poster. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, with strings through readString/writeString and ints
 * through readInt/writeInt. CREATOR rebuilds instances through that constructor. Most fields are
 * read-only. Setters exist only for user_id, im_number and nick_name and for the report fields
 * reason, reason_type and page_type, so those are the values callers can change before the bean is
 * parcelled.
 */
package com.beltetor.nohi.module.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条视频（时光、自我介绍或 Hi 回应）及其发布者；举报流程中也用它在页面间传递
 * reason、reason_type、page_type。create_at / expire_at 为秒级时间戳字符串（自我介绍视频的
 * create_at 为 "yyyy-MM-dd HH:mm:ss"）
 */
public class UserVideoBean implements Parcelable {
    private String user_id;
    private String im_number;
    private String nick_name;
    private String head_url;
    private int sex;
    private int age;
    private String province;
    private String city;
    private String district;
    private String video_id;
    private int response_id;
    private String video_url;
    private String cover_url;
    private String content;
    private String duration;
    private String create_at;
    private String expire_at;
    private int status;
    private int is_use;
    private int is_hi;
    private int is_read;
    private String reason;
    private String reason_type;
    private int page_type;
    /**
     * 时间文字的可见性（View.VISIBLE / INVISIBLE / GONE），默认可见
     */
    private int visibility;

    /**
     * Leaves strings null and ints 0; a visibility of 0 equals View.VISIBLE, which is why the time
     * text shows by default.
     */
    public UserVideoBean() {
    }

    /**
     * Reads the 25 values in exactly the order writeToParcel writes them. A new field must go in
     * at the same spot in both methods, or every later value is read from the wrong slot.
     */
    protected UserVideoBean(Parcel in) {
        user_id = in.readString();
        im_number = in.readString();
        nick_name = in.readString();
        head_url = in.readString();
        sex = in.readInt();
        age = in.readInt();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        video_id = in.readString();
        response_id = in.readInt();
        video_url = in.readString();
        cover_url = in.readString();
        content = in.readString();
        duration = in.readString();
        create_at = in.readString();
        expire_at = in.readString();
        status = in.readInt();
        is_use = in.readInt();
        is_hi = in.readInt();
        is_read = in.readInt();
        reason = in.readString();
        reason_type = in.readString();
        page_type = in.readInt();
        visibility = in.readInt();
    }

    /**
     * A Parcel is a flat stream with no field names, so swapping two neighbours such as sex and
     * age would silently exchange their values on the receiving side; flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(im_number);
        dest.writeString(nick_name);
        dest.writeString(head_url);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(video_id);
        dest.writeInt(response_id);
        dest.writeString(video_url);
        dest.writeString(cover_url);
        dest.writeString(content);
        dest.writeString(duration);
        dest.writeString(create_at);
        dest.writeString(expire_at);
        dest.writeInt(status);
        dest.writeInt(is_use);
        dest.writeInt(is_hi);
        dest.writeInt(is_read);
        dest.writeString(reason);
        dest.writeString(reason_type);
        dest.writeInt(page_type);
        dest.writeInt(visibility);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name when unparcelling. createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<UserVideoBean> CREATOR = new Creator<UserVideoBean>() {
        @Override
        public UserVideoBean createFromParcel(Parcel in) {
            return new UserVideoBean(in);
        }

        @Override
        public UserVideoBean[] newArray(int size) {
            return new UserVideoBean[size];
        }
    };

    public String getUser_id() {
        return user_id;
    }

    /**
     * user_id is a String here but an int in NoHiMainInfoResult, so copying from there needs
     * String.valueOf.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIm_number() {
        return im_number;
    }

    public void setIm_number(String im_number) {
        this.im_number = im_number;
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

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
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

    public String getVideo_id() {
        return video_id;
    }

    public int getResponse_id() {
        return response_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getContent() {
        return content;
    }

    public String getDuration() {
        return duration;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public int getStatus() {
        return status;
    }

    public int getIs_use() {
        return is_use;
    }

    public int getIs_hi() {
        return is_hi;
    }

    public int getIs_read() {
        return is_read;
    }

    public String getReason() {
        return reason;
    }

    /**
     * The report setters only store values; they reach the next screen only if set before the bean
     * is written to a Parcel.
     */
    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason_type() {
        return reason_type;
    }

    public void setReason_type(String reason_type) {
        this.reason_type = reason_type;
    }

    public int getPage_type() {
        return page_type;
    }

    public void setPage_type(int page_type) {
        this.page_type = page_type;
    }

    /**
     * There is no setter, so the value is either the default 0 or whatever a Parcel delivered.
     */
    public int getVisibility() {
        return visibility;
    }
}
