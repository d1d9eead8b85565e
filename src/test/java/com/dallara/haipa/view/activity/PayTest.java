/*
 * Tests of paying from PayMoneyActivity, both for publishing an invitation and for answering one,
 * by balance and by WeChat. Each test seeds or reads server.store and walks from the main list
 * through the detail or publish screen to the pay screen. It pays with payByBalance or lets the
 * WeChat answer arrive. It then checks the toasts, which screens finished, and the store's
 * balances, deal status, participations and orders. The private helpers at the end share the
 * open-detail, confirm and password steps.
 */
package com.dallara.haipa.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.dallara.haipa.R;
import com.dallara.haipa.wxapi.WXPayEntryActivity;
import com.dallara.standin.Store.Deal;
import com.dallara.standin.Store.Order;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends MainScreenTest {

    @Test
    public void paysAReleaseByBalanceAndItOpensToOthers() {
        logIn(1);
        // Deal 400 is member 1's own release, left UNPAID, so paying for it is what should move it
        // to OPEN.
        Deal deal = new Deal();
        deal.id = 400;
        deal.memberId = 1;
        deal.transactionType = 1;
        deal.transactionPrice = 100;
        deal.participantsyqNumber = 2;
        deal.transactionTitle = "唱歌";
        deal.transactionAddress = "KTV";
        deal.status = Deal.UNPAID;
        server.store.deals.add(deal);
        MainActivity main = openMain();
        await("the list", () -> !shownTitles(main).isEmpty());
        tap(main, "发布");
        DistributionActivitiy publish = openNext(main);
        // The static starter is called with price "100.0", id "400" and type 1 instead of filling
        // the publish form, which PublishTest covers.
        DistributionActivitiy.starttoPayMoneyActivity(publish, "100.0", "400", 1);
        PayMoneyActivity pay = openNext(publish);
        await("the balance", () -> text(pay, R.id.yuen).equals("当前账号的余额为500.0元"));
        // For this type 1 release priced 100.0 the screen asks 10.00; the balance check below
        // confirms exactly that was charged: 500 − 10 = 490.
        assertEquals("共计：10.00元", text(pay, R.id.cash));

        payByBalance(pay, "123456");
        awaitToast("支付成功");
        assertTrue(pay.isFinishing());
        assertTrue(publish.isFinishing());
        assertEquals(490, server.store.member(1).balance, 0.001);
        assertEquals(Deal.OPEN, deal.status);
        ((PtrClassicFrameLayout) main.findViewById(R.id.test_recycler_view_frame)).autoRefresh(true);
        await("the new invitation in the list", () -> shownTitles(main).contains("唱歌"));
    }

    @Test
    public void respondsToAnInvitationAndPaysByBalance() {
        logIn(1);
        MainActivity main = openMain();
        await("the list", () -> shownTitles(main).contains("咖啡"));
        tap(main, "咖啡");
        DetailActivity detail = openNext(main);
        await("the invitation", () -> text(detail, R.id.name).equals("小雨"));
        tap(detail, "响应邀约");
        PayMoneyActivity pay = openNext(detail);
        // Answering the coffee invitation costs 22.00, which the balance below confirms: 500 − 22
        // = 478.
        assertEquals("共计：22.00元", text(pay, R.id.cash));

        payByBalance(pay, "123456");
        awaitToast("支付成功");
        assertTrue(pay.isFinishing());
        assertTrue(detail.isFinishing());
        assertEquals(478, server.store.member(1).balance, 0.001);
        // The coffee invitation is deal 103 in the store, and exactly one participation, this
        // answer, must now be recorded for it.
        assertEquals(1, server.store.participations(103).size());
        later();
        await("the answer in the list", () -> "1/3".equals(text(main, R.id.num)));
    }

    @Test
    public void anInvitationThatDidNotLoadCannotBeAnswered() {
        logIn(1);
        // Transaction id 999 is not in the store, so the detail screen never gets its data.
        DetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("transactionId", "999").putExtra("star", "0"));
        settle();
        click(detail, R.id.confirm_btn);
        // With no invitation loaded, the confirm button must start no activity at all.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void refusesAWrongSecurityPasswordAndAShortBalanceWithTheServersMessage() {
        logIn(1);
        PayMoneyActivity pay = respondTo(102);
        payByBalance(pay, "654321");
        awaitToast("安全密码错误");

        // The balance is dropped to 100, below what deal 102 costs, so the server refuses with its
        // insufficient-balance message, which the app shows as a toast.
        server.store.member(1).balance = 100;
        payByBalance(pay, "123456");
        awaitToast("余额不足");
        assertFalse(pay.isFinishing());
        // Neither refusal may charge the member or record a participation for deal 102.
        assertEquals(100, server.store.member(1).balance, 0);
        assertNull(server.store.participation(102, 1));
    }

    @Test
    public void payingAndRechargingByWechatEndUnpaid() {
        logIn(1);
        PayMoneyActivity pay = respondTo(102);
        // Unlike payByBalance, pay_bank_card is not clicked here, so the payment goes the WeChat
        // way.
        tap(pay, "确认支付");
        enterSecurityPassword("123456");
        WXPayEntryActivity wechat = wechatAnswer(pay);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertTrue(wechat.isFinishing());
        assertFalse(pay.isFinishing());

        tap(pay, "充值 >");
        RechargeActivity recharge = openNext(pay);
        type(recharge, R.id.recharge_input_sum, "100");
        tap(recharge, "确认充值");
        enterSecurityPassword("123456");
        // The reset clears the earlier "支付未完成" toast, so the check below can only pass on the
        // toast from the recharge answer.
        ShadowToast.reset();
        wechatAnswer(recharge);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

        assertEquals(500, server.store.member(1).balance, 0);
        assertNull(server.store.participation(102, 1));
        // Orders are read by position: index 0 is the respond order made first, index 1 the
        // recharge.
        Order respond = server.store.orders.get(0);
        Order topUp = server.store.orders.get(1);
        // Both orders stay unpaid, and the recharge keeps the 100 typed into recharge_input_sum as
        // 100.0.
        assertEquals(Arrays.asList("respond", false, "recharge", false, 100.0),
                Arrays.asList(respond.kind, respond.paid, topUp.kind, topUp.paid, topUp.amount));
    }

    /** The pay screen of an answer to the invitation, from its detail as the nearby list opens it. */
    private static PayMoneyActivity respondTo(int dealId) {
        Bundle extras = new Bundle();
        extras.putString("transactionId", String.valueOf(dealId));
        extras.putString("star", "0");
        DetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtras(extras));
        // The name field fills only once the server's answer arrives, so the test waits for it
        // before tapping respond.
        await("the invitation", () -> !text(detail, R.id.name).isEmpty());
        tap(detail, "响应邀约");
        return openNext(detail);
    }

    /**
     * Clicking pay_bank_card selects balance payment before confirming; the confirm step then asks
     * for the security password, typed by enterSecurityPassword.
     */
    private static void payByBalance(PayMoneyActivity pay, String password) {
        click(pay, R.id.pay_bank_card);
        tap(pay, "确认支付");
        enterSecurityPassword(password);
    }

    /** WeChat's answer: the stand-in opens the app's WXPayEntryActivity. */
    private static WXPayEntryActivity wechatAnswer(android.app.Activity from) {
        // The answer starts WXPayEntryActivity some time after the password, so the test polls for
        // a started activity before openNext opens it.
        await("WeChat's answer", () -> shadowOf(from).peekNextStartedActivity() != null);
        return openNext(from);
    }
}
