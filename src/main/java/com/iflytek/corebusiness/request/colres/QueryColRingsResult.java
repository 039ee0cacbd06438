/*
 * Holds one page of column rings and lets two merge helpers enrich it in place. getUsidList and
 * getRingIdList hand out the ids to look up, and mergeUserInfo and mergeChargeStatus write the
 * looked-up values back onto the same RingResItem objects in data. data must be set before any of
 * these calls, since each returns null or does nothing when it is empty.
 */
package com.iflytek.corebusiness.request.colres;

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
 * @description:栏目铃声列表结果类
 */
public class QueryColRingsResult extends BaseListResult<RingResItem> implements IUserInfoResult, IRingChargeStatusResult {
	private static final long serialVersionUID = 4453784152836795089L;
	public List<RingResItem> data;
	@Override
	public List<RingResItem> getList() {
		return data;
	}

	@Override
	public List<String> getUsidList() {
		if(!ListUtils.isEmpty(data)){
			Map<String, String> idMap = new HashMap<>();
			for (RingResItem ringItemModel : data) {
				if(!TextUtils.isEmpty(ringItemModel.usid)){
					// Keying the map by usid drops duplicates, so three rings by one author yield
					// one id; items with an empty usid are left out.
					idMap.put(ringItemModel.usid, ringItemModel.usid);
				}
			}	
			// Returns null rather than an empty list when no ring has a usid.
			if(idMap.isEmpty()){
				return null;
			}
			return new ArrayList<>(idMap.values());
		}
		return null;
	}

	@Override
	public void mergeUserInfo(Map<String, User> userMap) {
		if(userMap == null || ListUtils.isEmpty(data)){
			return;
		}
		for (RingResItem ringItemModel : data) {
			if(!TextUtils.isEmpty(ringItemModel.usid)){
				// An author missing from userMap sets author to null, replacing any earlier value.
				ringItemModel.author = userMap.get(ringItemModel.usid);
			}
			
		}	
	}

	@Override
	public List<String> getRingIdList() {
		if (ListUtils.isNotEmpty(data)){
			List<String> ids = new ArrayList<>();
			for (RingResItem ringItemModel : data) {
				// Null items are skipped; unlike getUsidList, duplicate ids are kept.
				if (ringItemModel == null) {
					continue;
				}
				ids.add(ringItemModel.id);
			}
			return ids;
		}
		return null;
	}

	@Override
	public void mergeChargeStatus(Map<String, Boolean> chargeStatus) {
		if(ListUtils.isNotEmpty(chargeStatus)){
			if (ListUtils.isNotEmpty(data)){
				for (RingResItem ringItemModel : data) {
					if (ringItemModel == null) {
						continue;
					}
					// Only rings present in the map are updated; the others keep their current
					// mBought.
					if(chargeStatus.containsKey(ringItemModel.id)){
						ringItemModel.mBought = chargeStatus.get(ringItemModel.id).booleanValue();
					}
				}
			}
		}
	}
}
