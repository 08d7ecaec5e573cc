/*
 * Paged response holding two lists of UserVideoBean, data and use_data, plus the paging counters
 * total, per_page, current_page and last_page. It implements Parcelable so a whole page can pass
 * through an Android Parcel. writeToParcel writes the four ints and then both lists, and the
 * protected constructor reads them back in that same order.
 */
package com.beltetor.nohi.module.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserVideoResult implements Parcelable {
    @Override
    public int describeContents() {
        // No file descriptors are written into the Parcel, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A Parcel stores values by position only, so this write order must match the reads in the
        // Parcel constructor exactly. Swapping any two writes would load wrong values.
        parcel.writeInt(total);
        parcel.writeInt(per_page);
        parcel.writeInt(current_page);
        parcel.writeInt(last_page);
        // writeTypedList writes -1 for a null list, and createTypedArrayList turns that back into
        // null, so a missing list stays null after the round trip rather than becoming empty.
        parcel.writeTypedList(data);
        parcel.writeTypedList(use_data);
    }

    protected UserVideoResult(Parcel in) {
        total = in.readInt();
        per_page = in.readInt();
        current_page = in.readInt();
        last_page = in.readInt();
        // Each element is rebuilt by UserVideoBean.CREATOR, so UserVideoBean must stay Parcelable
        // and write what its own CREATOR reads.
        data = in.createTypedArrayList(UserVideoBean.CREATOR);
        use_data = in.createTypedArrayList(UserVideoBean.CREATOR);
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays of this class from a Parcel.
     */
    public static final Creator<UserVideoResult> CREATOR = new Creator<UserVideoResult>() {
        @Override
        public UserVideoResult createFromParcel(Parcel in) {
            return new UserVideoResult(in);
        }

        @Override
        public UserVideoResult[] newArray(int size) {
            return new UserVideoResult[size];
        }
    };

    private List<UserVideoBean> data;
    private List<UserVideoBean> use_data;

    private int total;
    private int per_page;
    private int current_page;
    private int last_page;

    public List<UserVideoBean> getData() {
        return data;
    }

    public void setData(List<UserVideoBean> data) {
        this.data = data;
    }

    public List<UserVideoBean> getUse_data() {
        return use_data;
    }

    public void setUse_data(List<UserVideoBean> use_data) {
        this.use_data = use_data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPer_page() {
        return per_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }
}
