/*
 * Holds four integer response codes: 0 for success, then 1001 through 1003.
 */
package com.quanotro.ddps.config;

public class ErrorCodeConst {
    public static final int ResponseSucceed = 0;
    public static final int InvalidParameter = 1001;
    public static final int InvalidMethod = 1002;
    public static final int InvalidToken = 1003;

}
