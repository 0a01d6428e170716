/*
 * Integer codes naming value types, from None at 0 to DateTime at 9; only the constants are
 * defined here.
 */
package com.zalsafen.constants;

public interface ScmDataType {

    public static final int None = 0;

    public static final int String = 1;

    public static final int Integer = 2;

    public static final int Long = 3;

    public static final int Float = 4;

    public static final int Double = 5;

    public static final int Bool = 6;

    public static final int Date = 7;

    public static final int Time = 8;

    public static final int DateTime = 9;

}
