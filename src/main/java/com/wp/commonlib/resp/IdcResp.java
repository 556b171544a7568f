package com.wp.commonlib.resp;

/**
 * A cloud (provider) the user may choose.
 */
public class IdcResp {
    public String idc_parm;
    public String idc_icon;
    public String idc_name;
    /**
     * Boxed, so a missing idc_status stays null rather than false.
     */
    public Boolean idc_status;
}
