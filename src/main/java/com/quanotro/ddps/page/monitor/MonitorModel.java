/*
 * Issues the monitoring screen's server calls: device lists, live-stream addresses, risk
 * confirmations, and marked-image or signature uploads. The two list requests report through the
 * BusinessResponse given to the three-argument constructor, while the other methods take a
 * ResponseCallBack per call. The two upload methods share the inherited params and formImageList,
 * clearing and refilling both before each linkServer call so that one upload's fields do not carry
 * into the next.
 */
package com.quanotro.ddps.page.monitor;

import android.content.Context;
import android.net.Uri;

import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.model.BusinessResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MonitorModel extends BaseModel {
    /**
     * Receiver for getMonitorList and getLiveMonitorList; the two-argument constructor leaves it
     * null, which suits callers that only use the callback-taking methods.
     */
    private BusinessResponse businessResponse;
    private Context context;

    public MonitorModel(Context context, ErorrLoadBack errorback, BusinessResponse businessResponse) {
        super(context, errorback);
        this.businessResponse = businessResponse;
        this.context = context;
    }

    public MonitorModel(Context context, ErorrLoadBack errorback) {
        super(context, errorback);
        this.context = context;
    }

    /**
     * 获取监控列表
     */
    public void getMonitorList() {
        // Nothing is put into this object, so the body posted is just {}.
        JSONObject jsonObject = new JSONObject();

        String url = "https://monitor.example:8082/qzps/zhyq/MobileInface/sysdev/list";
        postJson(url, businessResponse, jsonObject.toString());
    }
    public void getLiveMonitorList(int page, int limit,String sdevName){
        // Paging and the name filter go into the query string as given, e.g. page 2, limit 10 and
        // sdevName cam give ?page=2&limit=10&sdevName=cam.
        String url = "https://monitor.example:8082/qzps/zhyq/MobileInface/sysdev/list?page="+page+"&limit="+limit+"&sdevName="+sdevName;
        getAsyn(url,businessResponse);
    }

    /**
     * 播放直播流
     * @param cameraId
     * @param responseCallBack
     */
    public void getPlayUrl(String cameraId,ResponseCallBack responseCallBack){
        String url = "https://monitor.example:8082/qzps/zhyq/MobileInface/sysdev/getPushLive";
        Map<String, String> map = new HashMap<>();
        // The camera id is passed as a key-value map through postAsyn, whereas getMonitorList
        // posts a JSON string.
        map.put("cameraId", cameraId);
        postAsyn(url, responseCallBack, map);
    }

    /**
     * 确认无风险
     */
    public void noRisk(String id, ResponseCallBack responseCallBack) {
        String url = "https://monitor.example:8082/qzps/MobileInface/riskRecord/confirmNotRisk";
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        postAsyn(url, responseCallBack, map);
    }

    /**
     * 确认标记完成
     */
    public void confirmBj(String id, ResponseCallBack responseCallBack) {
        String url = "https://monitor.example:8082/qzps/MobileInface/riskRecord/confirmBj";
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        postAsyn(url, responseCallBack, map);
    }

    /**
     * 提交一张标记后的图片：isYes 1 有效 0 无效，picPath 为原图的服务器路径，riskType 为风险类型编码（逗号分隔）
     */
    public void picDiscern(int isYes, String cameraId, String picPath, String riskType, List<Uri> images, ResponseCallBack responseCallBack) {
        // Cleared first because these collections are inherited and kept between calls; without
        // this, fields or files from an earlier upload would be sent again.
        params.clear();
        formImageList.clear();
        // Concatenation turns the int into text, e.g. 1 becomes "1".
        params.put("isYes", isYes + "");
        params.put("cameraId", cameraId);
        params.put("picPath", picPath);
        params.put("riskType", riskType);
        // Fills formImageList from images, naming each part picFile.
        uploadForm.setFormListHasName(images, formImageList, "picFile");
        uploadForm.linkServer("https://monitor.example:8082/qzps/MobileInface/picDiscern/insert", params, formImageList, "POST", responseCallBack);
    }

    /**
     * 上传安全记录 id 的签名图片
     */
    public void addSign(String id, List<Uri> images, ResponseCallBack responseCallBack) {
        params.clear();
        formImageList.clear();
        params.put("id", id);
        uploadForm.setFormListHasName(images, formImageList, "picFile");
        uploadForm.linkServer("https://monitor.example:8082/qzps/MobileInface/safetyCheck/updateSignPic", params, formImageList, "POST", responseCallBack);
    }
}
