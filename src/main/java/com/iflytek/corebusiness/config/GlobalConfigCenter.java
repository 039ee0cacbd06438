/*
 * Keeps one merged QuerySysConfigResult of server parameters and answers typed lookups from it.
 * queryRuntimeConfig sends a request and routes both of its result callbacks to merged, which
 * filters by keys in updateConfig and then runs onUpdate. Every getter reads through the
 * synchronized getConfig, so a missing key reads as "". JSON-shaped values are parsed again on
 * each call rather than stored parsed. Share texts come from getJsonText, which falls back to a
 * default and fills the name and singer placeholders.
 */
package com.iflytek.corebusiness.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.corebusiness.R;
import com.iflytek.corebusiness.model.ad.AdConfig;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.biz.QuerySysConfigParams;
import com.iflytek.corebusiness.request.biz.QuerySysConfigResult;
import com.iflytek.kuyin.service.entity.QuerySysParamRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.StringUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 服务端系统参数（QuerySysConfigResult 的 KEY_*）。未下发的项取默认值：地址与id为""，分享文案取资源文字。
 * 分享配置为JSON {"title","desc"(,"img","url")}，文案中 {0} 为资源名、{1} 为歌手
 */
public class GlobalConfigCenter {
    /** 图片作品分享页地址 */
    public static final String KEY_MV_IMAGE_SHARE_H5 = "mv.i.s";
    /** 热搜榜「更多」的栏目ID */
    public static final String KEY_ID_SEARCH_MORE_RANKTOP = "sc.rank.more";

    private static final GlobalConfigCenter sInstance = new GlobalConfigCenter();
    /**
     * Final, and changed only through merge while the object lock is held.
     */
    private final QuerySysConfigResult mConfig = new QuerySysConfigResult();

    public static GlobalConfigCenter getInstance() {
        return sInstance;
    }

    /**
     * 合并一次查询结果；只取keys中的项，keys为null时全部合并。失败的结果不合并
     */
    public synchronized void updateConfig(QuerySysConfigResult result, List<String> keys) {
        // A null or failed result, or one without data, leaves the stored config untouched.
        if (result == null || !result.requestSuccess() || result.data == null) {
            return;
        }
        // Works on a copy, so the retainAll below never removes keys from the caller's result map.
        QuerySysConfigResult part = new QuerySysConfigResult();
        part.data = new HashMap<>(result.data);
        if (keys != null) {
            // For example, data {a, b, c} with keys [a] merges only a; a key that the result lacks
            // adds nothing.
            part.data.keySet().retainAll(keys);
        }
        mConfig.merge(part);
    }

    /**
     * 向服务端查询系统参数。keys为null时查询全部，并先用上次缓存的结果
     */
    public void queryRuntimeConfig(Context context, final List<String> keys) {
        queryRuntimeConfig(context, keys, null);
    }

    /**
     * 同上；每次合并（缓存的、服务端的）之后运行onUpdate
     */
    public void queryRuntimeConfig(Context context, final List<String> keys, final Runnable onUpdate) {
        QuerySysConfigParams params = new QuerySysConfigParams(QuerySysParamRequestProtobuf.QuerySysParamRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).build());
        params.setCacheMode(keys == null ? 1 : 0);
        // Both callbacks go through merged, so onUpdate can run once per result delivered. A
        // failed request runs nothing and keeps the stored values.
        KuYinRequestAPI.getInstance().request(params).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                merged(result, keys, onUpdate);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
            }
        }, result -> merged(result, keys, onUpdate));
    }

    private void merged(BaseResult result, List<String> keys, Runnable onUpdate) {
        // Any other result type, or null, is ignored, and onUpdate is not run for it.
        if (result instanceof QuerySysConfigResult) {
            updateConfig((QuerySysConfigResult) result, keys);
            if (onUpdate != null) {
                onUpdate.run();
            }
        }
    }

    /**
     * 配置值，未下发时为""
     */
    public synchronized String getConfig(String key) {
        String value = mConfig.getSysConfigValue(key);
        return value != null ? value : "";
    }

    /**
     * A value that fails to parse as a JSON object lands in the catch and gives null, so callers
     * fall back to their defaults.
     */
    private JSONObject getJson(String key) {
        try {
            return JSON.parseObject(getConfig(key));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Falls back to def when the field is missing or empty, then replaces every {0} with name and
     * every {1} with singer, treating null as empty. For example, the template "{0} - {1}" with
     * name "Song" and singer null gives "Song - ".
     */
    private String getJsonText(String key, String field, String def, String name, String singer) {
        JSONObject jo = getJson(key);
        String text = jo != null ? jo.getString(field) : null;
        if (StringUtil.isEmpty(text)) {
            text = def;
        }
        return text.replace("{0}", name != null ? name : "").replace("{1}", singer != null ? singer : "");
    }

    public String getRingShareH5Url(Context context) {
        return getConfig(QuerySysConfigResult.KEY_RING_SHARE_H5);
    }

    public String getRingShareCountH5(Context context) {
        return getConfig(QuerySysConfigResult.KEY_RING_SHAR_COUNT_H5);
    }

    public String getRingTagH5Url(Context context) {
        return getConfig(QuerySysConfigResult.KEY_RINGTAG_H5);
    }

    public String getMvShareH5Url(Context context) {
        return getConfig(QuerySysConfigResult.KEY_MV_SHARE_H5);
    }

    public String getMVImageShareH5Url(Context context) {
        return getConfig(KEY_MV_IMAGE_SHARE_H5);
    }

    public String getMVTagH5Url(Context context) {
        return getConfig(QuerySysConfigResult.KEY_MV_GTAG_H5);
    }

    public String getChargeMVVipUrl(Context context) {
        return getConfig(QuerySysConfigResult.KEY_CHARGE_MV_VIP_URL);
    }

    public String getDiyVipPlgUrl(Context context) {
        return getConfig(QuerySysConfigResult.KEY_DIYVIP_PRIVILEGE_H5);
    }

    public String getSearchFeedbackUrl(Context context) {
        return getConfig(QuerySysConfigResult.KEY_URL_SEARCH_FEEDBACK);
    }

    public String getRingAlbumListId(Context context) {
        return getConfig(QuerySysConfigResult.KEY_ID_RING_ALBUMLIST);
    }

    public String getMvCategoryId(Context context) {
        return getConfig(QuerySysConfigResult.KEY_ID_MV_CATEGORY);
    }

    public String getGrayMVRecommendColId(Context context) {
        return getConfig(QuerySysConfigResult.KEY_MV_GRAY_RECOMMEND_COLUME_ID);
    }

    public String getSearchRingEmptyColId() {
        return getConfig(QuerySysConfigResult.KEY_ID_SEARCH_RING_EMPTY_COL);
    }

    public String getSearchRanktopId() {
        return getConfig(QuerySysConfigResult.KEY_ID_SEARCH_RANKTOP);
    }

    public String getSearchMoreRanktopId() {
        return getConfig(KEY_ID_SEARCH_MORE_RANKTOP);
    }

    /**
     * 下发了热搜榜栏目时显示热搜榜
     */
    public boolean getSearchRanktopOpen() {
        return StringUtil.isNotEmpty(getSearchRanktopId());
    }

    public String getHideUserDiyOn() {
        return getConfig(QuerySysConfigResult.KEY_SWITCH_USER_DIY);
    }

    public String getMineAdInfo() {
        return getConfig(QuerySysConfigResult.KEY_MINE_AD_INFO);
    }

    /**
     * AdConfig receives the raw string; a key that was never sent passes "".
     */
    public AdConfig getAdConfig(String key) {
        return new AdConfig(getConfig(key));
    }

    /**
     * 铃声列表多平台广告的平台顺序，如 [2,4]；未下发或格式不对时为null
     */
    public List<Integer> getMultiAdConfigList() {
        try {
            // Parsed on each call, so a newer merge shows up at once without any refresh step.
            return JSON.parseArray(getConfig(QuerySysConfigResult.KEY_RING_LIST_AD_LIST), Integer.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * 信息流配置 {"dlon","showdlg","dlurl"}，未下发时为null
     */
    public InfoStreamConfig getInfoStreamConfig() {
        try {
            // JSON fields map by name onto InfoStreamConfig's public fields.
            return JSON.parseObject(getConfig(QuerySysConfigResult.KEY_INFOSTREAM), InfoStreamConfig.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Unlike the other JSON getters, this never returns null; a missing config gives a
     * ReaderConfig whose dlurl is null.
     */
    public ReaderConfig getReaderConfig() {
        ReaderConfig config = new ReaderConfig();
        JSONObject jo = getJson(QuerySysConfigResult.KEY_READER_CONFIG);
        config.dlurl = jo != null ? jo.getString("dlurl") : null;
        return config;
    }

    public String getRingShareTitle(Context context, RingResItem item) {
        // The default "{0}" makes the title just the ring's title when no template was sent.
        return getJsonText(QuerySysConfigResult.KEY_RING_SHARE_CONFIG, "title", "{0}", item.title, item.singer);
    }

    public String getRingShareDesc(Context context, RingResItem item) {
        return getJsonText(QuerySysConfigResult.KEY_RING_SHARE_CONFIG, "desc",
                context.getString(R.string.core_biz_share_ring_desc), item.title, item.singer);
    }

    public String getSetRingShareTitle(Context context, RingResItem item) {
        return getJsonText(QuerySysConfigResult.KEY_SET_RING_SHARE_CONFIG, "title",
                context.getString(R.string.core_biz_share_set_ring_title), item.title, item.singer);
    }

    public String getSetRingShareDesc(Context context, RingResItem item) {
        return getJsonText(QuerySysConfigResult.KEY_SET_RING_SHARE_CONFIG, "desc",
                context.getString(R.string.core_biz_share_ring_desc), item.title, item.singer);
    }

    public String getMVShareTitle(Context context, MVSimple mv) {
        // mv may be null, which gives an empty name; the {1} slot is always emptied for videos.
        return getJsonText(QuerySysConfigResult.KEY_MV_SHARE_CONFIG, "title", "{0}", mv != null ? mv.name : null, null);
    }

    public String getMVShareDesc(Context context, MVSimple mv) {
        return getJsonText(QuerySysConfigResult.KEY_MV_SHARE_CONFIG, "desc",
                context.getString(R.string.core_biz_share_mv_desc), mv != null ? mv.name : null, null);
    }

    public String getShareAppTitle(Context context) {
        return getJsonText(QuerySysConfigResult.KEY_SHARE_APP_TO_FRIEND_INFO, "title",
                context.getString(R.string.core_biz_share_app_title), null, null);
    }

    public String getShareAppDesc(Context context) {
        return getJsonText(QuerySysConfigResult.KEY_SHARE_APP_TO_FRIEND_INFO, "desc",
                context.getString(R.string.core_biz_share_app_desc), null, null);
    }

    public String getShareAppImg(Context context) {
        // With an empty default, a missing image or url comes back as "".
        return getJsonText(QuerySysConfigResult.KEY_SHARE_APP_TO_FRIEND_INFO, "img", "", null, null);
    }

    public String getShareAppUrl(Context context) {
        return getJsonText(QuerySysConfigResult.KEY_SHARE_APP_TO_FRIEND_INFO, "url", "", null, null);
    }

    /**
     * 阅读应用的下载配置
     */
    public static class ReaderConfig {
        /**
         * Package-private, so only this file's getReaderConfig fills it.
         */
        String dlurl;

        public String getDlurl() {
            return dlurl;
        }
    }
}
