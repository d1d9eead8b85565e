/*
 * Parses the message list into one DataBean per message. The delete and reply endpoints reuse the
 * class, so from them only code and msg carry meaning.
 */
package com.dallara.haipa.bean;

import com.dallara.haipa.util.BaseResponse;

import java.util.List;

/**
 * Answer of queryMemberMessage.json (the messages) and of deleteMessage.json, tyFriends.json and
 * agreetoinvite.json, which send code and msg only.
 */
public class MsgListData extends BaseResponse<List<MsgListData.DataBean>> {

    /**
     * Read-only: every field comes from the parsed answer, and type and createTime stay 0 when the
     * answer omits them.
     */
    public static class DataBean {

        private int myId;
        private int type;
        private String niceName;
        private String headImg;
        private String title;
        private String content;
        private long createTime;

        public int getMyId() {
            return myId;
        }

        public int getType() {
            return type;
        }

        public String getNiceName() {
            return niceName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
