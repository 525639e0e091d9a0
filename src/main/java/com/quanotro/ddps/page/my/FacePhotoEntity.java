/*
 * Parses the face-photo list reply into groups, each made of a reference image and the photos
 * matched to it. fromJson reads code and msg, then builds one FaceUrlBean per object in data, and
 * each of those reads its list array into FacePhotoBean items. Each fromJson clears its list
 * first, so parsing into the same object again replaces the entries rather than adding to them.
 */
package com.quanotro.ddps.page.my;

import com.quanotro.ddps.page.work.OrderListEntity;
import com.quanotro.ddps.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacePhotoEntity {
    public int code;
    public String msg;
    public List<FaceUrlBean> dataList = new ArrayList<>();
    public void fromJson(JSONObject jsonObject){
        code = jsonObject.optInt("code");
        msg = Utils.checkNull(jsonObject, "msg");
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        dataList.clear();
        // A missing or empty data array leaves dataList empty; entries that are not objects are
        // skipped.
        if (jsonArray != null && jsonArray.length() > 0) {
            JSONObject jo;
            for (int i = 0; i < jsonArray.length(); i++) {
                jo = jsonArray.optJSONObject(i);
                if (jo != null && !jo.toString().equals("")) {
                    FaceUrlBean faceUrlBean = new FaceUrlBean();
                    faceUrlBean.fromJson(jo);
                    dataList.add(faceUrlBean);
                }
            }
        }
    }

    public static class FaceUrlBean{
        public String oldUrl;
        public List<FacePhotoBean> dataList = new ArrayList<>();
        public void fromJson(JSONObject jsonObject){
            // The relative path from the reply is appended to a fixed photo host to form a
            // loadable address, e.g. "a.jpg" becomes the host followed by "a.jpg".
            oldUrl = "http://photo-bucket.example/"+ Utils.checkNull(jsonObject, "oldUrl");
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            dataList.clear();
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject jo;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jo = jsonArray.optJSONObject(i);
                    if (jo != null && !jo.toString().equals("")) {
                        FacePhotoBean facePhotoBean = new FacePhotoBean();
                        facePhotoBean.fromJson(jo);
                        dataList.add(facePhotoBean);
                    }
                }
            }

        }

    }

    public static class FacePhotoBean {
        public String orderId;
        public String fileId;
        public String url;
        public String percentage;
        public String userId;
        public String oldUrl;
        public String id;
        public OrderListEntity.OrderListBean orderListBean;
        public void fromJson(JSONObject jsonObject){
            orderId = Utils.checkNull(jsonObject, "orderId");
            fileId = Utils.checkNull(jsonObject, "fileId");
            url = Utils.checkNull(jsonObject, "url");
            percentage = Utils.checkNull(jsonObject, "percentage");
            userId = Utils.checkNull(jsonObject, "userId");
            oldUrl = Utils.checkNull(jsonObject, "oldUrl");
            // id repeats fileId; FacePhotoAdapter posts this id when a row is tapped.
            id = Utils.checkNull(jsonObject, "fileId");
            // Created for every photo, even when the reply has no order object.
            orderListBean = new OrderListEntity.OrderListBean();
            orderListBean.fromJson(jsonObject.optJSONObject("order"));

        }
    }
}
