/*
 * Static wrappers that each build one GET call on the shared HttpClient, naming a server action
 * such as "User.getBaseInfo" and a tag, adding parameters and passing the reply to the caller's
 * HttpCallback. cancel() matches that tag, so a screen cancels a request by passing the same
 * string, taken from MainHttpConsts or written literally. Only getBaseInfo reads the reply itself:
 * it stores the parsed user in CommonAppConfig before calling back.
 */
package com.CyriNix.main.http;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.bean.UserBean;
import com.CyriNix.common.bean.UserItemBean;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.http.HttpClient;
import com.CyriNix.common.interfaces.CommonCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 主模块的网络请求
 */
public class MainHttpUtil {

    /**
     * 取消网络请求
     */
    public static void cancel(String tag) {
        // The tag is the second argument to get in each method here, e.g. "checkUserName" for
        // checkUserName.
        HttpClient.getInstance().cancel(tag);
    }

    //登录
    public static void getLoginInfo(HttpCallback callback) {
        // No parameters; tagged with MainHttpConsts.GET_LOGIN_INFO.
        HttpClient.getInstance().get("Login.getLoginInfo", MainHttpConsts.GET_LOGIN_INFO).execute(callback);
    }

    public static void oneKeyLogin(String token, HttpCallback callback) {
        // Sends the token under "token"; the literal tag is "oneKeyLogin".
        HttpClient.getInstance().get("Login.one_key_login", "oneKeyLogin").params("token", token).execute(callback);
    }

    public static void oneKeyLoginSuccess(String mobile, int type, HttpCallback callback) {
        // type goes as a number beside the mobile value; the literal tag is "oneKeyLoginSuccess".
        HttpClient.getInstance().get("Login.one_key_login_success", "oneKeyLoginSuccess")
                .params("mobile", mobile).params("type", type).execute(callback);
    }

    public static void loginByThird(String openId, String nickName, String avatar, String flag, HttpCallback callback) {
        // Keys differ from the argument names: nickName is sent as "nicename" and flag as "type".
        HttpClient.getInstance().get("Login.loginByThird", MainHttpConsts.LOGIN_BY_THIRD)
                .params("openid", openId).params("nicename", nickName).params("avatar", avatar)
                .params("type", flag).execute(callback);
    }

    /**
     * 获取用户信息，存到CommonAppConfig后回调 {UserBean, JSONObject}；失败时不回调
     */
    public static void getBaseInfo(final CommonCallback<Object[]> commonCallback) {
        HttpClient.getInstance().get("User.getBaseInfo", MainHttpConsts.GET_BASE_INFO).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A zero code with an empty info array counts as failure too, so the callback is
                // skipped.
                if (code == 0 && info.length > 0) {
                    // info[0] holds the user object; its "list" field is parsed separately into
                    // UserItemBean entries for CommonAppConfig.
                    JSONObject obj = JSON.parseObject(info[0]);
                    UserBean bean = obj.toJavaObject(UserBean.class);
                    CommonAppConfig.getInstance().setUserBean(bean);
                    CommonAppConfig.getInstance().setUserItemList(JSON.parseArray(obj.getString("list"), UserItemBean.class));
                    // The raw JSONObject goes out with the bean, giving access to fields UserBean
                    // does not map.
                    commonCallback.callback(new Object[]{bean, obj});
                }
            }
        });
    }

    //资料
    public static void getRandomName(HttpCallback callback) {
        HttpClient.getInstance().get("User.Randomname", "getRandomName").execute(callback);
    }

    public static void setUserProfile(String avatar, String nickName, int sex, String inviteCode, String province, String city, String district, HttpCallback callback) {
        // sex goes as a number; every other value, including the invite code, is sent as given.
        HttpClient.getInstance().get("User.setUserProfile", MainHttpConsts.SET_USER_PROFILE)
                .params("avatar", avatar).params("user_nickname", nickName).params("sex", sex)
                .params("invite_code", inviteCode).params("province", province).params("city", city)
                .params("district", district).execute(callback);
    }

    public static void getUserMaterial(HttpCallback callback) {
        HttpClient.getInstance().get("User.getUserMaterial", "getUserMaterial").execute(callback);
    }

    public static void getMyAlbum(int p, String touid, HttpCallback callback) {
        // p is the page number; ShowHomeDialogFragment asks only for page 1. touid picks whose
        // album is fetched.
        HttpClient.getInstance().get("User.getMyAlbum", MainHttpConsts.GET_MY_ALBUM)
                .params("p", p).params("touid", touid).execute(callback);
    }

    public static void checkUserAvatar(String avatar, HttpCallback callback) {
        HttpClient.getInstance().get("User.checkUserAvatar", MainHttpConsts.CHECK_USER_AVATAR).params("avatar", avatar).execute(callback);
    }

    public static void checkUserName(String name, HttpCallback callback) {
        // The name goes under "user_nickname"; the literal tag is "checkUserName".
        HttpClient.getInstance().get("User.checkUserName", "checkUserName").params("user_nickname", name).execute(callback);
    }

    public static void checkUserSignature(String signature, HttpCallback callback) {
        // The literal tag is "checkUserSignature"; the text goes under "signature".
        HttpClient.getInstance().get("User.checkUserSignature", "checkUserSignature").params("signature", signature).execute(callback);
    }

    /**
     * 修改资料；unused参数不发送，签名走checkUserSignature
     */
    public static void updateUserInfo(int type, String avatar, String name, String unused1, String unused2, String education,
                                      Integer sex, String height, String weight, String unused3, String work, String photos,
                                      String constellation, String label, String friendsaim, String lovestatus, String province,
                                      String city, String district, String intr, String birthday, String unused4, String unused5,
                                      HttpCallback callback) {
        // Each argument is sent under a key named like its field, except name, which goes as
        // user_nickname; type is always included.
        HttpClient.getInstance().get("User.updateUserInfo", MainHttpConsts.UPDATE_USER_INFO)
                .params("type", type).params("avatar", avatar).params("user_nickname", name)
                .params("education", education).params("sex", sex).params("height", height).params("weight", weight)
                .params("work", work).params("photos", photos).params("constellation", constellation)
                .params("label", label).params("friendsaim", friendsaim).params("lovestatus", lovestatus)
                .params("province", province).params("city", city).params("district", district)
                .params("intr", intr).params("birthday", birthday).execute(callback);
    }

    //认证
    public static void getAuthStatus(HttpCallback callback) {
        HttpClient.getInstance().get("User.getAuthStatus", MainHttpConsts.GET_AUTH_STATUS).execute(callback);
    }

    public static void setUserAuth(int type, String name, String idCard, String front, String back, HttpCallback callback) {
        // name goes as real_name, idCard as idcard, and front and back as front_view and
        // back_view.
        HttpClient.getInstance().get("User.setUserAuth", MainHttpConsts.SET_USER_AUTH)
                .params("type", type).params("real_name", name).params("idcard", idCard)
                .params("front_view", front).params("back_view", back).execute(callback);
    }

    //首页、搭讪
    public static void getHot(int p, byte sex, byte chatType, String labelId, String purposeId, String feelingsId,
                              int minHeight, int maxHeight, int minWeight, int maxWeight, HttpCallback callback) {
        // sex and chatType are bytes; the height and weight ranges go as four separate keys, e.g.
        // 160 and 180 for minheight and maxheight.
        HttpClient.getInstance().get("Home.getHot", MainHttpConsts.GET_HOT)
                .params("p", p).params("sex", sex).params("chattype", chatType).params("labelid", labelId)
                .params("purposeid", purposeId).params("feelingsid", feelingsId)
                .params("minheight", minHeight).params("maxheight", maxHeight)
                .params("minweight", minWeight).params("maxweight", maxWeight).execute(callback);
    }

    public static void getRecommendList(int p, HttpCallback callback) {
        // Paged by p.
        HttpClient.getInstance().get("Home.getRecommendList", MainHttpConsts.GET_RECOMMEND_LIST).params("p", p).execute(callback);
    }

    /**
     * 标签：info1 形象标签, info2 交友目的, info3 情感状态
     */
    public static void getBiaoqian(HttpCallback callback) {
        HttpClient.getInstance().get("User.getBiaoQian", MainHttpConsts.GET_BIAOQIAN).execute(callback);
    }

    public static void checkDashan(HttpCallback callback) {
        HttpClient.getInstance().get("Home.checkDashan", MainHttpConsts.CHECK_DASHAN).execute(callback);
    }

    //邀请
    public static void checkAgent(HttpCallback callback) {
        HttpClient.getInstance().get("Agent.checkAgent", MainHttpConsts.CHECK_AGENT).execute(callback);
    }

    public static void setAgent(String code, HttpCallback callback) {
        // The invite code goes under "code" to Agent.setDistribut; the literal tag is "setAgent".
        HttpClient.getInstance().get("Agent.setDistribut", "setAgent").params("code", code).execute(callback);
    }

    public static void AgentBind(String uid, String images, String videos, String remark, HttpCallback callback) {
        // uid goes as "touid"; images and videos are single strings.
        HttpClient.getInstance().get("Agent.AgentBind", "AgentBind")
                .params("touid", uid).params("images", images).params("videos", videos)
                .params("remark", remark).execute(callback);
    }

    public static void invite(HttpCallback callback) {
        HttpClient.getInstance().get("Agent.invite", MainHttpConsts.INVITE).execute(callback);
    }

    public static void getInviteList(int p, HttpCallback callback) {
        // Paged by p; the literal tag is "getInviteList".
        HttpClient.getInstance().get("Agent.getInviteList", "getInviteList").params("p", p).execute(callback);
    }

    public static void getInviteNameList(HttpCallback callback) {
        HttpClient.getInstance().get("Agent.getInviteNameList", "getInviteNameList").execute(callback);
    }

    public static void setInviteName(String name, String id, HttpCallback callback) {
        // Sends both the chosen name text and its id.
        HttpClient.getInstance().get("Agent.setInviteName", "setInviteName").params("name", name).params("id", id).execute(callback);
    }

    //签到、任务
    public static void requestBonus(HttpCallback callback) {
        HttpClient.getInstance().get("Task.requestBonus", MainHttpConsts.REQUEST_BONUS).execute(callback);
    }

    public static void getBonus(HttpCallback callback) {
        HttpClient.getInstance().get("Task.getBonus", MainHttpConsts.GET_BONUS).execute(callback);
    }

    public static void getTaskFansList(HttpCallback callback) {
        // The tag "getTaskFansList" differs from the action Task.SeeDailyTasks; cancel by the tag.
        HttpClient.getInstance().get("Task.SeeDailyTasks", "getTaskFansList").execute(callback);
    }

    public static void getBindReward(HttpCallback callback) {
        HttpClient.getInstance().get("Task.getBindReward", "getBindReward").execute(callback);
    }

    //收益
    public static void getProfit(HttpCallback callback) {
        HttpClient.getInstance().get("Cash.getProfit", MainHttpConsts.GET_PROFIT).execute(callback);
    }

    public static void getTodayProfit(HttpCallback callback) {
        HttpClient.getInstance().get("Cash.getTodayProfit", MainHttpConsts.GET_TODAY_PROFIT).execute(callback);
    }

    public static void getCashRule(HttpCallback callback) {
        // Calls Cash.profitList under the literal tag "getCashRule".
        HttpClient.getInstance().get("Cash.profitList", "getCashRule").execute(callback);
    }

    public static void doCash(String money, String cashId, String accountId, HttpCallback callback) {
        // money, cashId and accountId go as money, cashid and accountid; amounts stay strings, so
        // nothing is rounded here.
        HttpClient.getInstance().get("Cash.doCash", MainHttpConsts.DO_CASH)
                .params("money", money).params("cashid", cashId).params("accountid", accountId).execute(callback);
    }

    public static void duiDiamond(String amount, HttpCallback callback) {
        // amount is sent to Cash.diamond_convert under the tag "duiDiamond".
        HttpClient.getInstance().get("Cash.diamond_convert", "duiDiamond").params("amount", amount).execute(callback);
    }

    //VIP
    public static void getMyVip(HttpCallback callback) {
        HttpClient.getInstance().get("Vip.getMyVip", MainHttpConsts.GET_MY_VIP).execute(callback);
    }

    public static void listVip(HttpCallback callback) {
        HttpClient.getInstance().get("Vip.listVip", MainHttpConsts.LIST_VIP).execute(callback);
    }

    public static void buyVipWithCoin(String vipId, HttpCallback callback) {
        // vipId goes as "vipid"; VipPriceAdapter.getVipPlan returns null when nothing is checked,
        // so check that before reading an id from it.
        HttpClient.getInstance().get("Vip.buyVipWithCoin", MainHttpConsts.BUY_VIP_WITH_COIN).params("vipid", vipId).execute(callback);
    }

    //收费设置
    public static void setVideoSwitch(boolean open, HttpCallback callback) {
        // The boolean becomes isopen 1 or 0; the voice and text switches below do the same.
        HttpClient.getInstance().get("Charge.setVideoSwitch", MainHttpConsts.SET_VIDEO_SWITCH).params("isopen", open ? 1 : 0).execute(callback);
    }

    public static void setVoiceSwitch(boolean open, HttpCallback callback) {
        HttpClient.getInstance().get("Charge.setVoiceSwitch", MainHttpConsts.SET_VOICE_SWITCH).params("isopen", open ? 1 : 0).execute(callback);
    }

    public static void setTextSwitch(boolean open, HttpCallback callback) {
        HttpClient.getInstance().get("Charge.setTextSwitch", MainHttpConsts.SET_TEXT_SWITCH).params("isopen", open ? 1 : 0).execute(callback);
    }

    public static void setVideoPrice(String coin, String id, HttpCallback callback) {
        // coin and id go as strings; the voice and text setters below send the same two keys, and
        // the text price goes to Charge.setTextValue.
        HttpClient.getInstance().get("Charge.setVideoPrice", MainHttpConsts.SET_VIDEO_PRICE).params("coin", coin).params("id", id).execute(callback);
    }

    public static void setVoicePrice(String coin, String id, HttpCallback callback) {
        HttpClient.getInstance().get("Charge.setVoicePrice", MainHttpConsts.SET_VOICE_PRICE).params("coin", coin).params("id", id).execute(callback);
    }

    public static void setTextPrice(String coin, String id, HttpCallback callback) {
        HttpClient.getInstance().get("Charge.setTextValue", MainHttpConsts.SET_TEXT_VALUE).params("coin", coin).params("id", id).execute(callback);
    }

    //其他
    public static void getUserBanList(int p, HttpCallback callback) {
        // Paged by p.
        HttpClient.getInstance().get("User.GetUserBanList", MainHttpConsts.GET_USER_BAN_LIST).params("p", p).execute(callback);
    }

    public static void getActScoreList(int p, HttpCallback callback) {
        // Paged by p; action User.GetBehaviorList, literal tag "getActScoreList".
        HttpClient.getInstance().get("User.GetBehaviorList", "getActScoreList").params("p", p).execute(callback);
    }

    public static void getLiveReportList(HttpCallback callback) {
        HttpClient.getInstance().get("Live.getLiveReportList", MainHttpConsts.GET_LIVE_REPORT_LIST).execute(callback);
    }

    public static void setReport(String toUid, String content, String phone, String imgs, String videos, HttpCallback callback) {
        // toUid goes as touid; images and videos are single strings under imgs and videos.
        HttpClient.getInstance().get("Live.setReport", MainHttpConsts.SET_REPORT)
                .params("touid", toUid).params("content", content).params("phone", phone)
                .params("imgs", imgs).params("videos", videos).execute(callback);
    }

    public static void getPayWeixin(String toUid, HttpCallback callback) {
        // toUid goes as touid; the literal tag matches the method name.
        HttpClient.getInstance().get("User.payForWeixin", "getPayWeixin").params("touid", toUid).execute(callback);
    }
}
