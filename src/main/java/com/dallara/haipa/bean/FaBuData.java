/*
 * Gathers the settable fields for one transaction. Compared with DataBean it has no id, member,
 * participantsNumber or coordinates, keeps transactionDate as a String, and adds memberIds.
 */
package com.dallara.haipa.bean;

public class FaBuData {
    /**
     * These fields have no access modifier, so code in the same package can read or write them
     * directly without going through the setters.
     */
    int transactionType;
    double transactionPrice;
    /**
     * A String here, while the matching field in DataBean and HomePageDataBean is a long; this
     * class does no conversion.
     */
    String transactionDate;
    String transactionAddress;
    /**
     * A plain int with no bounds check, and it reads 0 when unset.
     */
    int participantsyqNumber;
    int settlementLength;
    String transactionTitle;
    String transactionContent;
    String activityPictures;
    /**
     * memberIds is a single String rather than a list of ids; nothing here splits, checks or
     * deduplicates it.
     */
    String memberIds;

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

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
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

    public String getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(String memberIds) {
        this.memberIds = memberIds;
    }
}
