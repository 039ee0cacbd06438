/*
 * Holds the list of RingResItem built from a user-set-ring reply and lets two helpers enrich it in
 * place. For author data it hands out the distinct non-empty usid values and later writes the
 * matching User onto each item. For purchase state it hands out the ring ids and later copies each
 * known status onto the item's mBought flag. Both merges change the items inside data directly, so
 * they must run after data is filled.
 */
package com.iflytek.ringres.changeringlist.request;

import android.text.TextUtils;

import com.iflytek.corebusiness.helper.reqestmergeuserinfo.IUserInfoResult;
import com.iflytek.corebusiness.helper.ringorderstatus.IRingChargeStatusResult;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.lib.http.result.BaseListResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述： 用户使用历史业务返回类
 * <p>
 */
public class QueryUserSetRingResult extends BaseListResult<RingResItem> implements IUserInfoResult, IRingChargeStatusResult {
    private static final long serialVersionUID = 5014427035445107403L;

    /**
     * Filled by the parser and shared with getList, so both merges change the same items the list
     * view shows.
     */
    public ArrayList<RingResItem> data;

    @Override
    public List<RingResItem> getList() {
        return this.data;
    }

    @Override
    public List<String> getUsidList() {
        // Stays null when data is empty or no item has a usid, so callers must accept null as well
        // as a list.
        List<String> res = null;
        if (!ListUtils.isEmpty(data)) {
            Map<String, String> usidMap = null;
            for (RingResItem ring : data) {
                if (!TextUtils.isEmpty(ring.usid)) {
                    if (usidMap == null) {
                        usidMap = new HashMap<>();
                    }
                    // The map removes duplicates: usids a, b, a give two entries, returned in the
                    // map's order rather than the list order.
                    usidMap.put(ring.usid, ring.usid);
                }
            }
            if (usidMap != null && !usidMap.isEmpty()) {
                res = new ArrayList<>(usidMap.values());
            }
        }
        return res;
    }

    @Override
    public void mergeUserInfo(Map<String, User> usersMap) {
        if (usersMap != null && !ListUtils.isEmpty(data)) {
            for (RingResItem ring : data) {
                if (!TextUtils.isEmpty(ring.usid)) {
                    // Any item whose usid is absent from the map gets a null author, replacing
                    // whatever was there.
                    ring.author = usersMap.get(ring.usid);
                }
            }
        }
    }

    @Override
    public List<String> getRingIdList() {
        if (ListUtils.isNotEmpty(data)) {
            List<String> ringIdList = new ArrayList<>();
            for (RingResItem resItem : data) {
                if (resItem != null) {
                    // Null items are skipped, but an item's id is added as it stands, including
                    // repeats.
                    ringIdList.add(resItem.id);
                }
            }
            return ringIdList;
        }

        return null;
    }

    @Override
    public void mergeChargeStatus(Map<String, Boolean> ringIdWithStatusMap) {

        if (ListUtils.isNotEmpty(ringIdWithStatusMap)
                && ListUtils.isNotEmpty(data)) {
            for (RingResItem resItem : data) {
                if (resItem == null) {
                    continue;
                }

                // Only rings listed in the map are updated; the rest keep their current mBought
                // value.
                if (ringIdWithStatusMap.containsKey(resItem.id)) {
                    resItem.mBought = ringIdWithStatusMap.get(resItem.id);
                }
            }
        }
    }
}
