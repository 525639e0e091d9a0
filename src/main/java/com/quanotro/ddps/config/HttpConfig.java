/*
 * Holds yes and no as the ints 1 and 0, then string codes that reuse values across groups: "1" is
 * ActiveOrder, bussinesPic and liked at once, so a test against one matches all three.
 */
package com.quanotro.ddps.config;

public class HttpConfig {
    //成功
    public static final int yes = 1;
    public static final int no = 0;


    public static final String ActiveOrder = "1";
    public static final String ScenicOrder = "3";
    public static final String OwnerOrder = "2";
    public static final String bussinesPic = "1";
    public static final String bussinesWorks = "2";
    public static final String collect = "2";
    public static final String buy = "3";
    public static final String liked = "1";
    public static final String ORDER = "0";
    public static final String PINTUAN = "5";
    public static final String WORKS = "4";
}
