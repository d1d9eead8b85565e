/*
 * The stand-in server's message and friend endpoints. In a message row, myId is the key that the
 * app deletes the message by: for a friend request or an invitation the sender, whom the app also
 * answers and opens the profile of; for a notice the message itself.
 */
package com.dallara.standin;

import com.dallara.standin.StandInServer.ApiError;
import com.dallara.standin.StandInServer.Reply;
import com.dallara.standin.Store.Friendship;
import com.dallara.standin.Store.Member;
import com.dallara.standin.Store.Message;
import com.dallara.standin.Store.Participation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static com.dallara.standin.Members.map;
import static com.dallara.standin.StandInServer.number;
import static com.dallara.standin.StandInServer.text;

class Messages {

    static final int FRIEND_REQUEST = 1, INVITATION = 2, NOTICE = 3;

    static void register(final StandInServer server) {
        server.register("/api/person/queryMemberMessage.json", params -> {
            int me = number(params, "memberId");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = server.store.messages.size() - 1; i >= 0; i--) {
                Message message = server.store.messages.get(i);
                if (message.memberId == me) {
                    Map<String, Object> row = Members.brief(server.store.member(message.fromId));
                    row.put("myId", message.type == NOTICE ? message.id : message.fromId);
                    row.put("type", message.type);
                    row.put("title", message.title);
                    row.put("content", message.content);
                    row.put("createTime", message.createTime);
                    rows.add(row);
                }
            }
            return Deals.page(rows, params);
        });
        server.register("/api/person/plusFriends.json", params -> {
            Member me = server.member(params, "memberId");
            Member other = server.member(params, "memberId1");
            if (me.id == other.id) {
                throw new ApiError(400, "不能添加自己为好友");
            }
            if (friendship(server.store, me.id, other.id) != null) {
                throw new ApiError(400, "你们已经是好友了");
            }
            if (find(server.store, other.id, me.id, FRIEND_REQUEST) != null) {
                throw new ApiError(400, "已发送过好友请求");
            }
            server.store.message(other.id, me.id, FRIEND_REQUEST, "好友请求", me.niceName + " 请求添加你为好友");
            return new Reply("添加成功，等待对方同意", null);
        });
        server.register("/api/person/tyFriends.json", params -> {
            int me = number(params, "a");
            Member other = server.member(params, "mybuddyId");
            Message request = find(server.store, me, other.id, FRIEND_REQUEST);
            if (request == null) {
                throw new ApiError(400, "好友请求不存在");
            }
            server.store.messages.remove(request);
            String name = server.store.member(me).niceName;
            if (text(params, "type").equals("1")) {
                if (friendship(server.store, me, other.id) == null) {
                    Friendship friendship = new Friendship();
                    friendship.id = server.store.newId();
                    friendship.memberId = me;
                    friendship.member2Id = other.id;
                    friendship.createTime = System.currentTimeMillis();
                    server.store.friendships.add(friendship);
                }
                server.store.message(other.id, me, NOTICE, "好友请求", name + " 同意了你的好友请求");
                return new Reply("已同意", null);
            }
            server.store.message(other.id, me, NOTICE, "好友请求", name + " 拒绝了你的好友请求");
            return new Reply("已拒绝", null);
        });
        server.register("/api/person/agreetoinvite.json", params -> {
            int me = number(params, "a");
            Message invitation = find(server.store, me, number(params, "myId"), INVITATION);
            if (invitation == null) {
                throw new ApiError(400, "邀约邀请不存在");
            }
            Store.Deal deal = server.store.deal(invitation.transactionId);
            Participation mine = server.store.participation(deal.id, me);
            if (mine.isStatus != Participation.CHOSEN) {
                throw new ApiError(400, "该邀约已失效");
            }
            server.store.messages.remove(invitation);
            if (text(params, "type").equals("1")) {
                server.store.message(deal.memberId, me, NOTICE, "邀约确认",
                        server.store.member(me).niceName + " 接受了「" + deal.transactionTitle + "」");
                return new Reply("已接受邀约", null);
            }
            if (mine.isAgree != Participation.WAITING) {
                throw new ApiError(400, "已赴约，不能拒绝");
            }
            Deals.drop(server.store, deal, mine);
            return new Reply("已拒绝邀约", null);
        });
        server.register("/api/person/deleteMessage.json", params -> {
            int me = number(params, "a");
            int key = number(params, "myId");
            int type = number(params, "type");
            boolean removed = false;
            for (Iterator<Message> it = server.store.messages.iterator(); it.hasNext(); ) {
                Message message = it.next();
                if (message.memberId == me && (type == NOTICE ? message.id : message.fromId) == key && message.type == type) {
                    it.remove();
                    removed = true;
                }
            }
            if (!removed) {
                throw new ApiError(400, "消息不存在");
            }
            return new Reply("删除成功", null);
        });
        server.register("/api/person/hmdFriends.json", params -> {
            int me = number(params, "mybuddyId");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Friendship friendship : server.store.friendships) {
                if (friendship.memberId == me || friendship.member2Id == me) {
                    Member friend = server.store.member(friendship.memberId == me ? friendship.member2Id : friendship.memberId);
                    Map<String, Object> row = Members.brief(friend);
                    row.put("mybuddyId", friendship.id);
                    row.put("member2Id", friend.id);
                    row.put("age", (System.currentTimeMillis() - friend.memberBrith) / Deals.YEAR);
                    row.put("comm", map("comm", Members.stars(server.store, friend.id)));
                    Map<String, Object> since = map("juli", 0);
                    since.put("createTime", friendship.createTime);
                    row.put("julimap", since);
                    rows.add(row);
                }
            }
            return Deals.page(rows, params);
        });
        server.register("/api/person/deleteFriends.json", params -> {
            int me = number(params, "a");
            for (Friendship friendship : server.store.friendships) {
                if (friendship.id == number(params, "mybuddyId") && (friendship.memberId == me || friendship.member2Id == me)) {
                    server.store.friendships.remove(friendship);
                    return new Reply("删除成功", null);
                }
            }
            throw new ApiError(400, "好友不存在");
        });
    }

    static Friendship friendship(Store store, int a, int b) {
        for (Friendship friendship : store.friendships) {
            if ((friendship.memberId == a && friendship.member2Id == b) || (friendship.memberId == b && friendship.member2Id == a)) {
                return friendship;
            }
        }
        return null;
    }

    /** The newest message of the type to a member from another. */
    static Message find(Store store, int to, int from, int type) {
        for (int i = store.messages.size() - 1; i >= 0; i--) {
            Message message = store.messages.get(i);
            if (message.memberId == to && message.fromId == from && message.type == type) {
                return message;
            }
        }
        return null;
    }
}
