/*
 * Holds the key-value configuration returned by the system-config query and gives typed access to
 * it. The KEY_ constants are lookup names into the data map, read through getSysConfigValue. merge
 * folds a later result into this one, and newer values replace older ones under the same key.
 * getShowPrice reads the member original price, stored in fen (cents), from that map. If the price
 * is missing it uses MVVIP_ORIGNAL_PRICE, then formats the amount in yuan without trailing
 * fractional zeros.
 */
package com.iflytek.corebusiness.request.biz;

import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.NumberUtil;
import com.iflytek.lib.utility.StringUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;

/**
 * @ClassName: QuerySysConfigResult
 * @Description: 查询配置接口返回的结果
 */
public class QuerySysConfigResult extends BaseResult {

    /** 酷音铃声 配置变化，推荐闹钟*/
    public static final String KEY_ID_CHANGE_ALARM_RECOMMEND = "u.ch.alr.id";

    /** 酷音铃声 配置变化，推荐彩铃*/
    public static final String KEY_ID_CHANGE_CR_RECOMMEND = "u.ch.cr.id";

    /** 酷音铃声 配置变化，推荐壁纸*/
    public static final String KEY_ID_CHANGE_WALLPAPER_RECOMMEND = "u.ch.wp.id";

    /** 酷音铃声 配置变化，推荐视频*/
    public static final String KEY_ID_CHANGE_MV_RECOMMEND = "u.ch.mv.id";

    /** 酷音铃声 配置变化，推荐通知*/
    public static final String KEY_ID_CHANGE_NOTI_RECOMMEND = "u.ch.noti.id";

    /** 酷音铃声 配置变化，推荐来电*/
    public static final String KEY_ID_CHANGE_PHONE_RECOMMEND = "u.ch.ph.id";

    /** 酷音铃声 配置变化，推荐短信*/
    public static final String KEY_ID_CHANGE_SMS_RECOMMEND = "u.ch.sms.id";

    /** 酷音铃声 配置变化，推荐视频-栏目类型*/
    public static final String KEY_ID_CHANGE_MV_COLTYPE = "u.ch.mv.coltp";

    /** 酷音铃声 配置变化，推荐视频-资源类型*/
    public static final String KEY_ID_CHANGE_MV_RESTYPE = "u.ch.mv.restp";

    /** 引导用户到壁纸页面的栏目类型 */
    public static final String KEY_ID_CHANGE_WALLPAPER_COLTYPE = "u.ch.wp.coltp";

    /** 引导用户到壁纸页面的资源类型 */
    public static final String KEY_ID_CHANGE_WALLPAPER_RESTYPE = "u.ch.wp.restp";

    /** 酷音铃声，搜索，通用页推广入口栏目ID*/
    public static final String KEY_ID_SEARCH_RECOMMEND = "u.sc.prom.id";

    /** 热搜榜栏目ID*/
    public static final String KEY_ID_SEARCH_RANKTOP = "sc.rank";

    /** 搜索页空态推荐栏目ID*/
    public static final String KEY_ID_SEARCH_RING_EMPTY_COL = "sc.empty.colid";

    /** 酷音铃声，铃声，MV分类栏目ID*/
    public static final String KEY_ID_MV_CATEGORY = "u.mv.cat.id";

    /** 酷音铃声，铃声，MV分类Cdn列表 */
    public static final String KEY_MV_CATEGORY_MENU_CDN = "mv.c.m";

    /** 引导用户到推荐页MV的二级栏目*/
    public static final String KEY_MV_GRAY_RECOMMEND_COLUME_ID = "recom.col.mv.id";

    /** 酷音铃声，铃声，MVTOP榜栏目ID*/
    public static final String KEY_ID_MV_RANKTOP = "u.mv.rk.id";

    /**酷音铃声 铃声专辑栏目ID */
    public static final String KEY_ID_RING_ALBUMLIST = "u.r.al.id";

    /** 酷音铃声，铃声，铃声推荐栏目ID*/
    public static final String KEY_ID_RING_RECOMMEND = "u.r.rec.id";

    /**  酷音铃声  推荐的cdn列表 */
    public static final String KEY_CDN_RECM_RINGLIST = "c.recm";

    /** 跳转「推荐」一级栏目的二级栏目列表（推广栏目） */
    public static final String KEY_CDN_RECM_COL = "c.m";

    /** 多推音频列表cdn */
    public static final String KEY_MV_RECM_LIST_CDN = "mv.r.l";

    /** 音频推荐列表调整，是否走信息流 */
    public static final String KEY_INFOSTREAM = "mv.infostream";

    /** 铃声，标签H5地址 */
    public static final String KEY_RINGTAG_H5 = "u.ic";

    public static final String KEY_MV_GTAG_H5 = "u.mv.tag";

    /** 酷音铃声，铃声标签，历史打开h5次数 */
    public static final String KEY_RING_SHAR_COUNT_H5 = "r.s.c";

    /** 视频铃声会员livechanel */
    public static final String KEY_VIDEO_RING_VIP_URL = "u.vrv";

    /** 漫客阅读livechanel */
    public static final String KEY_READ_TAB_URL = "u.read.tab";

    /** 会员礼包页面livechanel */
    public static final String KEY_GIFT_TAB_URL = "u.gift.tab";

    /** 媒体库自检URL */
    public static final String KEY_LOCAL_VIDEO_CHECK_RULE_URL = "u.local.video.rule";

    public static final String KEY_CHARGE_RING_VIP_URL = "u.charge.ring.vip";
    public static final String KEY_CHARGE_MV_VIP_URL = "u.charge.mv.vip";

    /** 个性铃声创建h5地址*/
    public static final String KEY_OPENDIY_H5 = "u.set";
    /** 个性铃声会员权益h5地址 */
    public static final String KEY_DIYVIP_PRIVILEGE_H5 = "u.r.vip.pl";
    /** 多推音乐会员权益h5地址*/
    public static final String KEY_MVVIP_PRIVILEGE_H5 = "u.mv.vip.pl";

    /** 企业彩铃活动地址 */
    public static final String KEY_COMPANY_COLORRING_URL = "u.company.cr";

    /** 铃声分享地址（分享铃声详情页） */
    public static final String KEY_RING_SHARE_H5 = "r.s";
    /** 个性铃声邀请好友页 */
    public static final String KEY_INVITE_FRIENDS = "r.i.s";
    /** 个性铃声分享页 */
    public static final String KEY_DIY_SHARE_H5 = "diy.s";

    /** 设置彩铃页面mv分享地址 */
    public static final String KEY_MV_SHARE_H5 = "mv.s";
    /**
     * 多推音乐会员原价（单位：分）
     */
    public static final String KEY_MVVIP_ORIGINP = "d.mv.p";
    public static final String KEY_MV_ALBUM_SHARE_H5 = "mv.al.s";
    public static final String KEY_MV_DIY_SUC_NOTI_TIP = "mv.t.diy";
    /** 个性铃声分享短信内容*/
    public static final String KEY_DIY_SHARE_CONFIG = "s.an.diy.set.r";
    public static final String KEY_RING_SHARE_CONFIG = "s.an.r";
    public static final String KEY_MV_SHARE_CONFIG = "s.an.mv";
    /** 设置彩铃分享短信内容 */
    public static final String KEY_SET_RING_SHARE_CONFIG = "s.an.set.r";
    /** 专辑分享短信内容 */
    public static final String KEY_RING_ALBUM_SHARE_CONFIG = "s.an.r.al";
    /** 专辑分享地址 */
    public static final String KEY_RING_ALBUM_SHARE_URL = "s.ra.url";
    /** 应用推荐短信内容 */
    public static final String KEY_SHARE_APP_TO_FRIEND_INFO = "s.an.to.f";
    /** 铃声管理页地址 */
    public static final String KEY_RING_MGR_H5 = "u.r.m";
    /** 首页图标广告id */
    public static final String KEY_HOMEPAGE_ICON_AD  = "ad.sdk.hpic";
    /** 闪屏页广告id*/
    public static final String KEY_SPLASH_AD  = "ad.sdk.fs";
    /** 搜索页bottom广告 */
    public static final String KEY_SEARCH_BANNER_AD  = "ad.sdk.sbn";
    /** banner广告id */
    public static final String KEY_BANNER_AD  = "ad.sdk.bn";
    /** 列表广告id */
    public static final String KEY_MV_LIST_AD  = "ad.sdk.mvl";
    /** 酷音铃声 ，退出广告id */
    public static final String KEY_EXIT_AD  = "ad.sdk.q";

    /** 酷音铃声，铃声列表广告的控制(珊瑚小号广告id) */
    public static final String KEY_RING_LIST_AD  = "ad.sdk.rl";

    /** 酷音铃声，铃声列表广告的cells配置(嘟嘟广告id)*/
    public static final String KEY_RING_LIST_AD_LIST = "ad.sdk.rl.list";

    public static final String KEY_DOUYINCACHE_DIRS = "s.douyin.cache.dirs";


    public static final String KEY_VOICE_SEARCH_TIPS = "t.sc";
    public static final String KEY_TEXT_TALENTRANK_RULER = "t.ta.ru";
    public static final String KEY_URL_TALENTRANK_PIC = "u.ta.pic";

    /**
     * 个性铃声我的页广告开关
     */
    public static final String KEY_SWITCH_MINE_AD = "on.ad.ifly";

    /**
     *   酷音铃声，我的--小米省心打电话一键退订广告
     */
    public static final String KEY_SWITCH_DPLK_MINE_AD = "on.ad.ifly.dplk";

    /**
     *   个性铃声，我的--石墨文档广告开关
     */
    public static final String KEY_MINE_AD_INFO = "o.ad.ifly";

    /**
     *   阅读入口配置参数
     */
    public static final String KEY_READER_CONFIG = "o.ky.dl.mfxsdq";

    /** 开启或关闭铃声短视频列表详情页（仅针对铃声、铃+视收集的数据有效） */
    public static final String KEY_SMALLVIDEO_LIST_ON = "on.vl";

    public static final String KEY_ON_FEEDBACK_IM = "on.fb.im";

    public static final String KEY_URL_FEEDBACK_IM = "u.fb.im";

    public static final String KEY_URL_HELP_FEEDBACK = "u.hp.fb";

    /** 铃声及音乐搜索反馈入口 */
    public static final String KEY_URL_SEARCH_FEEDBACK = "u.sc.fb";

    public static final String KEY_SWITCH_STATS_HTTP = "on.stats.http_v2";

    /**搜索收集实时上报开关*/
    public static final String KEY_SWITCH_STATS_SEARCH_IMME = "on.stats.ss.imme";

    /**
     * 守链铃声分享 真实链接前缀H5
     */
    public static final String KEY_RING_GUARD_CHAIN = "k.r.url";

    /**
     * 点歌到家微信分享地址
     */
    public static final String KEY_SHARE_APP_INFO = "s.set";

    /** 个性铃声显示用户手动制作铃声配置项 */
    public static final String KEY_SWITCH_USER_DIY = "on.r.u.f";
    /** 开启H5彩铃订购订单 */
    public static final String KEY_SWITCH_H5COLORRING_ORDER = "on.h5.clr.ord";
    /** 开启H5彩铃订购部分顺序调整(发生在点击底部订购时，是否需要先点击彩铃类型)*/
    public static final String KEY_SWITCH_H5COLORRING_ORDER_CLICKSUPSECPAGE = "on.h5.clr.cspg";
    /** 开启H5彩铃订购部分是否需要点击彩铃类型 */
    public static final String KEY_SWITCH_H5COLORRING_ORDER_TYPE_CLICK = "on.h5.clr.tpclick";
    /** 开启H5彩铃订购部分是否需要开启自动填充用户号码 */
    public static final String KEY_SWITCH_H5COLORRING_ORDER_AUTOFILLPHONE = "on.h5.clr.afp";

    /** 8958订购服务上行key */
    public static final String KEY_SWITCH_H5COLORRING_ORDER_SERV_TRACKS = "on.h5.clr.svtks";

    public static final String KEY_HOTFIX_QUERY_ON = "on.hotfix.query";

    /**
     * Fallback for KEY_MVVIP_ORIGINP in getShowPrice, in fen: "1000" is shown as "10".
     */
    public static final String MVVIP_ORIGNAL_PRICE = "1000";

    public static final String ARG_RUNTIME_CONFIG_KEYS = "arg_runtime_cfgkeys";


    private static final long serialVersionUID = 3431335084877246794L;
    /** 配置参数Map */
    public Map<String, String> data;

    /**
     * Lets a newer config response update this one in place, keeping entries that only the older
     * response had.
     */
    @Override
    public void merge(BaseResult otherResult) {
        super.merge(otherResult);

        // Only another QuerySysConfigResult carries a data map; for any other result type only the
        // base fields are merged.
        if (otherResult instanceof QuerySysConfigResult) {
            QuerySysConfigResult result = (QuerySysConfigResult) otherResult;
            if (result.data != null) {
                // If both maps exist, putAll overwrites matching keys with the incoming values.
                // Otherwise this result adopts the incoming map instance itself, so later merges
                // write into that same map.
                if (data != null)
                    data.putAll(result.data);
                else
                    data = result.data;
            }
        }
    }

    /**
     * Returns an empty string when no map has been received yet. When the map exists but has no
     * entry for keyName, the map's own null comes back, so callers must handle both empty and
     * null.
     */
    public String getSysConfigValue(String keyName) {
        if (data != null) {
            return data.get(keyName);
        }

        return "";
    }

    /**
     * Converts the configured price from fen to a yuan string for display. For example, 1990 gives
     * "19.9", 1000 gives "10" and 1 gives "0.01".
     */
    public String getShowPrice() {
        String mvVipPrice = getSysConfigValue(QuerySysConfigResult.KEY_MVVIP_ORIGINP);
        // An empty or missing config value falls back to the default price rather than showing
        // zero.
        mvVipPrice = StringUtil.isNotEmpty(mvVipPrice) ? mvVipPrice : QuerySysConfigResult.MVVIP_ORIGNAL_PRICE;
        // The value is parsed as an int and widened to double, so the division by 100 below keeps
        // the fraction.
        double price = NumberUtil.parseInt(mvVipPrice);
        // Zero and negative prices short-circuit to "0" instead of being formatted.
        if (price <= 0) {
            return "0";
        } else {
            // US symbols force '.' as the decimal separator whatever the device locale, which the
            // split on "\\." below depends on. The pattern always yields at least one integer
            // digit and exactly two decimals, e.g. 1990 / 100 gives "19.90".
            DecimalFormat df = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
            String result = df.format(price / 100);
            if (result.startsWith("\\.")) {
                result = "0" + result;
            }
            // The split separates the integer part from the two fraction digits, e.g. "19.90"
            // becomes ["19", "90"].
            String[] arry = result.split("\\.");
            // A result without a separator is returned whole.
            if (arry.length <= 1) {
                return arry[0];
            } else {
                String microPart = arry[1];
                if ("".equals(microPart)) {
                    return arry[0];
                } else {
                    String newMicroPart = microPart;
                    // Strips trailing zeros one at a time. Because the string ends in "0",
                    // lastIndexOf("0") is its last position. "90" becomes "9", while "00" becomes
                    // "0" and then "" once the index reaches 0.
                    while (newMicroPart.endsWith("0")) {
                        int index = newMicroPart.lastIndexOf("0");
                        if (index > 0) {
                            newMicroPart = newMicroPart.substring(0, index);
                        } else {
                            newMicroPart = "";
                        }
                    }
                    // An all-zero fraction such as "10.00" collapses to the integer part "10".
                    if ("".equals(newMicroPart)) {
                        return arry[0];
                    }
                    // Joins the integer part and the trimmed fraction with '.', e.g. "19" and "9"
                    // give "19.9".
                    return String.format(Locale.getDefault(), "%1$s.%2$s", arry[0], newMicroPart);
                }
            }
        }
    }

}
