/*
 * Parses a JSON reply holding a status code, a message and an array under "data"."list" into
 * public fields, turning each object in that array into a ZhangdanBean. fromJson on the entity
 * fills code and msg first, then rebuilds dataList by calling fromJson on a new bean per element
 * in array order, so the list is the only state that carries over between calls.
 */
package com.quanotro.ddps.page.balance;

import com.quanotro.ddps.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhangdanEntity {

    public int code;//	状态码
    public String msg;  //	说明

    /**
     * Replaced, not appended to, on each fromJson call, and left empty when "data" or its "list"
     * is missing.
     */
    public List<ZhangdanBean> dataList = new ArrayList<>();

    public void fromJson(JSONObject jsonObject) {
        // optInt gives 0 when "code" is absent.
        this.code = jsonObject.optInt("code");
        this.msg = Utils.checkNull(jsonObject, "msg");

        JSONObject data = jsonObject.optJSONObject("data");
        JSONArray array = data == null ? null : data.optJSONArray("list");
        dataList.clear();

        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject returns null for an element that is not an object, so a list like
                // [{...}, "x", {...}] yields two beans.
                JSONObject object = array.optJSONObject(i);

                if (object != null && !object.toString().equals("")) {
                    ZhangdanBean item = new ZhangdanBean();
                    item.fromJson(object);
                    dataList.add(item);
                }
            }
        }
    }


    public static class ZhangdanBean {
        public String type;
        public String typeName;

        public String remarks;
        public String createDate;//	事件发生时间
        public String orderBill;
        public double changePoint;


        public void fromJson(JSONObject jsonObject) {
            this.type = Utils.checkNull(jsonObject, "type");
            this.typeName = Utils.checkNull(jsonObject, "typeName");
            this.remarks = Utils.checkNull(jsonObject, "remarks");
            this.createDate = Utils.checkNull(jsonObject, "createDate");
            this.orderBill = Utils.checkNull(jsonObject, "orderBill");
            // optDouble yields NaN, not 0, when "changePoint" is absent.
            this.changePoint = jsonObject.optDouble("changePoint");
        }
    }
}
