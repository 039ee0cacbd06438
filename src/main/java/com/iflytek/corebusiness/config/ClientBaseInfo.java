/*
 * Serializable holder for eight strings, each copied from the constructor argument in the same
 * position. AppConfig.getClientBaseInfo builds it from its static settings. The fixed
 * serialVersionUID keeps stored forms readable while fields stay compatible.
 */
package com.iflytek.corebusiness.config;

import java.io.Serializable;

public class ClientBaseInfo implements Serializable {

    private static final long serialVersionUID = 8489363256130335358L;

    public String v;
    public String cn;
    public String ui;
    public String di;
    public String an;
    public String os;
    public String pi;
    public String usid;

    public ClientBaseInfo(String v, String cn, String ui, String di, String an, String os, String pi, String usid) {
        this.v = v;
        this.cn = cn;
        this.ui = ui;
        this.di = di;
        this.an = an;
        this.os = os;
        this.pi = pi;
        this.usid = usid;
    }
}
