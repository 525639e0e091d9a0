/*
 * Parses a paged list reply into a code, a message and flat rows of RepairSolveListBean. Unlike
 * RepairListBean, these rows are not Parcelable, keep orderStatus as text, and read receiveBy as a
 * plain value instead of a nested user object.
 */
package com.quanotro.ddps.page.repair;

import com.quanotro.ddps.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepairSolveListEntity {
    public int code;
    public String msg;
    public List<RepairSolveListBean> dataList = new ArrayList<>();

    /**
     * Clears dataList before filling, so a second call replaces the rows rather than appending.
     * Array elements that are not objects are skipped.
     */
    public void fromJson(JSONObject jsonObject) {
        code = jsonObject.optInt("code");
        msg = Utils.checkNull(jsonObject,"msg");
        JSONArray jar = jsonObject.optJSONObject("data").optJSONArray("list");
        dataList.clear();
        if(jar != null&&jar.length()>0){
            for(int i = 0;i<jar.length();i++){
                JSONObject jo = jar.optJSONObject(i);
                if(jo!=null&&!jo.toString().equals("")){
                    RepairSolveListBean entity = new RepairSolveListBean();
                    entity.fromJson(jo);
                    dataList.add(entity);
                }
            }
        }
    }
    /**
     * One history row. Every field is a String from Utils.checkNull, with no nested objects and no
     * path prefixing.
     */
    public static class RepairSolveListBean{
        public String sortName;
        public String sortOrder;
        public String page;
        public String limit;
        public String count;
        public String orderId;
        public String historyId;
        public String filepath;
        public String remarks;
        public String receiveBy;
        public String orderStatus;//状态   1=未接单, 2=已派单 3 = 已接单 4 = 已退单 5 = 已解决　6 确认失败 7确认成功  8 取消申请
        public String orderStatusName;
        public String createBy;
        public String createDate;
        public void fromJson(JSONObject jsonObject) {
            sortName = Utils.checkNull(jsonObject,"sortName");
            sortOrder = Utils.checkNull(jsonObject,"sortOrder");
            page = Utils.checkNull(jsonObject,"page");
            limit = Utils.checkNull(jsonObject,"limit");
            count = Utils.checkNull(jsonObject,"count");
            orderId = Utils.checkNull(jsonObject,"orderId");
            historyId = Utils.checkNull(jsonObject,"historyId");
            filepath = Utils.checkNull(jsonObject,"filepath");
            remarks = Utils.checkNull(jsonObject,"remarks");
            receiveBy = Utils.checkNull(jsonObject,"receiveBy");
            // Kept as text, so comparing it with RepairModel's int status constants needs a parse
            // first.
            orderStatus =  Utils.checkNull(jsonObject,"orderStatus");
            orderStatusName = Utils.checkNull(jsonObject,"orderStatusName");
            createBy = Utils.checkNull(jsonObject,"createBy");
            createDate = Utils.checkNull(jsonObject,"createDate");
        }
    }


}
