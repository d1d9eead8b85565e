/*
 * Holds one response as plain data: top-level fields such as code, msg and token, one DataBean
 * record under data, and under that a list of IsCyryListBean entries. Every member is a private
 * field with a public getter and setter that read or write it directly, with no checks, conversion
 * or defaults beyond Java's own. The nested classes are static, so a DataBean or IsCyryListBean
 * can be built and filled on its own without an outer instance.
 */
package com.dallara.haipa.bean;

import java.util.List;

public class YaoyueDetailData {

    private String time;
    /**
     * size, total and ext are typed Object, so any value can be stored, including null, a number
     * or a nested structure; callers must check and cast the runtime type before use.
     */
    private Object size;
    private Object total;
    private DataBean data;
    private Object ext;
    private String msg;
    /**
     * A primitive int starts at 0, so an instance whose setCode was never called reports code 0,
     * which callers can't tell apart from an explicit 0.
     */
    private int code;
    private String token;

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

    /**
     * Returns null until setData is called, because nothing here creates a DataBean by default.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getExt() {
        return ext;
    }

    public void setExt(Object ext) {
        this.ext = ext;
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

    public static class DataBean {

        /**
         * The int, long and double fields in this class start at zero, so a field that was never
         * set reads as 0 or 0.0 rather than being marked absent.
         */
        private int id;
        private String transactionContent;
        /**
         * Stored as a double, so a value such as 0.1 is kept in binary floating point and may not
         * equal its decimal form exactly when it is compared or summed.
         */
        private double transactionPrice;
        private String transactionAddress;
        /**
         * A long, unlike the int fields, so it holds values above 2147483647 without overflow.
         */
        private long transactionDate;
        private int settlementLength;
        private int participantsyqNumber;
        private int transactionType;
        private int memberId;
        private String transactionTitle;
        private int transactionStatus;
        private int participantsNumber;
        private int transactionEvent;
        private String activityPictures;
        /**
         * Null until set, so an unset list and an empty list are different states; code that loops
         * over it must check for null first.
         */
        private List<IsCyryListBean> isCyryList;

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

        public int getSettlementLength() {
            return settlementLength;
        }

        public void setSettlementLength(int settlementLength) {
            this.settlementLength = settlementLength;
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

        public String getTransactionAddress() {
            return transactionAddress;
        }

        public void setTransactionAddress(String transactionAddress) {
            this.transactionAddress = transactionAddress;
        }

        public long getTransactionDate() {
            return transactionDate;
        }

        public void setTransactionDate(long transactionDate) {
            this.transactionDate = transactionDate;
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

        public String getTransactionTitle() {
            return transactionTitle;
        }

        public void setTransactionTitle(String transactionTitle) {
            this.transactionTitle = transactionTitle;
        }

        public int getTransactionStatus() {
            return transactionStatus;
        }

        public void setTransactionStatus(int transactionStatus) {
            this.transactionStatus = transactionStatus;
        }

        /**
         * Returns the stored List object itself, so changes a caller makes to it are seen by this
         * DataBean and by anyone else holding it.
         */
        public List<IsCyryListBean> getIsCyryList() {
            return isCyryList;
        }

        /**
         * Keeps the passed reference rather than a copy, so later changes the caller makes to that
         * list show up here.
         */
        public void setIsCyryList(List<IsCyryListBean> isCyryList) {
            this.isCyryList = isCyryList;
        }

        /**
         * One per element of isCyryList; it carries its own memberId, separate from the DataBean's
         * memberId.
         */
        public static class IsCyryListBean {

            private int isAgree;
            /**
             * A long, like transactionDate, while memberId and tpId are ints capped at 2147483647.
             */
            private long lastUpdateTime;
            private int memberId;
            private int tpId;
            private String memberPhone;
            private String niceName;
            private String headImg;
            private int isStatus;

            public String getNiceName() {
                return niceName;
            }

            public void setNiceName(String niceName) {
                this.niceName = niceName;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public long getLastUpdateTime() {
                return lastUpdateTime;
            }

            public void setLastUpdateTime(long lastUpdateTime) {
                this.lastUpdateTime = lastUpdateTime;
            }

            public String getMemberPhone() {
                return memberPhone;
            }

            public void setMemberPhone(String memberPhone) {
                this.memberPhone = memberPhone;
            }

            public int getTpId() {
                return tpId;
            }

            public void setTpId(int tpId) {
                this.tpId = tpId;
            }

            public int getIsAgree() {
                return isAgree;
            }

            public void setIsAgree(int isAgree) {
                this.isAgree = isAgree;
            }

            public int getMemberId() {
                return memberId;
            }

            public void setMemberId(int memberId) {
                this.memberId = memberId;
            }

            public int getIsStatus() {
                return isStatus;
            }

            public void setIsStatus(int isStatus) {
                this.isStatus = isStatus;
            }
        }
    }
}
