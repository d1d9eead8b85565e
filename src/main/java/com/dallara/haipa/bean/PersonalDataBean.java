/*
 * Holds one member's profile: ids, nickname, phone, head and map image strings, nine album image
 * strings, a cash account amount, counters, the p1Name/p2Name/p3Name strings, and a Comment1Bean
 * of six integer scores. Every member is a field with a getter and setter; nothing is derived or
 * validated, so values read back exactly as they were set. Comment1Bean hangs off comment1 and
 * stays null until setComment1 is called.
 */
package com.dallara.haipa.bean;

public class PersonalDataBean {

    /**
     * A double, so the amount carries binary floating-point rounding. Unset, it reads as 0.0.
     */
    private double cashaccount;
    private String p2Name;
    private String headImg;
    private String p3Name;
    /**
     * countNumber and comm are plain ints with no relation enforced between them. Unset, both read
     * as 0.
     */
    private int countNumber;
    /**
     * memberId plays the part that the field id plays in HomePageDetailData's MemberBean, so
     * copying between the two beans means mapping these names by hand.
     */
    private int memberId;
    private int cityId;
    /**
     * Same long type and same spelling as MemberBean.memberBrith, so the value can be copied
     * across directly.
     */
    private long memberBrith;//生日
    private int mebmerSex;//性别
    /**
     * A String here, while MemberBean holds memberAutograph, mapImg and the album slots as Object.
     * Values taken from there need a cast or toString.
     */
    private String memberAutograph;


    private String memberPhone;
    private String niceName;
    private String mapImg;
    /**
     * Nine separate album strings, each with its own accessor pair. Code that shows all of them
     * has to call getPhotoAlbum1 through getPhotoAlbum9 one by one, and any of them may be null.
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

    private String p1Name;
    /**
     * Null until set, so getComment1() must be null-checked before reading any score.
     */
    private Comment1Bean comment1;
    private int comm;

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

    public String getP3Name() {
        return p3Name;
    }

    public void setP3Name(String p3Name) {
        this.p3Name = p3Name;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public String getMemberAutograph() {
        return memberAutograph;
    }

    public void setMemberAutograph(String memberAutograph) {
        this.memberAutograph = memberAutograph;
    }

    public String getMapImg() {
        return mapImg;
    }

    public void setMapImg(String mapImg) {
        this.mapImg = mapImg;
    }

    public int getMebmerSex() {
        return mebmerSex;
    }

    public void setMebmerSex(int mebmerSex) {
        this.mebmerSex = mebmerSex;
    }

    public String getP1Name() {
        return p1Name;
    }

    public void setP1Name(String p1Name) {
        this.p1Name = p1Name;
    }

    public int getComm() {
        return comm;
    }

    public void setComm(int comm) {
        this.comm = comm;
    }

    public String getPhotoAlbum9() {
        return photoAlbum9;
    }

    public void setPhotoAlbum9(String photoAlbum9) {
        this.photoAlbum9 = photoAlbum9;
    }

    public String getPhotoAlbum8() {
        return photoAlbum8;
    }

    public void setPhotoAlbum8(String photoAlbum8) {
        this.photoAlbum8 = photoAlbum8;
    }

    public String getPhotoAlbum7() {
        return photoAlbum7;
    }

    public void setPhotoAlbum7(String photoAlbum7) {
        this.photoAlbum7 = photoAlbum7;
    }

    public String getPhotoAlbum6() {
        return photoAlbum6;
    }

    public void setPhotoAlbum6(String photoAlbum6) {
        this.photoAlbum6 = photoAlbum6;
    }

    public String getPhotoAlbum5() {
        return photoAlbum5;
    }

    public void setPhotoAlbum5(String photoAlbum5) {
        this.photoAlbum5 = photoAlbum5;
    }

    public String getPhotoAlbum4() {
        return photoAlbum4;
    }

    public void setPhotoAlbum4(String photoAlbum4) {
        this.photoAlbum4 = photoAlbum4;
    }

    public String getPhotoAlbum3() {
        return photoAlbum3;
    }

    public void setPhotoAlbum3(String photoAlbum3) {
        this.photoAlbum3 = photoAlbum3;
    }

    public String getPhotoAlbum2() {
        return photoAlbum2;
    }

    public void setPhotoAlbum2(String photoAlbum2) {
        this.photoAlbum2 = photoAlbum2;
    }

    public long getMemberBrith() {
        return memberBrith;
    }

    public void setMemberBrith(long memberBrith) {
        this.memberBrith = memberBrith;
    }

    public String getPhotoAlbum1() {
        return photoAlbum1;
    }

    public void setPhotoAlbum1(String photoAlbum1) {
        this.photoAlbum1 = photoAlbum1;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public double getCashaccount() {
        return cashaccount;
    }

    public void setCashaccount(double cashaccount) {
        this.cashaccount = cashaccount;
    }

    public String getP2Name() {
        return p2Name;
    }

    public void setP2Name(String p2Name) {
        this.p2Name = p2Name;
    }

    public int getCountNumber() {
        return countNumber;
    }

    public void setCountNumber(int countNumber) {
        this.countNumber = countNumber;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public Comment1Bean getComment1() {
        return comment1;
    }

    public void setComment1(Comment1Bean comment1) {
        this.comment1 = comment1;
    }

    /**
     * Static nested, so it can be built with new PersonalDataBean.Comment1Bean() and attached
     * through setComment1.
     */
    public static class Comment1Bean{
        /**
         * Six int scores, each defaulting to 0. No range is enforced, and an unset score cannot be
         * told apart from a score of 0.
         */
        private int conversation;
        private int humor;
        private int economics;
        private int characterfs;
        private int temperament;
        private int facescore;

        public int getConversation() {
            return conversation;
        }

        public void setConversation(int conversation) {
            this.conversation = conversation;
        }

        public int getHumor() {
            return humor;
        }

        public void setHumor(int humor) {
            this.humor = humor;
        }

        public int getEconomics() {
            return economics;
        }

        public void setEconomics(int economics) {
            this.economics = economics;
        }

        public int getCharacterfs() {
            return characterfs;
        }

        public void setCharacterfs(int characterfs) {
            this.characterfs = characterfs;
        }

        public int getTemperament() {
            return temperament;
        }

        public void setTemperament(int temperament) {
            this.temperament = temperament;
        }

        public int getFacescore() {
            return facescore;
        }

        public void setFacescore(int facescore) {
            this.facescore = facescore;
        }
    }
}
