package com.wp.commonlib.resp;

/**
 * Answer of register: code "200" is ok; otherwise data.error says why.
 */
public class RegisterResp {
    /**
     * code is a string, so compare it with "200", not 200.
     */
    public String code;
    public String info;
    public Data data;

    public static class Data {
        public String error;
    }
}
