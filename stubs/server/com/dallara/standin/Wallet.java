/*
 * The stand-in server's wallet endpoints: the wallet, the bills (every money move is recorded),
 * bank cards (three at most), withdrawing and the security password.
 */
package com.dallara.standin;

import com.dallara.standin.StandInServer.ApiError;
import com.dallara.standin.StandInServer.Reply;
import com.dallara.standin.Store.Card;
import com.dallara.standin.Store.CashRecord;
import com.dallara.standin.Store.Member;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.dallara.standin.Members.map;
import static com.dallara.standin.StandInServer.decimal;
import static com.dallara.standin.StandInServer.number;
import static com.dallara.standin.StandInServer.text;

class Wallet {

    static final int MAX_CARDS = 3;
    static final double MIN_WITHDRAWAL = 100;

    static void register(final StandInServer server) {
        server.register("/api/person/mywallet.json", params -> {
            Member member = server.member(params, "memberId");
            Map<String, Object> data = map("securityPassword", member.securityPassword == null ? 2 : 1);
            data.put("amounmoney", member.balance);
            data.put("banknumber", cards(server.store, member.id).size());
            return data;
        });
        server.register("/api/person/getcashaccount.json", params -> {
            int me = number(params, "memberId");
            int type = number(params, "type");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = server.store.records.size() - 1; i >= 0; i--) {
                CashRecord record = server.store.records.get(i);
                if (record.memberId == me && (type == 1 || (type == 2) == (record.amounmoney > 0))) {
                    Map<String, Object> row = map("reason", record.reason);
                    row.put("cashaccountdate", record.cashaccountdate);
                    row.put("amounmoney", record.amounmoney);
                    rows.add(row);
                }
            }
            return Deals.page(rows, params);
        });
        server.register("/api/person/cardList.json", params -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Card card : cards(server.store, server.member(params, "memberId").id)) {
                Map<String, Object> row = map("id", card.id);
                row.put("bankName", card.bankName);
                row.put("cardNo", card.cardNo);
                row.put("cardName", card.cardName);
                row.put("idNo", card.idNo);
                row.put("phone", card.phone);
                row.put("bankLogo", "https://files.example:10000/bank/" + card.bankName + ".png");
                rows.add(row);
            }
            return rows;
        });
        server.register("/api/person/addCard.json", params -> {
            Member member = server.member(params, "memberId");
            Card card = new Card();
            card.id = server.store.newId();
            card.memberId = member.id;
            card.cardName = text(params, "cardName");
            card.cardNo = text(params, "cardNo");
            card.bankName = text(params, "bankName");
            card.idNo = text(params, "idNo");
            card.phone = text(params, "phone");
            if (card.cardName.isEmpty() || card.bankName.isEmpty() || card.idNo.isEmpty() || card.phone.isEmpty()) {
                throw new ApiError(400, "请填写完整信息");
            }
            if (!card.cardNo.matches("\\d{12,19}")) {
                throw new ApiError(400, "银行卡号格式不正确");
            }
            if (cards(server.store, member.id).size() >= MAX_CARDS) {
                throw new ApiError(400, "您已达到绑定银行卡上限");
            }
            server.store.cards.add(card);
            return new Reply("添加成功", null);
        });
        server.register("/api/person/deleteCard.json", params -> {
            server.store.cards.remove(card(server, params));
            return new Reply("删除成功", null);
        });
        server.register("/api/person/apply4CashWithdrawals.json", params -> {
            Member member = Deals.securityChecked(server, params);
            double cash = decimal(params, "cash");
            if (cash < MIN_WITHDRAWAL) {
                throw new ApiError(400, "提现金额不能低于100");
            }
            Card card = card(server, params);
            if (member.balance < cash) {
                throw new ApiError(400, "余额不足");
            }
            String number = card.cardNo;
            server.store.move(member.id, -cash, "提现到" + card.bankName + "尾号" + number.substring(number.length() - 4));
            return new Reply("提现申请成功", null);
        });
        server.register("/api/common/rPresentPassword.json", params -> {
            String phone = text(params, "memberPhone");
            Members.checkCode(server.store, phone, text(params, "captchaCode"));
            Member member = server.store.memberByPhone(phone);
            if (member == null) {
                throw new ApiError(400, "该手机号未注册");
            }
            member.securityPassword = text(params, "newLoginPassword");
            server.store.smsCodes.remove(phone);
            return new Reply("安全密码设置成功", null);
        });
    }

    private static List<Card> cards(Store store, int memberId) {
        List<Card> found = new ArrayList<>();
        for (Card card : store.cards) {
            if (card.memberId == memberId) {
                found.add(card);
            }
        }
        return found;
    }

    /** The member's card that the request names. */
    private static Card card(StandInServer server, Map<String, String> params) throws ApiError {
        int id = params.containsKey("cardId") && !text(params, "cardId").isEmpty() ? number(params, "cardId") : -1;
        for (Card card : cards(server.store, number(params, "memberId"))) {
            if (card.id == id) {
                return card;
            }
        }
        throw new ApiError(400, "请选择银行卡");
    }
}
