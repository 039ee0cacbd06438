/*
 * Holds one page of ring search results decoded from the server reply: the ring list, recommended
 * words, and several ints and a session string copied from the response. As IUserInfoResult and
 * IRingChargeStatusResult, it hands out user ids and ring ids for outside lookups. It then takes
 * back the maps from those lookups and writes the author and bought flag onto each ring in place.
 * getList exposes the same list the merges modify.
 */
package com.iflytek.ringres.search.request;

import android.text.TextUtils;

import com.iflytek.corebusiness.helper.reqestmergeuserinfo.IUserInfoResult;
import com.iflytek.corebusiness.helper.ringorderstatus.IRingChargeStatusResult;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.model.Word;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.lib.http.result.BaseListResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc: 搜索铃音
 */

public class QuerySearchRingResult extends BaseListResult implements IUserInfoResult,IRingChargeStatusResult {
    private static final long serialVersionUID = -7993329414218527222L;

    /**
     * 铃音列表
     **/
    public ArrayList<RingResItem> data;

    /**
     * 推荐的分词
     **/
    public ArrayList<Word> rws;

    public int rsrc;

    public int rsortstg;

    public String ssid;

    public int sortstg;

    @Override
    public List getList() {
        return data;
    }

    /**
     * 获取用户id列表
     */
    @Override
    public List<String> getUsidList() {
        // Ids pass through a map keyed on themselves, so duplicates collapse: rings with usid a,
        // b, a yield two ids. Returns null, not an empty list, when data is empty or no ring has a
        // usid.
        if (!ListUtils.isEmpty(this.data)) {
            Map<String, String> usIds = new HashMap<>();
            for (RingResItem ring : data) {
                if (!TextUtils.isEmpty(ring.usid)) {
                    usIds.put(ring.usid, ring.usid);
                }
            }
            if (!usIds.isEmpty()) {
                return new ArrayList<String>(usIds.values());
            }
        }
        return null;
    }

    /**
     * 合并用户信息
     *
     * @param userInfoMap
     */
    @Override
    public void mergeUserInfo(Map<String, User> userInfoMap) {
        if (userInfoMap != null && !ListUtils.isEmpty(data)) {
            for (RingResItem ring : data){
                if(!TextUtils.isEmpty(ring.usid)){
                    // A usid missing from the map sets author to null, replacing any earlier
                    // value.
                    ring.author = userInfoMap.get(ring.usid);
                }
            }
        }
    }

    @Override
    public List<String> getRingIdList() {
        if (ListUtils.isNotEmpty(data)) {
            List<String> ids = new ArrayList<>();
            for (RingResItem ringItem : data) {
                // Null items are skipped but a null id on a non-null item is still added; returns
                // an empty list when every item is null and null when data itself is empty.
                if (ringItem != null) {
                    ids.add(ringItem.id);
                }
            }
            return ids;
        }
        return null;
    }

    @Override
    public void mergeChargeStatus(Map<String, Boolean> ringChargeStatusMap) {
        if (ListUtils.isNotEmpty(ringChargeStatusMap) && ListUtils.isNotEmpty(data)) {
            for (RingResItem ringItem : data) {
                // Only ids present in the map are touched, so rings the lookup left out keep their
                // current mBought.
                if (ringItem != null && ringChargeStatusMap.containsKey(ringItem.id)) {
                    ringItem.mBought = ringChargeStatusMap.get(ringItem.id);
                }
            }
        }
    }
}
