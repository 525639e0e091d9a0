/*
 * Parses a paged JSON response into LikeBean rows. fromJson reads total, code and Message from the
 * top level and the rows from data.list. Each LikeBean then picks its nested payload by
 * businessType: "2" parses the order object as an OrderListBean, while any other value parses
 * picFile as a FileBean. The counts and flags are copied up from whichever bean was parsed, and
 * rows where neither nested object was present are dropped.
 */
package com.quanotro.ddps.page.my;

import com.quanotro.ddps.page.saferecord.SafeRecordEntity;
import com.quanotro.ddps.page.work.OrderListEntity;
import com.quanotro.ddps.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LikeEntity {
    public int total;
    public int code;
    public String Message;
    public List<LikeBean> list = new ArrayList<>();

    public void fromJson(JSONObject jsonObj) {
        // total and code read as 0 when the key is absent, as optInt does.
        total = jsonObj.optInt("total");
        code = jsonObj.optInt("code");
        Message = jsonObj.optString("Message");

        JSONArray array = jsonObj.optJSONObject("data").optJSONArray("list");
        // Cleared before filling, so calling fromJson again on the same entity replaces the rows
        // instead of appending to them.
        list.clear();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                // optJSONObject returns null for an element that is not a JSON object, so such
                // elements are skipped here.
                if (o == null || o.toString().equals(""))
                    continue;
                LikeBean bean = new LikeBean();
                bean.fromJson(o);
                // A type "2" row with no order object, or a row of any other type without picFile,
                // ends with both beans null and is dropped, so list can hold fewer rows than the
                // response sent.
                if (bean.fileBean != null || bean.orderListBean != null) {
                    list.add(bean);
                }
            }
        }
    }

    public static class LikeBean {
        public String businessId;
        public String businessTypeName;
        public String businessType;
        public String operationType;
        public String operationTypeName;
        public String createDate;

        public OrderListEntity.OrderListBean orderListBean;
        public SafeRecordEntity.FileBean fileBean;

        //点赞喜欢购买数
        public int dzCount;
        public int scCount;
        public int buyCount;
        public int isDz;
        public int isSc;
        public int isBuy;


        public void fromJson(JSONObject jsonObj) {
            businessId = Utils.checkNull(jsonObj, "businessId");
            businessTypeName = Utils.checkNull(jsonObj, "businessTypeName");
            businessType = Utils.checkNull(jsonObj, "businessType");
            operationType = Utils.checkNull(jsonObj, "operationType");
            operationTypeName = Utils.checkNull(jsonObj, "operationTypeName");
            createDate = Utils.checkNull(jsonObj, "createDate");

            // Only the exact string "2" selects an order; every other businessType falls through
            // to picFile.
            if (businessType.equals("2")) {
                if (jsonObj.optJSONObject("order") != null) {
                    orderListBean = new OrderListEntity.OrderListBean();
                    orderListBean.fromJson(jsonObj.optJSONObject("order"));
                    // The counts and flags are copied onto the row so they can be read the same
                    // way whichever nested bean it holds.
                    dzCount = orderListBean.dzCount;
                    scCount = orderListBean.scCount;
                    buyCount = orderListBean.buyCount;
                    isDz = orderListBean.isDz;
                    isSc = orderListBean.isSc;
                    isBuy = orderListBean.isBuy;
                }
            } else {
                if (jsonObj.optJSONObject("picFile") != null) {
                    fileBean = new SafeRecordEntity.FileBean();
                    fileBean.fromJson(jsonObj.optJSONObject("picFile"));
                    dzCount = fileBean.dzCount;
                    scCount = fileBean.scCount;
                    buyCount = fileBean.buyCount;
                    isDz = fileBean.isDz;
                    isSc = fileBean.isSc;
                    isBuy = fileBean.isBuy;
                }
            }

        }
    }
}
