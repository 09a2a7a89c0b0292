/*
 * Collects the string names of the main module's HTTP requests as constants, each mapping a Java
 * name to the exact string that is sent. Because they are public static final String values, the
 * compiler copies them into every class that uses them, so changing a value means rebuilding those
 * classes. The values mix naming styles, so each one must be kept exactly as written.
 */
package com.CyriNix.main.http;

/**
 * Holds only static constants and no instance state.
 */
public class MainHttpConsts {
    /**
     * The only value here with a dot in it; the others are single bare names.
     */
    public static final String HOME_FEEDBACK = "home.feedback";
    public static final String GET_LOGIN_INFO = "getLoginInfo";
    public static final String GET_NEAR = "getNear";
    public static final String GET_NEW = "getNew";
    public static final String GET_HOT = "getHot";
    public static final String GET_FOLLOW = "getFollow";
    public static final String GET_MY_VIP = "getMyVip";
    public static final String GET_FOLLOW_LIST = "getFollowList";
    public static final String GET_FANS_LIST = "getFansList";
    public static final String BUY_VIP_WITH_COIN = "buyVipWithCoin";
    public static final String SVIP_VIDEO_TASK = "svipVideoTask";
    /**
     * The value starts with a capital letter, unlike most of its neighbours, and must keep that
     * case.
     */
    public static final String GET_USER_BAN_LIST = "GetUserBanList";
    public static final String BUY_PHOTO = "buyPhoto";
    public static final String LIST_VIP = "listVip";

    /**
     * The Java name and the value differ: LOGIN sends "setLoginInfo", not "login".
     */
    public static final String LOGIN = "setLoginInfo";
    public static final String GET_PROFIT = "getProfit";
    public static final String GET_BASE_INFO = "getBaseInfo";
    public static final String GET_AUTH_STATUS = "getAuthStatus";
    public static final String SET_USER_AUTH = "setUserAuth";
    public static final String PUBLIC_PHOTO = "publicPhoto";
    public static final String GET_MY_ALBUM = "getMyAlbum";
    public static final String CONTACT_PRICE = "contactPrice";
    public static final String SET_REPORT = "setReport";
    public static final String PAY_FOR_WEIXIN = "payForWeixin";
    public static final String GET_TODAY_PROFIT = "getTodayProfit";
    public static final String GET_INVITE_CODE = "getInviteCode";
    public static final String GET_INVITE_BONUS = "getInviteBonus";
    public static final String REQUEST_BONUS = "requestBonus";

    public static final String GET_LIVE_REPORT_LIST = "getLiveReportList";
    public static final String GET_BEHAVIOR_LIST = "GetBehaviorList";
    public static final String PROFIT_LIST = "profitList";
    public static final String GET_LOGIN_CODE = "getLoginCode";
    public static final String GET_BIAOQIAN = "getBiaoQian";
    public static final String CANCEL_ACCOUNT = "cancelAccount";
    /**
     * The value is spelled "getCountrys", even though the Java name says COUNTRY_CODE.
     */
    public static final String GET_COUNTRY_CODE = "getCountrys";
    public static final String GET_GIFT_CAB_LIST = "getGiftCabList";

    public static final String CONSUME_LIST = "consumeList";

    public static final String UPDATE_USER_INFO = "updateUserInfo";

    public static final String SET_DISTURB_SWITCH = "setDisturbSwitch";


    public static final String GET_USER_ACCOUNT_LIST = "GetUserAccountList";

    public static final String ADD_CASH_ACCOUNT = "addCashAccount";
    /**
     * The Java name is shortened, but the value spells out "deleteCashAccount".
     */
    public static final String DEL_CASH_ACCOUNT = "deleteCashAccount";
    public static final String SET_USER_PROFILE = "setUserProfile";
    public static final String DO_CASH = "doCash";
    public static final String SET_VIDEO_SWITCH = "setVideoSwitch";
    public static final String SET_VOICE_SWITCH = "setVoiceSwitch";
    /**
     * These four values capitalise only the first letter, so "Sayhellovoice" does not follow the
     * word breaks of the Java name.
     */
    public static final String SAY_HELLOVOICE = "Sayhellovoice";
    public static final String DEL_SAY_HELLO_VOICE = "Delsayhellovoice";
    public static final String SAY_HELLOPHOTO = "Sayhellophoto";
    public static final String DEL_SAY_HELLO_PHOTO = "Delsayhellophoto";
    public static final String GET_SETTING_LIST = "getSettingList";
    public static final String INVITE = "invite";
    public static final String GET_MY_WALL = "getMyWall";
    public static final String SET_WALL = "setWall";
    public static final String DELETE_WALL = "deleteWall";
    public static final String SET_WALL_COVER = "setWallCover";
    public static final String GET_MY_IMPRESS = "getMyImpress";
    /**
     * "Randomname" likewise capitalises only its first letter.
     */
    public static final String RANDOM_NAME = "Randomname";
    public static final String SAY_HELLOPHOTO_LIST = "SayhelloPhotoList";
    public static final String DELETE_PHOTO = "deletePhoto";
    public static final String GET_ALBUM_FEE = "getAlbumFee";

    /**
     * Snake-case values such as this one and diamond_record sit alongside camel-case ones, so the
     * style has to match each value exactly.
     */
    public static final String DIAMOND_CONVERT = "diamond_convert";
    public static final String GET_BONUS = "getBonus";
    public static final String GET_NOTICE = "Getnotice";

    public static final String BECKONING = "Beckoning";
    public static final String SET_DISTRIBUT = "setDistribut";
    /**
     * Mixed style: a capital first letter joined by an underscore, as in Agent_Record below.
     */
    public static final String USER_HIDDEN = "User_hidden";

    public static final String DIAMOND_RECORD = "diamond_record";
    public static final String AGENT_RECORD = "Agent_Record";


    public static final String SEARCH = "search";
    public static final String SEARCH_USER = "searchUser";

    public static final String LOGIN_BY_THIRD = "loginByThird";

    public static final String SET_PHOTO = "setPhoto";
    public static final String DEL_SAY_HELLO_TEXT = "Delsayhellotext";
    public static final String SET_TEXT_SWITCH = "setTextSwitch";
    public static final String PHOTO_ADD_VIEW = "photoAddView";
    public static final String CHECK_DASHAN = "checkDashan";

    //下面是聊天设置的
    public static final String SET_TEXT_VALUE = "setTextValue";
    public static final String SET_VOICE_PRICE = "setVoicePrice";
    public static final String SET_VIDEO_PRICE = "setVideoPrice";

    //下面是认证相关的
    public static final String SET_AUTH = "setAuth";
     /**
      * The value keeps the capitalised "FaceVerify" form.
      */
     public static final String FACE_VERIFY = "FaceVerify";

    public static final String GET_RECOMMEND_LIST = "getRecommendList";
    /**
     * The live-room values ("Livelist", "CreateRoom", "StopRoom", "Checklivestate") differ from
     * their HOME_LIVE_ Java names and use mixed casing.
     */
    public static final String HOME_LIVE_ROOM_LIST = "Livelist";
    public static final String HOME_LIVE_CREATE_ROOM = "CreateRoom";
    public static final String HOME_LIVE_STOP_ROOM = "StopRoom";
    public static final String HOME_LIVE_CHECK_STATE = "Checklivestate";
    /**
     * GET_HOME_USER_LIST sends "HomeUserList", without the get prefix the name suggests.
     */
    public static final String GET_HOME_USER_LIST = "HomeUserList";
    public static final String CHECK_AGENT = "checkAgent";
    public static final String GET_HOME_PHOTO = "getHomePhoto";
    //一键登录相关
    public static final String ONE_KEY_LOGIN = "one_key_login";
    /**
     * Unlike the surrounding request names, this pair is in snake case.
     */
    public static final String ONE_KEY_LOGIN_SUCCESS = "one_key_login_success";
    public static final String GET_CANCEL_CONDITION = "getCancelCondition";
    public static final String CHECK_USER_AVATAR = "checkUserAvatar";
    /**
     * The value "SeeDailyTasks" shares no wording with the Java name GET_TASK_LIST, so searching
     * by name will not find it.
     */
    public static final String GET_TASK_LIST = "SeeDailyTasks";
}
