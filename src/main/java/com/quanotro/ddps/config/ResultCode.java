/*
 * Lists integer codes, most of which share numbers with EventStatus: PICTURE and
 * EventStatus.SUCSSES are both 10001, and SUCCSE equals ErrorCodeConst.InvalidParameter at 1001,
 * so a bare value does not reveal its set.
 */
package com.quanotro.ddps.config;

public class ResultCode {
    //成功
    public static final int SUCCSE = 1001;
    //相机
    public static final int CAMERA = 10002;
    //照片
    public static final int PICTURE = 10001;
    //视频
    public static final int VIDEO = 10003;

    public static final int AUDIO = 10004;
    //选择文件
    public static final int FILES = 10005;
    //选择摄影师
    public static final int GETCAMERA = 10006;
    //回调成功
    public static final int GETSUCCSE = 10009;
    //选择失败
    public static final int GETFAIL = 10010;
    //获取相机的触动
    public static final int GETPress = 10011;
}
