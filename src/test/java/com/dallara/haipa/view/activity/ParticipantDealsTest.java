/*
 * Tests the deal screens as seen by participant member 1. He checks in by scanning the text of the
 * publisher's QR code, finishes a paid deal and rates its publisher, and cancels a deal. The
 * detail's status line and menu are checked at each step, as is the list of each participant's
 * status. Tests set a deal's status and add a participation with joins, then check those same
 * objects and member balances after the taps.
 */
package com.dallara.haipa.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import com.dallara.haipa.R;
import com.dallara.standin.Store;
import com.google.zxing.client.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.dallara.standin.Store.Deal.CANCELLED;
import static com.dallara.standin.Store.Deal.FINISHED;
import static com.dallara.standin.Store.Deal.IN_PROGRESS;
import static com.dallara.standin.Store.Participation.CHECKED_IN;
import static com.dallara.standin.Store.Participation.CHOSEN;
import static com.dallara.standin.Store.Participation.DONE;
import static com.dallara.standin.Store.Participation.DROPPED;
import static com.dallara.standin.Store.Participation.RESPONDED;
import static com.dallara.standin.Store.Participation.WAITING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ParticipantDealsTest extends DealTest {

    /** 小林's view of an invitation he answered, as his participations list opens it. */
    private static WhichInDetailActivity joined(int deal, int type) {
        // The extras match what the participations list passes, with both id and transactionType
        // as strings.
        logIn(1);
        return open(new Intent(RuntimeEnvironment.getApplication(), WhichInDetailActivity.class)
                .putExtra("id", String.valueOf(deal)).putExtra("transactionType", String.valueOf(type)));
    }

    /** Scans: the camera stand-in takes the text of the code, and its answer goes back to the screen. */
    private static void scan(WhichInDetailActivity which, String text) {
        tap(which, "扫一扫");
        Intent request = shadowOf(which).getNextStartedActivity();
        // The capture screen is opened with the request intent itself, so its result can be paired
        // with that request below.
        CaptureActivity capture = open(request);
        type(capture, R.id.capture_input, text);
        click(capture, R.id.capture_done);
        // The result is handed back by hand, because Robolectric does not deliver one activity's
        // result to another on its own.
        shadowOf(which).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void participantChecksInWithTheTextOfThePublishersQrCode() throws Exception {
        // With deal 101 in progress and member 1 chosen but not yet arrived, the detail offers
        // "扫一扫".
        server.store.deal(101).status = IN_PROGRESS;
        Store.Participation lin = joins(1, 101, CHOSEN, WAITING);
        ChooseRspPersonActivity choose = release(101, 2);
        awaitShown(choose, "邀约二维码");
        tap(choose, "邀约二维码");
        // The code text is read from the publisher's own QR screen for the deal, so the scan uses
        // exactly what she would show.
        String code = qrText((ErWeiMaActivity) openNext(choose));

        MainActivity main = dealTab(1, "我参与的", "电影");
        tap(main, "电影");
        WhichInDetailActivity which = openNext(main);
        awaitShown(which, "扫一扫");
        // "102" is not the deal's code, so the scan is refused and isAgree stays WAITING.
        scan(which, "102");
        awaitToast("二维码无效或你不是该邀约的参与者");
        assertEquals(WAITING, lin.isAgree);
        scan(which, code);
        awaitToast("扫码成功，已赴约");
        assertEquals(CHECKED_IN, lin.isAgree);
        // Both balances are checked once the check-in is accepted.
        assertEquals(510, balance(1), 0);
        assertEquals(10, balance(2), 0);
        assertTrue(which.isFinishing());
    }

    @Test
    public void payingParticipantFinishesThenRatesThePublisherWhoseProfileShowsIt() {
        server.store.deal(102).status = IN_PROGRESS;
        // The deal is in progress and member 1 has already checked in, the state in which the
        // detail offers "完成邀约".
        Store.Participation lin = joins(1, 102, CHOSEN, CHECKED_IN);
        MainActivity main = dealTab(1, "我参与的", "爬山");
        // Switching to "已完成" and back shows the participations tab anew before its row is tapped.
        showTab(main, "已完成");
        showTab(main, "我参与的");
        settle();
        tap(main, "爬山");
        WhichInDetailActivity which = openNext(main);
        awaitShown(which, "完成邀约");
        tap(which, "完成邀约");
        // Finishing goes through a confirm dialog, answered with its positive button.
        agree();
        awaitToast("邀约已完成");
        assertEquals(DONE, lin.isAgree);
        assertEquals(FINISHED, server.store.deal(102).status);
        // The publisher, member 3, ends with a balance of 180 after the finish.
        assertEquals(180, balance(3), 0);

        awaitShown(main, "邀约已完成");
        tapAvatar(main, "爬山");
        MemberDetailActivity publisher = openNext(main);
        awaitShown(publisher, "阿杰");
        tap(publisher, "评价TA");
        FeedbackActivity feedback = openNext(publisher);
        // Six scores are given: four 3s, a 5 and a 1. They sum to 18, so the overall rating
        // awaited later is 3, their mean.
        for (int bar : new int[]{R.id.jinji, R.id.tantu, R.id.youmo, R.id.yanzhi}) {
            ((RatingBar) feedback.findViewById(bar)).setRating(3);
        }
        ((RatingBar) feedback.findViewById(R.id.qizhi)).setRating(5);
        ((RatingBar) feedback.findViewById(R.id.xinge)).setRating(1);
        tap(feedback, "提交");
        awaitToast("评论成功");
        assertTrue(publisher.isFinishing());

        // A fresh profile of member 3 is opened so it loads the ratings just saved.
        MemberDetailActivity profile = open(new Intent(main, MemberDetailActivity.class).putExtra("id", "3"));
        await("the ratings", () -> profile.rate.getRating() == 3);
        // Each percent is looked up by its title's position in titles, so these checks hold
        // whatever order the titles come in.
        assertEquals(5, profile.percents[Arrays.asList(profile.titles).indexOf("气质")], 0);
        assertEquals(1, profile.percents[Arrays.asList(profile.titles).indexOf("性格")], 0);
        assertEquals(3, profile.percents[Arrays.asList(profile.titles).indexOf("谈吐")], 0);

        // The finished deal now appears on the "已完成" tab, whose row opens the ended screen.
        showTab(main, "已完成");
        awaitShown(main, "爬山");
        tap(main, "爬山");
        EndDetailActivity ended = openNext(main);
        awaitShown(ended, "30分钟结清");
        // The grid's first item is member 1, whose profile opens showing "小林".
        tapItem(ended, R.id.gv, 0);
        MemberDetailActivity member = openNext(ended);
        awaitShown(member, "小林");
    }

    @Test
    public void participantCancelsAndHisListNoLongerShowsTheDeal() {
        // Cancelling while in progress marks member 1 DROPPED, sets the deal to CANCELLED, and
        // settles the two balances checked below.
        server.store.deal(101).status = IN_PROGRESS;
        Store.Participation lin = joins(1, 101, CHOSEN, WAITING);
        MainActivity main = dealTab(1, "我参与的", "电影");
        tap(main, "电影");
        WhichInDetailActivity which = openNext(main);
        awaitShown(which, "扫一扫");
        // At this step the overflow menu offers exactly one item, "取消邀约".
        menu(which, "取消邀约");
        awaitToast("取消成功");
        awaitGone(main, "电影");
        assertEquals(DROPPED, lin.isStatus);
        assertEquals(CANCELLED, server.store.deal(101).status);
        assertEquals(500, balance(1), 0);
        assertEquals(120, balance(2), 0);
    }

    @Test
    public void theDetailShowsTheStepTheParticipantIsAt() {
        Store.Participation lin = joins(1, 101, RESPONDED, WAITING);
        // Each step reopens the screen with joined, so the detail reads the store as it was
        // changed just before.
        WhichInDetailActivity which = joined(101, 2);
        awaitShown(which, "邀约进行中(等待发起者确认)");
        // While member 1 has only responded, the confirm view is gone.
        assertEquals(View.GONE, which.confirm.getVisibility());

        server.store.deal(101).status = IN_PROGRESS;
        lin.isStatus = CHOSEN;
        which = joined(101, 2);
        awaitShown(which, "扫一扫");

        lin.isAgree = CHECKED_IN;
        WhichInDetailActivity arrived = joined(101, 2);
        // After arrival the status text goes on past a fixed prefix, so only the prefix is
        // checked.
        await("arrived", () -> arrived.statustext.getText().toString().startsWith("邀约进行中(已赴约"));
        assertEquals(View.GONE, arrived.confirm.getVisibility());
        shadowOf(arrived).clickMenuItem(R.id.menu_overflow);
        // After arrival the overflow click opens no popup, so cancelling is not offered.
        assertNull("no cancel once arrived", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        lin.isAgree = DONE;
        which = joined(101, 2);
        awaitShown(which, "邀约已完成");
        // Once the deal is done the menu offers deletion, which flags the participation as deleted
        // instead of removing it from the store.
        menu(which, "删除邀约");
        awaitToast("删除成功");
        assertTrue(lin.deleted);
    }

    @Test
    public void theParticipantsCountOpensEachParticipantsStatus() {
        server.store.deal(101).status = IN_PROGRESS;
        joins(1, 101, CHOSEN, CHECKED_IN);
        // One participant is chosen and checked in and one has dropped, and the count reads
        // "1人已响应" of 2 required, so the dropped one is not counted.
        joins(3, 101, DROPPED, WAITING);
        WhichInDetailActivity which = joined(101, 2);
        awaitShown(which, "要求2人|1人已响应");
        tap(which, "要求2人|1人已响应");
        WhichOneInStausActivity status = openNext(which);
        awaitShown(status, "阿杰");
        // Both participants get a row, the dropped one included, each with its own status text.
        assertEquals(2, ((RecyclerView) status.findViewById(R.id.recycler_view)).getChildCount());
        assertNotNull("小林 met", withText(status.getWindow().getDecorView(), "约会进行中"));
        assertNotNull("阿杰 left", withText(status.getWindow().getDecorView(), "当前约会已经取消"));
        tap(status, "阿杰");
        DetailActivity detail = openNext(status);
        awaitShown(detail, "电影 ");
    }
}
