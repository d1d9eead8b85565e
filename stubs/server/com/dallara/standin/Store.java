/*
 * The stand-in server's data, in memory: loaded from seed.json, then changed by the app's requests.
 */
package com.dallara.standin;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    public static class Member {
        public int id;
        public String memberPhone;
        /** MD5 of the password, stored as the app sends it. */
        public String loginPassword;
        public String niceName;
        public String headImg = "";
        public int cityId;
        /** Epoch milliseconds. */
        public long memberBrith;
        /** 1 male, 0 female. */
        public int mebmerSex;
        public String memberAutograph = "";
        public String mapImg = "";
        public String[] photoAlbum = new String[9];
        public double balance;
        /** MD5 of the 6-digit security password; null while unset. */
        public String securityPassword;
    }

    /** A province (parent ""), city or county. */
    public static class Region {
        public int proid;
        public String proname;
        public String procode;
        public String parent;
    }

    public static class Version {
        public int code;
        public String vername;
    }

    /** An invitation. */
    public static class Deal {
        public static final int UNPAID = 0, OPEN = 1, IN_PROGRESS = 2, FINISHED = 3, CANCELLED = 4;
        public int id;
        public int memberId;
        /** 1: the publisher receives the price, 2: the publisher pays it. */
        public int transactionType;
        /** The whole price; each participant's share is price / participantsyqNumber. */
        public double transactionPrice;
        public long transactionDate;
        public String transactionAddress;
        public int participantsyqNumber;
        public int settlementLength;
        public String transactionTitle;
        public String transactionContent = "";
        public String activityPictures = "";
        public double activityLongitude;
        public double activityLatitude;
        public long createTime;
        public int status;
        public boolean deletedByPublisher;

        public double share() {
            return transactionPrice / participantsyqNumber;
        }
    }

    /** A member's answer to an invitation. */
    public static class Participation {
        /** isStatus: 0 responded, 2 chosen by the publisher, 3 dropped. */
        public static final int RESPONDED = 0, CHOSEN = 2, DROPPED = 3;
        /** isAgree: 1 not yet met, 2 checked in, 3 finished. */
        public static final int WAITING = 1, CHECKED_IN = 2, DONE = 3;
        public int tpId;
        public int transactionId;
        public int memberId;
        public int isStatus;
        public int isAgree = WAITING;
        public long lastUpdateTime;
        public boolean deleted;
    }

    /** A payment the app asked for; balanceNotify or WeChat completes it. */
    public static class Order {
        public String orderNumber;
        public int memberId;
        /** "release", "respond" or "recharge". */
        public String kind;
        public int transactionId;
        public double amount;
        public boolean paid;
    }

    /** One money move, for the bills. */
    public static class CashRecord {
        public int memberId;
        public String reason;
        public double amounmoney;
        public long cashaccountdate;
    }

    public static class Card {
        public int id;
        public int memberId;
        public String bankName;
        public String cardNo;
        public String cardName;
        public String idNo;
        public String phone;
    }

    /** A message to memberId from fromId; type 1 friend request, 2 invitation, 3 notice. */
    public static class Message {
        public int id;
        public int memberId;
        public int fromId;
        public int type;
        public String title;
        public String content;
        public long createTime;
        /** The invitation a type 2 message is about. */
        public int transactionId;
    }

    public static class Friendship {
        public int id;
        public int memberId;
        public int member2Id;
        public long createTime;
    }

    /** Six ratings, 0 to 5, that fromId gave toId after a deal. */
    public static class Comment {
        public int fromId;
        public int toId;
        public int tranId;
        public int conversation, economics, temperament, characterfs, humor, facescore;
    }

    public static class Feedback {
        public int memberId;
        public String content;
        public String phone;
    }

    public static class SmsCode {
        public String code;
        public long time;
    }

    public List<Member> members = new ArrayList<>();
    public List<Region> regions = new ArrayList<>();
    public Version version;
    public List<Deal> deals = new ArrayList<>();
    public List<Participation> participations = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<CashRecord> records = new ArrayList<>();
    public List<Card> cards = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Friendship> friendships = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Feedback> feedbacks = new ArrayList<>();
    /** SMS codes by phone, the phone each device last asked a code for, and checked phones. */
    public Map<String, SmsCode> smsCodes = new HashMap<>();
    public Map<String, String> smsPhoneByDevice = new HashMap<>();
    public List<String> checkedPhones = new ArrayList<>();
    public int nextId = 1000;
    /** Uploaded files by path. */
    public transient Map<String, byte[]> files = new HashMap<>();

    static Store seed() {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            Store store = new Gson().fromJson(reader, Store.class);
            store.files = new HashMap<>();
            return store;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int newId() {
        return nextId++;
    }

    public Member member(int id) {
        for (Member member : members) {
            if (member.id == id) {
                return member;
            }
        }
        return null;
    }

    public Member memberByPhone(String phone) {
        for (Member member : members) {
            if (member.memberPhone.equals(phone)) {
                return member;
            }
        }
        return null;
    }

    public Deal deal(int id) {
        for (Deal deal : deals) {
            if (deal.id == id) {
                return deal;
            }
        }
        return null;
    }

    public Participation participation(int dealId, int memberId) {
        for (Participation participation : participations) {
            if (participation.transactionId == dealId && participation.memberId == memberId) {
                return participation;
            }
        }
        return null;
    }

    public List<Participation> participations(int dealId) {
        List<Participation> found = new ArrayList<>();
        for (Participation participation : participations) {
            if (participation.transactionId == dealId) {
                found.add(participation);
            }
        }
        return found;
    }

    /** Moves money into (or, when negative, out of) a member's balance and records it. */
    public void move(int memberId, double amount, String reason) {
        if (amount == 0) {
            return;
        }
        member(memberId).balance = Math.round((member(memberId).balance + amount) * 100) / 100.0;
        CashRecord record = new CashRecord();
        record.memberId = memberId;
        record.reason = reason;
        record.amounmoney = Math.round(amount * 100) / 100.0;
        record.cashaccountdate = System.currentTimeMillis();
        records.add(record);
    }

    public Message message(int to, int from, int type, String title, String content) {
        Message message = new Message();
        message.id = newId();
        message.memberId = to;
        message.fromId = from;
        message.type = type;
        message.title = title;
        message.content = content;
        message.createTime = System.currentTimeMillis();
        messages.add(message);
        return message;
    }
}
