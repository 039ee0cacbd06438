package com.iflytek.kuyin.bizringbase.colorring;

import java.io.Serializable;

/**
 * What the colour-ring page reports back for the FT01004 event: how the colour ring and the VIP
 * were opened, the set type, the result ("0" success) and the reason of a failure.
 */
public class ColorringSetresultLog implements Serializable {
    private static final long serialVersionUID = 1L;
    public String d_cropentype;
    public String d_vipopentype;
    public String d_type;
    public String d_result;
    public String d_failreason;
}
