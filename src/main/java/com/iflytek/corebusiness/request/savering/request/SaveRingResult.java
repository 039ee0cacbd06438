/*
 * Result of saving a work: BaseResult plus the new work's id and awarded coins.
 */
package com.iflytek.corebusiness.request.savering.request;

import com.iflytek.lib.http.result.BaseResult;

/**
 * 保存作品的结果：作品id及奖励的金币
 */
public class SaveRingResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public String id;
    public long money;
}
