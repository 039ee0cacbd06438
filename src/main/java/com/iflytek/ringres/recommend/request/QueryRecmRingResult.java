/*
 * Result of the recommended-ring query: the page's rings plus paging fields. It can append a later
 * page and receive purchase status and author data keyed by ring id and user id.
 */
package com.iflytek.ringres.recommend.request;

import android.text.TextUtils;

import com.iflytek.corebusiness.helper.reqestmergeuserinfo.IUserInfoResult;
import com.iflytek.corebusiness.helper.ringorderstatus.IRingChargeStatusResult;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryRecmRingResult extends BaseResult implements IUserInfoResult, IRingChargeStatusResult {
    private static final long serialVersionUID = 5532322708851576403L;
    public String recm;
    public long px;
    public int total;
    public ArrayList<RingResItem> ringResItems;

    @Override
    public void merge(BaseResult other) {
        // The cast assumes other is a QueryRecmRingResult; any other BaseResult throws
        // ClassCastException. recm is replaced and items are appended after existing ones, while
        // px and total are left as they were.
        super.merge(other);
        QueryRecmRingResult queryRecmRingResult = (QueryRecmRingResult) other;
        this.recm = queryRecmRingResult.recm;
        if (ListUtils.isNotEmpty(queryRecmRingResult.ringResItems)) {
            if (ListUtils.isEmpty(this.ringResItems)) {
                this.ringResItems = new ArrayList<RingResItem>();
            }
            this.ringResItems.addAll(queryRecmRingResult.ringResItems);
        }
    }

    @Override
    public boolean canCache() {
        // Only a result holding at least one ring is cacheable, on top of the base class rule.
        return super.canCache() && ListUtils.isNotEmpty(ringResItems);
    }

    @Override
    public List<String> getUsidList() {
        if (!ListUtils.isEmpty(ringResItems)) {
            // The map serves as a set so each user id appears once, e.g. items with usids a, b, a
            // yield two ids, in no guaranteed order. Returns null, not an empty list, when no item
            // has a user id.
            Map<String, String> map = new HashMap<>();
            for (RingResItem item : ringResItems) {
                if (!TextUtils.isEmpty(item.usid)) {
                    map.put(item.usid, item.usid);
                }
            }
            if (!map.isEmpty()) {
                return new ArrayList<>(map.values());
            }
        }
        return null;
    }

    @Override
    public void mergeUserInfo(Map<String, User> userMap) {
        if (userMap != null && !ListUtils.isEmpty(ringResItems)) {
            for (RingResItem item : ringResItems) {
                if (!TextUtils.isEmpty(item.usid)) {
                    // An id missing from userMap sets author to whatever get returns, which for a
                    // HashMap is null.
                    item.author = userMap.get(item.usid);
                }
            }
        }
    }

    @Override
    public List<String> getRingIdList() {
        if (ListUtils.isNotEmpty(ringResItems)) {
            List<String> list = new ArrayList<>();
            for (RingResItem item : ringResItems) {
                if (item != null) {
                    // Null items are skipped, but their ids are added unfiltered, repeats
                    // included.
                    list.add(item.id);
                }
            }
            return list;
        }
        return null;
    }

    @Override
    public void mergeChargeStatus(Map<String, Boolean> statusMap) {
        if (ListUtils.isNotEmpty(statusMap) && ListUtils.isNotEmpty(ringResItems)) {
            for (RingResItem ringResItem : ringResItems) {
                if (ringResItem != null) {
                    // Only rings present in statusMap are touched; others keep their current
                    // mBought value.
                    if (statusMap.containsKey(ringResItem.id)) {
                        ringResItem.mBought = statusMap.get(ringResItem.id);
                    }
                }
            }
        }
    }
}
