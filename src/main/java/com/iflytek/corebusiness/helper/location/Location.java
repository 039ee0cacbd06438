/*
 * A serializable location record with three string fields that start as empty strings rather than
 * null.
 */
package com.iflytek.corebusiness.helper.location;

import java.io.Serializable;

/**
 * 按IP定位到的国家代码、省份和城市(缺的项为 "")
 */
public class Location implements Serializable {

    private static final long serialVersionUID = 1L;

    public String countrycode = "";
    public String province = "";
    public String city = "";
}
