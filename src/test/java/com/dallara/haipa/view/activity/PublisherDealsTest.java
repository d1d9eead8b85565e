/*
 * Tests of the publisher's side of a deal: choosing responders, cancelling, finishing with each
 * participant, limiting picks, and paging the release list. joins seeds a participation of a
 * member in a deal with its two statuses. release and dealTab open the screens as a given member.
 * The checks read participation statuses, the deal's status and member balances from server.store.
 * Screens are reopened after store changes so each opening shows the current state.
 */
package com.dallara.haipa.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallara.haipa.R;
import com.dallara.haipa.bean.RepData;
import com.dallara.haipa.view.fragment.DealWithNotStartFragment;
import com.dallara.standin.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static android.app.Activity.RESULT_OK;
import static com.dallara.standin.Store.Deal.FINISHED;
import static com.dallara.standin.Store.Deal.IN_PROGRESS;
import static com.dallara.standin.Store.Participation.CHECKED_IN;
import static com.dallara.standin.Store.Participation.CHOSEN;
import static com.dallara.standin.Store.Participation.DONE;
import static com.dallara.standin.Store.Participation.DROPPED;
import static com.dallara.standin.Store.Participation.RESPONDED;
import static com.dallara.standin.Store.Participation.WAITING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublisherDealsTest extends DealTest {

    @Test
    public void publisherInvitesAResponderAndConfirmsTheChoice() {
        // Members 1 and 3 both answer deal 101, which member 2 published; both wait to be invited.
        Store.Participation lin = joins(1, 101, RESPONDED, WAITING);
        Store.Participation jie = joins(3, 101, RESPONDED, WAITING);
        MainActivity main = dealTab(2, "我发起的", "电影");
        tap(main, "电影");
        ChooseRspPersonActivity choose = openNext(main);
        awaitShown(choose, "我选好了");
        assertEquals("待邀约", gridText(choose, 0));
        tapItem(choose, R.id.gv, 0);
        MemberDetailActivity member = openNext(choose);
        awaitShown(member, "小林");
        tap(member, "确认邀请TA");
        // Confirming the invitation on the member screen updates the first grid item of the choose
        // screen.
        assertEquals("已邀约", gridText(choose, 0));
        tap(choose, "我选好了");
        // agree confirms the dialog that appears after "我选好了".
        agree();
        awaitToast("添加响应成功");
        assertEquals(CHOSEN, lin.isStatus);
        // Only the invited responder is chosen, and the other is dropped as the deal starts.
        assertEquals(DROPPED, jie.isStatus);
        assertEquals(IN_PROGRESS, server.store.deal(101).status);
        assertEquals(90, balance(3), 0);
        assertEquals(110, balance(2), 0);
        awaitShown(main, "邀约进行中");
    }

    @Test
    public void publisherCancelsAnOpenInvitationAndEveryoneIsRefunded() {
        Store.Participation lin = joins(1, 101, RESPONDED, WAITING);
        MainActivity main = dealTab(2, "我发起的", "电影");
        tap(main, "电影");
        ChooseRspPersonActivity choose = openNext(main);
        awaitShown(choose, "我选好了");
        menu(choose, "取消邀约");
        awaitToast("取消成功");
        awaitGone(main, "电影");
        // Cancelling drops every responder and removes the deal from the publisher's list.
        assertEquals(DROPPED, lin.isStatus);
        assertEquals(510, balance(1), 0);
        assertEquals(220, balance(2), 0);
    }

    @Test
    public void theChoiceNeedsAnInvitedResponderAndTheScreenFollowsTheDeal() {
        Store.Participation lin = joins(1, 101, RESPONDED, WAITING);
        // Each release call opens a fresh choose screen, so its header reflects the store as
        // changed just before.
        ChooseRspPersonActivity choose = release(101, 2);
        awaitShown(choose, "我选好了");
        tap(choose, "我选好了");
        awaitToast("请选择响应人");

        // The header follows the deal's state: IN_PROGRESS gives the selection hint, and a
        // checked-in participant gives the QR code. FINISHED gives "邀约已完成" with confirm hidden and
        // a delete menu.
        server.store.deal(101).status = IN_PROGRESS;
        choose = release(101, 2);
        awaitShown(choose, "邀约进行中(请点击赴约人头像进行选择)");
        assertEquals("我选好了", choose.confirm.getText().toString());

        lin.isStatus = CHOSEN;
        lin.isAgree = CHECKED_IN;
        choose = release(101, 2);
        awaitShown(choose, "邀约二维码");
        assertEquals("已扫码", gridText(choose, 0));

        server.store.deal(101).status = FINISHED;
        lin.isAgree = DONE;
        choose = release(101, 2);
        awaitShown(choose, "邀约已完成");
        assertEquals("已完成", gridText(choose, 0));
        assertEquals(View.GONE, choose.confirm.getVisibility());
        menu(choose, "删除邀约");
        awaitToast("删除成功");
        assertTrue(server.store.deal(101).deletedByPublisher);
    }

    @Test
    public void payingPublisherFinishesWithEachParticipantAndTheLastEndsTheDeal() {
        server.store.deal(101).status = IN_PROGRESS;
        Store.Participation lin = joins(1, 101, CHOSEN, CHECKED_IN);
        Store.Participation jie = joins(3, 101, CHOSEN, CHECKED_IN);
        ChooseRspPersonActivity choose = release(101, 2);
        awaitShown(choose, "邀约二维码");
        // Grid positions follow the order of joining: 0 is member 1 and 1 is member 3.
        tapItem(choose, R.id.gv, 0);
        MemberDetailActivity member = openNext(choose);
        tap(member, "完成邀约");
        agree();
        awaitToast("邀约已完成");
        assertEquals(DONE, lin.isAgree);
        assertEquals(600, balance(1), 0);
        // The deal stays IN_PROGRESS while another chosen participant is not yet done.
        assertEquals(IN_PROGRESS, server.store.deal(101).status);

        choose = release(101, 2);
        awaitShown(choose, "邀约二维码");
        tapItem(choose, R.id.gv, 1);
        member = openNext(choose);
        tap(member, "完成邀约");
        agree();
        // Finishing the last participant ends the deal, which happens asynchronously, so the test
        // polls for it.
        await("the deal ends", () -> server.store.deal(101).status == FINISHED);
        assertEquals(DONE, jie.isAgree);
        assertEquals(180, balance(3), 0);
        // Member 1's finished tab now lists the deal with its per-person price.
        awaitShown(dealTab(1, "已完成", "电影"), "我收100.00元/人");
    }

    @Test
    public void theResponderPickerReturnsNoMoreThanThePlacesAllow() {
        joins(1, 102, RESPONDED, WAITING);
        joins(2, 102, RESPONDED, WAITING);
        logIn(3);
        // "person" 1 allows a single place, so the second tap on 小雨 cannot add a second pick.
        RepActivity picker = open(new Intent(RuntimeEnvironment.getApplication(), RepActivity.class)
                .putExtra("id", "102").putExtra("person", "1"));
        awaitShown(picker, "小雨");
        tap(picker, "小林");
        tap(picker, "小雨");
        tap(picker, "当前选择1人你还可以选择0人参加");
        assertEquals(RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<RepData.DataBean> chosen = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("memberlist");
        assertEquals(1, chosen.size());
        // The pick that fits the place, the first tapped, is the one returned.
        assertEquals("小林", chosen.get(0).getNiceName());
    }

    @Test
    public void theReleaseListShowsFiveAndLoadsTheNextOnScroll() {
        // Adds four more releases of member 2, each created after deal 103, so the list has more
        // than one page of five.
        for (int i = 1; i <= 4; i++) {
            Store.Deal deal = new Store.Deal();
            deal.id = 200 + i;
            deal.memberId = 2;
            deal.transactionType = 1;
            deal.transactionPrice = 50;
            deal.participantsyqNumber = 1;
            deal.transactionTitle = "散步" + i;
            deal.transactionAddress = "西湖";
            deal.createTime = server.store.deal(103).createTime + i;
            deal.status = Store.Deal.OPEN;
            server.store.deals.add(deal);
        }
        dealTab(2, "我发起的", "散步4");
        RecyclerView list = (RecyclerView) DealWithNotStartFragment.getInstance().getView().findViewById(R.id.recycler_view);
        assertEquals(5, list.getAdapter().getItemCount());
        // Scrolling far past the end makes the list ask for page 2, which adds the sixth item.
        list.scrollBy(0, 100000);
        await("page 2", () -> list.getAdapter().getItemCount() == 6);
    }
}
