/*
 * Holds one row of display data that merges member fields (name, head image, birth, sex) with
 * transaction fields (title, price, date, address, pictures, counts), and adds juli, commentStar,
 * transactionId and memberId. It is a plain mutable holder: setters store values unchanged and
 * getters return them. No field is derived, so juli and commentStar hold only what a caller sets.
 */
package com.dallara.haipa.bean;

/**
 * Has only the implicit no-argument constructor, so Strings start null and numbers start at zero
 * until populated.
 */
public class HomePageDataBean {
    private String niceName;//昵称
    private String headImg;//头像
    /**
     * memberBrith and mebmerSex have the same names and types as in MemberBean (long and int), so
     * a value from one fits the other's setter without conversion.
     */
    private long memberBrith; //会员生日
    private int mebmerSex;  //会员性别
    /**
     * juli is stored, not computed from the coordinates below, so changing activityLatitude or
     * activityLongitude leaves it as it was.
     */
    private double juli;//距离
    private double activityLatitude;//纬度
    private double activityLongitude;//经度
    private String activityPictures ;//活动图片
    private String transactionTitle;//活动标题
    private double transactionPrice;//活动金额
    /**
     * A long here, matching DataBean but not FaBuData, whose transactionDate is a String.
     */
    private long transactionDate;//活动时间
    private String transactionAddress;//活动地址
    private long createTime;//创建时间
    private int transactionType ;//活动类型
    /**
     * participantsNumber and participantsyqNumber are independent ints, and nothing enforces that
     * one stays at or below the other.
     */
    private int participantsNumber;//参与活动人数
    private int participantsyqNumber;//该活动可邀请总人数
    /**
     * A plain int, so any value, including negatives, is stored as given.
     */
    private int commentStar;//评论星星数
    /**
     * transactionId and memberId are flat ints here, while DataBean nests the member as a
     * MemberBean; in this class the member is flattened to memberId plus niceName, headImg,
     * memberBrith and mebmerSex.
     */
    private int transactionId;//活动ID
    private int memberId;//创建人ID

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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    public double getActivityLatitude() {
        return activityLatitude;
    }

    public void setActivityLatitude(double activityLatitude) {
        this.activityLatitude = activityLatitude;
    }

    public double getJuli() {
        return juli;
    }

    public void setJuli(double juli) {
        this.juli = juli;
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

    public double getActivityLongitude() {
        return activityLongitude;
    }

    public void setActivityLongitude(double activityLongitude) {
        this.activityLongitude = activityLongitude;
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

    public int getCommentStar() {
        return commentStar;
    }

    public void setCommentStar(int commentStar) {
        this.commentStar = commentStar;
    }
}
