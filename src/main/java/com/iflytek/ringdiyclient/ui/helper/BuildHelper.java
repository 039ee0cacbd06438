/*
 * Picks the mipmap resource id of the first-release logo for a distribution channel id. Several
 * channel ids share one logo. Any id that is not listed keeps the default first_release_logo.
 */
package com.iflytek.ringdiyclient.ui.helper;

import com.iflytek.ringdiyclient.R;

public class BuildHelper {

    /**
     * channelId must not be null, because a switch on a null String throws NullPointerException.
     * Matching is exact and case-sensitive: "7703" gives first_release_logo_360, while an unlisted
     * id such as "1234" falls through and returns the default.
     */
    public static int getFirstReleaseIconId(String channelId) {

        // This default is kept for every id that matches no case below.
        int iconId = R.mipmap.first_release_logo;

        switch (channelId) {
            case "7703":
                iconId = R.mipmap.first_release_logo_360;
                break;
            case "7993":
                iconId = R.mipmap.first_release_logo_360;
                break;

            case "7518":
                iconId = R.mipmap.first_release_logo_360;
                break;

            case "6011":
                iconId = R.mipmap.first_release_logo_360;
                break;

            case "7777":
                // This case returns the baidu logo; the three cases after it return the
                // yingyongbao, huawei and huawei logos, and the remaining huawei case and the pp
                // case follow.
                iconId = R.mipmap.first_release_logo_baidu;
                break;

            case "7722":
                iconId = R.mipmap.first_release_logo_yingyongbao;
                break;

            case "7705":
                iconId = R.mipmap.first_release_logo_huawei;
                break;

            case "7996":
                iconId = R.mipmap.first_release_logo_huawei;
                break;

            case "5984":
                iconId = R.mipmap.first_release_logo_huawei;
                break;

            case "7914":
                iconId = R.mipmap.first_release_logo_pp;
                break;

            case "7645":
                // The last five cases each map one id to its own logo: yiyonghui, lenovo, leshi,
                // sougou and anzhi.
                iconId = R.mipmap.first_release_logo_yiyonghui;
                break;

            case "7708":
                iconId = R.mipmap.first_release_logo_lenovo;
                break;

            case "7309":
                iconId = R.mipmap.first_release_logo_leshi;
                break;

            case "7972":
                iconId = R.mipmap.first_release_logo_sougou;
                break;

            case "7712":
                iconId = R.mipmap.first_release_logo_anzhi;
                break;
        }


        return iconId;
    }

}
