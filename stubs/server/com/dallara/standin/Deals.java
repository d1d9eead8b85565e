/*
 * The stand-in server's invitation endpoints: the nearby list, publishing, paying and responding,
 * the deal lists, choosing responders, check-in, finishing and cancelling. Money moves for real:
 * the publisher pays the deposit (10% of the price) and, when he pays the price, the price; each
 * responder pays a 10% deposit of his share and, when the publisher receives the price, his share.
 * A deposit comes back at check-in; a share goes to the other side when the paying side finishes.
 */
package com.dallara.standin;

import com.dallara.standin.StandInServer.ApiError;
import com.dallara.standin.StandInServer.Reply;
import com.dallara.standin.Store.Deal;
import com.dallara.standin.Store.Member;
import com.dallara.standin.Store.Order;
import com.dallara.standin.Store.Participation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.dallara.standin.Members.map;
import static com.dallara.standin.StandInServer.decimal;
import static com.dallara.standin.StandInServer.number;
import static com.dallara.standin.StandInServer.text;

class Deals {

    static final double DEPOSIT = 0.1;
    static final long YEAR = 365L * 24 * 60 * 60 * 1000;

    static void register(final StandInServer server) {
        server.register("/api/transaction/getHomePageInfo.json", params -> {
            final double longitude = decimal(params, "longitude");
            final double latitude = decimal(params, "latitude");
            List<Deal> open = new ArrayList<>();
            for (Deal deal : server.store.deals) {
                if (deal.status == Deal.OPEN && matches(server.store, deal, params)) {
                    open.add(deal);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Deal deal : page(newestFirst(open), params)) {
                Map<String, Object> row = row(server.store, deal);
                row.put("transactionId", deal.id);
                row.put("createTime", deal.createTime);
                row.put("commentStar", Members.stars(server.store, deal.memberId));
                row.put("activityLongitude", deal.activityLongitude);
                row.put("activityLatitude", deal.activityLatitude);
                row.put("juli", metres(latitude, longitude, deal.activityLatitude, deal.activityLongitude));
                rows.add(row);
            }
            return new Reply(rows.isEmpty() ? "没有更多了" : "加载成功", rows);
        });
        server.register("/api/transaction/transactiondetails.json", params -> {
            Deal deal = deal(server, params);
            Map<String, Object> data = detail(server.store, deal);
            Participation mine = server.store.participation(deal.id, number(params, "a"));
            data.put("status", mine != null && mine.isStatus != Participation.DROPPED ? "1" : "0");
            Map<String, Object> member = Members.brief(server.store.member(deal.memberId));
            member.put("id", deal.memberId);
            data.put("member", member);
            return data;
        });
        server.register("/api/transaction/releaseactivity.json", params -> {
            Member member = server.member(params, "memberId");
            Deal deal = new Deal();
            deal.memberId = member.id;
            deal.transactionType = number(params, "transactionType");
            deal.transactionPrice = decimal(params, "transactionPrice");
            deal.participantsyqNumber = number(params, "participantsyqNumber");
            deal.settlementLength = number(params, "settlementLength");
            deal.transactionAddress = text(params, "transactionAddress");
            deal.transactionTitle = text(params, "transactionTitle");
            deal.transactionContent = text(params, "transactionContent");
            deal.activityPictures = text(params, "activityPictures");
            deal.activityLongitude = decimal(params, "activityLongitude");
            deal.activityLatitude = decimal(params, "activityLatitude");
            try {
                deal.transactionDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(params, "transactionDate")).getTime();
            } catch (ParseException e) {
                throw new ApiError(400, "请选择邀约时间");
            }
            if (deal.transactionType != 1 && deal.transactionType != 2) {
                throw new ApiError(400, "请选择邀约类型");
            }
            if (deal.transactionPrice < 10) {
                throw new ApiError(400, "金额不能低于10元");
            }
            if (deal.participantsyqNumber < 1) {
                throw new ApiError(400, "邀约人数至少为1人");
            }
            if (deal.transactionAddress.isEmpty() || deal.transactionTitle.isEmpty()) {
                throw new ApiError(400, "请填写完整信息");
            }
            deal.id = server.store.newId();
            deal.createTime = System.currentTimeMillis();
            deal.status = Deal.UNPAID;
            server.store.deals.add(deal);
            return new Reply("发布成功，请支付", map("id", deal.id));
        });
        server.register("/api/transaction/memberfbtransatiom.json", params -> {
            Member member = securityChecked(server, params);
            Deal deal = deal(server, params);
            if (deal.memberId != member.id || deal.status != Deal.UNPAID) {
                throw new ApiError(400, "该邀约不需要支付");
            }
            double price = deal.transactionType == 1 ? 0 : deal.transactionPrice;
            return order(server, params, member, "release", deal.id, price + DEPOSIT * deal.transactionPrice);
        });
        server.register("/api/transaction/memberxytransatiom.json", params -> {
            Member member = securityChecked(server, params);
            Deal deal = deal(server, params);
            if (deal.memberId == member.id) {
                throw new ApiError(400, "不能响应自己的邀约");
            }
            if (deal.status != Deal.OPEN) {
                throw new ApiError(400, "该邀约已不能响应");
            }
            Participation mine = server.store.participation(deal.id, member.id);
            if (mine != null && mine.isStatus != Participation.DROPPED) {
                throw new ApiError(400, "你已经响应过了");
            }
            double share = deal.transactionType == 1 ? deal.share() : 0;
            return order(server, params, member, "respond", deal.id, share + DEPOSIT * deal.share());
        });
        server.register("/api/payorder/balanceNotify.json", params -> {
            Order order = null;
            for (Order each : server.store.orders) {
                if (each.orderNumber.equals(text(params, "out_trade_no"))) {
                    order = each;
                }
            }
            if (order == null || order.paid || order.kind.equals("recharge")) {
                throw new ApiError(400, "订单不存在或已支付");
            }
            if (server.store.member(order.memberId).balance < order.amount) {
                throw new ApiError(400, "余额不足");
            }
            paid(server.store, order);
            return new Reply("支付成功", null);
        });
        server.register("/api/person/memberRecharge.json", params -> {
            Member member = securityChecked(server, params);
            double price = decimal(params, "price");
            if (price <= 0) {
                throw new ApiError(400, "请输入正确的充值金额");
            }
            if (!text(params, "payWay").equals("WEI_CHART_PAY")) {
                throw new ApiError(400, "暂不支持该支付方式");
            }
            return order(server, params, member, "recharge", 0, price);
        });
    }

    static void registerDealings(final StandInServer server) {
        server.register("/api/orderstrans/getIReleaseList.json", params -> {
            int me = number(params, "memberId");
            List<Deal> mine = new ArrayList<>();
            for (Deal deal : server.store.deals) {
                if (deal.memberId == me && deal.status != Deal.UNPAID && deal.status != Deal.CANCELLED && !deal.deletedByPublisher) {
                    mine.add(deal);
                }
            }
            return listed(server.store, page(newestFirst(mine), params), 0);
        });
        server.register("/api/orderstrans/getIParticipatedList.json", params -> {
            int me = number(params, "memberId");
            return listed(server.store, page(newestFirst(joined(server.store, me, false)), params), me);
        });
        server.register("/api/orderstrans/getAlreadyFinishedList.json", params -> {
            int me = number(params, "memberId");
            List<Deal> ended = new ArrayList<>();
            for (Deal deal : server.store.deals) {
                if (deal.status == Deal.FINISHED && deal.memberId == me && !deal.deletedByPublisher) {
                    ended.add(deal);
                }
            }
            ended.addAll(joined(server.store, me, true));
            return listed(server.store, page(newestFirst(ended), params), me);
        });
        server.register("/api/orderstrans/getIReleaseDesc.json", params -> withResponders(server.store, published(server, params, "memberId")));
        server.register("/api/orderstrans/transactionOrderDetails.json", params -> withResponders(server.store, deal(server, params)));
        server.register("/api/orderstrans/getIParticipatedDesc.json", params -> {
            Deal deal = deal(server, params);
            Participation mine = server.store.participation(deal.id, number(params, "memberId"));
            if (mine == null) {
                throw new ApiError(400, "你没有参与该邀约");
            }
            Map<String, Object> data = detail(server.store, deal);
            data.putAll(Members.brief(server.store.member(deal.memberId)));
            data.put("commentStar", Members.stars(server.store, deal.memberId));
            data.put("isStatus", mine.isStatus);
            data.put("isAgree", mine.isAgree);
            data.put("lastUpdateTime", mine.lastUpdateTime);
            return data;
        });
        server.register("/api/orderstrans/getResponsivePersonList.json", params -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Participation participation : server.store.participations(deal(server, params).id)) {
                if (participation.isStatus != Participation.DROPPED) {
                    Member member = server.store.member(participation.memberId);
                    Map<String, Object> row = Members.brief(member);
                    row.put("tpId", participation.tpId);
                    row.put("memberAutograph", member.memberAutograph);
                    row.put("commentStar", Members.stars(server.store, member.id));
                    rows.add(row);
                }
            }
            return rows;
        });
        server.register("/api/orderstrans/canyuInfo.json", params -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Participation participation : server.store.participations(deal(server, params).id)) {
                Map<String, Object> row = Members.brief(server.store.member(participation.memberId));
                row.put("isStatus", participation.isStatus);
                row.put("isAgree", participation.isAgree);
                rows.add(row);
            }
            return rows;
        });
        server.register("/api/orderstrans/confirmresponse.json", params -> {
            Deal deal = published(server, params, "a");
            if (deal.status != Deal.OPEN) {
                throw new ApiError(400, "该邀约已确认过响应人");
            }
            List<Participation> chosen = new ArrayList<>();
            for (String tpId : text(params, "tpIds").split(",")) {
                for (Participation participation : server.store.participations(deal.id)) {
                    if (String.valueOf(participation.tpId).equals(tpId.trim())
                            && participation.isStatus == Participation.RESPONDED) {
                        chosen.add(participation);
                    }
                }
            }
            if (chosen.isEmpty()) {
                throw new ApiError(400, "请选择响应人");
            }
            if (chosen.size() > deal.participantsyqNumber) {
                throw new ApiError(400, "最多选择" + deal.participantsyqNumber + "人");
            }
            Store store = server.store;
            for (Participation participation : store.participations(deal.id)) {
                if (chosen.contains(participation)) {
                    participation.isStatus = Participation.CHOSEN;
                    participation.lastUpdateTime = System.currentTimeMillis();
                    store.message(participation.memberId, deal.memberId, 2, "邀约确认",
                            store.member(deal.memberId).niceName + " 选择了你参加「" + deal.transactionTitle + "」").transactionId = deal.id;
                } else if (participation.isStatus == Participation.RESPONDED) {
                    participation.isStatus = Participation.DROPPED;
                    store.move(participation.memberId, respondCost(deal), "未被选中退款：" + deal.transactionTitle);
                }
            }
            store.move(deal.memberId, (deal.participantsyqNumber - chosen.size()) * slot(deal), "未选满名额退款：" + deal.transactionTitle);
            deal.status = Deal.IN_PROGRESS;
            return new Reply("确认成功", null);
        });
        server.register("/api/orderstrans/cancelrelease.json", params -> {
            Deal deal = published(server, params, "a");
            if (deal.status != Deal.OPEN) {
                throw new ApiError(400, "邀约已开始，不能取消");
            }
            Store store = server.store;
            for (Participation participation : store.participations(deal.id)) {
                if (participation.isStatus == Participation.RESPONDED) {
                    participation.isStatus = Participation.DROPPED;
                    store.move(participation.memberId, respondCost(deal), "邀约取消退款：" + deal.transactionTitle);
                    store.message(participation.memberId, deal.memberId, 3, "邀约取消", "「" + deal.transactionTitle + "」已被发起人取消");
                }
            }
            store.move(deal.memberId, deal.participantsyqNumber * slot(deal), "取消邀约退款：" + deal.transactionTitle);
            deal.status = Deal.CANCELLED;
            return new Reply("取消成功", null);
        });
        server.register("/api/orderstrans/deleteTrans.json", params -> {
            Deal deal = deal(server, params);
            int me = number(params, "memberId");
            boolean ended = deal.status == Deal.FINISHED || deal.status == Deal.CANCELLED;
            if (text(params, "type").equals("1")) {
                if (deal.memberId != me) {
                    throw new ApiError(400, "这不是你的邀约");
                }
                if (!ended) {
                    throw new ApiError(400, "进行中的邀约不能删除");
                }
                deal.deletedByPublisher = true;
            } else {
                Participation mine = server.store.participation(deal.id, me);
                if (mine == null) {
                    throw new ApiError(400, "你没有参与该邀约");
                }
                if (!ended && mine.isAgree != Participation.DONE && mine.isStatus != Participation.DROPPED) {
                    throw new ApiError(400, "进行中的邀约不能删除");
                }
                mine.deleted = true;
            }
            return new Reply("删除成功", null);
        });
        server.register("/api/orderstrans/xyrcancelrelease.json", params -> {
            Deal deal = deal(server, params);
            Participation mine = server.store.participation(deal.id, number(params, "memberId"));
            if (mine == null || mine.isStatus == Participation.DROPPED) {
                throw new ApiError(400, "你没有参与该邀约");
            }
            if (mine.isAgree != Participation.WAITING) {
                throw new ApiError(400, "已赴约，不能取消");
            }
            drop(server.store, deal, mine);
            return new Reply("取消成功", null);
        });
        server.register("/api/orderstrans/keepAnaPpointment.json", params -> {
            Deal deal = server.store.deal(number(params, "transactionId"));
            Participation mine = deal == null ? null : server.store.participation(deal.id, number(params, "memberId"));
            if (mine == null || mine.isStatus != Participation.CHOSEN) {
                throw new ApiError(400, "二维码无效或你不是该邀约的参与者");
            }
            if (mine.isAgree != Participation.WAITING) {
                throw new ApiError(400, "已经扫码赴约了");
            }
            mine.isAgree = Participation.CHECKED_IN;
            mine.lastUpdateTime = System.currentTimeMillis();
            Store store = server.store;
            store.move(mine.memberId, DEPOSIT * deal.share(), "履约金退还：" + deal.transactionTitle);
            store.move(deal.memberId, DEPOSIT * deal.share(), "履约金退还：" + deal.transactionTitle);
            store.message(deal.memberId, mine.memberId, 3, "已赴约", store.member(mine.memberId).niceName + " 已扫码赴约");
            return new Reply("扫码成功，已赴约", null);
        });
        server.register("/api/orderstrans/completeTransaction.json", params -> {
            Deal deal = deal(server, params);
            Participation mine = server.store.participation(deal.id, number(params, "memberId"));
            if (mine == null || mine.isStatus != Participation.CHOSEN || mine.isAgree != Participation.CHECKED_IN) {
                throw new ApiError(400, "还未扫码赴约，不能完成");
            }
            int payer = deal.transactionType == 1 ? mine.memberId : deal.memberId;
            if (number(params, "a") != payer) {
                throw new ApiError(400, "只有付款方可以完成邀约");
            }
            mine.isAgree = Participation.DONE;
            mine.lastUpdateTime = System.currentTimeMillis();
            server.store.move(deal.transactionType == 1 ? deal.memberId : mine.memberId, deal.share(), "邀约酬金：" + deal.transactionTitle);
            settle(server.store, deal);
            return new Reply("邀约已完成", null);
        });
    }

    /** What a responder paid: his deposit, and his share when the publisher receives the price. */
    static double respondCost(Deal deal) {
        return (deal.transactionType == 1 ? deal.share() : 0) + DEPOSIT * deal.share();
    }

    /** What the publisher paid for one place: its deposit, and its share when he pays the price. */
    static double slot(Deal deal) {
        return (deal.transactionType == 1 ? 0 : deal.share()) + DEPOSIT * deal.share();
    }

    /**
     * A participant leaves before meeting: before being chosen he gets all back; once chosen his
     * deposit goes to the publisher, who gets his place back.
     */
    static void drop(Store store, Deal deal, Participation participation) {
        boolean chosen = participation.isStatus == Participation.CHOSEN;
        participation.isStatus = Participation.DROPPED;
        participation.lastUpdateTime = System.currentTimeMillis();
        if (!chosen) {
            store.move(participation.memberId, respondCost(deal), "取消响应退款：" + deal.transactionTitle);
            return;
        }
        store.move(participation.memberId, respondCost(deal) - DEPOSIT * deal.share(), "取消响应退款：" + deal.transactionTitle);
        store.move(deal.memberId, slot(deal) + DEPOSIT * deal.share(), "对方取消，退款及违约金：" + deal.transactionTitle);
        store.message(deal.memberId, participation.memberId, 3, "响应人取消",
                store.member(participation.memberId).niceName + " 取消了「" + deal.transactionTitle + "」");
        settle(store, deal);
    }

    /** A deal in progress ends when none of the chosen is still to meet or finish. */
    static void settle(Store store, Deal deal) {
        boolean done = false;
        for (Participation participation : store.participations(deal.id)) {
            if (participation.isStatus == Participation.CHOSEN && participation.isAgree != Participation.DONE) {
                return;
            }
            done |= participation.isAgree == Participation.DONE;
        }
        deal.status = done ? Deal.FINISHED : Deal.CANCELLED;
    }

    /** The deal the request names, which the member under key must have published. */
    private static Deal published(StandInServer server, Map<String, String> params, String key) throws ApiError {
        Deal deal = deal(server, params);
        if (deal.memberId != number(params, key)) {
            throw new ApiError(400, "这不是你的邀约");
        }
        return deal;
    }

    /** Deals the member answered and still follows, finished ones too; with done, only those he finished in. */
    private static List<Deal> joined(Store store, int me, boolean done) {
        List<Deal> found = new ArrayList<>();
        for (Participation participation : store.participations) {
            boolean finished = participation.isAgree == Participation.DONE;
            if (participation.memberId == me && !participation.deleted
                    && participation.isStatus != Participation.DROPPED && (finished || !done)) {
                found.add(store.deal(participation.transactionId));
            }
        }
        return found;
    }

    /** List rows with the first four responders' avatars; for a participant, his own progress. */
    private static List<Map<String, Object>> listed(Store store, List<Deal> deals, int participant) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Deal deal : deals) {
            Map<String, Object> row = row(store, deal);
            Participation mine = store.participation(deal.id, participant);
            if (mine != null && mine.isAgree == Participation.DONE) {
                row.put("transactionStatus", Deal.FINISHED);
            }
            List<Map<String, Object>> avatars = new ArrayList<>();
            for (Participation participation : store.participations(deal.id)) {
                if (participation.isStatus != Participation.DROPPED && avatars.size() < 4) {
                    avatars.add(map("headImg", store.member(participation.memberId).headImg));
                }
            }
            row.put("topleaselist", avatars);
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, Object> withResponders(Store store, Deal deal) {
        Map<String, Object> data = detail(store, deal);
        List<Map<String, Object>> responders = new ArrayList<>();
        for (Participation participation : store.participations(deal.id)) {
            if (participation.isStatus != Participation.DROPPED) {
                Member member = store.member(participation.memberId);
                Map<String, Object> row = Members.brief(member);
                row.put("memberPhone", member.memberPhone);
                row.put("tpId", participation.tpId);
                row.put("isStatus", participation.isStatus);
                row.put("isAgree", participation.isAgree);
                row.put("lastUpdateTime", participation.lastUpdateTime);
                responders.add(row);
            }
        }
        data.put("isCyryList", responders);
        return data;
    }

    /** The member paying, whose security password must be set and match. */
    static Member securityChecked(StandInServer server, Map<String, String> params) throws ApiError {
        Member member = server.member(params, "memberId");
        if (member.securityPassword == null) {
            throw new ApiError(400, "请先设置安全密码");
        }
        if (!member.securityPassword.equals(text(params, "securityPassword"))) {
            throw new ApiError(400, "安全密码错误");
        }
        return member;
    }

    /** Records an order: by balance the app then calls balanceNotify; by WeChat it gets the prepay data. */
    private static Object order(StandInServer server, Map<String, String> params, Member member, String kind,
                                int dealId, double amount) throws ApiError {
        Order order = new Order();
        order.orderNumber = "HP" + server.store.newId();
        order.memberId = member.id;
        order.kind = kind;
        order.transactionId = dealId;
        order.amount = Math.round(amount * 100) / 100.0;
        String payWay = text(params, "payWay");
        if (payWay.equals("BALANCE_PAY")) {
            if (member.balance < order.amount) {
                throw new ApiError(400, "余额不足");
            }
            server.store.orders.add(order);
            return new Reply("下单成功", map("orderNumber", order.orderNumber));
        }
        if (!payWay.equals("WEI_CHART_PAY")) {
            throw new ApiError(400, "暂不支持该支付方式");
        }
        server.store.orders.add(order);
        // This prepay data differs from WeChat Pay's app payment, where the prepay id comes from
        // WeChat's unified order and the sign is computed over the fields with the merchant's key.
        // Here the prepay id is the order number, the app id and partner id are fixed texts, and
        // the sign is only a Java hash code of the order number and nonce. StandInWXAPI.sendReq
        // does not check any of them.
        Map<String, Object> prepay = map("appid", "YOUR_WECHAT_APP_ID");
        prepay.put("partnerid", "stand-in");
        prepay.put("prepayid", order.orderNumber);
        prepay.put("package", "Sign=WXPay");
        prepay.put("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
        prepay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        prepay.put("sign", Integer.toHexString((order.orderNumber + prepay.get("noncestr")).hashCode()));
        return new Reply("下单成功", prepay);
    }

    /** A balance order is paid: the money leaves the balance and the invitation or answer takes effect. */
    private static void paid(Store store, Order order) {
        order.paid = true;
        Deal deal = store.deal(order.transactionId);
        if (order.kind.equals("release")) {
            store.move(order.memberId, -order.amount, "发布邀约：" + deal.transactionTitle);
            deal.status = Deal.OPEN;
            deal.createTime = System.currentTimeMillis();
        } else {
            store.move(order.memberId, -order.amount, "响应邀约：" + deal.transactionTitle);
            Participation participation = store.participation(deal.id, order.memberId);
            if (participation == null) {
                participation = new Participation();
                participation.tpId = store.newId();
                participation.transactionId = deal.id;
                participation.memberId = order.memberId;
                store.participations.add(participation);
            }
            participation.isStatus = Participation.RESPONDED;
            participation.isAgree = Participation.WAITING;
            participation.deleted = false;
            participation.lastUpdateTime = System.currentTimeMillis();
            store.message(deal.memberId, order.memberId, 3, "新的响应",
                    store.member(order.memberId).niceName + " 响应了你的邀约「" + deal.transactionTitle + "」");
        }
    }

    static Deal deal(StandInServer server, Map<String, String> params) throws ApiError {
        Deal deal = server.store.deal(number(params, "transactionId"));
        if (deal == null) {
            throw new ApiError(400, "邀约不存在");
        }
        return deal;
    }

    /** The filter's rules: type, the publisher's sex, age ranges and per-person price ranges. */
    private static boolean matches(Store store, Deal deal, Map<String, String> params) throws ApiError {
        Member publisher = store.member(deal.memberId);
        int type = params.containsKey("transactionType") ? number(params, "transactionType") : 0;
        if ((type == 1 || type == 2) && deal.transactionType != type) {
            return false;
        }
        String sex = text(params, "sex");
        if ((sex.equals("0") || sex.equals("1")) && publisher.mebmerSex != Integer.parseInt(sex)) {
            return false;
        }
        long age = (System.currentTimeMillis() - publisher.memberBrith) / YEAR;
        return inRanges(params, "Age", age) && inRanges(params, "Price", deal.share());
    }

    /** Whether the value lies in one of the ranges start<kind>N..end<kind>N that are set (end above 0). */
    private static boolean inRanges(Map<String, String> params, String kind, double value) throws ApiError {
        boolean any = false;
        for (int i = 1; i <= 4; i++) {
            double end = params.containsKey("end" + kind + i) ? decimal(params, "end" + kind + i) : 0;
            if (end > 0) {
                any = true;
                if (value >= decimal(params, "start" + kind + i) && value <= end) {
                    return true;
                }
            }
        }
        return !any;
    }

    static List<Deal> newestFirst(List<Deal> deals) {
        Collections.sort(deals, new Comparator<Deal>() {
            @Override
            public int compare(Deal a, Deal b) {
                return Long.compare(b.createTime, a.createTime);
            }
        });
        return deals;
    }

    /** The page pageNow (from 1) of pageSize rows; past the end, none. */
    static <T> List<T> page(List<T> all, Map<String, String> params) throws ApiError {
        int size = params.containsKey("pageSize") ? number(params, "pageSize") : all.size();
        int from = (Math.max(1, params.containsKey("pageNow") ? number(params, "pageNow") : 1) - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    /** Responders who are still in (not dropped). */
    static int answered(Store store, Deal deal) {
        int count = 0;
        for (Participation participation : store.participations(deal.id)) {
            if (participation.isStatus != Participation.DROPPED) {
                count++;
            }
        }
        return count;
    }

    /** The invitation's own fields. */
    static Map<String, Object> detail(Store store, Deal deal) {
        Map<String, Object> data = map("id", deal.id);
        data.put("memberId", deal.memberId);
        data.put("createTime", deal.createTime);
        data.put("transactionType", deal.transactionType);
        data.put("transactionPrice", deal.transactionPrice);
        data.put("transactionDate", deal.transactionDate);
        data.put("transactionAddress", deal.transactionAddress);
        data.put("participantsyqNumber", deal.participantsyqNumber);
        data.put("participantsNumber", answered(store, deal));
        data.put("settlementLength", deal.settlementLength);
        data.put("transactionTitle", deal.transactionTitle);
        data.put("transactionContent", deal.transactionContent);
        data.put("activityPictures", deal.activityPictures);
        data.put("transactionStatus", deal.status);
        return data;
    }

    /** A list row: the invitation and its publisher. */
    static Map<String, Object> row(Store store, Deal deal) {
        Map<String, Object> row = detail(store, deal);
        row.putAll(Members.brief(store.member(deal.memberId)));
        row.put("memberId", deal.memberId);
        return row;
    }
}
