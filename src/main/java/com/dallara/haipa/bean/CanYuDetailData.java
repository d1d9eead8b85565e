/*
 * Plain holder for a response envelope (time, size, total, msg, code, token, ext) that wraps one
 * DataBean record. The record describes a transaction (title, content, address, price, date, type,
 * event, status, participant counts and pictures) plus the posting member's id, nickname, avatar,
 * sex and birth value. There is no logic: every field is read and written through unchecked
 * getters and setters. Each field therefore holds the last value set, or the Java default (null,
 * 0, 0.0) if it was never set.
 */
package com.dallara.haipa.bean;

public class CanYuDetailData {

    private String time;
    /**
     * size, total and ext are typed Object, so any value kind can be stored and callers must check
     * and cast before use.
     */
    private Object size;
    private Object total;

    private DataBean data;
    private String msg;
    /**
     * A primitive int, so a code that was never set reads as 0 rather than null.
     */
    private int code;
    private String token;
    private Object ext;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Object getSize() {
        return size;
    }

    public void setSize(Object size) {
        this.size = size;
    }

    public Object getTotal() {
        return total;
    }

    public void setTotal(Object total) {
        this.total = total;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Object getExt() {
        return ext;
    }

    public void setExt(Object ext) {
        this.ext = ext;
    }

    /**
     * Static nested class, so a DataBean can be created and filled without an enclosing
     * CanYuDetailData instance.
     */
    public static class DataBean {
        private String niceName;
        private String activityPictures;
        private String transactionContent;
        /**
         * lastUpdateTime, memberBrith and transactionDate are long, so values beyond the int limit
         * of 2,147,483,647 fit without overflow.
         */
        private long lastUpdateTime;
        private int settlementLength;
        /**
         * isAgree and isStatus are ints rather than booleans, so any number can be stored; this
         * class fixes no meaning for any value.
         */
        private int isAgree;
        private long memberBrith;
        private int participantsyqNumber;
        private int isStatus;
        /**
         * Held as a binary double, so decimal prices may not be exact: 0.1 + 0.2 gives
         * 0.30000000000000004, so compare or round with care.
         */
        private double transactionPrice;
        private long transactionDate;
        private String transactionAddress;
        private int id;
        private int transactionType;
        /**
         * Accessor names follow the field spellings exactly, such as getMebmerSex and
         * getMemberBrith, so renaming a field means renaming its getter and setter to match.
         */
        private int mebmerSex;
        private String headImg;
        private int commentStar;
        private int transactionEvent;
        /**
         * participantsNumber and participantsyqNumber are separate counts; nothing here keeps one
         * in step with the other.
         */
        private int participantsNumber;
        private int memberId;
        private String transactionTitle;
        /**
         * transactionStatus is independent of isStatus; setting one never changes the other.
         */
        private int transactionStatus;

        public String getNiceName() {
            return niceName;
        }

        public void setNiceName(String niceName) {
            this.niceName = niceName;
        }

        public String getActivityPictures() {
            return activityPictures;
        }

        public void setActivityPictures(String activityPictures) {
            this.activityPictures = activityPictures;
        }

        public String getTransactionContent() {
            return transactionContent;
        }

        public void setTransactionContent(String transactionContent) {
            this.transactionContent = transactionContent;
        }

        public long getLastUpdateTime() {
            return lastUpdateTime;
        }

        public void setLastUpdateTime(long lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        public int getSettlementLength() {
            return settlementLength;
        }

        public void setSettlementLength(int settlementLength) {
            this.settlementLength = settlementLength;
        }

        public int getIsAgree() {
            return isAgree;
        }

        public void setIsAgree(int isAgree) {
            this.isAgree = isAgree;
        }

        public long getMemberBrith() {
            return memberBrith;
        }

        public void setMemberBrith(long memberBrith) {
            this.memberBrith = memberBrith;
        }

        public int getParticipantsyqNumber() {
            return participantsyqNumber;
        }

        public void setParticipantsyqNumber(int participantsyqNumber) {
            this.participantsyqNumber = participantsyqNumber;
        }

        public double getTransactionPrice() {
            return transactionPrice;
        }

        public void setTransactionPrice(double transactionPrice) {
            this.transactionPrice = transactionPrice;
        }

        public int getIsStatus() {
            return isStatus;
        }

        public void setIsStatus(int isStatus) {
            this.isStatus = isStatus;
        }

        public long getTransactionDate() {
            return transactionDate;
        }

        public void setTransactionDate(long transactionDate) {
            this.transactionDate = transactionDate;
        }

        public String getTransactionAddress() {
            return transactionAddress;
        }

        public void setTransactionAddress(String transactionAddress) {
            this.transactionAddress = transactionAddress;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTransactionType() {
            return transactionType;
        }

        public void setTransactionType(int transactionType) {
            this.transactionType = transactionType;
        }

        public int getMebmerSex() {
            return mebmerSex;
        }

        public void setMebmerSex(int mebmerSex) {
            this.mebmerSex = mebmerSex;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public int getTransactionEvent() {
            return transactionEvent;
        }

        public void setTransactionEvent(int transactionEvent) {
            this.transactionEvent = transactionEvent;
        }

        public int getParticipantsNumber() {
            return participantsNumber;
        }

        public void setParticipantsNumber(int participantsNumber) {
            this.participantsNumber = participantsNumber;
        }

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        /**
         * String fields such as transactionTitle may be null when never set; getters return the
         * field as is, with no substitution.
         */
        public String getTransactionTitle() {
            return transactionTitle;
        }

        public void setTransactionTitle(String transactionTitle) {
            this.transactionTitle = transactionTitle;
        }

        /**
         * commentStar is a plain int with no range check, so any value, including a negative one,
         * is kept.
         */
        public int getCommentStar() {
            return commentStar;
        }

        public void setCommentStar(int commentStar) {
            this.commentStar = commentStar;
        }

        public int getTransactionStatus() {
            return transactionStatus;
        }

        public void setTransactionStatus(int transactionStatus) {
            this.transactionStatus = transactionStatus;
        }
    }
}
