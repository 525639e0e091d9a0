/*
 * Parses a server reply holding messages into code, msg and a list of MessageBean. Each bean is
 * Parcelable, so a single message can travel between activities in an Intent. The status constants
 * hold the codes compared against MessageBean.status. The two label constants are the texts for
 * the detail screen's action button.
 */
package com.quanotro.ddps.page.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanotro.ddps.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageEntity{
    public int code;
    public String msg;
    public List<MessageBean> dataList = new ArrayList<>();

    //处理状态(1待处理 2处置中 3处置不通过 4处置通过)
    public static final String unsolve="1";
    public static final String solving="2";
    public static final String handleFaile="3";
    public static final String handlePass="4";

    //详情页操作按钮的文字：状态为2时显示审核，状态为1或3时显示处理
    public static final String handlePost="审核";
    public static final String solvePost="处理";


    /**
     * A response without a "data" object (an error reply) gives an empty list.
     */
    public void fromJson(JSONObject jsonObject) {
        // optInt gives 0 when "code" is absent or not a number, so such a reply reads as code 0.
        code = jsonObject.optInt("code");
        msg = Utils.checkNull(jsonObject, "msg");
        JSONObject data=jsonObject.optJSONObject("data");
        // Messages sit under data.list; a missing "data" object or "list" array leaves dataList
        // empty.
        JSONArray list=data==null?null:data.optJSONArray("list");
        // Cleared before filling, so calling fromJson again on one instance replaces the list
        // rather than appending to it.
        dataList.clear();
        if (list!=null &&list.length()>0){
            for (int i = 0; i < list.length(); i++) {
                JSONObject jo=list.optJSONObject(i);
                // optJSONObject returns null for elements that are not objects, so those are
                // skipped; for example [{"id":"7"}, "x", null] yields one bean.
                if (jo==null||jo.toString().equals(""))
                    continue;
                MessageBean bean=new MessageBean();
                bean.fromJson(jo);
                dataList.add(bean);
            }
        }

    }

    /**
     * One message, with every field a string copied from the JSON, including the status code
     * compared with the constants above.
     */
    public static class MessageBean implements Parcelable{
        public String id;
        public String userId;
        public String userName;
        public String message;
        public String type;
        public String typeNmae;
        public String status;
        public String statusName;
        public String filepath;
        public String createBy;
        public String createDate;
        public String updateBy;
        public String updateDate;

         /**
          * Each field reads the JSON key of the same name through Utils.checkNull.
          */
         public void fromJson(JSONObject jsonObject) {
            id=Utils.checkNull(jsonObject,"id");
            userId=Utils.checkNull(jsonObject,"userId");
            userName=Utils.checkNull(jsonObject,"userName");
            message=Utils.checkNull(jsonObject,"message");
            type=Utils.checkNull(jsonObject,"type");
            typeNmae=Utils.checkNull(jsonObject,"typeNmae");
            status=Utils.checkNull(jsonObject,"status");
            statusName=Utils.checkNull(jsonObject,"statusName");
            filepath=Utils.checkNull(jsonObject,"filepath");
            createBy=Utils.checkNull(jsonObject,"createBy");
            updateDate=Utils.checkNull(jsonObject,"updateDate");
            createDate=Utils.checkNull(jsonObject,"createDate");
            updateBy=Utils.checkNull(jsonObject,"updateBy");
            updateDate=Utils.checkNull(jsonObject,"updateDate");
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
             // These 13 strings must be written in exactly the order MessageBean(Parcel) reads
             // them; a field added in only one place, or at different positions, shifts every
             // later value into the wrong field.
             dest.writeString(id);
            dest.writeString(userId);
            dest.writeString(userName);
            dest.writeString(message);
            dest.writeString(type);
            dest.writeString(typeNmae);
            dest.writeString(status);
            dest.writeString(statusName);
            dest.writeString(filepath);
            dest.writeString(createBy);
            dest.writeString(createDate);
            dest.writeString(updateBy);
            dest.writeString(updateDate);
        }

        /**
         * Used by MessageEntity.fromJson before it fills the bean from JSON.
         */
        public MessageBean() {
        }

        /**
         * Reads the strings back in the same order writeToParcel wrote them.
         */
        protected MessageBean(Parcel in) {
            this.id = in.readString();
            this.userId = in.readString();
            this.userName = in.readString();
            this.message = in.readString();
            this.type = in.readString();
            this.typeNmae = in.readString();
            this.status = in.readString();
            this.statusName = in.readString();
            this.filepath = in.readString();
            this.createBy = in.readString();
            this.createDate = in.readString();
            this.updateBy = in.readString();
            this.updateDate = in.readString();
        }

        /**
         * Android unparcels through this static CREATOR, for example when MessageDetailActivity
         * calls getParcelableExtra("entity").
         */
        public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
            @Override
            public MessageBean createFromParcel(Parcel source) {
                return new MessageBean(source);
            }

            @Override
            public MessageBean[] newArray(int size) {
                return new MessageBean[size];
            }
        };
    }
}
