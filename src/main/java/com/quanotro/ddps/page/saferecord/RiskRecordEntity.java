/*
 * Turns a server JSON reply into a status code, a message and a list of risk-record beans, and
 * lets each bean be passed between Android components as a Parcelable. The outer fromJson reads
 * code and msg, then walks data.list and hands each object element to RiskRecordBean.fromJson.
 * That method copies the string fields and builds picture entries through
 * SafeRecordEntity.FileBean. Each picture's signPicPath is split on commas into the bean's
 * SignPath list. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them, or every later field is shifted.
 */
package com.quanotro.ddps.page.saferecord;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanotro.ddps.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one parsed reply; dataList is refilled by each fromJson call instead of being appended to.
 */
public class RiskRecordEntity {

    public int code;
    public String msg;
    public List<RiskRecordBean> dataList = new ArrayList<>();

    /**
     * code comes from optInt, so a missing or non-numeric code leaves 0. A missing data object or
     * list still reaches the clear below, leaving dataList empty.
     */
    public void fromJson(JSONObject jsonObject){
        code = jsonObject.optInt("code");
        msg = Utils.checkNull(jsonObject, "msg");

        JSONObject data = jsonObject.optJSONObject("data");
        JSONArray array = data == null ? null : data.optJSONArray("list");

        // Clearing first means a reused entity shows only the latest reply's records.
        dataList.clear();

        if (array != null && array.length() > 0){
            for (int i = 0; i < array.length(); i++){
                JSONObject object = array.optJSONObject(i);

                // optJSONObject returns null for elements that are not objects, so an array such
                // as [{...}, 3] yields one bean.
                if (object != null && !object.toString().equals("")){

                    RiskRecordBean recordBean = new RiskRecordBean();
                    recordBean.fromJson(object);
                    dataList.add(recordBean);
                }
            }
        }
    }

    /**
     * One risk entry. isCheck is never read from JSON: it starts false and only its current value
     * is carried through the parcel.
     */
    public static class RiskRecordBean implements Parcelable {

        public String sortName;
        public String sortOrder;
        public String id;
        public String createById;
        public String createByName;
        public String createDate;
        public String updateById;
        public String updateByName;
        public String updateDate;

        public String safetyCheckId;
        public String riskType;
        public String riskTypeName;
        public String remarks;
        public String picPath;
        public String status;
        public String statusName;
        public String startTime;
        public String endTime;
        public String handleUserId;
        public String handleUserName;
        public String replyUserId;
        public String replyUserName;
        public String picFile;
        public String riskRecordId;

        public boolean isCheck = false;
        public String gifPath;
        /**
         * fileList keeps one FileBean per picList object. SignPath keeps the comma-separated
         * pieces of every picture's signPicPath, in picture order.
         */
        public List<SafeRecordEntity.FileBean> fileList = new ArrayList<>();
        public ArrayList<String> SignPath = new ArrayList<>();


        /**
         * Each string field is copied through Utils.checkNull under the same key name, before
         * picList is processed.
         */
        public void fromJson(JSONObject jsonObject){
            sortName = Utils.checkNull(jsonObject, "sortName");
            sortOrder = Utils.checkNull(jsonObject, "sortOrder");
            id = Utils.checkNull(jsonObject, "id");
            createById = Utils.checkNull(jsonObject, "createById");
            createByName = Utils.checkNull(jsonObject, "createByName");
            createDate = Utils.checkNull(jsonObject, "createDate");
            updateById = Utils.checkNull(jsonObject, "updateById");
            updateByName = Utils.checkNull(jsonObject, "updateByName");
            updateDate = Utils.checkNull(jsonObject, "updateDate");
            safetyCheckId = Utils.checkNull(jsonObject, "safetyCheckId");
            riskType = Utils.checkNull(jsonObject, "riskType");
            riskTypeName = Utils.checkNull(jsonObject, "riskTypeName");
            remarks = Utils.checkNull(jsonObject, "remarks");
            picPath = Utils.checkNull(jsonObject, "picPath");
            status = Utils.checkNull(jsonObject, "status");
            statusName = Utils.checkNull(jsonObject, "statusName");
            startTime = Utils.checkNull(jsonObject, "startTime");
            endTime = Utils.checkNull(jsonObject, "endTime");
            handleUserId = Utils.checkNull(jsonObject, "handleUserId");
            handleUserName = Utils.checkNull(jsonObject, "handleUserName");
            replyUserId = Utils.checkNull(jsonObject, "replyUserId");
            replyUserName = Utils.checkNull(jsonObject, "replyUserName");
            picFile = Utils.checkNull(jsonObject, "picFile");
            riskRecordId = Utils.checkNull(jsonObject, "riskRecordId");
            gifPath = Utils.checkNull(jsonObject, "gifPath");

            JSONArray picList = jsonObject.optJSONArray("picList");

            // Only fileList is cleared here, so fileList always matches the latest picList.
            fileList.clear();
            if (picList != null && picList.length() > 0){
                for (int i = 0; i < picList.length(); i++){
                    JSONObject object = picList.optJSONObject(i);

                    if (object != null && !object.toString().equals("")){

                        SafeRecordEntity.FileBean fileBean = new SafeRecordEntity.FileBean();
                        fileBean.fromJson(object);

                        String string = fileBean.signPicPath;

                        // For "a.jpg,b.jpg" this adds "a.jpg" and "b.jpg". A value with no comma
                        // adds itself as one entry, and an empty string adds one empty entry.
                        String[] arrays = string.split(",");

                        for (int j = 0; j < arrays.length; j++){
                            SignPath.add(arrays[j]);
                        }

                        fileList.add(fileBean);
                    }
                }
            }
        }


        public RiskRecordBean() {

        }

        /**
         * Rebuilds a bean from a parcel. The reads mirror writeToParcel one for one, including the
         * byte for isCheck between riskRecordId and gifPath.
         */
        protected RiskRecordBean(Parcel in) {
            sortName = in.readString();
            sortOrder = in.readString();
            id = in.readString();
            createById = in.readString();
            createByName = in.readString();
            createDate = in.readString();
            updateById = in.readString();
            updateByName = in.readString();
            updateDate = in.readString();
            safetyCheckId = in.readString();
            riskType = in.readString();
            riskTypeName = in.readString();
            remarks = in.readString();
            picPath = in.readString();
            status = in.readString();
            statusName = in.readString();
            startTime = in.readString();
            endTime = in.readString();
            handleUserId = in.readString();
            handleUserName = in.readString();
            replyUserId = in.readString();
            replyUserName = in.readString();
            picFile = in.readString();
            riskRecordId = in.readString();
            // isCheck travels as one byte, and any nonzero byte means true.
            isCheck = in.readByte() != 0;
            gifPath = in.readString();
            // Uses FileBean.CREATOR to rebuild each picture in the order writeTypedList wrote
            // them.
            fileList = in.createTypedArrayList(SafeRecordEntity.FileBean.CREATOR);
            SignPath = in.createStringArrayList();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sortName);
            dest.writeString(sortOrder);
            dest.writeString(id);
            dest.writeString(createById);
            dest.writeString(createByName);
            dest.writeString(createDate);
            dest.writeString(updateById);
            dest.writeString(updateByName);
            dest.writeString(updateDate);
            dest.writeString(safetyCheckId);
            dest.writeString(riskType);
            dest.writeString(riskTypeName);
            dest.writeString(remarks);
            dest.writeString(picPath);
            dest.writeString(status);
            dest.writeString(statusName);
            dest.writeString(startTime);
            dest.writeString(endTime);
            dest.writeString(handleUserId);
            dest.writeString(handleUserName);
            dest.writeString(replyUserId);
            dest.writeString(replyUserName);
            dest.writeString(picFile);
            dest.writeString(riskRecordId);
            // Written as 1 or 0 so that the constructor's nonzero test restores the flag.
            dest.writeByte((byte) (isCheck ? 1 : 0));
            dest.writeString(gifPath);
            dest.writeTypedList(fileList);
            dest.writeStringList(SignPath);
        }

        /**
         * 0 means the parcel holds no special objects such as file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by Parcel and Intent extras to rebuild beans and arrays of beans; createFromParcel
         * simply delegates to the Parcel constructor.
         */
        public static final Creator<RiskRecordBean> CREATOR = new Creator<RiskRecordBean>() {
            @Override
            public RiskRecordBean createFromParcel(Parcel in) {
                return new RiskRecordBean(in);
            }

            @Override
            public RiskRecordBean[] newArray(int size) {
                return new RiskRecordBean[size];
            }
        };
    }
}
