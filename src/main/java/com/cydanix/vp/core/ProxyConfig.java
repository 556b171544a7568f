package com.cydanix.vp.core;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;

/**
 * The line the VPN runs on, parsed from its URL, and whether all apps or only the chosen ones go through it.
 */
public class ProxyConfig {
    public static final ProxyConfig Instance = new ProxyConfig();

    public boolean globalMode = true;
    /** "http", "socks5" or "ss". */
    public String scheme;
    public String host;
    public int port;
    public String user;
    public String password;
    /** The cipher of an ss line (its user part). */
    public String cipher;

    /** Reads http://user:password@host:port, socks5://user:password@host:port or ss://cipher:password@host:port. */
    public void parse(String url) throws URISyntaxException, UnsupportedEncodingException {
        URI uri = new URI(url);
        scheme = uri.getScheme();
        if (!"http".equals(scheme) && !"socks5".equals(scheme) && !"ss".equals(scheme)
                || uri.getHost() == null || uri.getPort() <= 0 || uri.getRawUserInfo() == null) {
            throw new URISyntaxException(url, "not a line URL");
        }
        host = uri.getHost();
        port = uri.getPort();
        String[] info = uri.getRawUserInfo().split(":", 2);
        String first = URLDecoder.decode(info[0], "UTF-8");
        password = info.length > 1 ? URLDecoder.decode(info[1], "UTF-8") : "";
        user = "ss".equals(scheme) ? null : first;
        cipher = "ss".equals(scheme) ? first : null;
    }
}
