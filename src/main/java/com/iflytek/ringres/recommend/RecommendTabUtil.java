/*
 * Static helpers that inspect the recommend tab's column list (ColRes) to decide which entries
 * exist and are usable. Most of them scan the list in order and act on the first column whose type
 * matches. The banner and shortcut getters also strip unusable children from that column's cols in
 * place, so the column still held in the caller's list is changed too. Theme entries are judged by
 * rescnt against thresholds of 4 and 8. The result checks require at least 4 words or 3 users.
 */
package com.iflytek.ringres.recommend;

import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.ringres.recommend.request.QueryRecmUserResult;
import com.iflytek.ringres.recommend.request.QueryRecmWordResult;

import java.util.Iterator;
import java.util.List;

public class RecommendTabUtil
{
    /**
     * 是否有主题推荐入口
     */
    public static boolean hasRecomWord(List<ColRes> list) {
        int size = ListUtils.size(list);
        // Returns on the first theme-type column that also passes isValidWordPos; a theme column
        // with fewer than 4 resources does not count.
        for (int i = 0; i < size; i++) {
            if (list.get(i).isRecommendWordType() && isValidWordPos(list.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有推荐用户入口
     */
    public static boolean hasRecommendUser(List<ColRes> list) {
        int size = ListUtils.size(list);
        for (int i = 0; i < size; i++) {
            if (list.get(i).isRecommendUserType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 专辑是否有效
     */
    public static boolean isValidAlbumPos(ColRes colRes) {
        // Needs at least two children, e.g. an album column with 1 col is invalid and one with 2
        // or more is valid.
        return null != colRes && colRes.isRecommendAlbumType() && ListUtils
                .size(colRes.cols) >= 2;
    }

    /**
     * 主题是否有效
     */
    public static boolean isValidWordPos(ColRes colRes) {
        boolean isValid = false;
        // Valid exactly when getWordValidSize gives 4 or 8, which means a theme-type column with
        // rescnt of at least 4.
        int validSize = getWordValidSize(colRes);
        if (validSize == 8
                || validSize == 4) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * 主题的有效长度, 8或4或0
     */
    public static int getWordValidSize(ColRes colRes) {
        int size = 0;
        if (null != colRes && colRes.isRecommendWordType()) {
            // Rounds rescnt down to a supported size, e.g. 12 gives 8, 6 gives 4 and 3 gives 0; a
            // null or non-theme column also gives 0.
            if (colRes.rescnt >= 8) {
                size = 8;
            } else if (colRes.rescnt >= 4) {
                size = 4;
            }
        }
        return size;
    }

    /**
     * 获取有效的banner
     */
    public static ColRes getBannerColres(List<ColRes> list) {
        int size = ListUtils.size(list);
        for (int i = 0; i < size; i++) {
            ColRes colRes = list.get(i);
            // Only the first banner column with a non-empty cols list is used; any later banner
            // columns are ignored.
            if (null != colRes && colRes.isRecommendBannerType() && isColresNotEmpty(colRes)) {
                //过滤无效
                Iterator<ColRes> iterator = colRes.cols.iterator();
                // Removing through the iterator is what allows deleting while looping; if every
                // child is invalid, the column is still returned with an empty cols list.
                while (iterator.hasNext()) {
                    if (!iterator.next().isValidBannerType()) {
                        iterator.remove();
                    }
                }
                return colRes;
            }
        }
        return null;
    }

    /**
     * 获取有效的快捷入口
     */
    public static ColRes getShortcutColres(List<ColRes> list) {
        int size = ListUtils.size(list);
        for (int i = 0; i < size; i++) {
            ColRes colRes = list.get(i);
            // Picks the first shortcut column with children; children that are hidden or fail
            // isValidShortcutType are removed in place before it is returned.
            if (null != colRes && colRes.isRecommendShortcutType() && isColresNotEmpty(colRes)) {
                //过滤无效
                Iterator<ColRes> iterator = colRes.cols.iterator();
                while (iterator.hasNext()) {
                    ColRes col = iterator.next();
                    // 隐藏的或者无效的过滤掉
                    if (col.hide || !col.isValidShortcutType()) {
                        iterator.remove();
                    }
                }
                return colRes;
            }
        }
        return null;
    }

    private static boolean isColresNotEmpty(ColRes colRes) {
        return null != colRes && ListUtils.isNotEmpty(colRes.cols);
    }

    public static ColRes getRanktopCategoryColres(List<ColRes> list) {
        int size = ListUtils.size(list);
        for (int i = 0; i < size; i++) {
            ColRes colRes = list.get(i);
            // Unlike the banner and shortcut getters, this returns the first matching column
            // without checking or filtering its children.
            if (null != colRes && colRes.isRecommendRanktopCategoryType()) {
                return colRes;
            }
        }
        return null;
    }

    /**
     * 推荐主题是否有效
     */
    public static boolean isValidRecomWordResult(QueryRecmWordResult result) {
        return null != result
                && ListUtils.size(result.words) >= 4;
    }

    /**
     * 推荐用户是否有效
     */
    public static boolean isValidRecomUserResult(QueryRecmUserResult result) {
        return null != result
                && ListUtils.size(result.users) >= 3;
    }

}
