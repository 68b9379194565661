package com.pelsaren.Rummyglobal;

/**
 * Command values are matched exactly, case included, against the strings the HTML5 side sends.
 * Changing a value breaks that command on both sides.
 */
public class Constants {

    /**
     * native和html5交互命令字
     */
    public static class CMD {

        // 正常流程用命令字

        /**
         *  html5 调用 native 登录
         */
        public static final String LOGIN = "login";

        /**
         *  html5 调用 native 退出登录
         */
        public static final String LOGOUT = "logout";

        /**
         *  html5 调用 native 分享
         */
        public static final String SHARE = "share";

        /**
         * Callers match on the value "QQGroupInfo", not on the constant name.
         */
        public static final String JOIN_QQ_GROUP = "QQGroupInfo";

        /**
         *  html5 调用 native 重启应用
         */
        public static final String RESTART = "restart";

        /**
         *  html5 调用 native 更新
         */
        public static final String UPDATE = "update";

        /**
         *  html5 调用 native 获取配置信息
         */
        public static final String GETCONFIG = "getConfig";

        /**
         *  html5 调用 native 支付
         */
        public static final String PAY = "pay";

        /**
         *  html5 调用 native 支付 pmd
         */
        public static final String PAY_PMD = "pay_pmd";

        /**
         *  html5 调用 native 退出游戏
         */
        public static final String EXITGAME = "exitGame";

        /**
         *  html5 调用 native 初始化
         */
        public static final String INIT = "init";

        /**
         *  html5 调用 native 更新日志
         */
        public static final String UPDATE_LOG = "update_log";

        /**
         *  html5 调用 native 获取gps地址
         */
        public static final String LOCATIONINFO = "locationInfo";

        /**
         *  html5 调用 native 获取电量
         */
        public static final String BATTERY = "battery";

        /**
         *  html5 调用 native 获取网络状态
         */
        public static final String NET_STATE = "netState";

        /**
         *  html5 调用 native 获取adjust adid
         */
        public static final String ADJUST_ADID = "adjust_adid";

        /**
         *  html5 调用 native adjust
         */
        public static final String ADJUST = "adjust";

        /**
         * Values mix camelCase and snake_case. Each must stay exactly as the HTML5 side spells it.
         */
        public static final String NATIVE_WIDTH_HEIGHT = "native_width_height";

        // 不规律用的命令

        /**
         * html5 调用 native 取消loading
         */
        public static final String HIDE_LOADING = "hideLoading";

        /**
         *  html5 调用 native 复制
         */
        public static final String NATIVECOPY = "nativeCopy";

        /**
         *  html5 调用 native 打开web
         */
        public static final String OPENWEB = "openWeb";

        /**
         * html5 调用 native 选择打开相册
         */
        public static final String PICK_PHOTO = "pickPhoto";

        /**
         *  html5 调用 native 调用微信小游戏
         */
        public static final String LAUNCH_WX_MINIGAME = "launchWxMiniGame";

        /**
         * Value used as it stands: "hide_vk".
         */
        public static final String HIDE_VK = "hide_vk";

        /**
         * html5 调用 native 打开微信
         */
        public static final String OPENWX = "openwx";

        public static final String OPEN_KF = "open_kf";

        public static final String VIBRATE = "vibrate";

        // 录音播放
        public static final String RECORD_INIT = "recordInit";
        /**
         * These recording commands share the "record" prefix; keep their spelling in step with the
         * HTML5 side.
         */
        public static final String RECORD_START = "recordStart";
        public static final String RECORD_STOP = "recordStop";
        public static final String RECORD_PLAY = "recordPlay";
        public static final String RECORD_PLAY_STOP = "recordPlayStop";

        /**
         * Value used as it stands: "getNativeBoard".
         */
        public static final String GETNATIVEBOARD = "getNativeBoard";
    }

    /**
     * Mutable, unsynchronized statics shared across the whole process. They hold runtime values,
     * not constants.
     */
    public static class CONST {

        /*微信支付的appid*/
        public static String WX_APP_ID = "";

        /*微信支付商店id*/
        public static String WX_SHOP_ID = "";

        /**
         * Empty until assigned at runtime.
         */
        public static String UID = "";

        /*充值的价格*/
        public static int PRICE;

        /*游戏平台*/
        public static int PLAT_ID;
        /**
         * 计费用,用这个去请求获取gameOrder return
         */
        public static String GAMEORDER = "";

        /**
         * Unlike the String fields above it, this one starts as null rather than "".
         */
        public static String BATTERT_INFO;
    }

}
