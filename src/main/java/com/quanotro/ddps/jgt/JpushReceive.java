package com.quanotro.ddps.jgt;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * @文件描述：极光推送消息接收器
 */
public class JpushReceive
extends JPushMessageReceiver
{

}
