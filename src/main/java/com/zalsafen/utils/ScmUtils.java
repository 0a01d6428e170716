/*
 * Format checks for terminal codes, passwords and numeric ids, using whole-string regular
 * expressions and fixed thresholds.
 */
package com.zalsafen.utils;

public class ScmUtils {
    /**
     * 判断是否为合法注册码
     */
    public static boolean isValidTerminalCodes(String terminalCode) {
        // Example: T12345678901 passes, while t12345678901 and T1234 fail.
        if (terminalCode == null) return false;
        // 规则：以字母 T 开头，后面跟 11 位数字，总长度 12
        String regex = "^T\\d{11}$";
        return terminalCode.matches(regex);
    }
    public static boolean isValidTerminalPass(String terminalPass) {
        if (terminalPass == null) return false;
        // 16 位字母、数字或下划线
        String regex = "^\\w{16}$";
        return terminalPass.matches(regex);
    }
    /**
     * The comparison is strict, so an id equal to the threshold does not count as normal.
     */
    public static boolean isNormalId(long aId)
    {
        long normalIdLine = 1000_000_000_000_000_001L;
        return aId > normalIdLine;
    }
    public static boolean isValidId(long aId)
    {
        return aId > 1000;
    }
}
