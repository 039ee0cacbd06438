package com.iflytek.kuyin.bizringbase.colorring;

import java.io.Serializable;
import java.util.List;

/**
 * What the ring-tag page decides for one ring, matched by id. Flags are "1" for yes: setcr (set
 * colour ring button), cr (colour-ring tag), free, vip, dl (download / set local), mv, cut, cmt,
 * share, collect, gray, show (absent keeps the ring shown).
 */
public class RingTag implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String setcr;
    public String cr;
    public String free;
    public String vip;
    public String dl;
    public String mv;
    public List<String> urls;
    public String cut;
    public String cmt;
    public String share;
    public String collect;
    public String gray;
    public String show;
}
