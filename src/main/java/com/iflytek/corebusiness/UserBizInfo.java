/*
 * Keeps the current user's business status in memory, backed by JSON strings in one
 * SharedPreferences file. Each field is read from storage once, on the first call that supplies a
 * usable context. After that, every getter returns the in-memory copy. Each setter writes the JSON
 * to storage first and then replaces the field. The ring/DIY getters add an expiry check against
 * the system clock.
 */
package com.iflytek.corebusiness;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.model.biz.MVVip;
import com.iflytek.corebusiness.model.biz.OperateNode;
import com.iflytek.corebusiness.request.biz.QueryOpInfoResult;
import com.iflytek.corebusiness.request.biz.QueryPayRingVipResult;
import com.iflytek.corebusiness.request.biz.QueryRingDiyResult;
import com.iflytek.lib.basefunction.json.JSONHelper;
import com.iflytek.lib.utility.BroadcastHelper;

/**
 * 当前用户的业务状态(彩铃/DIY权益、付费铃声会员、视频彩铃会员、运营节点)，保存在
 * SharedPreferences "user_biz_info" 中。彩铃/DIY权益过了 validTime 即作废
 */
public class UserBizInfo {

    public static final String ACTION_MVVIP_CHANGED = "mvvip_changed";
    private static final String SP_NAME = "user_biz_info";
    private static final String KEY_RING_DIY = "ring_diy";
    private static final String KEY_PAY_RING_VIP = "pay_ring_vip";
    private static final String KEY_MV_VIP = "mv_vip";
    private static final String KEY_OP_INFO = "op_info";

    private static UserBizInfo sInstance;
    /**
     * Set before the reads, so storage is read at most once per process; a null context returns
     * early and leaves it false, so a later call tries again.
     */
    private boolean mLoaded;
    private QueryRingDiyResult mRingDiyResult;
    private QueryPayRingVipResult mPayRingVipResult;
    private MVVip mMVVip;
    private QueryOpInfoResult mOpInfoResult;

    private UserBizInfo() {
    }

    public static synchronized UserBizInfo getInstance() {
        if (sInstance == null) {
            sInstance = new UserBizInfo();
        }
        return sInstance;
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private synchronized void load(Context context) {
        if (mLoaded || context == null) {
            return;
        }
        mLoaded = true;
        SharedPreferences sp = sp(context);
        mRingDiyResult = JSONHelper.parseObject(sp.getString(KEY_RING_DIY, null), QueryRingDiyResult.class);
        mPayRingVipResult = JSONHelper.parseObject(sp.getString(KEY_PAY_RING_VIP, null), QueryPayRingVipResult.class);
        mMVVip = JSONHelper.parseObject(sp.getString(KEY_MV_VIP, null), MVVip.class);
        mOpInfoResult = JSONHelper.parseObject(sp.getString(KEY_OP_INFO, null), QueryOpInfoResult.class);
    }

    private void load() {
        // Getters have no context of their own, so they load through the application context
        // stored in AppConfig; if that is null, nothing is read and the current fields are
        // returned.
        load(AppConfig.mApplictaionContext);
    }

    private void save(Context context, String key, Object value) {
        // Loading first means the one-time read from storage happens before the caller's field is
        // set, so that read cannot later replace the new value.
        load(context);
        sp(context).edit().putString(key, JSONHelper.toJSONString(value)).apply();
    }

    /** 未到期的彩铃/DIY业务状态，无或已过期时为null */
    public QueryRingDiyResult getRingDiyResult() {
        load();
        // The comparison is strict: with validTime equal to the current millisecond the result is
        // already treated as expired and null is returned, so both status checks below report
        // false.
        if (mRingDiyResult != null && mRingDiyResult.validTime > System.currentTimeMillis()) {
            return mRingDiyResult;
        }
        return null;
    }

    public void setRingDiyResult(Context context, QueryRingDiyResult result) {
        save(context, KEY_RING_DIY, result);
        mRingDiyResult = result;
    }

    /** 已开通彩铃 */
    public boolean isColorRingUser() {
        QueryRingDiyResult result = getRingDiyResult();
        // Written as "1".equals(...) so a missing ringsts simply counts as not subscribed; any
        // value other than "1" does too.
        return result != null && "1".equals(result.ringsts);
    }

    /** 已开通DIY(铃声会员) */
    public boolean isDiyUser() {
        QueryRingDiyResult result = getRingDiyResult();
        return result != null && "1".equals(result.diysts);
    }

    public void setPayRingVipResult(Context context, QueryPayRingVipResult result) {
        save(context, KEY_PAY_RING_VIP, result);
        mPayRingVipResult = result;
    }

    /** 付费铃声会员 */
    public boolean isChargeRingVip() {
        load();
        // Unlike the ring/DIY status, the pay-ring status has no validTime check, so a stored "1"
        // stays true until it is replaced or cleared.
        return mPayRingVipResult != null && "1".equals(mPayRingVipResult.paysts);
    }

    public MVVip getMVVip() {
        load();
        return mMVVip;
    }

    /** 保存视频彩铃会员状态并发送 "mvvip_changed" 广播 */
    public void setMVVip(Context context, MVVip mvVip) {
        save(context, KEY_MV_VIP, mvVip);
        mMVVip = mvVip;
        // The broadcast goes out only after the field is set, so a receiver that calls getMVVip or
        // isMVVip sees the new value.
        BroadcastHelper.sendBroadcast(context, ACTION_MVVIP_CHANGED);
    }

    public boolean isMVVip() {
        MVVip vip = getMVVip();
        return vip != null && vip.isMVVip();
    }

    public boolean needRegistMVVip() {
        MVVip vip = getMVVip();
        return vip != null && vip.needRegistMVVip();
    }

    public QueryOpInfoResult getOpInfoResult() {
        load();
        return mOpInfoResult;
    }

    public void setOpInfoResult(Context context, QueryOpInfoResult result) {
        save(context, KEY_OP_INFO, result);
        mOpInfoResult = result;
    }

    public OperateNode getOperateNode() {
        QueryOpInfoResult result = getOpInfoResult();
        return result == null ? null : result.operateNode;
    }

    /** 清空(用户退出或更换时) */
    public void clear(Context context) {
        // Loading first sets mLoaded, so no later load re-reads storage over the fields nulled
        // here; the whole file is then emptied, not just the four keys.
        load(context);
        mRingDiyResult = null;
        mPayRingVipResult = null;
        mMVVip = null;
        mOpInfoResult = null;
        sp(context).edit().clear().apply();
    }
}
