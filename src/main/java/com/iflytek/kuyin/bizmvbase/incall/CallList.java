/*
 * Keeps the set of live telecom calls, each wrapped in a CallInfo with a generated string id, and
 * tells registered listeners when that set or a call's state changes. A single shared instance
 * holds three views of the same CallInfo objects: one map keyed by Call, one keyed by id, and a
 * concurrent set used for positional lookup. addCall and removeCall keep all three in step, and
 * they also choose which call is "current". canAddCall combines the telecom adapter's answer with
 * the states of the held calls.
 */
package com.iflytek.kuyin.bizmvbase.incall;

import android.telecom.Call;

import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 功能:通话电话数据类
 */
public class CallList
{
    private static final String TAG = "incall_CallList";
    private static CallList instance;
    /**
     * Every addCall and removeCall updates this map and the id map below together, so lookups by
     * Call and by id return the same CallInfo object.
     */
    private final HashMap<Call, CallInfo> mCallCallInfo = new HashMap<>();
    private final HashMap<String, CallInfo> mCallIdCallInfo = new HashMap<>();
    private final List<OnCallInfoChangeListener> mOnCallInfoChangeListeners = new CopyOnWriteArrayList<>();
    /**
     * Backed by a ConcurrentHashMap, so iteration order is not guaranteed to match the order in
     * which calls were added.
     */
    private final Set<CallInfo> mCallInfos = Collections.newSetFromMap(new ConcurrentHashMap<CallInfo, Boolean>(8, 0.9f, 1));
    /**
     * Ids come from this counter: the first call gets "0", the next "1", and so on, until clear
     * resets it to 0.
     */
    private int mNextCallInfoId;
    private CallInfo mCurCallInfo;

    private CallList()
    {
    }

    public static CallList getInstance()
    {
        if (instance == null)
        {
            synchronized (CallList.class)
            {
                if (instance == null)
                {
                    instance = new CallList();
                }
            }
        }
        return instance;
    }

    /**
     * Listeners are stored in a copy-on-write list, so the notification loops can run while a
     * callback adds or removes a listener.
     */
    public void addOnCallInfoChangeListener(OnCallInfoChangeListener listener)
    {
        if (!mOnCallInfoChangeListeners.contains(listener))
        {
            mOnCallInfoChangeListeners.add(listener);
        }
    }

    public void removeOnCallInfoChangeListener(OnCallInfoChangeListener listener)
    {
        if (mOnCallInfoChangeListeners.contains(listener))
        {
            mOnCallInfoChangeListeners.remove(listener);
        }
    }

    public void addCall(Call call)
    {
        CallInfo callInfo = new CallInfo(String.valueOf(mNextCallInfoId), call); //添加通话信息
        Logger.log().e(TAG, "CallInfo.id" + callInfo.getCallId());
        mCallCallInfo.put(call, callInfo);
        mCallIdCallInfo.put(callInfo.getCallId(), callInfo);
        mCallInfos.add(callInfo);
        // The check runs after the puts, so the first call brings the size to 1 and becomes
        // current. A second call brings the size to 2 and leaves the current call unchanged.
        if (isSingleCall())
        {
            setCurCallInfo(callInfo); //设置电话信息
        }
        ++mNextCallInfoId;
        for (OnCallInfoChangeListener l : mOnCallInfoChangeListeners)
        {
            l.onCallListChange();
        }
    }

    /**
     * Listeners get onCallListChange even when the call was never registered.
     */
    public void removeCall(Call call)
    {
        if (mCallCallInfo.containsKey(call))
        {
            CallInfo callInfo = mCallCallInfo.get(call);
            mCallInfos.remove(callInfo);
            mCallCallInfo.remove(call);
            if (callInfo != null)
            {
                mCallIdCallInfo.remove(callInfo.getCallId());
            }
            // If the removed call was current, another remaining entry becomes current, the first
            // one in HashMap iteration order. With no entries left, the loop finds nothing and
            // mCurCallInfo keeps its old value.
            if (mCurCallInfo != null && callInfo != null && StringUtil.isSameText(callInfo.getCallId(), mCurCallInfo.getCallId()))
            {
                this.resetCurCallInfo();
            }
        }
        for (OnCallInfoChangeListener l : mOnCallInfoChangeListeners)
        {
            l.onCallListChange();
        }
    }

    /**
     * With exactly one call, listeners get that call's details. With zero or several calls, they
     * only get a list-change signal.
     */
    public void onCallStateChange(CallInfo callInfo)
    {
        for (OnCallInfoChangeListener l : mOnCallInfoChangeListeners)
        {
            if (isSingleCall())
            {
                l.onCallInfoChange(callInfo);
            } else
            {
                l.onCallListChange();
            }
        }
    }

    public CallInfo getCallInfo(Call call)
    {
        return mCallCallInfo.get(call);
    }

    public CallInfo getCallInfo(String id)
    {
        return mCallIdCallInfo.get(id);
    }

    private void setCurCallInfo(CallInfo callInfo)
    {
        this.mCurCallInfo = callInfo;
    }

    private void resetCurCallInfo()
    {
        for (CallInfo callInfo : mCallCallInfo.values())
        {
            if (callInfo != null)
            {
                this.mCurCallInfo = callInfo;
                return;
            }
        }
    }

    public CallInfo getCurCall()
    {
        return mCurCallInfo;
    }

    /**
     * Returns the first entry in HashMap iteration order whose state equals 4, or null when none
     * matches.
     */
    public CallInfo getCurActiveCall()
    {
        for (CallInfo callInfo : mCallCallInfo.values())
        {
            if (callInfo != null && callInfo.getState() == 4)
            {
                return callInfo;
            }
        }
        return null;
    }

    /**
     * These three size checks split the call count into the cases 0, 1 and more than 1.
     */
    public boolean isEmptyCall()
    {
        return mCallCallInfo.size() < 1;
    }

    public boolean isSingleCall()
    {
        return mCallCallInfo.size() == 1;
    }

    public boolean isMultiple()
    {
        return mCallCallInfo.size() > 1;
    }

    /**
     * 获取通话信息
     */
    public CallInfo getCallInfo(int index)
    {
        // Indexes a snapshot copy of the concurrent set. A negative or out-of-range index returns
        // null, for example index 2 with two calls.
        List<CallInfo> liceCallCallInfo = new ArrayList<>(this.mCallInfos);
        return index >= 0 && liceCallCallInfo.size() > index ? liceCallCallInfo.get(index) : null;
    }

    /**
     * The adapter can refuse first. With one call, a new call is allowed only while the current
     * call is active. With zero or several calls, it is refused if any call is dialing, so an
     * empty list yields true.
     */
    public boolean canAddCall()
    {
        if (!TelecomAdapter.getInstance().canAddCall())
        {
            return false;
        } else if (isSingleCall())
        {
            CallInfo callInfoEntity = this.getCurCall();
            return callInfoEntity != null && callInfoEntity.isActiveState();
        } else
        {
            for (CallInfo call : this.mCallCallInfo.values())
            {
                if (call != null && call.isDialingState())
                {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Listeners are dropped as well, so they must register again, and new ids start again at "0".
     */
    public void clear()
    {
        mCallCallInfo.clear();
        mCallIdCallInfo.clear();
        mCallInfos.clear();
        mOnCallInfoChangeListeners.clear();
        mNextCallInfoId = 0;
        mCurCallInfo = null;
    }

    public void onCallStateActive(CallInfo callInfo)
    {

    }

    public void onCallStateHold(CallInfo callInfo)
    {

    }

    public void onCallStateUnHold(CallInfo callInfo)
    {

    }

    public interface OnCallInfoChangeListener
    {
        void onCallInfoChange(CallInfo callInfoEntity);

        void onCallListChange();
    }
}
