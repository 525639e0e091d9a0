/*
 * Parses a server reply listing the handling records of one message into code, msg and a list of
 * MessageHandleBean. MessageDetailActivity hands that list to MessageHandleAdapter. Unlike
 * MessageEntity, the records sit directly in a "data" array rather than under data.list.
 */
package com.quanotro.ddps.page.main;

import com.quanotro.ddps.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageHandleEntity {
    public int code;
    public String msg;
    public List<MessageHandleBean> dataList = new ArrayList<>();
    public void fromJson(JSONObject jsonObject) {
        // optInt gives 0 when "code" is missing or not numeric, which callers read as success.
        code = jsonObject.optInt("code");
        msg = Utils.checkNull(jsonObject, "msg");
        JSONArray list=jsonObject.optJSONArray("data");
        // Cleared first, so repeated parsing replaces the records instead of appending.
        dataList.clear();
        if (list!=null &&list.length()>0){
            for (int i = 0; i < list.length(); i++) {
                JSONObject jo=list.optJSONObject(i);
                // Elements that are not JSON objects come back null from optJSONObject and are
                // skipped.
                if (jo==null||jo.toString().equals(""))
                    continue;
                MessageHandleBean bean=new MessageHandleBean();
                bean.fromJson(jo);
                dataList.add(bean);
            }
        }
    }
    /**
     * One handling record whose string fields are copied from JSON keys of the same name; unlike
     * MessageBean it is not Parcelable.
     */
    public static class MessageHandleBean{
        public String id;
        public String messageId;
        public String content;
        public String status;
        public String statusName;
        public String filepath;
        public String createBy;
        public String createDate;
        public String updateBy;
        public String updateDate;

        public void fromJson(JSONObject jsonObject){
            id=Utils.checkNull(jsonObject,"id");
            messageId=Utils.checkNull(jsonObject,"messageId");
            content=Utils.checkNull(jsonObject,"content");
            status=Utils.checkNull(jsonObject,"status");
            statusName=Utils.checkNull(jsonObject,"statusName");
            filepath=Utils.checkNull(jsonObject,"filepath");
            createBy=Utils.checkNull(jsonObject,"createBy");
            updateDate=Utils.checkNull(jsonObject,"updateDate");
            createDate=Utils.checkNull(jsonObject,"createDate");
            updateBy=Utils.checkNull(jsonObject,"updateBy");
            updateDate=Utils.checkNull(jsonObject,"updateDate");
        }

    }
}
