/*
 * Bottom choice popup with two map options. Its click handler closes the popup, and for the first
 * or second button posts an EventBus event naming that map.
 */
package com.quanotro.ddps.customview;

import android.app.Activity;
import android.view.View;

import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：导航方式选择，底部弹出 高德地图 / 百度地图 / 取消；
 * 选中后发送 EventMessage(10051)(高德) 或 EventMessage(10052)(百度)，由详情页打开对应地图
 */
public class MapClickPop extends ChoicePop {

    public MapClickPop(Activity activity) {
        // Labels fill the first and second buttons of the base popup, which onClick compares by
        // identity.
        super(activity, "高德地图", "百度地图");
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == first) {
            EventBus.getDefault().post(new EventMessage(EventStatus.Gaode));
        } else if (v == second) {
            EventBus.getDefault().post(new EventMessage(EventStatus.Baidu));
        }
    }
}
