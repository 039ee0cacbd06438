package com.iflytek.kuyin.libad;

import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.lib.utility.ListUtils;

import java.util.List;

public class AdUtil {

    /**
     * 列表需要的广告个数，与各渠道的插入规则一致：第一条广告前有 firstPlace-1 条（firstPlace 小于1时为 interval 条），
     * 之后每隔 interval 条一条，可插在末尾。例如 10 条、interval 5、firstPlace 3：下标 2 和 8，共 2 条
     */
    public static int getListAdCount(List<IAdAbleData> datas, int interval, int firstPlace) {
        int before = firstPlace < 1 ? interval : firstPlace - 1;
        int size = ListUtils.size(datas);
        return size < before ? 0 : 1 + (size - before) / interval;
    }
}
