/*
 * Tests the member profile screen. It checks opening a publisher's profile from the deal list and
 * zooming her album photo. Sending a friend request must be stored by the server as a message.
 * Opening a chat from another member's profile is checked too.
 */
package com.dallara.haipa.view.activity;

import android.content.Intent;
import android.widget.LinearLayout;

import com.dallara.haipa.R;
import com.dallara.standin.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.dallara.standin.Store.Participation.RESPONDED;
import static com.dallara.standin.Store.Participation.WAITING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MemberDetailActivityTest extends DealTest {

    @Test
    public void publishersProfileShowsHerPhotosAndTakesAFriendRequest() {
        // Only the fourth album slot holds a photo, so the grid's first item is that photo and the
        // zoom screen gets exactly one image.
        server.store.member(2).photoAlbum[3] = "photos/2-4.png";
        // Member 1's answer to deal 101 puts it on his "我参与的" tab, where tapping the row's avatar
        // opens the publisher's profile.
        joins(1, 101, RESPONDED, WAITING);
        MainActivity main = dealTab(1, "我参与的", "电影");
        tapAvatar(main, "电影");
        MemberDetailActivity member = openNext(main);
        awaitShown(member, "小雨");
        tapItem(member, R.id.gv, 0);
        ZoomMainActivity zoom = openNext(member);
        assertEquals(1, ((LinearLayout) zoom.findViewById(R.id.image_list)).getChildCount());
        assertEquals("photos/2-4.png", zoom.getIntent().getStringExtra("url1"));

        tap(member, "加为好友");
        awaitToast("添加成功");
        assertTrue(member.isFinishing());
        // The newest stored message is the request: addressed to member 2, sent by member 1, with
        // type 1.
        Store.Message request = server.store.messages.get(server.store.messages.size() - 1);
        assertEquals(2, request.memberId);
        assertEquals(1, request.fromId);
        assertEquals(1, request.type);
    }

    @Test
    public void theChatOpensForTheMember() {
        logIn(1);
        // The profile is opened directly, with the member id passed as a string extra.
        MemberDetailActivity member = open(new Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class).putExtra("id", "3"));
        awaitShown(member, "阿杰");
        click(member, R.id.talk);
        ConversationStaticActivity chat = openNext(member);
        awaitShown(chat, "阿杰");
    }
}
