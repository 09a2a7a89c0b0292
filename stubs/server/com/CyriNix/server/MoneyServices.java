// Stands in for the app's server: the Agent.*, Task.*, Cash.*, Vip.* and Charge.* services of the stand-in server
// (see StubServer). Orders stay unpaid until a test calls StubServer.markOrderPaid.
package com.CyriNix.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import static com.CyriNix.server.StubServer.arr;
import static com.CyriNix.server.StubServer.check;
import static com.CyriNix.server.StubServer.fail;
import static com.CyriNix.server.StubServer.obj;
import static com.CyriNix.server.StubServer.ok;
import static com.CyriNix.server.StubServer.page;

final class MoneyServices {
    static void register(StubServer s) {
        // ---- Agent (invites) ----
        s.on("Agent.checkAgent", r -> obj("isfill", r.me.getString("inviter").isEmpty() ? 0 : 1,
                "ismust", s.cfg.getIntValue("ismust"), "openinstall_switch", s.cfg.getIntValue("openinstall_switch")));
        s.on("Agent.AgentBind", r -> {
            JSONObject u = s.user(r, "touid");
            check(u != r.me, "不能绑定自己");
            check(r.me.getString("inviter").isEmpty(), "您已有邀请人");
            s.list("binds").add(obj("id", s.newId(), "uid", r.uid(), "touid", u.get("id"), "images", r.s("images"),
                    "videos", r.s("videos"), "remark", r.s("remark"), "status", "0", "addtime", s.now()));
            return "提交成功";
        });
        s.on("Agent.setDistribut", r -> {
            check(r.me.getString("inviter").isEmpty(), "已绑定邀请人");
            JSONObject inviter = UserServices.byInviteCode(s, r.s("code"));
            check(inviter != null && inviter != r.me, "邀请码错误");
            UserServices.bindInviter(s, r.me, inviter);
            return "绑定成功";
        });
        s.on("Agent.invite", r -> {
            double charge = 0;
            List<JSONObject> invitees = invitees(s, r.uid());
            for (JSONObject u : invitees) charge += charged(s, u.getString("id"));
            return obj("code", UserServices.inviteCode(r.uid()), "regUrl", s.url() + "/reg?code=" + UserServices.inviteCode(r.uid()),
                    "chargeTotal", money(charge), "profit", money(charge * s.cfg.getDoubleValue("invite_rate") / 100), "nums", invitees.size());
        });
        s.on("Agent.getInviteList", r -> {
            JSONArray out = new JSONArray();
            for (Object o : page(invitees(s, r.uid()), r.i("p"), 20)) {
                JSONObject u = (JSONObject) o;
                out.add(obj("id", u.get("id"), "user_nickname", u.get("user_nickname"), "avatar", u.get("avatar"),
                        "addtime", u.get("addtime"), "charge", money(charged(s, u.getString("id")))));
            }
            return out;
        });
        s.on("Agent.getInviteNameList", r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.list("invite_names")) {
                JSONObject n = StubServer.copy((JSONObject) o);
                out.add(n.fluentPut("checked", n.getString("id").equals(r.me.getString("invite_name"))));
            }
            return r.i("p") > 1 ? new JSONArray() : out;
        });
        s.on("Agent.setInviteName", r -> {
            check(s.find("invite_names", r.s("id")) != null, "请选择要设置的邀请昵称");
            r.me.put("invite_name", r.s("id"));
            return "设置成功";
        });

        // ---- Task (tasks and daily sign-in) ----
        s.on("Task.SeeDailyTasks", r -> obj("list", arr(new JSONArray(), tasks(s, r.me, "newbie"), tasks(s, r.me, "daily"))));
        s.on("Task.getBindReward", r -> {
            check(bindRewardState(s, r.me) == 2, "暂无可领取奖励");
            r.me.put("coin", r.me.getIntValue("coin") + task(s, "daily", "2").getIntValue("money"));
            r.me.put("bind_reward_date", s.today());
            return "领取成功";
        });
        s.on("Task.requestBonus", r -> {
            boolean signed = s.today().equals(r.me.getString("sign_date"));
            int count = signCount(s, r.me);
            return obj("bonus_switch", s.cfg.getString("bonus_switch"), "bonus_day", signed ? "0" : String.valueOf(count + 1),
                    "count_day", String.valueOf(count), "bonus_list", s.list("bonus_list"));
        });
        s.on("Task.getBonus", r -> {
            check(!s.today().equals(r.me.getString("sign_date")), "今天已签到");
            int count = signCount(s, r.me) + 1;
            int coin = s.list("bonus_list").getJSONObject(count - 1).getIntValue("coin");
            r.me.put("coin", r.me.getIntValue("coin") + coin);
            r.me.put("sign_count", count);
            r.me.put("sign_date", s.today());
            return "签到成功";
        });

        // ---- Cash (profit, withdrawal, conversion) ----
        s.on("Cash.getProfit", r -> obj("votes", String.valueOf(r.me.getLongValue("votes")), "tips", s.cfg.get("cash_tips"),
                "cash_account", account(s, r.me), "cash_rate", s.cfg.getDoubleValue("cash_rate"), "cash_take", s.cfg.getDoubleValue("cash_take")));
        s.on("Cash.getTodayProfit", r -> {
            long total = 0;
            for (JSONObject e : s.where("earnings", e -> r.uid().equals(e.getString("uid")) && s.today().equals(e.getString("date")), false)) {
                total += e.getLongValue("votes");
            }
            return obj("total_votes", String.valueOf(total));
        });
        s.on("Cash.profitList", r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.list("cash_tiers")) {
                JSONObject t = StubServer.copy((JSONObject) o);
                out.add(t.fluentPut("votes", String.valueOf(votesFor(s, t))));
            }
            return out;
        });
        s.on("Cash.getUserAccountList", r -> new JSONArray(s.where("accounts", a -> r.uid().equals(a.getString("uid"))
                && (r.s("type").isEmpty() || r.s("type").equals(a.getString("type"))), false)));
        s.on("Cash.doCash", r -> {
            JSONObject tier = s.find("cash_tiers", r.s("cashid"));
            check(tier != null, "请选择要提现的金额");
            JSONObject account = s.find("accounts", r.s("accountid"));
            check(account != null && r.uid().equals(account.getString("uid")), "请选择提现账户");
            long need = votesFor(s, tier);
            check(r.me.getLongValue("votes") >= need, "余额不足");
            r.me.put("votes", r.me.getLongValue("votes") - need);
            r.me.put("cash_account", account.getString("id"));
            s.list("cash_records").add(obj("id", s.newId(), "uid", r.uid(), "money", tier.get("money"), "votes", need,
                    "accountid", account.get("id"), "status", "0", "addtime", s.now()));
            return "提现申请已提交";
        });
        s.on("Cash.diamond_convert", r -> {
            check(r.s("amount").matches("[1-9]\\d{0,8}") && Long.parseLong(r.s("amount")) <= r.me.getLongValue("votes"), "请输入正确的数量");
            long amount = Long.parseLong(r.s("amount"));
            r.me.put("votes", r.me.getLongValue("votes") - amount);
            r.me.put("coin", r.me.getLongValue("coin") + amount * s.cfg.getIntValue("diamond_conver_rate"));
            return "兑换成功";
        });

        // ---- Vip ----
        s.on("Vip.listVip", r -> obj("vip", s.list("vip")));
        s.on("Vip.getMyVip", r -> obj("isvip", UserServices.isVip(s, r.me) ? 1 : 0, "is_svip", r.me.get("is_svip"),
                "endtime", r.me.get("vip_end"), "list", s.list("vip"), "paylist", s.list("paylist"),
                "aliapp_partner", s.cfg.get("aliapp_partner"), "aliapp_seller_id", s.cfg.get("aliapp_seller_id"),
                "aliapp_key", s.cfg.get("aliapp_key"), "wx_appid", s.cfg.get("wx_appid")));
        s.on("Vip.buyVipWithCoin", r -> {
            JSONObject plan = s.find("vip", r.s("vipid"));
            check(plan != null, "请选择会员套餐");
            int price = plan.getIntValue("coinMoney");
            check(r.me.getIntValue("coin") >= price, "余额不足");
            r.me.put("coin", r.me.getIntValue("coin") - price);
            r.me.put("consumption", r.me.getIntValue("consumption") + price);
            extendVip(s, r.me, plan.getIntValue("days"));
            return ok("购买成功", obj("isvip", 1, "endtime", r.me.get("vip_end")));
        });
        for (String m : new String[]{"GetAliOrder", "GetWxOrder", "GetNiudunOrder", "getLakalaOrder", "GetSandeOrder", "getAliOrderh5"}) {
            s.on("Vip." + m, r -> order(s, r, "vip"));
        }

        // ---- Charge (orders, call prices and switches) ----
        for (String m : new String[]{"getAliOrder", "getWxOrder", "GetNiudunOrder", "getLakalaOrder", "GetSandeOrder"}) {
            s.on("Charge." + m, r -> order(s, r, "charge"));
        }
        s.on("Charge.checkChargeOrder", r -> {
            JSONObject o = s.find("orders", r.s("orderid"));
            check(o != null && r.uid().equals(o.getString("uid")) && o.getBooleanValue("paid"), "订单未支付");
            return "支付成功";
        });
        s.on("Charge.getBalance", r -> {
            JSONArray pay = new JSONArray();
            // coins and PayPal buy VIP plans only
            for (Object o : s.list("paylist")) if (!Arrays.asList("coin", "paypal").contains(((JSONObject) o).getString("id"))) pay.add(o);
            return obj("coin", r.me.get("coin"), "rules", s.list("charge_rules"), "paylist", pay,
                    "aliapp_partner", s.cfg.get("aliapp_partner"), "wx_appid", s.cfg.get("wx_appid"));
        });
        String[][] kinds = {{"Video", "video", "video_value", "isvideo"}, {"Voice", "voice", "voice_value", "isvoice"},
                {"Text", "text", "text_value", "istext"}};
        for (String[] k : kinds) {
            s.on("Charge.get" + k[0] + "PriceTip", r -> {
                JSONArray out = new JSONArray();
                for (Object o : s.db.getJSONObject("prices").getJSONArray(k[1])) {
                    JSONObject t = StubServer.copy((JSONObject) o);
                    out.add(t.fluentPut("can", canUse(s, r.me, t) ? 1 : 0));
                }
                return out;
            });
            s.on(k[0].equals("Text") ? "Charge.setTextValue" : "Charge.set" + k[0] + "Price", r -> {
                JSONObject tier = null;
                for (Object o : s.db.getJSONObject("prices").getJSONArray(k[1])) {
                    if (r.s("id").equals(((JSONObject) o).getString("id"))) tier = (JSONObject) o;
                }
                check(tier != null, "请选择价格");
                check(canUse(s, r.me, tier), "开通会员后才能设置该价格");
                r.me.put(k[2], tier.getString("coin"));
                return "设置成功";
            });
            s.on("Charge.set" + k[0] + "Switch", r -> {
                check(r.s("isopen").matches("[01]"), "参数错误");
                r.me.put(k[3], r.s("isopen"));
                return "1".equals(r.s("isopen")) ? "已开启" : "已关闭";
            });
        }
    }

    /** Applies a paid order: VIP days, or coins (plus the bonus) for a charge. */
    static void apply(StubServer s, JSONObject order) {
        JSONObject u = s.users.get(order.getString("uid"));
        if ("vip".equals(order.getString("kind"))) {
            extendVip(s, u, s.find("vip", order.getString("vipid")).getIntValue("days"));
        } else {
            u.put("coin", u.getIntValue("coin") + order.getIntValue("coin"));
        }
    }

    /** Adds earned votes (profit) to a user. */
    static void earn(StubServer s, JSONObject u, long votes) {
        u.put("votes", u.getLongValue("votes") + votes);
        u.put("votestotal", u.getLongValue("votestotal") + votes);
        s.list("earnings").add(obj("uid", u.get("id"), "votes", votes, "date", s.today()));
    }

    /** Creates an unpaid order for a VIP plan (vipid, money) or a coin package (changeid or money). */
    private static JSONObject order(StubServer s, StubServer.Req r, String kind) {
        String id = s.today().replace("-", "") + s.newId();
        JSONObject o = obj("id", id, "orderid", id, "uid", r.uid(), "kind", kind, "paid", false, "addtime", s.now());
        if (kind.equals("vip")) {
            JSONObject plan = s.find("vip", r.s("vipid"));
            check(plan != null, "请选择会员套餐");
            check(num(r.s("money")) == plan.getDoubleValue("coinMoney"), "金额错误");
            o.fluentPut("vipid", plan.get("id")).put("money", plan.get("coinMoney"));
        } else {
            JSONObject rule = null;
            for (Object x : s.list("charge_rules")) {
                JSONObject c = (JSONObject) x;
                String rid = r.s("changeid").isEmpty() ? r.s("ruleid") : r.s("changeid");
                if (rid.isEmpty() ? num(r.s("money")) == c.getDoubleValue("money") : rid.equals(c.getString("id"))) rule = c;
            }
            check(rule != null, "请选择充值金额");
            o.fluentPut("ruleid", rule.get("id")).fluentPut("money", rule.get("money"))
                    .put("coin", rule.getIntValue("coin") + rule.getIntValue("give"));
        }
        s.list("orders").add(o);
        return obj("orderid", id, "href", s.url() + "/pay/h5?orderid=" + id);
    }

    private static void extendVip(StubServer s, JSONObject u, int days) {
        LocalDate base = LocalDate.parse(UserServices.isVip(s, u) ? u.getString("vip_end") : s.today());
        u.put("vip_end", base.plusDays(days).toString());
    }

    private static double num(String v) {
        try { return Double.parseDouble(v); } catch (NumberFormatException e) { return -1; }
    }

    private static String money(double v) { return String.format("%.2f", v); }

    private static boolean canUse(StubServer s, JSONObject me, JSONObject tier) {
        return tier.getIntValue("vip") != 1 || UserServices.isVip(s, me);
    }

    private static long votesFor(StubServer s, JSONObject tier) {
        return Math.round(tier.getDoubleValue("money") * s.cfg.getDoubleValue("cash_rate"));
    }

    private static List<JSONObject> invitees(StubServer s, String uid) {
        List<JSONObject> out = new java.util.ArrayList<>();
        for (JSONObject u : s.users.values()) if (uid.equals(u.getString("inviter"))) out.add(u);
        out.sort((a, b) -> b.getString("addtime").compareTo(a.getString("addtime")));
        return out;
    }

    /** The total of a user's paid charge orders. */
    private static double charged(StubServer s, String uid) {
        double total = 0;
        for (JSONObject o : s.where("orders", o -> uid.equals(o.getString("uid")) && "charge".equals(o.getString("kind"))
                && o.getBooleanValue("paid"), false)) total += o.getDoubleValue("money");
        return total;
    }

    /** The user's last-used (or first) withdrawal account, or {} when he has none. */
    private static JSONObject account(StubServer s, JSONObject me) {
        JSONObject last = s.find("accounts", me.getString("cash_account") == null ? "" : me.getString("cash_account"));
        if (last != null && me.getString("id").equals(last.getString("uid"))) return last;
        List<JSONObject> mine = s.where("accounts", a -> me.getString("id").equals(a.getString("uid")), false);
        return mine.isEmpty() ? new JSONObject() : mine.get(0);
    }

    private static int signCount(StubServer s, JSONObject me) {
        String date = me.getString("sign_date");
        if (s.today().equals(date)) return me.getIntValue("sign_count");
        boolean yesterday = LocalDate.parse(s.today()).minusDays(1).toString().equals(date);
        return yesterday && me.getIntValue("sign_count") < 7 ? me.getIntValue("sign_count") : 0;
    }

    private static JSONObject task(StubServer s, String group, String type) {
        for (Object o : s.db.getJSONObject("tasks").getJSONArray(group)) if (type.equals(((JSONObject) o).getString("type"))) return (JSONObject) o;
        throw fail("任务不存在");
    }

    /** Daily task "2" (invite a user): 1 claimed today, 2 an invitee today to claim, 0 none. */
    private static int bindRewardState(StubServer s, JSONObject me) {
        if (s.today().equals(me.getString("bind_reward_date"))) return 1;
        for (JSONObject u : invitees(s, me.getString("id"))) if (s.today().equals(u.getString("invite_date"))) return 2;
        return 0;
    }

    /** One task list with each state from the user's progress; finished tasks other than the invite one pay out once. */
    private static JSONArray tasks(StubServer s, JSONObject me, String group) {
        JSONArray out = new JSONArray();
        for (Object o : s.db.getJSONObject("tasks").getJSONArray(group)) {
            JSONObject t = StubServer.copy((JSONObject) o);
            String type = t.getString("type"), id = me.getString("id");
            boolean done;
            if (group.equals("newbie")) {
                done = type.equals("1") ? !me.getString("avatar").isEmpty() && !me.getString("avatar").equals(s.cfg.getString("man_avatar"))
                        && !me.getString("avatar").equals(s.cfg.getString("woman_avatar"))
                        : type.equals("2") ? !me.getString("signature").isEmpty()
                        : type.equals("4") ? !me.getJSONArray("photos").isEmpty()
                        : type.equals("3") ? me.getIntValue("isauth") == 1 : me.getString("home_date") != null;
            } else if (type.equals("2")) {
                out.add(t.fluentPut("state", bindRewardState(s, me)));
                continue;
            } else {
                done = type.equals("3") ? s.today().equals(me.getString("home_date")) : !s.where("dynamics", d -> id.equals(d.getString("uid")) && d.getString("addtime").startsWith(s.today()), false).isEmpty();
            }
            String key = group.equals("newbie") ? "n" + type : "d" + type + ":" + s.today();
            if (done && !me.getJSONArray("tasks_done").contains(key)) {
                me.getJSONArray("tasks_done").add(key);
                me.put("coin", me.getIntValue("coin") + t.getIntValue("money"));
            }
            out.add(t.fluentPut("state", done ? 1 : 0));
        }
        return out;
    }
}
