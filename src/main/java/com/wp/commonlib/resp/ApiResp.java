package com.wp.commonlib.resp;

/**
 * Answer of the apis command: the web pages and line endpoints; Url.api holds the latest one.
 */
public class ApiResp {
    /**
     * Field names must equal the JSON keys exactly, because Gson maps by name; renaming one leaves
     * it null.
     */
    public String MAIN;
    public String HELP;
    public String SERVICE;
    public String RULE;
    public String PRIVACY;
    public String PROMOTION;
    public String LIST;
    public String TRANSIT;
    public String DIRECT;
    public String STATE;
    public String customize;
    public String cooperate;

    /**
     * Getters exist only for the first five fields; read the rest directly.
     */
    public String getMAIN() {
        return MAIN;
    }

    public String getHELP() {
        return HELP;
    }

    public String getSERVICE() {
        return SERVICE;
    }

    public String getRULE() {
        return RULE;
    }

    public String getPRIVACY() {
        return PRIVACY;
    }
}
