/*
 * Carries the parsed MV contact list plus an index from mv id to MvDetail, and merge folds another
 * query's result into this one. Lookups read the index without changing it. getContactListByShowId
 * removes the matching contacts from the list, so the list shrinks as callers pull contacts for
 * each mv id.
 */
package com.iflytek.kuyin.bizmvbase.http.querymvcontacts;

import android.text.TextUtils;

import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QueryContactsMVResult extends BaseResult {

    private static final long serialVersionUID = -7357306852862632048L;
    /**
     * Package-private so QueryContactsMVParams can fill it directly; keyed by MvDetail.id.
     */
    Map<String, MvDetail> mMvDetailMap;

    public List<MvContact> mMvContactList;

    @Override
    public void merge(BaseResult what) {
        super.merge(what);

        if (what instanceof QueryContactsMVResult) {
            if (this.mMvContactList == null) {
                // When this side has no list, it takes the other result's list object itself, so
                // both results then share and change the same list.
                this.mMvContactList = ((QueryContactsMVResult) what).mMvContactList;
            } else if (((QueryContactsMVResult) what).mMvContactList != null) {
                this.mMvContactList.addAll(((QueryContactsMVResult) what).mMvContactList);
            }
            if(this.mMvDetailMap==null){
                this.mMvDetailMap=((QueryContactsMVResult) what).mMvDetailMap;
            }else if (((QueryContactsMVResult) what).mMvDetailMap != null) {
                // Entries from the merged result replace existing ones with the same mv id.
                this.mMvDetailMap.putAll(((QueryContactsMVResult) what).mMvDetailMap);
            }
        }
    }

    public MvDetail getContactShowById(String id) {
        if (mMvDetailMap != null && !mMvDetailMap.isEmpty()) {
            return mMvDetailMap.get(id);
        }
        return null;
    }

    /**
     * 根据mvid返回该mvid关联的多个联系人，并从列表中移除这些联系人
     */
    public List<MvContact> getContactListByShowId(String id) {

        // Returns null when the list is empty, but an empty list when contacts exist and none
        // match the id.
        if (!ListUtils.isEmpty(mMvContactList)) {
            List<MvContact> result=new ArrayList<>();
            Iterator<MvContact> iterator = mMvContactList.iterator();
            MvContact mvContact = null;
            while (iterator.hasNext()){
                mvContact = iterator.next();
                if (mvContact.mvDetail != null && TextUtils.equals(mvContact.mvDetail.id, id)) {
                    result.add(mvContact);
                    // Removing through the iterator keeps the loop valid. A second call for an id
                    // already drained returns an empty list.
                    iterator.remove();
                }
            }
            return result;
        }
        return null;
    }

    public boolean isEmpty() {
        return ListUtils.isEmpty(this.mMvContactList);
    }

}
