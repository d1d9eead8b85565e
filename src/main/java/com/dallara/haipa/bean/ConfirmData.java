/*
 * Carries one record as plain mutable state: the outer object keeps top-level fields (time, size,
 * total, ext, msg, code, token) beside a single DataBean, and that DataBean nests a single
 * MemberBean, so member details are reached through getData().getMember(). No method computes,
 * validates or copies anything. Each setter stores its argument as given and each getter returns
 * the stored value. Fields start at Java defaults, so references read null and numbers read zero
 * until set. The nested objects exist only after setData and setMember have been called.
 */
package com.dallara.haipa.bean;

/**
 * Has only the implicit no-argument constructor, so an instance starts empty and is filled field
 * by field through the setters.
 */
public class ConfirmData {

    private String time;
    /**
     * Declared as Object, so any value type can be stored here; a reader has to check or cast the
     * runtime type before treating it as a number.
     */
    private Object size;
    /**
     * Also typed Object like size, so getTotal hands back whatever was set, or null.
     */
    private Object total;
    /**
     * The single nested payload, which stays null until setData is called; a chained call such as
     * getData().getId() on an unfilled instance throws a NullPointerException.
     */
    private DataBean data;
    /**
     * Typed Object with plain get and set only, so its shape is decided entirely by the value the
     * caller supplies.
     */
    private Object ext;
    private String msg;
    /**
     * A primitive int, so an unset instance reads 0 rather than null; this field alone cannot tell
     * an explicit 0 from a value that was never set.
     */
    private int code;
    /**
     * A String here, while MemberBean keeps its own token field typed Object; the two are separate
     * fields, and setting one leaves the other unchanged.
     */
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
     * Returns the stored reference itself rather than a copy, so changes made through the returned
     * DataBean show up in this object.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Stores the reference as passed, so later changes to that DataBean through any other
     * reference are visible here too.
     */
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

    /**
     * Static nested class, so a DataBean can be created without an enclosing ConfirmData; it holds
     * the record's own fields plus one MemberBean.
     */
    public static class DataBean {

        private int id;
        /**
         * This String status is separate from the int transactionStatus below, and setting one
         * leaves the other unchanged.
         */
        private String status;
        /**
         * Both timestamps are plain longs with no unit handling or conversion in this class, and
         * they read 0 until set.
         */
        private long lastUpdateTime;
        private long createTime;
        /**
         * The nested member record, which stays null until setMember is called.
         */
        private MemberBean member;
        private int transactionType;
        /**
         * Held as a double, so amounts go through binary floating point; for example, 0.1 is
         * stored as its nearest double rather than as an exact decimal.
         */
        private double transactionPrice;
        /**
         * transactionDate is a long here and in HomePageDataBean but a String in FaBuData, so
         * moving a value between these classes needs a conversion that none of them performs.
         */
        private long transactionDate;
        private String transactionAddress;
        /**
         * participantsyqNumber and participantsNumber are two independent ints; nothing here
         * compares them or keeps one within the other.
         */
        private int participantsyqNumber;
        private int participantsNumber;
        private int settlementLength;
        private String transactionTitle;
        private String transactionContent;
        /**
         * Held as a single String; this class does no splitting or parsing of it.
         */
        private String activityPictures;
        /**
         * Longitude and latitude are independent doubles with no range check, so values outside
         * -180..180 and -90..90 are stored as given.
         */
        private double activityLongitude;
        private double activityLatitude;
        /**
         * transactionEvent and transactionStatus are plain ints, and this class maps neither to
         * named values.
         */
        private int transactionEvent;
        private int transactionStatus;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public long getLastUpdateTime() {
            return lastUpdateTime;
        }

        public void setLastUpdateTime(long lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public MemberBean getMember() {
            return member;
        }

        public void setMember(MemberBean member) {
            this.member = member;
        }

        public int getTransactionType() {
            return transactionType;
        }

        public void setTransactionType(int transactionType) {
            this.transactionType = transactionType;
        }

        public double getTransactionPrice() {
            return transactionPrice;
        }

        public void setTransactionPrice(double transactionPrice) {
            this.transactionPrice = transactionPrice;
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

        public int getParticipantsyqNumber() {
            return participantsyqNumber;
        }

        public void setParticipantsyqNumber(int participantsyqNumber) {
            this.participantsyqNumber = participantsyqNumber;
        }

        public int getParticipantsNumber() {
            return participantsNumber;
        }

        public void setParticipantsNumber(int participantsNumber) {
            this.participantsNumber = participantsNumber;
        }

        public int getSettlementLength() {
            return settlementLength;
        }

        public void setSettlementLength(int settlementLength) {
            this.settlementLength = settlementLength;
        }

        public String getTransactionTitle() {
            return transactionTitle;
        }

        public void setTransactionTitle(String transactionTitle) {
            this.transactionTitle = transactionTitle;
        }

        public String getTransactionContent() {
            return transactionContent;
        }

        public void setTransactionContent(String transactionContent) {
            this.transactionContent = transactionContent;
        }

        public String getActivityPictures() {
            return activityPictures;
        }

        public void setActivityPictures(String activityPictures) {
            this.activityPictures = activityPictures;
        }

        public double getActivityLongitude() {
            return activityLongitude;
        }

        public void setActivityLongitude(double activityLongitude) {
            this.activityLongitude = activityLongitude;
        }

        public double getActivityLatitude() {
            return activityLatitude;
        }

        public void setActivityLatitude(double activityLatitude) {
            this.activityLatitude = activityLatitude;
        }

        public int getTransactionEvent() {
            return transactionEvent;
        }

        public void setTransactionEvent(int transactionEvent) {
            this.transactionEvent = transactionEvent;
        }

        public int getTransactionStatus() {
            return transactionStatus;
        }

        public void setTransactionStatus(int transactionStatus) {
            this.transactionStatus = transactionStatus;
        }

        /**
         * Static nested class inside DataBean holding one member's profile fields; it can be built
         * on its own and attached with DataBean.setMember.
         */
        public static class MemberBean {

            /**
             * id, status and the two timestamps reuse the DataBean field names but are separate
             * storage, so getId() and getMember().getId() can return different values.
             */
            private int id;
            private String status;
            private long lastUpdateTime;
            private long createTime;
            private String niceName;
            private int cityId;
            /**
             * memberBrith and mebmerSex read 0 until set, and this class does not decode either of
             * them.
             */
            private long memberBrith;
            private int mebmerSex;
            private String memberPhone;
            private String loginPassword;
            private String memberSource;
            private String headImg;
            private String securityPassword;
            private String memberAutograph;
            /**
             * Nine separate String slots rather than a collection; each one is read and written on
             * its own and reads null when unset, so code that walks them has to call each getter
             * in turn.
             */
            private String photoAlbum1;
            private String photoAlbum2;
            private String photoAlbum3;
            private String photoAlbum4;
            private String photoAlbum5;
            private String photoAlbum6;
            private String photoAlbum7;
            private String photoAlbum8;
            private String photoAlbum9;
            private String mapImg;
            /**
             * Typed Object, unlike the String token on ConfirmData, so the runtime type depends on
             * what the caller sets.
             */
            private Object token;
            /**
             * A double with no bounds check, so negative values are stored as given.
             */
            private double balance;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public long getLastUpdateTime() {
                return lastUpdateTime;
            }

            public void setLastUpdateTime(long lastUpdateTime) {
                this.lastUpdateTime = lastUpdateTime;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getNiceName() {
                return niceName;
            }

            public void setNiceName(String niceName) {
                this.niceName = niceName;
            }

            public int getCityId() {
                return cityId;
            }

            public void setCityId(int cityId) {
                this.cityId = cityId;
            }

            public long getMemberBrith() {
                return memberBrith;
            }

            public void setMemberBrith(long memberBrith) {
                this.memberBrith = memberBrith;
            }

            public int getMebmerSex() {
                return mebmerSex;
            }

            public void setMebmerSex(int mebmerSex) {
                this.mebmerSex = mebmerSex;
            }

            public String getMemberPhone() {
                return memberPhone;
            }

            public void setMemberPhone(String memberPhone) {
                this.memberPhone = memberPhone;
            }

            public String getLoginPassword() {
                return loginPassword;
            }

            public void setLoginPassword(String loginPassword) {
                this.loginPassword = loginPassword;
            }

            public String getMemberSource() {
                return memberSource;
            }

            public void setMemberSource(String memberSource) {
                this.memberSource = memberSource;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public String getSecurityPassword() {
                return securityPassword;
            }

            public void setSecurityPassword(String securityPassword) {
                this.securityPassword = securityPassword;
            }

            public String getMemberAutograph() {
                return memberAutograph;
            }

            public void setMemberAutograph(String memberAutograph) {
                this.memberAutograph = memberAutograph;
            }

            public String getPhotoAlbum1() {
                return photoAlbum1;
            }

            public void setPhotoAlbum1(String photoAlbum1) {
                this.photoAlbum1 = photoAlbum1;
            }

            public String getPhotoAlbum2() {
                return photoAlbum2;
            }

            public void setPhotoAlbum2(String photoAlbum2) {
                this.photoAlbum2 = photoAlbum2;
            }

            public String getPhotoAlbum3() {
                return photoAlbum3;
            }

            public void setPhotoAlbum3(String photoAlbum3) {
                this.photoAlbum3 = photoAlbum3;
            }

            public String getPhotoAlbum4() {
                return photoAlbum4;
            }

            public void setPhotoAlbum4(String photoAlbum4) {
                this.photoAlbum4 = photoAlbum4;
            }

            public String getPhotoAlbum5() {
                return photoAlbum5;
            }

            public void setPhotoAlbum5(String photoAlbum5) {
                this.photoAlbum5 = photoAlbum5;
            }

            public String getPhotoAlbum6() {
                return photoAlbum6;
            }

            public void setPhotoAlbum6(String photoAlbum6) {
                this.photoAlbum6 = photoAlbum6;
            }

            public String getPhotoAlbum7() {
                return photoAlbum7;
            }

            public void setPhotoAlbum7(String photoAlbum7) {
                this.photoAlbum7 = photoAlbum7;
            }

            public String getPhotoAlbum8() {
                return photoAlbum8;
            }

            public void setPhotoAlbum8(String photoAlbum8) {
                this.photoAlbum8 = photoAlbum8;
            }

            public String getPhotoAlbum9() {
                return photoAlbum9;
            }

            public void setPhotoAlbum9(String photoAlbum9) {
                this.photoAlbum9 = photoAlbum9;
            }

            public String getMapImg() {
                return mapImg;
            }

            public void setMapImg(String mapImg) {
                this.mapImg = mapImg;
            }

            public Object getToken() {
                return token;
            }

            public void setToken(Object token) {
                this.token = token;
            }

            public double getBalance() {
                return balance;
            }

            public void setBalance(double balance) {
                this.balance = balance;
            }
        }
    }
}
