/*
 * Gson target of the state answer that getNoChooseLine stores in ApiService. Fields missing from
 * the JSON stay null. showtrial is a boxed Boolean, so a missing value stays null instead of
 * false. method_msg is a list of string-to-string maps, one for each element of the JSON array.
 */
package com.wp.commonlib.resp;

import java.util.List;
import java.util.Map;

/**
 * Answer of the state command: clouds, network environments and the texts of several dialogs.
 */
public class NoChooseLineResp {
    public List<IdcResp> idc;
    public List<Netlist> netlist;
    public String guest_login_msg1;
    public String guest_login_msg2;
    public String guest_login_msg3;
    public String guest_login_title1;
    public String guest_login_title2;
    public String guest_login_title3;
    public String app_record;
    public Boolean showtrial;
    public String eye_protection_mode_msg1;
    public String eye_protection_mode_msg2;
    public String one_click_lock_net_msg1;
    public String one_click_lock_net_msg2;
    public List<Map<String, String>> method_msg;
    public String selectinfo;
    public String successinfo;
    public String failure;

    public String getApp_record() {
        return app_record;
    }
}
