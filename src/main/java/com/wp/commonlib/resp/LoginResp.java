package com.wp.commonlib.resp;

/**
 * Answer of login and logout. expire is "yyyy-MM-dd HH:mm:ss".
 */
public class LoginResp extends Resp {
    public String msg;
    public String vip;
    public String days;
    public String expire;

    public String getMsg() {
        return msg;
    }

    public String getExpire() {
        return expire;
    }

    /**
     * Same rule as OverDateUtil: valid only when vip is 3 and days is not negative; a missing or
     * unparsable value counts as expired.
     */
    public boolean isExpire() {
        try {
            // E.g. vip "3" with days "0" is valid; vip "3" with days "-1" is expired, and a null
            // vip throws and so counts as expired.
            return Integer.parseInt(vip) != 3 || Integer.parseInt(days) < 0;
        } catch (Exception e) {
            return true;
        }
    }
}
