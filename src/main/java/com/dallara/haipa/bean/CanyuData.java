/*
 * Same response envelope as CanYuDetailData (time, size, total, msg, code, token, ext), but its
 * DataBean describes one member's profile. The profile holds id, nickname, avatar, sex, birth
 * value, phone, signature, city id, a cash balance, nine album photo slots, three name strings,
 * counters and a map image. Ratings sit in a further nested Comment1Bean reached through comment1.
 * All classes only store and return values through unchecked getters and setters, so unset fields
 * keep Java defaults: null for objects, 0 for ints and longs, and 0.0 for the double.
 */
package com.dallara.haipa.bean;

public class CanyuData {

    private String time;
    /**
     * size, total and ext are Object, so any value type may be stored here and callers must test
     * and cast it.
     */
    private Object size;
    private Object total;

    private DataBean data;
    private String msg;
    /**
     * A code that was never set reads as 0, not null, because the field is a primitive int.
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

    public static class DataBean {
        private int cityId;
        private int mebmerSex;
        /**
         * The balance is kept as a binary double, so amounts like 0.1 are not exact: a sum such as
         * 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double cashaccount;
        private String p3Name;
        private int comm;
        /**
         * The nine album slots are separate string fields rather than a list, declared here from 9
         * down to 1. Any slot may be null, so reading every photo means calling all nine getters
         * and skipping nulls.
         */
        private String photoAlbum9;
        private String photoAlbum8;
        private String photoAlbum7;
        private String photoAlbum6;
        private String photoAlbum5;
        /**
         * The phone is a String, so leading zeros and a plus sign survive, which an int would
         * lose.
         */
        private String memberPhone;
        private String photoAlbum4;
        private String p2Name;
        private String photoAlbum3;
        private String photoAlbum2;
        private String memberAutograph;
        /**
         * p1Name, p2Name and p3Name are independent strings; nothing orders or validates them.
         */
        private String p1Name;
        /**
         * countNumber and comm are plain ints with no range check.
         */
        private int countNumber;
        private String mapImg;
        private String photoAlbum1;
        private String niceName;
        private int memberId;
        /**
         * memberBrith is a long, so it can hold values past the int limit of 2,147,483,647.
         */
        private long memberBrith;
        /**
         * comment1 stays null until setComment1 is called, so code that reads ratings must check
         * it before calling any Comment1Bean getter.
         */
        private Comment1Bean comment1;
        private String headImg;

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

        public int getComm(){
            return comm;
        }

        public void setComm(int comm){
            this.comm = comm;
        }

        public String getNiceName() {
            return niceName;
        }

        public void setNiceName(String niceName) {
            this.niceName = niceName;
        }

        /**
         * Accessors appear in a different order from the fields and are paired with them only by
         * name, so a new field needs its own getter and setter added by hand.
         */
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

        public Comment1Bean getComment1() {
            return comment1;
        }

        public void setComment1(Comment1Bean comment1) {
            this.comment1 = comment1;
        }

        public int getCountNumber() {
            return countNumber;
        }

        public void setCountNumber(int countNumber) {
            this.countNumber = countNumber;
        }

        public String getP2Name() {
            return p2Name;
        }

        public void setP2Name(String p2Name) {
            this.p2Name = p2Name;
        }

        public long getMemberBrith() {
            return memberBrith;
        }

        public void setMemberBrith(long memberBrith) {
            this.memberBrith = memberBrith;
        }

        public double getCashaccount() {
            return cashaccount;
        }

        public void setCashaccount(double cashaccount) {
            this.cashaccount = cashaccount;
        }

        public String getPhotoAlbum1() {
            return photoAlbum1;
        }

        public void setPhotoAlbum1(String photoAlbum1) {
            this.photoAlbum1 = photoAlbum1;
        }

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        /**
         * headImg is stored as given; nothing checks that it is a usable address.
         */
        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        /**
         * Six rating fields, all int; a score that was never set reads as 0, so 0 cannot be told
         * apart from a missing score.
         */
        public static class Comment1Bean {
            private int conversation;
            private int economics;
            private int temperament;
            /**
             * characterfs keeps its spelling in getCharacterfs and setCharacterfs, so any rename
             * must change all three.
             */
            private int characterfs;
            private int humor;
            /**
             * 脸蛋评分
             */
            private int facescore;

            public int getConversation() {
                return conversation;
            }

            public void setConversation(int conversation) {
                this.conversation = conversation;
            }

            public int getEconomics() {
                return economics;
            }

            public void setEconomics(int economics) {
                this.economics = economics;
            }

            public int getTemperament() {
                return temperament;
            }

            public void setTemperament(int temperament) {
                this.temperament = temperament;
            }

            public int getCharacterfs() {
                return characterfs;
            }

            public void setCharacterfs(int characterfs) {
                this.characterfs = characterfs;
            }

            public int getHumor() {
                return humor;
            }

            public void setHumor(int humor) {
                this.humor = humor;
            }

            public int getFacescore() {
                return facescore;
            }

            /**
             * No clamping is done, so any int, including an out-of-range rating, is stored as
             * given.
             */
            public void setFacescore(int facescore) {
                this.facescore = facescore;
            }
        }
    }
}
