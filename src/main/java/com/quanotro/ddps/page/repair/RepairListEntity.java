/*
 * Parses a paged order-list reply into a code, a message and a list of order beans. The outer
 * fromJson walks data.list and hands each object to RepairListBean.fromJson. That method reads the
 * nested declareBy and receiveBy user objects into flat id and name fields. RepairListBean is also
 * Parcelable, so one order can be passed between screens. Its Parcel constructor and writeToParcel
 * must keep the same field order and types.
 */
package com.quanotro.ddps.page.repair;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanotro.ddps.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepairListEntity {
    public int code;
    public String msg;
    /**
     * Starts empty and is only ever cleared and refilled, so callers see zero rows and never a
     * null list.
     */
    public List<RepairListBean> dataList = new ArrayList<>();
    /**
     * Reuses this instance: dataList is cleared before filling, so calling it again replaces the
     * rows and does not add to them. A missing "data" object (an error reply) leaves no rows.
     */
    public void fromJson(JSONObject jsonObject) {
        code = jsonObject.optInt("code");
        msg = Utils.checkNull(jsonObject,"msg");
        JSONObject data = jsonObject.optJSONObject("data");
        JSONArray jar = data == null ? null : data.optJSONArray("list");
        dataList.clear();
        if(jar != null&&jar.length()>0){
            for(int i = 0;i<jar.length();i++){
                JSONObject jo = jar.optJSONObject(i);
                // Elements that are not JSON objects come back null from optJSONObject and are
                // skipped, so dataList can be shorter than the array.
                if(jo!=null&&!jo.toString().equals("")){
                    RepairListBean entity = new RepairListBean();
                    entity.fromJson(jo);
                    dataList.add(entity);
                }
            }
        }
    }
    /**
     * One order row. Every field is a String filled through Utils.checkNull, except orderStatus,
     * which is an int.
     */
    public static class RepairListBean implements Parcelable {
        public String sortName;
        public String sortOrder;
        public String page;
        public String limit;
        public String count;
        public String orderId;
        public String orderNo;
        public String orderDescribe;
        public String filepath;
        public String remarks;
        public String declareById;//报修人id
        public String declareByName;//报修人
        public String receiveById;//处理人id
        public String receiveByName;//处理人
        public int orderStatus; //状态   1=未接单, 2=已派单 3 = 已接单 4 = 已退单 5 = 已解决　6 确认失败 7确认成功  8 取消申请
        public String orderStatusName;
        public String orderType;
        public String orderTypeName;
        public String packId;
        public String ispack;
        public String createBy;
        public String createDate;
        public String updateBy;
        public String updateDate;
        public String lat;
        public String lng;
        public String parkname;
        public String pastday;
        /**
         * Used before fromJson. The Parcel constructor is the other way to build a bean.
         */
        public RepairListBean() {
        }
        public void fromJson(JSONObject jsonObject) {
            sortName = Utils.checkNull(jsonObject,"sortName");
            sortOrder = Utils.checkNull(jsonObject,"sortOrder");
            page = Utils.checkNull(jsonObject,"page");
            limit = Utils.checkNull(jsonObject,"limit");
            count = Utils.checkNull(jsonObject,"count");
            orderId = Utils.checkNull(jsonObject,"orderId");
            orderNo = Utils.checkNull(jsonObject,"orderNo");
            orderDescribe = Utils.checkNull(jsonObject,"orderDescribe");
            filepath = Utils.checkNull(jsonObject,"filepath");
            // A non-empty relative path gets the server base prefixed, so it can be loaded as a
            // full address. An empty path stays empty.
            if(!filepath.equals("")){
                filepath = "https://www.service-host.example:8082/qzps"+filepath;
            }
            remarks = Utils.checkNull(jsonObject,"remarks");
            updateDate = Utils.checkNull(jsonObject,"updateDate");
            // The reporter and handler come from the nested declareBy and receiveBy objects. Each
            // pair of lines reads the same nested object twice.
            declareById = Utils.checkNull(jsonObject.optJSONObject("declareBy"),"userId");
            declareByName = Utils.checkNull(jsonObject.optJSONObject("declareBy"),"userName");
            receiveById = Utils.checkNull(jsonObject.optJSONObject("receiveBy"),"userId");
            receiveByName = Utils.checkNull(jsonObject.optJSONObject("receiveBy"),"userName");
            // optInt gives 0 when orderStatus is missing or not numeric. 0 is none of the listed
            // status codes.
            orderStatus =  jsonObject.optInt("orderStatus");
            orderStatusName = Utils.checkNull(jsonObject,"orderStatusName");
            orderType = Utils.checkNull(jsonObject,"orderType");
            orderTypeName = Utils.checkNull(jsonObject,"orderTypeName");
            packId = Utils.checkNull(jsonObject,"packId");
            ispack = Utils.checkNull(jsonObject,"ispack");
            createBy = Utils.checkNull(jsonObject,"createBy");
            createDate = Utils.checkNull(jsonObject,"createDate");
            updateBy = Utils.checkNull(jsonObject,"updateBy");
            updateDate = Utils.checkNull(jsonObject,"updateDate");
            lat = Utils.checkNull(jsonObject,"lat");
            lng = Utils.checkNull(jsonObject,"lng");
            parkname = Utils.checkNull(jsonObject,"parkname");
            // The reply's key is surplusday, stored here in pastday.
            pastday = Utils.checkNull(jsonObject,"surplusday");
        }

        /**
         * Reads the values in exactly the order writeToParcel writes them. orderStatus is the
         * fifteenth value and the only int. A new field must be added at the same position in both
         * methods.
         */
        protected RepairListBean(Parcel in) {
            sortName = in.readString();
            sortOrder = in.readString();
            page = in.readString();
            limit = in.readString();
            count = in.readString();
            orderId = in.readString();
            orderNo = in.readString();
            orderDescribe = in.readString();
            filepath = in.readString();
            remarks = in.readString();
            declareById = in.readString();
            declareByName = in.readString();
            receiveById = in.readString();
            receiveByName = in.readString();
            orderStatus =  in.readInt();
            orderStatusName = in.readString();
            orderType = in.readString();
            orderTypeName = in.readString();
            packId = in.readString();
            ispack = in.readString();
            createBy = in.readString();
            createDate = in.readString();
            updateBy = in.readString();
            updateDate = in.readString();
            lat = in.readString();
            lng = in.readString();
            parkname = in.readString();
            pastday = in.readString();
        }

        /**
         * Parcelable needs this so Intents and Bundles can rebuild beans, as with the "entity"
         * extra.
         */
        public static final Creator<RepairListBean> CREATOR = new Creator<RepairListBean>() {
            @Override
            public RepairListBean createFromParcel(Parcel in) {
                return new RepairListBean(in);
            }

            @Override
            public RepairListBean[] newArray(int size) {
                return new RepairListBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sortName);
        dest.writeString(sortOrder);
        dest.writeString(page);
        dest.writeString(limit);
        dest.writeString(count);
        dest.writeString(orderId);
        dest.writeString(orderNo);
        dest.writeString(orderDescribe);
        dest.writeString(filepath);
        dest.writeString(remarks);
        dest.writeString(declareById);
        dest.writeString(declareByName);
        dest.writeString(receiveById);
        dest.writeString(receiveByName);
        dest.writeInt(orderStatus);
        dest.writeString(orderStatusName);
        dest.writeString(orderType);
        dest.writeString(orderTypeName);
        dest.writeString(packId);
        dest.writeString(ispack);
        dest.writeString(createBy);
        dest.writeString(createDate);
        dest.writeString(updateBy);
        dest.writeString(updateDate);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(parkname);
        dest.writeString(pastday);
    }
}
}
