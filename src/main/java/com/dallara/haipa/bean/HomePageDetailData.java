/*
 * Holds one detail record inside a status envelope. The outer object carries a numeric code, a
 * message, a time string, a token and the loosely typed size, total and ext values. Its DataBean
 * carries the record itself, and DataBean's MemberBean carries the person attached to that record.
 * Nothing here computes or checks anything: every member is a plain field with a get/set pair in
 * JavaBean style, so any code that fills or reads it by property name depends on those exact
 * method names. Reading goes outer object, then getData(), then getMember(), and each step returns
 * null when that part was never set.
 */
package com.dallara.haipa.bean;

public class HomePageDetailData {

    /**
     * getData returns this same DataBean instance, not a copy, so changes made through the
     * returned object also show up in this envelope.
     */
    private DataBean data;
    /**
     * Declared as Object, so any value type fits. A reader must test with instanceof before
     * casting, because a number stored here may be an Integer, Long or Double depending on what
     * the setter was given.
     */
    private Object size;
    private Object total;
    private String msg;
    /**
     * A primitive int, so an envelope whose code was never set reads as 0, which cannot be told
     * apart from a code explicitly set to 0.
     */
    private int code;

    /**
     * Kept as the String it was given. Nothing here parses it, unlike the long timestamps inside
     * DataBean.
     */
    private String time;

    /**
     * Untyped like size and total, so its shape is decided entirely by whoever calls setExt.
     */
    private Object ext;
    /**
     * A String here, while MemberBean.token is typed Object, so moving a value from the member to
     * this field needs a cast or toString.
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

    /**
     * Static nested class, so it needs no HomePageDetailData instance and can be built on its own
     * with new HomePageDetailData.DataBean().
     */
    public static class DataBean {

        private int id;
        /**
         * status is a String while transactionStatus below is an int. They are separate fields,
         * and nothing in this class keeps them in step.
         */
        private String status;
        /**
         * lastUpdateTime, createTime and transactionDate are longs with no unit fixed by this
         * code. Unset, they read as 0.
         */
        private long lastUpdateTime;
        private long createTime;
        private MemberBean member;
        private int transactionType;
        /**
         * A double, so arithmetic on it follows binary floating point: 0.1 + 0.2 evaluates to
         * 0.30000000000000004, and any sum or equality test on computed prices has to allow for
         * that rounding.
         */
        private double transactionPrice;
        private long transactionDate;
        private String transactionAddress;
        /**
         * participantsyqNumber and participantsNumber are two independent ints. No code here
         * relates one to the other or bounds either one.
         */
        private int participantsyqNumber;
        private int participantsNumber;
        private int settlementLength;
        private String transactionTitle;
        private String transactionContent;
        /**
         * One String for the whole field. Any structure inside it is left unparsed by this class.
         */
        private String activityPictures;
        /**
         * Longitude and latitude are stored as given, with no range check, and an unset location
         * reads as 0.0 for both.
         */
        private double activityLongitude;
        private double activityLatitude;
        /**
         * transactionEvent, transactionType and transactionStatus are bare ints. The meaning of
         * each number is not defined anywhere in this class.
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

        /**
         * Returns the stored MemberBean itself, so edits made through it change this DataBean's
         * member directly.
         */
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
         * Also static, so new HomePageDetailData.DataBean.MemberBean() works without either
         * enclosing object.
         */
        public static class MemberBean {

            private int id;
            private String status;
            private long lastUpdateTime;
            private long createTime;
            private String niceName;
            private int cityId;
            /**
             * memberBrith and mebmerSex keep these same spellings in their getters and setters.
             * Name-based tools therefore see the property names exactly as written, and renaming a
             * field without its accessors, or the other way round, changes what those tools match.
             */
            private long memberBrith;
            private int mebmerSex;
            private String memberPhone;
            private String loginPassword;
            private String memberSource;
            private String headImg;
            private String securityPassword;
            /**
             * memberAutograph, the nine photoAlbum fields, mapImg and token are typed Object here,
             * whereas PersonalDataBean types the same-named fields as String. Passing values
             * between the two beans needs a cast or a conversion.
             */
            private Object memberAutograph;
            /**
             * Nine numbered slots, 1 through 9, each with its own getter/setter pair. There is no
             * array or loop, so adding a tenth slot means a new field plus both accessors.
             */
            private Object photoAlbum1;
            private Object photoAlbum2;
            private Object photoAlbum3;
            private Object photoAlbum4;
            private Object photoAlbum5;
            private Object photoAlbum6;
            private Object photoAlbum7;
            private Object photoAlbum8;
            private Object photoAlbum9;
            private Object mapImg;
            private Object token;
            /**
             * balance is a double with the same floating-point rounding as transactionPrice.
             * Unset, it reads as 0.0.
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

            public Object getMemberAutograph() {
                return memberAutograph;
            }

            public void setMemberAutograph(Object memberAutograph) {
                this.memberAutograph = memberAutograph;
            }

            public Object getPhotoAlbum1() {
                return photoAlbum1;
            }

            public void setPhotoAlbum1(Object photoAlbum1) {
                this.photoAlbum1 = photoAlbum1;
            }

            public Object getPhotoAlbum2() {
                return photoAlbum2;
            }

            public void setPhotoAlbum2(Object photoAlbum2) {
                this.photoAlbum2 = photoAlbum2;
            }

            public Object getPhotoAlbum3() {
                return photoAlbum3;
            }

            public void setPhotoAlbum3(Object photoAlbum3) {
                this.photoAlbum3 = photoAlbum3;
            }

            public Object getPhotoAlbum4() {
                return photoAlbum4;
            }

            public void setPhotoAlbum4(Object photoAlbum4) {
                this.photoAlbum4 = photoAlbum4;
            }

            public Object getPhotoAlbum5() {
                return photoAlbum5;
            }

            public void setPhotoAlbum5(Object photoAlbum5) {
                this.photoAlbum5 = photoAlbum5;
            }

            public Object getPhotoAlbum6() {
                return photoAlbum6;
            }

            public void setPhotoAlbum6(Object photoAlbum6) {
                this.photoAlbum6 = photoAlbum6;
            }

            public Object getPhotoAlbum7() {
                return photoAlbum7;
            }

            public void setPhotoAlbum7(Object photoAlbum7) {
                this.photoAlbum7 = photoAlbum7;
            }

            public Object getPhotoAlbum8() {
                return photoAlbum8;
            }

            public void setPhotoAlbum8(Object photoAlbum8) {
                this.photoAlbum8 = photoAlbum8;
            }

            public Object getPhotoAlbum9() {
                return photoAlbum9;
            }

            public void setPhotoAlbum9(Object photoAlbum9) {
                this.photoAlbum9 = photoAlbum9;
            }

            public Object getMapImg() {
                return mapImg;
            }

            public void setMapImg(Object mapImg) {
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
