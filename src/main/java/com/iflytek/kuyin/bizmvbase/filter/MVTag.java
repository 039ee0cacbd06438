/*
 * One entry of the page's tag reply; flags count as set when equal to "1".
 */
package com.iflytek.kuyin.bizmvbase.filter;

import java.io.Serializable;

public class MVTag implements Serializable {
    private static final long serialVersionUID = -1093785805983530195L;
    public String id;
    public String show;
    public String gray;
    public String vip;
}
