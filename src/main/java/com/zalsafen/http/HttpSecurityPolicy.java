package com.zalsafen.http;

import java.util.Locale;

/**
 * HTTP 安全策略
 *
 * 管理服务器主机与明文/自签名证书的放行规则
 *
 */
public final class HttpSecurityPolicy {
    private static final String[] PROJECT_DOMAINS = {"vendor-one.example", "vendor-two.example", "vendor-three.example"};

    /**
     * Kept normalized so the equals checks compare like with like; it is empty until setServerHost
     * runs.
     */
    private static volatile String _serverHost = "";

    private HttpSecurityPolicy() {
    }

    /** 获取已注册的服务器主机 */
    public static String getServerHost() { return _serverHost; }

    /** 判断是否允许明文 */
    public static boolean isCleartextAllowed(String host) {
        String h = normalizeHost(host);
        // Null or blank input normalizes to empty and is refused.
        if(h.isEmpty()) return false;

        /* 已注册的服务器主机 */
        if(h.equals(_serverHost)) return true;

        /* 本地回环 */
        if("localhost".equals(h) || "::1".equals(h)) return true;

        /* 私有 IPv4 */
        if(isPrivateIpv4(h)) return true;

        /* 项目域名及其子域名 */
        for(String d: PROJECT_DOMAINS) {
            // The leading dot makes this a subdomain match, so a.d passes but a host that only
            // ends in the same letters without the dot does not.
            if(h.equals(d) || h.endsWith("." + d)) return true;
        }
        return false;
    }

    /** 判断是否为本地/局域网 IPv4 */
    private static boolean isPrivateIpv4(String host) {
        String[] p = host.split("\\.");
        // Only all-numeric dotted quads are checked, and only the first two octets decide the range.
        if(p.length != 4) return false;

        int a, b;
        try {
            a = Integer.parseInt(p[0]);
            b = Integer.parseInt(p[1]);
            Integer.parseInt(p[2]);
            Integer.parseInt(p[3]);
        } catch(NumberFormatException e) {
            return false;
        }

        return a == 127										/* 127.0.0.0/8 */
                || a == 10									/* 10.0.0.0/8 */
                || (a == 192 && b == 168)					/* 192.168.0.0/16 */
                || (a == 169 && b == 254)					/* 169.254.0.0/16 */
                || (a == 172 && b >= 16 && b <= 31);		/* 172.16.0.0/12 */
    }

    /** 判断是否允许自签名证书 */
    public static boolean isSelfSignedAllowed(String host) {
        String h = normalizeHost(host);
        // The empty check keeps an unset server host from matching an empty host.
        return !h.isEmpty() && h.equals(_serverHost);
    }

    /** 归一化主机字符串（小写、去协议、去路径、去 userinfo、去端口） */
    public static String normalizeHost(String host) {
        if(host == null) return "";
        String h = host.trim().toLowerCase(Locale.ROOT);

        /* 去协议前缀 */
        int scheme = h.indexOf("://");
        if(scheme >= 0) h = h.substring(scheme + 3);

        /* 去路径 */
        int slash = h.indexOf('/');
        for(char c: new char[]{'?', '#'}) {
            int i = h.indexOf(c);
            if(i >= 0 && (slash < 0 || i < slash)) slash = i;
        }
        // The path, query and fragment are cut before userinfo, so an '@' inside them is never taken as userinfo.
        if(slash >= 0) h = h.substring(0, slash);

        /* 去 userinfo */
        int at = h.indexOf('@');
        if(at >= 0) h = h.substring(at + 1);

        /* 去端口：IPv4 / 域名用 '.'，纯 IPv6 用 ':' */
        if(h.indexOf(':') != h.lastIndexOf(':') && h.indexOf('.') < 0) {         // 纯 IPv6
            /* 不去端口 */
        } else {
            int colon = h.lastIndexOf(':');
            if(colon > 0) h = h.substring(0, colon);
        }
        return h;
    }

    public static void setServerHost(String host) { _serverHost = normalizeHost(host); }
}
