/*
 * Parses the friends answer into one DataBean per friend, with ids, name, head image, mebmerSex,
 * age and two nested objects; the delete answer reuses the type for its code and msg. comm and
 * julimap are read in two steps, as in getJulimap().getJuli(), so a caller must check the outer
 * object for null first.
 */
package com.dallara.haipa.bean;

import com.dallara.haipa.util.BaseResponse;

import java.util.List;

/**
 * Answer of hmdFriends.json (the friends list) and of deleteFriends.json (code and msg only).
 */
public class FriendData extends BaseResponse<List<FriendData.DataBean>> {

    public static class DataBean {

        private int mybuddyId;
        private int member2Id;
        private String niceName;
        private String headImg;
        private int mebmerSex;
        private int age;
        private CommBean comm;
        /**
         * Null when the answer has no julimap object, and then getJuli and getCreateTime cannot be
         * reached.
         */
        private JulimapBean julimap;

        public int getMybuddyId() {
            return mybuddyId;
        }

        public int getMember2Id() {
            return member2Id;
        }

        public String getNiceName() {
            return niceName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getMebmerSex() {
            return mebmerSex;
        }

        public int getAge() {
            return age;
        }

        public CommBean getComm() {
            return comm;
        }

        public JulimapBean getJulimap() {
            return julimap;
        }

        /**
         * Wraps a single int, so this value sits one level deeper than the friend's other fields.
         */
        public static class CommBean {

            private int comm;

            public int getComm() {
                return comm;
            }
        }

        public static class JulimapBean {

            private double juli;
            private long createTime;

            public double getJuli() {
                return juli;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
