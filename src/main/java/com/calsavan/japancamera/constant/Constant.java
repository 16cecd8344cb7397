/*
 * Holds app-wide string constants; all five are public static final, so their values are fixed at
 * compile time.
 */
package com.calsavan.japancamera.constant;

public class Constant {
    public static final String UNLOCK_FLAG = "Are unlocked";//标志是否解锁
    public static final String COUNT_SPKEY = "count_spkey";
    public static final String QQNUM = "123456789";//qq号码
    public static final String DEVICE_NAME = "device_name";
    public static final String ISAGREE_SPKEY = "isagree_spkey";
}
