/*
 * Parses the deal lists into one DataBean per deal, read through getters only, plus a nested list
 * of head images for each deal. The cancel and delete endpoints reuse the same type, so from them
 * a caller reads only code and msg.
 */
package com.dallara.haipa.bean;

import com.dallara.haipa.util.BaseResponse;

import java.util.List;

/**
 * Answer of the deal lists (getIReleaseList.json, getIParticipatedList.json,
 * getAlreadyFinishedList.json) and of cancelrelease.json, xyrcancelrelease.json and deleteTrans.json,
 * which send code and msg only.
 */
public class DealData extends BaseResponse<List<DealData.DataBean>> {

    /**
     * Has no setters, so each field holds only what the parsed answer put in it. A key the answer
     * leaves out keeps Java's default of 0, 0.0 or null.
     */
    public static class DataBean {

        private int id;
        private int memberId;
        private String niceName;
        private String headImg;
        private String transactionTitle;
        private int transactionType;
        /**
         * Held as a double, so the price is a binary fraction and may need rounding before it is
         * shown as money.
         */
        private double transactionPrice;
        private int participantsyqNumber;
        private int participantsNumber;
        private String transactionAddress;
        private long transactionDate;
        private int transactionStatus;
        private String activityPictures;
        private List<TopleaselistBean> topleaselist;

        public int getId() {
            return id;
        }

        public int getMemberId() {
            return memberId;
        }

        public String getNiceName() {
            return niceName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getTransactionTitle() {
            return transactionTitle;
        }

        public int getTransactionType() {
            return transactionType;
        }

        public double getTransactionPrice() {
            return transactionPrice;
        }

        public int getParticipantsyqNumber() {
            return participantsyqNumber;
        }

        public int getParticipantsNumber() {
            return participantsNumber;
        }

        public String getTransactionAddress() {
            return transactionAddress;
        }

        public long getTransactionDate() {
            return transactionDate;
        }

        public int getTransactionStatus() {
            return transactionStatus;
        }

        public String getActivityPictures() {
            return activityPictures;
        }

        /**
         * Returns the field itself rather than a copy. It is null when the answer has no such
         * list, and changes to the returned list show in this bean.
         */
        public List<TopleaselistBean> getTopleaselist() {
            return topleaselist;
        }

        /**
         * Each entry carries nothing but one head image path.
         */
        public static class TopleaselistBean {

            private String headImg;

            public String getHeadImg() {
                return headImg;
            }
        }
    }
}
