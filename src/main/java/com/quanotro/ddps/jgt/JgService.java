package com.quanotro.ddps.jgt;

import cn.jpush.android.service.JCommonService;

/**
 * @文件描述：极光推送的服务
 */

public class JgService extends JCommonService
{
}
