/*
 * Gson target of the line answer. accounts holds one Account per entry, and each Account groups
 * three endpoint objects whose ports arrive as strings. Any field missing from the JSON stays
 * null, including whole endpoint objects.
 */
package com.wp.commonlib.resp;

import java.util.List;

/**
 * Lines of an account; each account carries its http, socks and ssr endpoints.
 */
public class LineResp {
    public List<Account> accounts;

    public static class Account {
        public Http http;
        public Socks socks;
        public Ssr ssr;
        public String status;
    }

    public static class Http {
        public String ip;
        public String port;
        public String name;
        public String http_password;
    }

    public static class Socks {
        public String ip;
        public String port;
        public String name;
        public String socks_password;
    }

    public static class Ssr {
        public String ssr_ip;
        public String ssr_port;
        public String name;
        public String ssr_password;
        public String ssr_encrypt;
    }
}
