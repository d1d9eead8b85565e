/*
 * The stand-in server's member endpoints: SMS codes (the SMS gateway is outside: the code goes to
 * the log), sign-up, log in, passwords, regions, the app version, feedback to the app, profiles and
 * ratings.
 */
package com.dallara.standin;

import com.dallara.standin.StandInServer.ApiError;
import com.dallara.standin.StandInServer.Reply;
import com.dallara.standin.Store.Comment;
import com.dallara.standin.Store.Member;
import com.dallara.standin.Store.Region;
import com.dallara.standin.Store.SmsCode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.dallara.standin.StandInServer.number;
import static com.dallara.standin.StandInServer.text;

class Members {

    static final long CODE_LIFETIME = 10 * 60 * 1000L;
    private static final Random random = new Random();

    static void register(final StandInServer server) {
        server.register("/api/common/getSMSCaptcha.json", params -> {
            String phone = text(params, "memberPhone");
            if (phone.isEmpty()) {
                throw new ApiError(400, "手机号不能为空");
            }
            SmsCode code = new SmsCode();
            code.code = String.format("%06d", random.nextInt(1000000));
            code.time = System.currentTimeMillis();
            server.store.smsCodes.put(phone, code);
            server.store.smsPhoneByDevice.put(text(params, "d"), phone);
            StandInServer.log("SMS to " + phone + ": " + code.code);
            return new Reply("验证码已发送", null);
        });
        server.register("/api/common/checkPhoneCode.json", params -> {
            String phone = server.store.smsPhoneByDevice.get(text(params, "d"));
            checkCode(server.store, phone, text(params, "valiCode"));
            server.store.checkedPhones.add(phone);
            return map("checkPhoneCode", true);
        });
        server.register("/api/common/memberRregisterIsthere.json", params -> {
            String phone = text(params, "phone");
            boolean free = server.store.memberByPhone(phone) == null;
            return new Reply(free ? "手机号可以注册" : "该手机号已注册", map("isNotUsePhone", free));
        });
        server.register("/api/common/register.json", params -> {
            String phone = text(params, "memberPhone");
            if (!server.store.checkedPhones.remove(phone)) {
                throw new ApiError(400, "请先验证手机号");
            }
            if (server.store.memberByPhone(phone) != null) {
                throw new ApiError(400, "该手机号已注册");
            }
            Member member = new Member();
            member.id = server.store.newId();
            member.memberPhone = phone;
            member.loginPassword = text(params, "loginPassword");
            member.niceName = text(params, "niceName");
            member.headImg = text(params, "headImg");
            member.cityId = number(params, "cityId");
            member.memberBrith = date(text(params, "memberBrith"));
            member.mebmerSex = number(params, "mebmerSex");
            server.store.members.add(member);
            return new Reply("注册成功", login(member));
        });
        server.register("/api/common/login.json", params -> {
            Member member = server.store.memberByPhone(text(params, "memberPhone"));
            if (member == null || !member.loginPassword.equals(text(params, "loginPassword"))) {
                throw new ApiError(400, "手机号或密码错误");
            }
            return new Reply("登录成功", login(member));
        });
        server.register("/api/common/resetPassword.json", params -> {
            String phone = text(params, "memberPhone");
            checkCode(server.store, phone, text(params, "captchaCode"));
            Member member = server.store.memberByPhone(phone);
            if (member == null) {
                throw new ApiError(400, "该手机号未注册");
            }
            member.loginPassword = text(params, "newLoginPassword");
            server.store.smsCodes.remove(phone);
            return new Reply("修改成功", null);
        });
        server.register("/api/common/modifyPassword.json", params -> {
            Member member = server.member(params, "memberId");
            if (!member.loginPassword.equals(text(params, "oldLoginPassword"))) {
                throw new ApiError(400, "原密码错误");
            }
            member.loginPassword = text(params, "newLoginPassword");
            return new Reply("修改成功", null);
        });
        server.register("/api/common/getProvCityOne.json", params -> regions(server.store, ""));
        server.register("/api/common/getCitytwo.json", params -> regions(server.store, text(params, "procode")));
        server.register("/api/common/getCitythree.json", params -> regions(server.store, text(params, "procode")));
        server.register("/api/common/getVersion.json", params -> server.store.version);
        server.register("/api/person/memberFeedback.json", params -> {
            Store.Feedback feedback = new Store.Feedback();
            feedback.memberId = number(params, "memberId");
            feedback.content = text(params, "feedbackContent");
            feedback.phone = text(params, "feedbackPhone");
            if (feedback.content.isEmpty() || feedback.phone.isEmpty()) {
                throw new ApiError(400, "留言和电话号码不能为空");
            }
            server.store.feedbacks.add(feedback);
            return new Reply("感谢您的反馈", null);
        });
        server.register("/api/person/getpersonals.json", params -> profile(server.store, server.member(params, "memberId")));
        server.register("/api/person/modifypersonals.json", params -> {
            Member member = server.member(params, "memberId");
            if (params.containsKey("niceName") && text(params, "niceName").isEmpty()) {
                throw new ApiError(400, "昵称不能为空");
            }
            for (Map.Entry<String, String> param : params.entrySet()) {
                String value = param.getValue().trim();
                switch (param.getKey()) {
                    case "niceName": member.niceName = value; break;
                    case "headImg": member.headImg = value; break;
                    case "mapImg": member.mapImg = value; break;
                    case "memberAutograph": member.memberAutograph = value; break;
                    case "memberBrith": member.memberBrith = date(value); break;
                    case "mebmerSex": member.mebmerSex = number(params, "mebmerSex"); break;
                    case "cityId": member.cityId = number(params, "cityId"); break;
                    default:
                        if (param.getKey().matches("photoAlbum[1-9]")) {
                            member.photoAlbum[param.getKey().charAt(10) - '1'] = value;
                        }
                }
            }
            return new Reply("修改成功", null);
        });
        server.register("/api/person/memberComment.json", params -> {
            Comment comment = new Comment();
            comment.fromId = number(params, "memberId");
            comment.toId = server.member(params, "member1Id").id;
            comment.tranId = params.containsKey("tranId") ? number(params, "tranId") : 0;
            for (Comment given : server.store.comments) {
                if (given.fromId == comment.fromId && given.toId == comment.toId && given.tranId == comment.tranId) {
                    throw new ApiError(400, "已经评论过了");
                }
            }
            comment.conversation = rating(params, "conversation");
            comment.economics = rating(params, "economics");
            comment.temperament = rating(params, "temperament");
            comment.characterfs = rating(params, "characterfs");
            comment.humor = rating(params, "humor");
            comment.facescore = rating(params, "facescore");
            server.store.comments.add(comment);
            return new Reply("评论成功", null);
        });
    }

    /** Refuses a missing, wrong or stale SMS code for the phone. */
    static void checkCode(Store store, String phone, String code) throws ApiError {
        SmsCode sent = phone == null ? null : store.smsCodes.get(phone);
        if (sent == null || !sent.code.equals(code)) {
            throw new ApiError(400, "验证码错误");
        }
        if (System.currentTimeMillis() - sent.time > CODE_LIFETIME) {
            throw new ApiError(400, "验证码已过期");
        }
    }

    private static Map<String, Object> login(Member member) {
        Map<String, Object> data = map("id", member.id);
        data.put("token", "im-token-" + member.id);
        return data;
    }

    private static List<Map<String, Object>> regions(Store store, String parent) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Region region : store.regions) {
            if (region.parent.equals(parent)) {
                Map<String, Object> row = map("proid", region.proid);
                row.put("proname", region.proname);
                row.put("procode", region.procode);
                found.add(row);
            }
        }
        return found;
    }

    /** "yyyy-MM-dd" as epoch milliseconds. */
    static long date(String text) throws ApiError {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(text).getTime();
        } catch (ParseException e) {
            throw new ApiError(400, "日期格式错误");
        }
    }

    private static int rating(Map<String, String> params, String key) throws ApiError {
        int rating = number(params, key);
        if (rating < 0 || rating > 5) {
            throw new ApiError(400, "评分应在0到5之间");
        }
        return rating;
    }

    /** The six ratings' averages, and their overall average as stars. */
    static Map<String, Object> ratings(Store store, int memberId) {
        int[] sums = new int[6];
        int count = 0;
        for (Comment comment : store.comments) {
            if (comment.toId == memberId) {
                int[] given = {comment.conversation, comment.economics, comment.temperament,
                        comment.characterfs, comment.humor, comment.facescore};
                for (int i = 0; i < 6; i++) {
                    sums[i] += given[i];
                }
                count++;
            }
        }
        String[] axes = {"conversation", "economics", "temperament", "characterfs", "humor", "facescore"};
        Map<String, Object> averages = new LinkedHashMap<>();
        int total = 0;
        for (int i = 0; i < 6; i++) {
            int average = count == 0 ? 0 : Math.round((float) sums[i] / count);
            averages.put(axes[i], average);
            total += sums[i];
        }
        Map<String, Object> ratings = map("comment1", averages);
        ratings.put("comm", count == 0 ? 0 : Math.round(total / (6f * count)));
        return ratings;
    }

    static int stars(Store store, int memberId) {
        return (Integer) ratings(store, memberId).get("comm");
    }

    /** What getpersonals answers for a member. */
    static Map<String, Object> profile(Store store, Member member) {
        Map<String, Object> data = brief(member);
        data.put("cityId", member.cityId);
        data.put("memberAutograph", member.memberAutograph);
        data.put("memberPhone", member.memberPhone);
        data.put("mapImg", member.mapImg);
        for (int i = 0; i < 9; i++) {
            data.put("photoAlbum" + (i + 1), member.photoAlbum[i] == null ? "" : member.photoAlbum[i]);
        }
        data.put("cashaccount", member.balance);
        List<String> names = new ArrayList<>();
        for (Region region = region(store, member.cityId); region != null; region = parent(store, region)) {
            names.add(0, region.proname);
        }
        for (int i = 0; i < 3; i++) {
            data.put("p" + (3 - i) + "Name", i < names.size() ? names.get(i) : "");
        }
        data.putAll(ratings(store, member.id));
        return data;
    }

    /** The fields every list shows of a member. */
    static Map<String, Object> brief(Member member) {
        Map<String, Object> data = map("memberId", member.id);
        data.put("niceName", member.niceName);
        data.put("headImg", member.headImg);
        data.put("memberBrith", member.memberBrith);
        data.put("mebmerSex", member.mebmerSex);
        return data;
    }

    private static Region region(Store store, int id) {
        for (Region region : store.regions) {
            if (region.proid == id) {
                return region;
            }
        }
        return null;
    }

    private static Region parent(Store store, Region child) {
        for (Region region : store.regions) {
            if (region.procode.equals(child.parent)) {
                return region;
            }
        }
        return null;
    }

    static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }
}
