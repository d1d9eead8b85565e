/*
 * Tests the wallet screens against the server store: the balance, the security-password state and
 * the card count, and the bill tabs with paging by drag. It also covers adding, refusing and
 * unbinding cards, withdrawing with the security password, and setting that password with an SMS
 * code. Data is put straight into the store before a screen opens and read back afterwards. Some
 * tests null a store list for one request to provoke the network-error toast, then put it back.
 */
package com.dallara.haipa.view.activity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dallara.haipa.R;
import com.dallara.haipa.util.Md5;
import com.dallara.haipa.view.fragment.CostCashFragment;
import com.dallara.haipa.view.fragment.ReciveCashFragment;
import com.dallara.haipa.view.fragment.TotalCashFragment;
import com.dallara.standin.Store;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends MyPageScreens {

    @Test
    public void showsTheBalanceThePasswordAndTheCardsAndOpensRecharging() {
        // The card is stored before the wallet opens, so the count reads one card.
        card(1, "6222020200001234");
        WalletActivity wallet = wallet(1);
        // Member 1 has a security password set; member 2, used by the password tests, has none.
        assertTrue(shows(wallet, "已设置") && shows(wallet, "已绑定银行卡1张"));
        tap(wallet, "充值");
        // Only the started intent is checked, not the recharge screen itself.
        assertEquals(RechargeActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsTheMoneyThatMovedUnderAllIncomeAndSpending() {
        server.store.move(1, 60, "邀约收入");
        server.store.move(1, -100, "提现到工商银行尾号0001");
        WalletActivity wallet = wallet(1);
        tap(wallet, "明细");
        ReviewActivity review = openNext(wallet);
        // Bills are listed newest first, with a sign and one decimal, so the later -100 move is on
        // top.
        await("all", () -> rows(TotalCashFragment.getInstance()).equals("[提现到工商银行尾号0001 -100.0, 邀约收入 +60.0]"));
        // The income tab lists only the positive move.
        await("income", () -> rows(ReciveCashFragment.getInstance()).equals("[邀约收入 +60.0]"));
        ((View) withText(review.getWindow().getDecorView(), "支出").getParent()).performClick();
        // The spending tab holds only the negative move.
        await("spending", () -> rows(CostCashFragment.getInstance()).equals("[提现到工商银行尾号0001 -100.0]"));
    }

    /**
     * The fixed screen size leaves the first page too short to fill the list, so only a drag can
     * ask for more.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aDragPagesTheBillsThatDoNotFillTheList() throws Exception {
        // Six income moves of 1 to 6, then a -7 withdrawal, give seven bills listed newest first:
        // -7, +6 and so on down to +1.
        for (int i = 1; i <= 6; i++) {
            server.store.move(1, i, "邀约收入");
        }
        server.store.move(1, -7, "提现到工商银行尾号0001");
        WalletActivity wallet = wallet(1);
        tap(wallet, "明细");
        ReviewActivity review = openNext(wallet);
        // The first page ends at +3.0, so it holds five bills, -7.0 to +3.0, while +2.0 and +1.0
        // remain.
        await("the first page", () -> rows(TotalCashFragment.getInstance()).endsWith("邀约收入 +3.0]"));
        View all = TotalCashFragment.getInstance().getView().findViewById(R.id.test_recycler_view_frame);
        List<Store.CashRecord> records = server.store.records;
        // With the records list null, the next page request fails and shows the network-error
        // toast; the list is put back so the retry can succeed.
        server.store.records = null;
        dragUp(all);
        awaitToast("网络错误");
        server.store.records = records;
        // A failed load does not stop the next drag from asking for that page again.
        dragUp(all);
        await("the last bills", () -> rows(TotalCashFragment.getInstance()).endsWith("邀约收入 +1.0]"));

        ((View) withText(review.getWindow().getDecorView(), "支出").getParent()).performClick();
        await("spending", () -> rows(CostCashFragment.getInstance()).equals("[提现到工商银行尾号0001 -7.0]"));
        View spending = CostCashFragment.getInstance().getView().findViewById(R.id.test_recycler_view_frame);
        // Spending has one bill. The first drag asks for page 2, which comes back empty, and the
        // second drag must ask for nothing, so the page counter stays at 2.
        dragUp(spending);
        settle();
        dragUp(spending);
        settle();
        // currentPage is private, so it is read by reflection.
        Field page = CostCashFragment.class.getDeclaredField("currentPage");
        page.setAccessible(true);
        assertEquals("no page asked for after an empty one", 2, page.getInt(CostCashFragment.getInstance()));
    }

    @Test
    public void addsACardAndDeletesIt() {
        WalletActivity wallet = wallet(1);
        // The card-count label opens the card list.
        tap(wallet, "已绑定银行卡0张");
        final BankCardActivity cards = openNext(wallet);
        tap(cards, "添加银行卡");
        AddBankCardActivity add = openNext(cards);
        type(add, R.id.card_name, "小林");
        type(add, R.id.card_no, "6222020200001234");
        type(add, R.id.bank_name, "工商银行");
        type(add, R.id.id_no, "330106199405200011");
        type(add, R.id.phone, "13800000001");
        tap(add, "确认添加");
        awaitToast("添加成功");
        assertTrue(add.isFinishing());
        // One card bound and two more allowed gives three in all, the limit that
        // refusesAFourthCard runs into.
        await("the new card", () -> shows(cards, "尾号:1234")
                && shows(cards, "尊敬的用户，你当前已绑定1张银行卡，还可以绑定2张银行卡") && shows(wallet, "已绑定银行卡1张"));
        // The card number is stored exactly as typed.
        assertEquals("6222020200001234", server.store.cards.get(0).cardNo);

        tap(cards, "尾号:1234");
        BankCardDetailActivity detail = openNext(cards);
        assertTrue(shows(detail, "本卡所属:工商银行") && shows(detail, "卡号:6222020200001234"));
        tap(detail, "解除绑定");
        // Unbinding closes the detail screen, and the list drops the row.
        await("the card gone", () -> detail.isFinishing() && !shows(cards, "尾号:1234"));
        assertTrue(server.store.cards.isEmpty());
    }

    @Test
    public void refusesAFourthCard() {
        for (int i = 1; i <= 3; i++) {
            // Appending 1 to 3 to fifteen digits gives 16-digit numbers ending 0001, 0002 and
            // 0003.
            card(1, "600000000000000" + i);
        }
        WalletActivity wallet = wallet(1);
        tap(wallet, "已绑定银行卡3张");
        BankCardActivity cards = openNext(wallet);
        // Waits for the third card so the list is loaded before adding is tried.
        await("the cards", () -> shows(cards, "尾号:0003"));
        tap(cards, "添加银行卡");
        awaitToast("您已达到绑定银行卡上限");
        // At the limit no add screen is started.
        assertNull(shadowOf(cards).getNextStartedActivity());
    }

    @Test
    public void withdrawsToACardWithTheSecurityPassword() {
        card(1, "6222020200001234");
        WalletActivity wallet = wallet(1);
        tap(wallet, "提现");
        WithdrawActivity withdraw = openNext(wallet);
        await("the cards", () -> shows(withdraw, "尾号:1234"));
        tap(withdraw, "尾号:1234");
        type(withdraw, R.id.cash_input, "200");
        tap(withdraw, "确认提现");
        // The withdrawal is sent only after the security password is entered.
        enterSecurityPassword("123456");
        awaitToast("提现请求成功");
        assertTrue(withdraw.isFinishing());
        // Member 1 starts at 500.0, so withdrawing 200 leaves 300.0, shown both by the wallet and
        // in the view page() returns.
        await("the balance", () -> shows(wallet, "300.0元") && withText(page(), "300.0元") != null);
        assertEquals(300.0, server.store.member(1).balance, 0);
        // The newest record is the withdrawal, stored as a negative amount.
        assertEquals(-200.0, server.store.records.get(0).amounmoney, 0);
        tap(wallet, "提现");
        // Opening withdraw again offers the new balance as the amount available.
        assertEquals("提现金额300.0元", ((TextView) openNext(wallet).findViewById(R.id.cash)).getText().toString());
    }

    @Test
    public void refusesAWithdrawalTheRulesForbid() {
        card(1, "6222020200001234");
        WalletActivity wallet = wallet(1);
        tap(wallet, "提现");
        WithdrawActivity withdraw = openNext(wallet);
        await("the cards", () -> shows(withdraw, "尾号:1234"));
        tap(withdraw, "确认提现");
        // The checks run in this order: amount empty, amount below 100, then no card chosen; 100
        // itself passes the minimum.
        awaitToast("提现金额不能为空");
        type(withdraw, R.id.cash_input, "99");
        tap(withdraw, "确认提现");
        awaitToast("提现金额不能低于100");
        type(withdraw, R.id.cash_input, "100");
        tap(withdraw, "确认提现");
        awaitToast("请选择提现的银行卡");
        // A 20-digit amount also gets past the amount checks and stops at the card check.
        type(withdraw, R.id.cash_input, "12345678901234567890");
        tap(withdraw, "确认提现");
        awaitToast("请选择提现的银行卡");
        type(withdraw, R.id.cash_input, "100");

        tap(withdraw, "尾号:1234");
        tap(withdraw, "确认提现");
        // An empty password is refused before any request is made.
        enterSecurityPassword("");
        awaitToast("安全密码不能为空");
        // Confirming again brings back the password entry for the next try.
        tap(withdraw, "确认提现");
        List<Store.Card> cards = server.store.cards;
        // Without the cards list the withdrawal request fails, and afterwards the balance and
        // records are unchanged.
        server.store.cards = null;
        enterSecurityPassword("123456");
        awaitToast("网络错误");
        server.store.cards = cards;
        assertEquals(500.0, server.store.member(1).balance, 0);
        assertTrue(server.store.records.isEmpty());
    }

    @Test
    public void setsTheSecurityPasswordWithAnSmsCode() {
        WalletActivity wallet = wallet(2);
        tap(wallet, "未设置");
        SecPassWordActivity setting = openNext(wallet);
        tap(setting, "获取验证码");
        awaitToast("验证码已发送");
        type(setting, R.id.username_input_edit_text, "246810");
        type(setting, R.id.password_input_edit_text, "246810");
        // Member 2's phone is 13800000002, and the code stored for it is typed back.
        type(setting, R.id.auth_code_text, server.store.smsCodes.get("13800000002").code);
        tap(setting, "确定");
        awaitToast("安全密码设置成功");
        assertTrue(setting.isFinishing());
        await("set", () -> shows(wallet, "已设置"));
        // The password is stored as its MD5 hash, not as typed.
        assertEquals(Md5.getMD5String("246810"), server.store.member(2).securityPassword);
    }

    @Test
    public void refusesASecurityPasswordTheRulesForbid() {
        WalletActivity wallet = wallet(2);
        tap(wallet, "未设置");
        SecPassWordActivity setting = openNext(wallet);
        tap(setting, "确定");
        // The checks run in this order: empty, the entries differ, not exactly six characters
        // (24681 has five), then the code missing.
        awaitToast("密码不能为空");
        type(setting, R.id.username_input_edit_text, "246810");
        type(setting, R.id.password_input_edit_text, "246811");
        tap(setting, "确定");
        awaitToast("两次输入的密码不同");
        type(setting, R.id.username_input_edit_text, "24681");
        type(setting, R.id.password_input_edit_text, "24681");
        tap(setting, "确定");
        awaitToast("密码的长度必须是6位");
        type(setting, R.id.username_input_edit_text, "246810");
        type(setting, R.id.password_input_edit_text, "246810");
        tap(setting, "确定");
        awaitToast("请输入验证码");
        // No refused attempt stores a password.
        assertNull(server.store.member(2).securityPassword);
    }

    /**
     * Puts a card for a member straight into the store, with the member's name and phone and a
     * fresh id from newId, so the screens find it without the add screen.
     */
    private void card(int member, String number) {
        Store.Card card = new Store.Card();
        card.id = server.store.newId();
        card.memberId = member;
        card.bankName = "工商银行";
        card.cardNo = number;
        card.cardName = server.store.member(member).niceName;
        card.idNo = "330106199405200011";
        card.phone = server.store.member(member).memberPhone;
        server.store.cards.add(card);
    }

    /** The bills a tab lists: reason and amount (not the load-more footer). */
    private static String rows(Fragment tab) {
        List<String> rows = new ArrayList<>();
        // Before the tab's view exists the result is "[]", so awaits on it keep waiting.
        if (tab.getView() != null) {
            RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recview);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Rows without a title view, such as the load-more footer, are skipped.
                if (row.findViewById(R.id.title) != null) {
                    rows.add(((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.money)).getText());
                }
            }
        }
        // List.toString joins the rows as "[a, b]", the form the tests compare with.
        return rows.toString();
    }

    /** From my page, loaded, to the wallet, loaded. */
    private WalletActivity wallet(int member) {
        MainActivity main = myPage(member);
        tap(main, "我的钱包");
        final WalletActivity wallet = openNext(main);
        // A double balance of 500 becomes "500.0元", the text the wallet shows once loaded.
        final String balance = server.store.member(member).balance + "元";
        // The wallet counts as loaded when it shows the stored balance and no 查看 text remains.
        await("the wallet", () -> shows(wallet, balance) && !shows(wallet, "查看"));
        return wallet;
    }
}
