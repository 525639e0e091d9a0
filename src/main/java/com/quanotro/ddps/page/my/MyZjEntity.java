/*
 * Parses the footprint response into three nested levels: days, places within a day, and order
 * beans within a place, each level built by its own fromJson. Each level clears its list before
 * filling and skips array entries that are not JSON objects. So a missing array gives an empty
 * list rather than null, and parsing the same object twice gives the same result.
 */
package com.quanotro.ddps.page.my;

import com.quanotro.ddps.page.work.OrderListEntity;
import com.quanotro.ddps.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 足迹（Order/getFootprint 的返回）：按日期分组，每个日期下按地点分组，每个地点是在那里的订单和作品。
 * data 可以是数组，也可以是带 list 的对象：[{date, addressList:[{addressName, orderList:[订单]}]}]
 */
public class MyZjEntity {
    public int code;
    public String msg;
    public List<MyZjBean> dataList = new ArrayList<>();

    /**
     * 重复调用时替换原有内容
     */
    public void fromJson(JSONObject jsonObject) {
        // optInt gives 0 when code is absent, so a missing code reads as 0.
        code = jsonObject.optInt("code");
        msg = Utils.checkNull(jsonObject, "msg");
        JSONArray jarr;
        // When data is an object the array sits under list; otherwise data itself is read as an
        // array, and a missing or non-array data gives null, which leaves dataList empty.
        if (jsonObject.optJSONObject("data") == null) {
            jarr = jsonObject.optJSONArray("data");
        } else {
            jarr = jsonObject.optJSONObject("data").optJSONArray("list");
        }
        dataList.clear();
        if (jarr != null) {
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jo = jarr.optJSONObject(i);
                if (jo != null) {
                    MyZjBean bean = new MyZjBean();
                    bean.fromJson(jo);
                    dataList.add(bean);
                }
            }
        }
    }

    /**
     * 一天的足迹；addressList 从不为 null
     */
    public static class MyZjBean {
        public String date;
        public List<AddressBean> addressList = new ArrayList<>();

        public void fromJson(JSONObject jsonObject) {
            date = Utils.checkNull(jsonObject, "date");
            // A missing addressList leaves this day with no places rather than a null list.
            JSONArray jarr = jsonObject.optJSONArray("addressList");
            addressList.clear();
            if (jarr != null) {
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject jo = jarr.optJSONObject(i);
                    if (jo != null) {
                        AddressBean bean = new AddressBean();
                        bean.fromJson(jo);
                        addressList.add(bean);
                    }
                }
            }
        }
    }

    /**
     * 一个地点和在那里的订单、作品；orderList 从不为 null
     */
    public static class AddressBean {
        public String addressName;
        public List<OrderListEntity.OrderListBean> orderList = new ArrayList<>();

        public void fromJson(JSONObject jsonObject) {
            addressName = Utils.checkNull(jsonObject, "addressName");
            JSONArray jarr = jsonObject.optJSONArray("orderList");
            orderList.clear();
            if (jarr != null) {
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject jo = jarr.optJSONObject(i);
                    if (jo != null) {
                        OrderListEntity.OrderListBean bean = new OrderListEntity.OrderListBean();
                        // Each order is parsed by OrderListBean's own fromJson.
                        bean.fromJson(jo);
                        orderList.add(bean);
                    }
                }
            }
        }
    }
}
