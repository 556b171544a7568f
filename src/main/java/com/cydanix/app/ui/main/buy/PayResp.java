/*
 * Plain data holder for one purchase option, carrying a name and price for each of two currencies
 * plus a VIP type and a date; every getter returns "" instead of null, so callers can show any
 * field without null checks.
 */
package com.cydanix.app.ui.main.buy;

public class PayResp {
    private String rmbName;
    private String usdName;
    /**
     * rmb, usd and vipType start as "", while rmbName, usdName and date start as null; the getters
     * make both cases look the same.
     */
    private String rmb = "";
    private String usd = "";
    private String vipType = "";
    private String date;

    public PayResp() {
    }

    /**
     * Stores the arguments as given, nulls included; the argument order (date before vipType)
     * differs from the field order.
     */
    public PayResp(String rmbName, String usdName, String rmb, String usd, String date, String vipType) {
        this.rmbName = rmbName;
        this.usdName = usdName;
        this.rmb = rmb;
        this.usd = usd;
        this.date = date;
        this.vipType = vipType;
    }

    public String getVipType() {
        return vipType == null ? "" : vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRmbName() {
        return rmbName == null ? "" : rmbName;
    }

    public void setRmbName(String rmbName) {
        this.rmbName = rmbName;
    }

    public String getUsdName() {
        return usdName == null ? "" : usdName;
    }

    public void setUsdName(String usdName) {
        this.usdName = usdName;
    }

    public String getRmb() {
        // Returns the stored text unchanged or "" for null, so a value set through setRmb(null)
        // reads back as "".
        return rmb == null ? "" : rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getUsd() {
        return usd == null ? "" : usd;
    }

    public void setUsd(String usd) {
        this.usd = usd;
    }
}
