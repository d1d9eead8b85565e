/*
 * Parses the responders into DataBeans whose checked flag the screen toggles. writeToParcel and
 * the Parcel constructor copy all five fields in one fixed order.
 */
package com.dallara.haipa.bean;

import com.dallara.haipa.util.BaseResponse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of getResponsivePersonList.json: the members who answered an invitation.
 */
public class RepData extends BaseResponse<List<RepData.DataBean>> {

    /**
     * One responder. checked is not sent by the server: it marks the rows picked on the screen.
     * Parcelable, so the picked rows can be handed back in an Intent.
     */
    public static class DataBean implements Parcelable {

        private String niceName;
        private String headImg;
        private String memberAutograph;
        private int commentStar;
        private boolean checked;

        public String getNiceName() {
            return niceName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getMemberAutograph() {
            return memberAutograph;
        }

        public int getCommentStar() {
            return commentStar;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * Returns 0 because the bean holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The fields are written in this order and read back in the same order by the Parcel
            // constructor. Adding, dropping or moving a field in one place but not the other
            // shifts every later value.
            dest.writeString(niceName);
            dest.writeString(headImg);
            dest.writeString(memberAutograph);
            dest.writeInt(commentStar);
            // checked goes out as byte 1 or 0 and comes back true for any non-zero byte.
            dest.writeByte(checked ? (byte) 1 : (byte) 0);
        }

        /**
         * Needed because declaring the Parcel constructor removes Java's implicit no-argument one.
         */
        public DataBean() {
        }

        protected DataBean(Parcel in) {
            niceName = in.readString();
            headImg = in.readString();
            memberAutograph = in.readString();
            commentStar = in.readInt();
            checked = in.readByte() != 0;
        }

        /**
         * Android looks up this public static field by the name CREATOR to rebuild beans, as when
         * an Intent's extras are read back. newArray only sizes the array.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
