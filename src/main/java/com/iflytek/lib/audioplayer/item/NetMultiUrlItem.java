/*
 * Holds an ordered list of stream URLs that the multi-URL player walks by index. Lookups return
 * marker strings instead of null, so the caller can tell an empty list apart from having run past
 * the end.
 */
package com.iflytek.lib.audioplayer.item;

import com.iflytek.lib.audioplayer.PlayerType;
import com.iflytek.lib.utility.ListUtils;

import java.util.List;

public class NetMultiUrlItem extends PlayableItem {

	private static final long serialVersionUID = 1701277087958939790L;
	public static final String URL_LIST_EMPTY = "url_list_empty";
	public static final String URL_LIST_NO_NEXT = "url_list_no_next";
	private List<String> mUrlList;

	public NetMultiUrlItem(List<String> urlList) {
		mUrlList = urlList;
	}

	public String getIndexUrl(int index) {
		if (ListUtils.isEmpty(mUrlList)) {
			// An empty or null list yields URL_LIST_EMPTY; a valid index yields its URL; any other
			// index yields URL_LIST_NO_NEXT.
			return URL_LIST_EMPTY;
		}
		if (ListUtils.isIndexValid(mUrlList, index)) {
			return mUrlList.get(index);
		}
		return URL_LIST_NO_NEXT;
	}
	
	public boolean canPlayIndexUrl(int index) {
		return ListUtils.isIndexValid(mUrlList, index);
	}

	@Override
	public PlayableItemType getItemType() {
		return PlayableItemType.Type_Url;
	}

	@Override
	public PlayerType getPlayerID() {
		return PlayerType.TypeMultiUrl;
	}

	@Override
	protected boolean isTheSame(PlayableItem content) {
		// No two instances ever count as the same item.
		return false;
	}

	public int getFormat() {
		return 0;
	}

}
