/*
 * Integer codes for client platforms, spaced by ten from None at 0 to Other at 90; only the
 * constants are defined here.
 */
package com.zalsafen.constants;

public interface ScmClientType {

    public static final int None = 0;
    public static final int Web = 10;

    // Windows
    public static final int Windows = 20;

    // Linux
    public static final int Linux = 30;

    public static final int MacOS = 40;

    // Android
    public static final int Android = 50;

    // iOS
    public static final int iOS = 60;

    // HarmonyOS
    public static final int HarmonyOS = 70;

    // SmallApp
    public static final int SmallApp = 80;

    // Other
    public static final int Other = 90;

}
