// Stands in for the app's server: the Home.*, Dynamic.*, Video.*, Live.* and Upload.* services of the stand-in
// server (see StubServer).
package com.CyriNix.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import static com.CyriNix.server.StubServer.check;
import static com.CyriNix.server.StubServer.obj;
import static com.CyriNix.server.StubServer.ok;
import static com.CyriNix.server.StubServer.page;

final class HomeServices {
    static void register(StubServer s) {
        s.open("Home.getConfig", r -> s.cfg);
        s.on("Home.getHot", r -> {
            r.me.put("home_date", s.today()); // the tasks "回到首页" / "每日登录" (MoneyServices.tasks)
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject u : s.users.values()) if (visible(s, r.me, u) && matches(r, u)) list.add(UserServices.userObj(s, u, r.me));
            return obj("slide", s.list("slide"), "list", page(list, r.i("p"), 20));
        });
        s.on("Home.getRecommendList", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject u : s.users.values()) {
                if (visible(s, r.me, u) && (r.me.getIntValue("sex") == 0 || u.getIntValue("sex") != r.me.getIntValue("sex"))
                        && greetsToday(s, g -> g.getString("uid").equals(r.uid()) && g.getString("touid").equals(u.getString("id"))) == 0) {
                    list.add(obj("id", u.get("id"), "user_nickname", u.get("user_nickname"), "avatar", u.get("avatar"),
                            "sex", u.get("sex"), "age", u.get("age"), "city", u.get("city")));
                }
            }
            return obj("pages", (list.size() + 5) / 6, "sayhelloinfo", r.me.get("greet_text"),
                    "recommendinfo", s.cfg.get("recommendinfo"), "recommendlist", page(list, r.i("p"), 6));
        });
        s.on("Home.checkDashan", r -> {
            check(!r.me.getString("greet_text").isEmpty() || !r.me.getString("greet_voice").isEmpty(), "请先设置打招呼内容");
            check(greetsToday(s, g -> g.getString("uid").equals(r.uid())) < s.cfg.getIntValue("dashan_num")
                    || r.me.getIntValue("coin") >= s.cfg.getIntValue("dashan_price"), "今日搭讪次数已用完");
            return "";
        });
        s.on("Home.Beckoning", r -> {
            List<String> to = new ArrayList<>();
            for (String id : r.s("touids").split(",")) {
                JSONObject u = s.users.get(id.trim());
                if (u != null && visible(s, r.me, u)) to.add(id.trim());
            }
            check(!to.isEmpty(), "没有可搭讪的用户");
            int free = Math.max(0, s.cfg.getIntValue("dashan_num") - greetsToday(s, g -> g.getString("uid").equals(r.uid())));
            int cost = Math.max(0, to.size() - free) * s.cfg.getIntValue("dashan_price");
            if (r.me.getIntValue("coin") < cost) throw new StubServer.Fail(1008, "余额不足");
            r.me.put("coin", r.me.getIntValue("coin") - cost);
            r.me.put("consumption", r.me.getIntValue("consumption") + cost);
            for (String id : to) s.list("greets").add(obj("uid", r.uid(), "touid", id, "addtime", s.now()));
            // each greeting key only when the user has set it (SendAccostUtils sends what is present)
            JSONObject hello = new JSONObject();
            if (!r.me.getString("greet_text").isEmpty()) hello.put("sayhelloinfo", r.me.get("greet_text"));
            if (!r.me.getString("greet_voice").isEmpty()) hello.put("sayhellovoice", r.me.get("greet_voice"));
            return ok("搭讪成功", hello);
        });

        // ---- Dynamic ----
        s.on("Dynamic.getReport", r -> s.list("dynamic_reasons"));
        s.on("Dynamic.setReport", r -> report(s, r, "dynamic", "dynamics", "dynamicid", "动态不存在", "imgs", "videos"));
        s.on("Dynamic.getLabelDynamicList", r -> dynamics(s, r, d -> r.s("labelid").equals(d.getString("labelid"))));
        s.on("Dynamic.getDynamicList", r -> dynamics(s, r, d -> true));
        s.on("Dynamic.getHomeDynamic", r -> dynamics(s, r, d -> r.s("touid").equals(d.getString("uid"))));

        // ---- Video and Live reports ----
        s.on("Video.getReport", r -> s.list("video_reasons"));
        s.on("Video.setReport", r -> report(s, r, "video", "videos", "videoid", "视频不存在", "thumbs"));
        s.on("Live.getLiveReportList", r -> s.list("live_reasons"));
        s.on("Live.setReport", r -> {
            check(s.users.containsKey(r.s("touid")), "用户不存在");
            return report(s, r, "live", null, "touid", "", "imgs", "videos");
        });

        // ---- Upload ----
        s.on("Upload.upload", r -> {
            check(r.file != null, "请选择文件");
            try {
                String name = s.storeUpload(r.fileName, r.file);
                return ok("上传成功", obj("name", name, "url", s.fileUrl(name)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Another user this one may see: profile set, not the customer service, not banned, and no block either way. */
    static boolean visible(StubServer s, JSONObject me, JSONObject u) {
        String a = me.getString("id"), b = u.getString("id");
        return u != me && u.getIntValue("issexrecommend") == 0 && !b.equals(s.cfg.getString("kefu_uid")) && u.getString("ban").isEmpty()
                && !s.has("blacks", a, b) && !s.has("blacks", b, a);
    }

    /** getHot's filters: 0 or empty means any. */
    private static boolean matches(StubServer.Req r, JSONObject u) {
        int h = u.getIntValue("height"), w = u.getIntValue("weight");
        return (r.i("sex") == 0 || r.i("sex") == u.getIntValue("sex"))
                && (r.i("chattype") != 1 || "1".equals(u.getString("isvideo")))
                && (r.i("chattype") != 2 || "1".equals(u.getString("isvoice")))
                && (r.s("labelid").isEmpty() || Arrays.asList(u.getString("label").split(",")).contains(r.s("labelid")))
                && (r.s("purposeid").isEmpty() || Arrays.asList(u.getString("friendsaim").split(",")).contains(r.s("purposeid")))
                && (r.s("feelingsid").isEmpty() || r.s("feelingsid").equals(u.getString("lovestatus")))
                && (r.i("minheight") == 0 || h >= r.i("minheight")) && (r.i("maxheight") == 0 || h <= r.i("maxheight"))
                && (r.i("minweight") == 0 || w >= r.i("minweight")) && (r.i("maxweight") == 0 || w <= r.i("maxweight"));
    }

    static int greetsToday(StubServer s, Predicate<JSONObject> p) {
        return s.where("greets", g -> g.getString("addtime").startsWith(s.today()) && p.test(g), false).size();
    }

    /** Page p of the dynamics that match, newest first, each with its author's userinfo. */
    private static JSONArray dynamics(StubServer s, StubServer.Req r, Predicate<JSONObject> p) {
        JSONArray out = new JSONArray();
        for (Object o : page(s.where("dynamics", d -> p.test(d) && (d.getString("uid").equals(r.uid())
                || visible(s, r.me, s.users.get(d.getString("uid")))), true), r.i("p"), 20)) {
            JSONObject d = StubServer.copy((JSONObject) o);
            JSONObject u = s.users.get(d.getString("uid"));
            d.put("userinfo", obj("id", u.get("id"), "user_nickname", u.get("user_nickname"), "avatar", u.get("avatar"),
                    "sex", u.get("sex"), "age", u.get("age"), "isvip", UserServices.isVip(s, u) ? 1 : 0));
            out.add(d);
        }
        return out;
    }

    /** Stores a report against the target named by idKey (checked in the list targets unless null). */
    private static String report(StubServer s, StubServer.Req r, String kind, String targets, String idKey, String unknown, String... files) {
        check(targets == null || s.find(targets, r.s(idKey)) != null, unknown);
        check(!r.s("content").isEmpty(), "请输入举报内容");
        JSONObject rep = obj("id", s.newId(), "kind", kind, "uid", r.uid(), "target", r.s(idKey), "content", r.s("content"),
                "phone", r.s("phone"), "addtime", s.now());
        for (String f : files) rep.put(f, r.s(f));
        s.list("reports").add(rep);
        return "举报成功";
    }
}
