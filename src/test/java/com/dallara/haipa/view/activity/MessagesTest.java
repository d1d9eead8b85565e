/*
 * Tests the messages tab with member 1 logged in. A friend request opens the sender's profile and
 * can be accepted, and a notice can be deleted. An invitation confirmation is accepted from its
 * detail screen, and the friends list opens a chat and deletes a friend. Each test seeds the
 * server store, taps through the screens, then checks the store.
 */
package com.dallara.haipa.view.activity;

import android.content.Intent;
import android.widget.TextView;

import com.dallara.haipa.AppTest;
import com.dallara.haipa.R;
import com.dallara.standin.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends AppTest {

    /** 小林 (1) on the messages tab. */
    private static MainActivity messagesTab() {
        logIn(1);
        MainActivity main = launch(MainActivity.class);
        tap(main, "消息");
        // settle lets the tab's first load finish before the caller waits for particular rows.
        settle();
        return main;
    }

    @Test
    public void answersAFriendRequestAndDeletesANotice() {
        // Member 1 gets three messages: two notices of type 3 from member 3 and one friend request
        // of type 1 from member 2.
        server.store.message(1, 3, 3, "邀约取消", "「电影」已被发起人取消");
        server.store.message(1, 3, 3, "响应人取消", "阿杰 取消了「爬山」");
        server.store.message(1, 2, 1, "好友请求", "小雨 请求添加你为好友");
        MainActivity main = messagesTab();
        awaitShown(main, "小雨");

        tap(main, "小雨");
        // getNextStartedActivity only reports the started intent, so the profile target and its id
        // extra are checked without opening the screen.
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(MemberDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("id"));

        tap(main, "同意");
        awaitToast("已同意");
        // Accepting removes the request's row and stores one friendship with member 1 first and
        // member 2 second.
        awaitGone(main, "小雨");
        Store.Friendship friendship = server.store.friendships.get(0);
        assertEquals(1, friendship.memberId);
        assertEquals(2, friendship.member2Id);

        // Only one "删除" is tapped, and the checks that follow show it belonged to the "响应人取消" row
        // while "邀约取消" stays.
        tap(main, "删除");
        awaitToast("删除成功");
        awaitGone(main, "响应人取消");
        awaitShown(main, "邀约取消");
        // Of the three seeded messages, one request was answered and one notice deleted, which
        // leaves exactly one for member 1.
        assertEquals(1, server.store.messages.stream().filter(m -> m.memberId == 1).count());
    }

    @Test
    public void acceptsAnInvitationFromItsDetail() {
        // Marking member 1 as chosen for deal 103 gives the acceptance a participation to act on.
        Store.Participation chosen = new Store.Participation();
        chosen.transactionId = 103;
        chosen.memberId = 1;
        chosen.isStatus = Store.Participation.CHOSEN;
        server.store.participations.add(chosen);
        // message() returns the stored message, so its transactionId can be set to link it to deal
        // 103.
        server.store.message(1, 2, 2, "邀约确认", "小雨 选择了你参加「咖啡」").transactionId = 103;
        MainActivity main = messagesTab();
        awaitShown(main, "邀约确认");

        tap(main, "邀约确认");
        MsgDetialActivity detail = openNext(main);
        assertEquals("小雨 选择了你参加「咖啡」", ((TextView) detail.findViewById(R.id.content)).getText().toString());
        tap(detail, "同意");
        awaitToast("已接受邀约");
        // The only message left is the notice to member 2, so the confirmation to member 1 is gone
        // from the store.
        assertEquals(1, server.store.messages.size());
        Store.Message notice = server.store.messages.get(0);
        assertEquals(2, notice.memberId);
        assertEquals("小林 接受了「咖啡」", notice.content);
    }

    @Test
    public void listsAFriendOpensTheChatAndDeletesHim() {
        Store.Friendship friendship = new Store.Friendship();
        friendship.id = server.store.newId();
        // This friendship is stored with member 2 first, the reverse of the order an accepted
        // request stores, yet member 1's list still shows her.
        friendship.memberId = 2;
        friendship.member2Id = 1;
        server.store.friendships.add(friendship);
        MainActivity main = messagesTab();
        tap(main, "我的好友");
        MsgListActivity friends = openNext(main);
        awaitShown(friends, "小雨");

        tap(friends, "小雨");
        Intent chat = shadowOf(friends).getNextStartedActivity();
        assertEquals(ConversationStaticActivity.class.getName(), chat.getComponent().getClassName());
        // The chat receives the friend's member id as a string extra.
        assertEquals("2", chat.getStringExtra("id"));

        tap(friends, "删除");
        awaitGone(friends, "小雨");
        assertTrue(server.store.friendships.isEmpty());
    }
}
