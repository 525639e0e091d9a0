/*
 * Turns a server JSON reply into a status code, a message, a total and a list of record beans,
 * each of which holds picture entries. The outer fromJson reads data.total and data.list and
 * passes each object element to SafeRecordBean.fromJson. That method reads string fields, four
 * counters from an optional riskCountMap and a picList of FileBean entries. FileBean.fromJson
 * derives newpoints, money and vagueSize from numeric fields, and falls back to the distinctPath
 * and vaguePath keys when picPath is empty. All three beans are Parcelable, and each Parcel
 * constructor must read in the same order its writeToParcel writes.
 */
package com.quanotro.ddps.page.saferecord;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanotro.ddps.utils.StringUtils;
import com.quanotro.ddps.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one parsed reply. total is kept as text, and dataList is replaced on each fromJson call.
 */
public class SafeRecordEntity {

    public int code;
    public String msg;
    public String total;
    public List<SafeRecordBean> dataList = new ArrayList<>();

    public void fromJson(JSONObject jsonObject){
        code = jsonObject.optInt("code");
        msg = Utils.checkNull(jsonObject, "msg");

        // When data is absent, array is null and the list stays empty after the clear, while total
        // is still passed data as it stands.
        JSONObject data = jsonObject.optJSONObject("data");
        JSONArray array = data == null ? null : data.optJSONArray("list");
        total = Utils.checkNull(data, "total");
        dataList.clear();

        if (array != null && array.length() > 0){
            for (int i = 0; i < array.length(); i++){
                JSONObject object = array.optJSONObject(i);

                // Non-object elements come back null from optJSONObject and are skipped rather
                // than producing empty beans.
                if (object != null && !object.toString().equals("")){

                    SafeRecordBean recordBean = new SafeRecordBean();
                    recordBean.fromJson(object);
                    dataList.add(recordBean);
                }
            }
        }
    }

    /**
     * One record with a camera id and name, image paths, a status, a time range and four counters.
     */
    public static class SafeRecordBean implements Parcelable{

        public String sortName;
        public String sortOrder;
        public String id;
        public String createById;
        public String createByName;
        public String createDate;
        public String updateById;
        public String updateByName;
        public String updateDate;

        public String cameraId;
        /**
         * The counters start as "0" so that a record without riskCountMap still carries
         * numeric-looking text.
         */
        public String count = "0";
        public String count1 = "0";
        public String count2 = "0";
        public String count3 = "0";
        public String cameraName;
        public String picPath;
        public String signPicPath;
        public String status;
        public String statusName;
        public String startTime;
        public String endTime;
        public String gifPath;

        public boolean isCheck = false;
        public List<FileBean> fileList = new ArrayList<>();
        /**
         * flg is read with optInt, so a missing or non-numeric value gives 0.
         */
        public int flg;
        public ArrayList<String> SignPath = new ArrayList<>();

        public void fromJson(JSONObject jsonObject){
            flg = jsonObject.optInt("flg");
            gifPath = Utils.checkNull(jsonObject, "gifPath");

            sortName = Utils.checkNull(jsonObject, "sortName");
            sortOrder = Utils.checkNull(jsonObject, "sortOrder");
            id = Utils.checkNull(jsonObject, "id");
            createById = Utils.checkNull(jsonObject, "createById");
            createByName = Utils.checkNull(jsonObject, "createByName");
            createDate = Utils.checkNull(jsonObject, "createDate");
            updateById = Utils.checkNull(jsonObject, "updateById");
            updateByName = Utils.checkNull(jsonObject, "updateByName");
            updateDate = Utils.checkNull(jsonObject, "updateDate");
            cameraId = Utils.checkNull(jsonObject, "cameraId");
            cameraName = Utils.checkNull(jsonObject, "cameraName");
            picPath = Utils.checkNull(jsonObject, "picPath");
            signPicPath = Utils.checkNull(jsonObject, "signPicPath");
            status = Utils.checkNull(jsonObject, "status");
            statusName = Utils.checkNull(jsonObject, "statusName");
            startTime = Utils.checkNull(jsonObject, "startTime");
            endTime = Utils.checkNull(jsonObject, "endTime");

            JSONObject riskCountMap = jsonObject.optJSONObject("riskCountMap");

            // The counters are only replaced when riskCountMap is present. If the map exists but
            // lacks a key, whatever checkNull returns for that key overwrites the "0".
            if (riskCountMap != null){
                count = Utils.checkNull(riskCountMap, "count");
                count1 = Utils.checkNull(riskCountMap, "count1");
                count2 = Utils.checkNull(riskCountMap, "count2");
                count3 = Utils.checkNull(riskCountMap, "count3");
            }

            JSONArray picList = jsonObject.optJSONArray("picList");

            // fileList is cleared before filling, so it reflects only the current picList.
            fileList.clear();
            if (picList != null && picList.length() > 0){
                for (int i = 0; i < picList.length(); i++){
                    JSONObject object = picList.optJSONObject(i);

                    if (object != null && !object.toString().equals("")){

                        FileBean fileBean = new FileBean();
                        fileBean.fromJson(object);

                        String string = fileBean.signPicPath;

                        // Splits the picture's signPicPath on commas and appends each piece to
                        // SignPath. For example, "x,y" adds two entries, and a value with no comma
                        // adds one.
                        String[] arrays = string.split(",");

                        for (int j = 0; j < arrays.length; j++){
                            SignPath.add(arrays[j]);
                        }

                        fileList.add(fileBean);
                    }
                }
            }
        }

        public SafeRecordBean() {
        }

        /**
         * The read order must match writeToParcel exactly: the strings, then the isCheck byte,
         * gifPath, both lists, the four counters and finally flg.
         */
        protected SafeRecordBean(Parcel in) {
            sortName = in.readString();
            sortOrder = in.readString();
            id = in.readString();
            createById = in.readString();
            createByName = in.readString();
            createDate = in.readString();
            updateById = in.readString();
            updateByName = in.readString();
            updateDate = in.readString();
            cameraId = in.readString();
            cameraName = in.readString();
            picPath = in.readString();
            signPicPath = in.readString();
            status = in.readString();
            statusName = in.readString();
            startTime = in.readString();
            endTime = in.readString();
            isCheck = in.readByte() != 0;
            gifPath = in.readString();
            fileList = in.createTypedArrayList(FileBean.CREATOR);
            SignPath = in.createStringArrayList();
            // The counters come after SignPath because that is where writeToParcel places them.
            count = in.readString();
            count1 = in.readString();
            count2 = in.readString();
            count3 = in.readString();
            flg = in.readInt();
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
            dest.writeString(cameraId);
            dest.writeString(cameraName);
            dest.writeString(picPath);
            dest.writeString(signPicPath);
            dest.writeString(status);
            dest.writeString(statusName);
            dest.writeString(startTime);
            dest.writeString(endTime);
            // Stored as 1 or 0, and read back as true for any nonzero byte.
            dest.writeByte((byte) (isCheck ? 1 : 0));
            dest.writeString(gifPath);
            dest.writeTypedList(fileList);
            dest.writeStringList(SignPath);
            dest.writeString(count);
            dest.writeString(count1);
            dest.writeString(count2);
            dest.writeString(count3);
            dest.writeInt(flg);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets Parcel rebuild SafeRecordBean instances and arrays; createFromParcel delegates to
         * the Parcel constructor.
         */
        public static final Creator<SafeRecordBean> CREATOR = new Creator<SafeRecordBean>() {
            @Override
            public SafeRecordBean createFromParcel(Parcel in) {
                return new SafeRecordBean(in);
            }

            @Override
            public SafeRecordBean[] newArray(int size) {
                return new SafeRecordBean[size];
            }
        };
    }

    /**
     * One picture entry. It holds the clear and blurred image paths, sizes, like, collect and buy
     * counters, points with derived values, and shot metadata from picInfo.
     */
    public static class FileBean implements Parcelable{

        public String picPath;
        public String signPicPath;
        public String orderName;
        public String collectName;
        public String distinctSize;
        public String vagueSize;
        public String userId;
        public int dzCount;
        public int scCount;
        public int buyCount;
        public int isDz;
        public int isSc;
        public int isBuy;
        public String id;
        /**
         * points, newpoints and money stay 0 unless the points key is present and non-empty.
         */
        public double points = 0;
        public double newpoints = 0;
        public double money = 0;
        public String fbl = "";
        public String shotDate = "";
        public String model = "";
        public String gcz = "";
        public String isoSpeed = "";
        public String focalLength = "";
        public String nickname = "";

        /**
         * Numeric fields are read first and string fields afterwards. The picPath fallback depends
         * on picPath having been read before it is tested.
         */
        public void fromJson(JSONObject jsonObject){
            // has() separates a missing key from a present one. Only a present key whose checkNull
            // text is non-empty yields newpoints and money.
            if (jsonObject.has("points")){
                points = jsonObject.optDouble("points");
                if (!Utils.checkNull(jsonObject, "points").equals("")){
                    // newpoints is 90% of points, rounded by StringUtils.round with argument 1,
                    // and money is a tenth of points. For example, points 50 gives 45 before
                    // rounding and money 5.0.
                    newpoints = StringUtils.round(points * 0.9, 1);

                    money = points / 10;
                }
            }
            // The counters and the isDz, isSc and isBuy flags use optInt, so an absent key gives
            // 0.
            dzCount = jsonObject.optInt("dzCount");
            scCount = jsonObject.optInt("scCount");
            buyCount = jsonObject.optInt("buyCount");
            isDz = jsonObject.optInt("isDz");
            isSc = jsonObject.optInt("isSc");
            isBuy = jsonObject.optInt("isBuy");

            id = Utils.checkNull(jsonObject, "id");
            userId = Utils.checkNull(jsonObject, "userId");
            distinctSize = Utils.checkNull(jsonObject, "distinctSize");
            // vagueSize is 15% of distinctSize with a precision argument of 2. For example, "200"
            // gives 30. An absent distinctSize gives 0.
            vagueSize = StringUtils.getDouble(jsonObject.optDouble("distinctSize", 0) * 0.15, 2);

            picPath = Utils.checkNull(jsonObject, "picPath");
            signPicPath = Utils.checkNull(jsonObject, "signPicPath");
            orderName = Utils.checkNull(jsonObject, "orderName");
            collectName = Utils.checkNull(jsonObject, "collectName");
            nickname = Utils.checkNull(jsonObject, "nickname");

            // When picPath is empty, the distinctPath key supplies picPath and the vaguePath key
            // supplies signPicPath. Both values are replaced together, even if signPicPath had a
            // value of its own.
            if (picPath.equals("")){
                picPath = Utils.checkNull(jsonObject, "distinctPath");
                signPicPath = Utils.checkNull(jsonObject, "vaguePath");
            }

            // picInfo is optional, and without it the six metadata fields keep their "" defaults.
            JSONObject picInfo = jsonObject.optJSONObject("picInfo");
            if (picInfo != null){
                fbl = Utils.checkNull(picInfo, "fbl");
                shotDate = Utils.checkNull(picInfo, "shotDate");
                model = Utils.checkNull(picInfo, "model");
                gcz = Utils.checkNull(picInfo, "gcz");
                isoSpeed = Utils.checkNull(picInfo, "isoSpeed");
                focalLength = Utils.checkNull(picInfo, "focalLength");
            }
        }

        public FileBean() {
        }

        /**
         * Each read matches a write in writeToParcel: strings, six ints, id, three doubles, then
         * the metadata strings and nickname.
         */
        protected FileBean(Parcel in) {
            picPath = in.readString();
            signPicPath = in.readString();
            orderName = in.readString();
            collectName = in.readString();
            distinctSize = in.readString();
            vagueSize = in.readString();
            userId = in.readString();
            dzCount = in.readInt();
            scCount = in.readInt();
            buyCount = in.readInt();
            isDz = in.readInt();
            isSc = in.readInt();
            isBuy = in.readInt();
            id = in.readString();
            points = in.readDouble();
            newpoints = in.readDouble();
            money = in.readDouble();
            fbl = in.readString();
            shotDate = in.readString();
            model = in.readString();
            gcz = in.readString();
            isoSpeed = in.readString();
            focalLength = in.readString();
            nickname = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(picPath);
            dest.writeString(signPicPath);
            dest.writeString(orderName);
            dest.writeString(collectName);
            dest.writeString(distinctSize);
            dest.writeString(vagueSize);
            dest.writeString(userId);
            dest.writeInt(dzCount);
            dest.writeInt(scCount);
            dest.writeInt(buyCount);
            dest.writeInt(isDz);
            dest.writeInt(isSc);
            dest.writeInt(isBuy);
            dest.writeString(id);
            // The three doubles are written in the same order the constructor reads them, so the
            // computed newpoints and money values are carried over as they are, not computed
            // again.
            dest.writeDouble(points);
            dest.writeDouble(newpoints);
            dest.writeDouble(money);
            dest.writeString(fbl);
            dest.writeString(shotDate);
            dest.writeString(model);
            dest.writeString(gcz);
            dest.writeString(isoSpeed);
            dest.writeString(focalLength);
            dest.writeString(nickname);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used directly by SafeRecordBean and RiskRecordBean through createTypedArrayList to
         * rebuild their fileList.
         */
        public static final Creator<FileBean> CREATOR = new Creator<FileBean>() {
            @Override
            public FileBean createFromParcel(Parcel in) {
                return new FileBean(in);
            }

            @Override
            public FileBean[] newArray(int size) {
                return new FileBean[size];
            }
        };
    }
}
