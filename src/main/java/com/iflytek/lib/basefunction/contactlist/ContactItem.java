/*
 * One phone row from the contacts provider, with plain public fields.
 */
package com.iflytek.lib.basefunction.contactlist;

/**
 * 通讯录里的一个号码
 */
public class ContactItem {
    public String name;
    public String phoneNumber;
    public String photoUri;
}
