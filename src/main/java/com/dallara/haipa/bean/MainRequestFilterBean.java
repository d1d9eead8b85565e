/*
 * Carries one set of request filter values (a city id, a deal type, gender, a citys string, four
 * start/end age pairs, four start/end price pairs, and page/size paging) and moves them between
 * Android components as a Parcelable. writeToParcel flattens the fields in a fixed order, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order. No
 * method checks ranges, so a start value above its end value passes through unchanged.
 */
package com.dallara.haipa.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MainRequestFilterBean implements Parcelable {

    private int cityId;
    private int dealType;
    /**
     * The four age ranges are held as separate start/end int pairs rather than an array. Nothing
     * requires startAge1 to be at most endAge1, and likewise for the other pairs.
     */
    private int startAge1;
    private int endAge1;
    private int startAge2;
    private int endAge2;
    private int startAge3;
    private int endAge3;
    private int startAge4;
    private int endAge4;
    private int gender;
    /**
     * The only reference-typed field. Parcel's writeString and readString carry null as null, so
     * an unset citys survives a round trip.
     */
    private String citys;
    /**
     * Price bounds are doubles written with writeDouble and read with readDouble, so they come
     * back bit-for-bit equal after parceling.
     */
    private double startPrice1;
    private double endPrice1;
    private double startPrice2;
    private double endPrice2;
    private double startPrice3;
    private double endPrice3;
    private double startPrice4;
    private double endPrice4;
    /**
     * page and size are stored exactly as passed in; no default or lower bound is applied here.
     */
    private int page;
    private int size;

    /**
     * All 22 arguments are positional and many share a type, so swapping two of them compiles
     * silently. The order is cityId, dealType, startAge1/endAge1 through startAge4/endAge4,
     * gender, citys, startPrice1/endPrice1 through startPrice4/endPrice4, page, size.
     */
    public MainRequestFilterBean(int cityId, int dealType, int startAge1, int endAge1, int startAge2, int endAge2, int startAge3, int endAge3, int startAge4, int endAge4, int gender, String citys, double startPrice1, double endPrice1, double startPrice2, double endPrice2, double startPrice3, double endPrice3, double startPrice4, double endPrice4, int page, int size) {
        this.cityId = cityId;
        this.dealType = dealType;
        this.startAge1 = startAge1;
        this.endAge1 = endAge1;
        this.startAge2 = startAge2;
        this.endAge2 = endAge2;
        this.startAge3 = startAge3;
        this.endAge3 = endAge3;
        this.startAge4 = startAge4;
        this.endAge4 = endAge4;
        this.gender = gender;
        this.citys = citys;
        this.startPrice1 = startPrice1;
        this.endPrice1 = endPrice1;
        this.startPrice2 = startPrice2;
        this.endPrice2 = endPrice2;
        this.startPrice3 = startPrice3;
        this.endPrice3 = endPrice3;
        this.startPrice4 = startPrice4;
        this.endPrice4 = endPrice4;
        this.page = page;
        this.size = size;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getDealType() {
        return dealType;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public int getStartAge1() {
        return startAge1;
    }

    public void setStartAge1(int startAge1) {
        this.startAge1 = startAge1;
    }

    public int getEndAge1() {
        return endAge1;
    }

    public void setEndAge1(int endAge1) {
        this.endAge1 = endAge1;
    }

    public int getStartAge2() {
        return startAge2;
    }

    public void setStartAge2(int startAge2) {
        this.startAge2 = startAge2;
    }

    public int getEndAge2() {
        return endAge2;
    }

    public void setEndAge2(int endAge2) {
        this.endAge2 = endAge2;
    }

    public int getStartAge3() {
        return startAge3;
    }

    public void setStartAge3(int startAge3) {
        this.startAge3 = startAge3;
    }

    public int getEndAge3() {
        return endAge3;
    }

    public void setEndAge3(int endAge3) {
        this.endAge3 = endAge3;
    }

    public int getStartAge4() {
        return startAge4;
    }

    public void setStartAge4(int startAge4) {
        this.startAge4 = startAge4;
    }

    public int getEndAge4() {
        return endAge4;
    }

    public void setEndAge4(int endAge4) {
        this.endAge4 = endAge4;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCitys() {
        return citys;
    }

    public void setCitys(String citys) {
        this.citys = citys;
    }

    public double getStartPrice1() {
        return startPrice1;
    }

    public void setStartPrice1(double startPrice1) {
        this.startPrice1 = startPrice1;
    }

    public double getEndPrice1() {
        return endPrice1;
    }

    public void setEndPrice1(double endPrice1) {
        this.endPrice1 = endPrice1;
    }

    public double getStartPrice2() {
        return startPrice2;
    }

    public void setStartPrice2(double startPrice2) {
        this.startPrice2 = startPrice2;
    }

    public double getEndPrice2() {
        return endPrice2;
    }

    public void setEndPrice2(double endPrice2) {
        this.endPrice2 = endPrice2;
    }

    public double getStartPrice3() {
        return startPrice3;
    }

    public void setStartPrice3(double startPrice3) {
        this.startPrice3 = startPrice3;
    }

    public double getEndPrice3() {
        return endPrice3;
    }

    public void setEndPrice3(double endPrice3) {
        this.endPrice3 = endPrice3;
    }

    public double getStartPrice4() {
        return startPrice4;
    }

    public void setStartPrice4(double startPrice4) {
        this.startPrice4 = startPrice4;
    }

    public double getEndPrice4() {
        return endPrice4;
    }

    public void setEndPrice4(double endPrice4) {
        this.endPrice4 = endPrice4;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Returning 0 declares that no file descriptors are written, which fits because every field is
     * a primitive or a String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format. A Parcel stores no field names, so this sequence must
     * match the reads in the Parcel constructor one for one. Swapping two writeInt calls, such as
     * page and size, silently swaps their values; moving the writeString or any writeDouble shifts
     * every later read onto the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cityId);
        dest.writeInt(this.dealType);
        dest.writeInt(this.startAge1);
        dest.writeInt(this.endAge1);
        dest.writeInt(this.startAge2);
        dest.writeInt(this.endAge2);
        dest.writeInt(this.startAge3);
        dest.writeInt(this.endAge3);
        dest.writeInt(this.startAge4);
        dest.writeInt(this.endAge4);
        dest.writeInt(this.gender);
        dest.writeString(this.citys);
        dest.writeDouble(this.startPrice1);
        dest.writeDouble(this.endPrice1);
        dest.writeDouble(this.startPrice2);
        dest.writeDouble(this.endPrice2);
        dest.writeDouble(this.startPrice3);
        dest.writeDouble(this.endPrice3);
        dest.writeDouble(this.startPrice4);
        dest.writeDouble(this.endPrice4);
        dest.writeInt(this.page);
        dest.writeInt(this.size);
    }

    /**
     * Mirror of writeToParcel. Adding a field means adding a write and a read at the same position
     * in both methods, or every field after it reads wrong data.
     */
    protected MainRequestFilterBean(Parcel in) {
        this.cityId = in.readInt();
        this.dealType = in.readInt();
        this.startAge1 = in.readInt();
        this.endAge1 = in.readInt();
        this.startAge2 = in.readInt();
        this.endAge2 = in.readInt();
        this.startAge3 = in.readInt();
        this.endAge3 = in.readInt();
        this.startAge4 = in.readInt();
        this.endAge4 = in.readInt();
        this.gender = in.readInt();
        this.citys = in.readString();
        this.startPrice1 = in.readDouble();
        this.endPrice1 = in.readDouble();
        this.startPrice2 = in.readDouble();
        this.endPrice2 = in.readDouble();
        this.startPrice3 = in.readDouble();
        this.endPrice3 = in.readDouble();
        this.startPrice4 = in.readDouble();
        this.endPrice4 = in.readDouble();
        this.page = in.readInt();
        this.size = in.readInt();
    }

    /**
     * Parcelable requires this public static final field named CREATOR. Android looks it up by
     * that name when unparceling, so renaming it stops the class from being read back.
     */
    public static final Parcelable.Creator<MainRequestFilterBean> CREATOR = new Parcelable.Creator<MainRequestFilterBean>() {
        @Override
        public MainRequestFilterBean createFromParcel(Parcel source) {
            return new MainRequestFilterBean(source);
        }

        // Returns an array of the requested length with every slot null; filling it is left to the
        // caller.
        @Override
        public MainRequestFilterBean[] newArray(int size) {
            return new MainRequestFilterBean[size];
        }
    };
}
