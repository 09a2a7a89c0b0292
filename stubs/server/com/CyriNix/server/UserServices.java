// Stands in for the app's server: the Login.*, User.* and Im.* services of the stand-in server (see StubServer).
package com.CyriNix.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.CyriNix.server.StubServer.arr;
import static com.CyriNix.server.StubServer.check;
import static com.CyriNix.server.StubServer.fail;
import static com.CyriNix.server.StubServer.obj;
import static com.CyriNix.server.StubServer.ok;
import static com.CyriNix.server.StubServer.page;

/**
 * Registers request handlers on a StubServer: the login routes through open, and all others
 * through on, whose handlers read and change r.me directly. Users are JSONObjects held in s.users
 * and changed in place. Follows, blocks, paid WeChat views and pinned chats are pair relations
 * read through has and count and flipped through toggle, while other records come from where and
 * list. userObj builds what a viewer sees of a user: it copies the user, drops the HIDDEN keys
 * and, unless the viewer is that user, the OWN keys, then adds counts and flags. A login matches a
 * user by type-prefixed openid or by mobile, or else creates one whose id is one above the largest
 * existing id and at least 10001; a banned account makes login throw through fail.
 */
final class UserServices {
    /** Internal keys never sent; OWN ones only to the user himself. */
    private static final List<String> HIDDEN = Arrays.asList("openid", "photos", "greet_text", "greet_voice", "sign_count",
            "sign_date", "auth", "label", "friendsaim", "lovestatus", "vip_end", "ban", "avatar_checked", "tasks_done",
            "invite_name", "invite_date", "bind_reward_date", "cash_account", "home_date");
    private static final List<String> OWN = Arrays.asList("mobile", "coin", "votes", "inviter");
    private static final List<String> EDITABLE = Arrays.asList("education", "height", "weight", "work", "constellation",
            "label", "friendsaim", "province", "city", "district", "intr", "birthday");

    static void register(StubServer s) {
        // ---- Login ----
        s.open("Login.getLoginInfo", r -> s.db.getJSONObject("login"));
        s.open("Login.loginByThird", r -> {
            check(!r.s("openid").isEmpty(), "登录失败");
            String key = r.s("type") + ":" + r.s("openid");
            JSONObject u = findUser(s, "openid", key);
            if (u != null) return login(s, u, false);
            u = newUser(s, r.s("nicename"), r.s("avatar"));
            u.put("openid", key);
            return login(s, u, true);
        });
        s.open("Login.one_key_login", r -> {
            String mobile = s.db.getJSONObject("carrier").getString(r.s("token"));
            check(mobile != null, "一键登录失败");
            return obj("mobile", mobile, "mobileName", "本机号码");
        });
        s.open("Login.one_key_login_success", r -> {
            check(r.s("mobile").matches("1\\d{10}"), "手机号错误");
            JSONObject u = findUser(s, "mobile", r.s("mobile"));
            if (u != null) return login(s, u, false);
            u = newUser(s, "", "");
            u.put("mobile", r.s("mobile"));
            return login(s, u, true);
        });

        // ---- the user's own data ----
        s.on("User.getBaseInfo", r -> {
            JSONObject o = userObj(s, r.me, r.me);
            o.putAll(s.db.getJSONObject("family"));
            o.put("slide", s.list("slide"));
            o.put("list", s.list("useritems"));
            return o;
        });
        s.on("User.getUserMaterial", r -> {
            JSONObject o = userObj(s, r.me, r.me);
            o.put("audio_length", "0");
            return o;
        });
        s.on("User.Randomname", r -> {
            JSONArray parts = s.db.getJSONArray("name_parts");
            for (int i = 0; ; i++) {
                String name = pick(s, parts.getJSONArray(0)) + pick(s, parts.getJSONArray(1)) + (i < 30 ? "" : String.valueOf(i));
                if (!nameTaken(s, name, r.me)) return obj("name", name);
            }
        });
        s.on("User.setUserProfile", r -> {
            checkName(s, r.s("user_nickname"), r.me);
            int sex = r.i("sex");
            check(sex == 1 || sex == 2, "请选择性别");
            String code = r.s("invite_code");
            if (!code.isEmpty()) {
                JSONObject inviter = byInviteCode(s, code);
                check(inviter != null && inviter != r.me, "邀请码错误");
                if (r.me.getString("inviter").isEmpty()) bindInviter(s, r.me, inviter);
            }
            if (!r.s("avatar").isEmpty()) r.me.put("avatar", s.fileUrl(r.s("avatar")));
            r.me.put("user_nickname", r.s("user_nickname"));
            r.me.put("sex", sex);
            for (String k : new String[]{"province", "city", "district"}) r.me.put(k, r.s(k));
            r.me.put("issexrecommend", 0);
            return ok("设置成功", userObj(s, r.me, r.me));
        });
        s.on("User.updateUserInfo", r -> {
            checkName(s, r.s("user_nickname"), r.me);
            String avatar = s.fileUrl(r.s("avatar"));
            if (!avatar.isEmpty() && !avatar.equals(r.me.getString("avatar_checked"))) {
                r.me.put("avatar", avatar);
                r.me.put("avatar_status", "0");
            }
            JSONArray photos = r.me.getJSONArray("photos");
            List<String> added = new ArrayList<>();
            for (String p : r.s("photos").split(";")) if (!p.trim().isEmpty()) added.add(s.fileUrl(p.trim()));
            check(photos.size() + added.size() <= 4, "最多上传4张照片");
            photos.addAll(added);
            for (String k : EDITABLE) if (r.has(k)) r.me.put(k, r.s(k));
            if (r.i("sex") == 1 || r.i("sex") == 2) r.me.put("sex", r.i("sex"));
            if (!r.s("lovestatus").isEmpty()) r.me.put("lovestatus", r.s("lovestatus"));
            if (r.s("birthday").matches("\\d{4}-.*")) {
                r.me.put("age", String.valueOf(Integer.parseInt(s.today().substring(0, 4)) - Integer.parseInt(r.s("birthday").substring(0, 4))));
            }
            r.me.put("user_nickname", r.s("user_nickname"));
            return "保存成功";
        });
        s.on("User.checkUserAvatar", r -> {
            String avatar = s.fileUrl(r.s("avatar"));
            check(!avatar.isEmpty(), "请上传头像");
            r.me.put("avatar", avatar);
            r.me.put("avatar_checked", avatar);
            return review(s, r.me, "avatar_status", "头像");
        });
        s.on("User.checkUserName", r -> {
            checkName(s, r.s("user_nickname"), r.me);
            r.me.put("user_nickname", r.s("user_nickname"));
            return review(s, r.me, "nickname_status", "昵称");
        });
        s.on("User.checkUserSignature", r -> {
            check(!r.s("signature").isEmpty() && r.s("signature").length() <= 50, "个性签名为1-50个字");
            r.me.put("signature", r.s("signature"));
            return review(s, r.me, "sign_status", "个性签名");
        });
        s.on("User.getMyAlbum", r -> {
            JSONObject u = r.s("touid").isEmpty() ? r.me : s.user(r, "touid");
            JSONArray out = new JSONArray();
            JSONArray photos = u.getJSONArray("photos");
            for (int i = 0; i < photos.size() && r.i("p") <= 1; i++) out.add(obj("id", String.valueOf(i + 1), "thumb", photos.get(i)));
            return out;
        });
        s.on("User.GetBehaviorList", r -> page(s.where("behavior", b -> r.uid().equals(b.getString("uid")), true), r.i("p"), 20));
        s.on("User.getAuthStatus", r -> authInfo(r.me));
        s.on("User.setUserAuth", r -> {
            check(!r.s("real_name").isEmpty(), "请输入姓名");
            check(r.s("idcard").matches("\\d{17}[\\dXx]"), "请输入正确的身份证号");
            r.me.put("auth", obj("status", "1", "authtype", r.s("type").isEmpty() ? "1" : r.s("type"),
                    "real_name", r.s("real_name"), "idcard", r.s("idcard")));
            r.me.put("isauth", 1);
            return "认证成功";
        });
        s.on("User.getLovestatusList", r -> s.list("lovestatus"));
        s.on("User.getBiaoQian", r -> obj("info1", s.list("labels"), "info2", s.list("friendsaims"), "info3", s.list("lovestatus")));

        // ---- other users ----
        s.on("User.getUserHome", r -> {
            JSONObject u = s.user(r, "touid");
            if (u != r.me) u.put("look_me_num", u.getIntValue("look_me_num") + 1);
            return userObj(s, u, r.me);
        });
        s.on("User.getUserBanStatus", r -> {
            check(s.user(r, "touid").getString("ban").isEmpty(), "该用户已被封禁");
            return "";
        });
        s.on("User.GetUserBanList", r -> {
            JSONArray out = new JSONArray();
            for (Object o : page(s.where("bans", b -> true, true), r.i("p"), 10)) {
                JSONObject b = (JSONObject) o;
                JSONObject u = s.users.get(b.getString("uid"));
                out.add(obj("uid", b.get("uid"), "user_nickname", u == null ? "" : u.get("user_nickname"), "reason", b.get("reason"), "addtime", b.get("addtime")));
            }
            return out;
        });
        s.on("User.setAttent", r -> {
            JSONObject u = s.user(r, "touid");
            check(u != r.me, "不能关注自己");
            check(!s.has("blacks", r.uid(), u.getString("id")), "你已将对方拉黑");
            check(!s.has("blacks", u.getString("id"), r.uid()), "对方已将你拉黑");
            return s.toggle("follows", r.uid(), u.getString("id")) ? "关注成功" : "取消关注成功";
        });
        s.on("User.setBlack", r -> {
            JSONObject u = s.user(r, "touid");
            check(u != r.me, "不能拉黑自己");
            if (!s.toggle("blacks", r.uid(), u.getString("id"))) return "已取消拉黑";
            s.list("follows").remove(r.uid() + ">" + u.getString("id"));
            s.list("follows").remove(u.getString("id") + ">" + r.uid());
            return "拉黑成功";
        });
        s.on("User.payForWeixin", r -> {
            JSONObject u = s.user(r, "touid");
            check(!u.getString("weixin").isEmpty(), "对方未设置微信");
            if (u == r.me || s.has("wxpaid", r.uid(), u.getString("id"))) return "";
            int price = u.getIntValue("weixin_price");
            check(r.me.getIntValue("coin") >= price, "余额不足");
            r.me.put("coin", r.me.getIntValue("coin") - price);
            r.me.put("consumption", r.me.getIntValue("consumption") + price);
            MoneyServices.earn(s, u, price);
            s.toggle("wxpaid", r.uid(), u.getString("id"));
            return "支付成功";
        });
        s.on("User.getUserEvaList", r -> {
            JSONArray out = new JSONArray();
            for (Object o : page(s.where("evaluations", e -> r.s("touid").equals(e.getString("touid")), true), r.i("p"), 20)) {
                JSONObject e = StubServer.copy((JSONObject) o);
                JSONObject u = s.users.get(e.getString("uid"));
                if (u != null) e.fluentPut("user_nickname", u.get("user_nickname")).put("avatar", u.get("avatar"));
                out.add(e);
            }
            return out;
        });

        // ---- Im ----
        s.on("Im.getDashanList", r -> {
            Set<String> out = new LinkedHashSet<>();
            for (String id : r.s("uids").split(",")) {
                if (!s.where("greets", g -> g.getString("uid").equals(id) && g.getString("touid").equals(r.uid()), false).isEmpty()
                        && s.where("greets", g -> g.getString("uid").equals(r.uid()) && g.getString("touid").equals(id), false).isEmpty()) {
                    out.add(id);
                }
            }
            return new JSONArray(new ArrayList<>(out));
        });
        s.on("Im.getImUserInfo", r -> {
            JSONArray out = new JSONArray();
            for (String id : r.s("uids").split(",")) {
                JSONObject u = s.users.get(id.trim());
                if (u != null) out.add(obj("id", id.trim(), "user_nickname", u.get("user_nickname"), "avatar", u.get("avatar"),
                        "sex", u.get("sex"), "isvip", isVip(s, u) ? 1 : 0, "istop", s.has("pins", r.uid(), id.trim()) ? 1 : 0));
            }
            return out;
        });
        s.on("Im.setTop", r -> s.toggle("pins", r.uid(), s.user(r, "touid").getString("id")) ? "置顶成功" : "已取消置顶");
    }

    /** The user object as viewer sees u. */
    static JSONObject userObj(StubServer s, JSONObject u, JSONObject viewer) {
        JSONObject o = StubServer.copy(u);
        String id = u.getString("id"), vid = viewer.getString("id");
        boolean self = id.equals(vid);
        HIDDEN.forEach(o::remove);
        if (!self) OWN.forEach(o::remove);
        o.put("avatar_thumb", u.get("avatar"));
        o.put("isvip", isVip(s, u) ? 1 : 0);
        o.put("endtime", u.getString("vip_end"));
        o.put("follows", s.count("follows", p -> p[0].equals(id)));
        o.put("fans", s.count("follows", p -> p[1].equals(id)));
        o.put("friend_num", String.valueOf(s.count("follows", p -> p[0].equals(id) && s.has("follows", p[1], id))));
        o.put("look_me_num", String.valueOf(u.getIntValue("look_me_num")));
        o.put("attent2", s.has("follows", vid, id) ? 1 : 0);
        o.put("isblack", s.has("blacks", vid, id) ? 1 : 0);
        o.put("can_see_weixin", self || s.has("wxpaid", vid, id) ? 1 : 0);
        o.put("label_list", impress(s, "labels", u.getString("label")));
        o.put("friendsaim_list", impress(s, "friendsaims", u.getString("friendsaim")));
        o.put("lovestatus_list", impress(s, "lovestatus", u.getString("lovestatus")));
        JSONArray eva = new JSONArray();
        for (JSONObject e : s.where("evaluations", e -> id.equals(e.getString("touid")), true)) eva.add(obj("id", e.get("id"), "name", e.get("name")));
        o.put("evaluate_list", eva);
        o.put("dynamics_total", s.where("dynamics", d -> id.equals(d.getString("uid")), false).size());
        return o;
    }

    static boolean isVip(StubServer s, JSONObject u) {
        return !u.getString("vip_end").isEmpty() && u.getString("vip_end").compareTo(s.today()) >= 0;
    }

    static String inviteCode(String uid) { return Long.toString(Long.parseLong(uid) * 7 + 100000, 36).toUpperCase(); }

    static JSONObject byInviteCode(StubServer s, String code) {
        for (JSONObject u : s.users.values()) if (inviteCode(u.getString("id")).equalsIgnoreCase(code.trim())) return u;
        return null;
    }

    static void bindInviter(StubServer s, JSONObject me, JSONObject inviter) {
        me.put("inviter", inviter.getString("id"));
        me.put("invite_date", s.today());
    }

    private static JSONArray impress(StubServer s, String key, String ids) {
        List<String> wanted = Arrays.asList(ids.split(","));
        JSONArray out = new JSONArray();
        for (Object o : s.list(key)) if (wanted.contains(((JSONObject) o).getString("id"))) out.add(o);
        return out;
    }

    private static JSONObject authInfo(JSONObject me) {
        JSONObject a = me.getJSONObject("auth") == null
                ? obj("status", "0", "authtype", "1", "real_name", "", "idcard", "") : me.getJSONObject("auth");
        return obj("auth_info", arr(a), "user_auth_status", a.getString("status"),
                "author_auth_status", me.getString("isauthor_auth"));
    }

    private static String review(StubServer s, JSONObject me, String key, String what) {
        String result = s.cfg.getString("review");
        me.put(key, result);
        return what + ("1".equals(result) ? "审核通过" : "2".equals(result) ? "审核未通过" : "已提交审核");
    }

    private static void checkName(StubServer s, String name, JSONObject me) {
        check(!name.isEmpty(), "请输入昵称");
        check(name.length() <= 10, "昵称不能超过10个字");
        check(!nameTaken(s, name, me), "昵称已被使用");
    }

    private static boolean nameTaken(StubServer s, String name, JSONObject me) {
        for (JSONObject u : s.users.values()) if (u != me && name.equals(u.getString("user_nickname"))) return true;
        return false;
    }

    private static String pick(StubServer s, JSONArray a) { return a.getString(s.mRandom.nextInt(a.size())); }

    private static JSONObject findUser(StubServer s, String key, String value) {
        for (JSONObject u : s.users.values()) if (value.equals(u.getString(key))) return u;
        return null;
    }

    private static JSONObject newUser(StubServer s, String nick, String avatar) {
        JSONObject u = StubServer.copy(s.db.getJSONObject("defaults"));
        long id = 10000;
        for (String k : s.users.keySet()) id = Math.max(id, Long.parseLong(k));
        u.put("id", String.valueOf(id + 1));
        u.put("user_nickname", nameTaken(s, nick, null) ? "" : nick);
        u.put("avatar", s.fileUrl(avatar));
        u.put("addtime", s.now());
        s.users.put(u.getString("id"), u);
        return u;
    }

    private static JSONObject login(StubServer s, JSONObject u, boolean isNew) {
        if (!u.getString("ban").isEmpty()) throw fail("该账号已被封禁：" + u.getString("ban"));
        return obj("id", u.get("id"), "token", s.login(u.getString("id")), "mobile", u.get("mobile"), "isreg", isNew ? 1 : 0,
                "issexrecommend", u.get("issexrecommend"), "usersig", "usersig-" + u.get("id"),
                "user_nickname", u.get("user_nickname"), "avatar", u.get("avatar"));
    }
}
