/*
 * Builds the app's order requests against one fixed server. Read calls append their values to a
 * query string and pass it to getAsyn. Write calls fill the inherited params map and formImageList
 * and post them as a form through uploadForm.linkServer. Most requests also send
 * userMessageEntity.id as the user id, so that entity must be filled before any call. Because
 * params and formImageList are shared fields that every write call reuses, each write call clears
 * both first, so entries from an earlier request are not sent again. Results reach the caller only
 * through the ResponseCallBack it passes in.
 */
package com.quanotro.ddps.page.order;

import android.content.Context;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.model.BusinessResponse;
import com.quanotro.ddps.page.entity.TeamListEntity;
import com.quanotro.ddps.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderModel extends BaseModel {
    private BusinessResponse businessResponse;
    private Context context;

    public OrderModel(Context context, ErorrLoadBack erorrLoadBack, BusinessResponse businessResponse) {
        super(context, erorrLoadBack);
        this.businessResponse = businessResponse;
        this.context = context;
    }

    /**
     * 获取场景数据
     *
     * @param callBack
     */
    public void getScenarioList(ResponseCallBack callBack) {
        // The current user's id is appended as is, with no URL encoding, so the value must already
        // be safe to place in a query string.
        String url = "https://api.orders.example:8082/qzps/MobileInface/Scenario/list?userId=" + userMessageEntity.id;
        getAsyn(url, callBack);
    }

    /**
     * 获取用户信息
     *
     * @param callBack
     */
    public void getMessage(ResponseCallBack callBack) {
        String url = "https://api.orders.example:8082/qzps/MobileInface/user/get?id=" + userMessageEntity.id;
        getAsyn(url, callBack);
    }

    /**
     * 获取用户信息
     *
     * @param callBack
     */
    public void getMessage(String userId, ResponseCallBack callBack) {
        // Same request as the overload above, but it looks up the given user instead of the
        // signed-in one.
        String url = "https://api.orders.example:8082/qzps/MobileInface/user/get?id=" + userId;
        getAsyn(url, callBack);
    }

    /**
     * 获取订单详情
     *
     * @param callBack
     */
    public void GetOrderDetail(String id, ResponseCallBack callBack) {
        // Sends both the order id and the signed-in user's id, so the server sees the order in
        // that user's context.
        String url = "https://api.orders.example:8082/qzps/MobileInface/Order/selectById?orderId=" + id + "&userId=" + userMessageEntity.id;
        getAsyn(url, callBack);
    }

    /**
     * 获取存储空间大小
     *
     * @param callBack
     */
    public void GetDirSize(ResponseCallBack callBack) {
        String url = "https://api.orders.example:8082/qzps/MobileInface/DeviceStorgeSpace/selectByUserId?userId=" + userMessageEntity.id;
        getAsyn(url, callBack);
    }

    /**
     * 获取订单图片
     *
     * @param callBack
     */
    public void GetPicList(String orderId, String collectId, final int limit, int page, ResponseCallBack callBack) {
        // Paging values are inserted as given. For example, limit 20 and page 2 end the query with
        // limit=20&page=2. No user id is sent here.
        String url = "https://api.orders.example:8082/qzps/MobileInface/OrderCollectFile/list?orderId=" + orderId + "&collectId=" + collectId + "&limit=" + limit + "&page=" + page;
        getAsyn(url, callBack);
    }

    /**
     * 增加订单
     *
     * @param callBack 回调
     */
    public void addOrder(String id, String money, String points, String picPoints, String name, String appointData,
                         String orderLat, String orderLng, String appointPlace, String ghOrderType, String scenarioId,
                         String introduction, String peopleNum, String limitation, TeamListEntity.TeamListBean teamListBean, int isDaShang,
                         String status, ResponseCallBack callBack) {
        // Both shared collections are emptied first, so fields or files left over from a previous
        // request are not posted with this one.
        formImageList.clear();
        params.clear();

        String url = "";
        // A null id selects the add endpoint. Any non-null id, even an empty string, selects
        // update and also sends orderId.
        if (id == null) {
            url = "https://api.orders.example:8082/qzps/MobileInface/Order/add";
        } else {
            url = "https://api.orders.example:8082/qzps/MobileInface/Order/update";
            params.put("orderId", id);
        }


        // points and picPoints are left out when they are empty strings. They must not be null,
        // because equals is called on them and a null would throw a NullPointerException.
        if (!points.equals(""))
            params.put("points", points);
        if (!picPoints.equals(""))
            params.put("picPoints", picPoints);
        params.put("money", money);
        params.put("name", name);
        params.put("appointData", appointData);
        params.put("orderLat", orderLat);
        params.put("orderLng", orderLng);
        params.put("appointPlace", appointPlace);
        params.put("scenarioId", scenarioId);
        params.put("introduction", introduction);
        // Form keys differ from the parameter names here: peopleNum goes out as peoplenum,
        // limitation as astrict and ghOrderType as type.
        params.put("peoplenum", peopleNum);
        params.put("astrict", limitation);
        params.put("type", ghOrderType);
        params.put("userId", userMessageEntity.id);
        // Only when status is "4" are the chosen team member, the fp flag and the order status
        // added. teamListBean must then be non-null, while other statuses never touch it.
        // isDaShang is turned into text, so 1 becomes "1".
        if (status.equals("4")) {
            params.put("cameraUserId", teamListBean.id);
            params.put("fp", isDaShang + "");
            params.put("orderStatus", status);
        }
        // formImageList is still empty at this point, so the form carries only the text fields.
        uploadForm.linkServer(url, params, formImageList, "POST", callBack);
    }

    /**
     * 增加文件夹
     *
     * @param callBack 回调
     */
    public void addFolder(String name, String orderId, ResponseCallBack callBack) {
        formImageList.clear();
        params.clear();

        // Creates a folder under the given order. The folder name and order id are sent with the
        // current user.
        String url = "https://api.orders.example:8082/qzps/MobileInface/OrderCollect/add";

        params.put("name", name);
        params.put("orderId", orderId);
        params.put("userId", userMessageEntity.id);

        uploadForm.linkServer(url, params, formImageList, "POST", callBack);
    }

    /**
     * 删除文件夹
     *
     * @param callBack 回调
     */
    public void deleteFolder(String id, String orderId, ResponseCallBack callBack) {
        formImageList.clear();
        params.clear();

        String url = "https://api.orders.example:8082/qzps/MobileInface/OrderCollect/deleteById";

        // orderId is accepted but not put in the form. Only the folder id and the user id are
        // posted.
        params.put("id", id);
        params.put("userId", userMessageEntity.id);

        uploadForm.linkServer(url, params, formImageList, "POST", callBack);
    }

    /**
     * 删除图片
     *
     * @param callBack 回调
     */
    public void deletePic(String id, ResponseCallBack callBack) {
        formImageList.clear();
        params.clear();

        String url = "https://api.orders.example:8082/qzps/MobileInface/OrderCollectFile/deleteByOrderCollectFile";

        params.put("id", id);
        params.put("userId", userMessageEntity.id);

        uploadForm.linkServer(url, params, formImageList, "POST", callBack);
    }

    /**
     * 打赏 关注等
     */
    public void DoInterested(String url, String id, String type, String operationType) {
        // The target URL comes from the caller, so this method can post the same business, type
        // and operation fields to any endpoint.
        formImageList.clear();
        params.clear();

        params.put("businessId", id);
        params.put("businessType", type);
        params.put("operationType", operationType);
        params.put("userId", userMessageEntity.id);

        // The callback's two methods are empty, so the caller gets no result from this request.
        uploadForm.linkServer(url, params, formImageList, "POST", new ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {

            }

            @Override
            public void callBack(String jsonString) {

            }
        });
    }

    /**
     * 打赏 关注等
     *
     * @param callBack 回调
     */
    public void DoInterestedBuy(String url, String id, String type, double points, ResponseCallBack callBack) {
        formImageList.clear();
        params.clear();

        params.put("businessId", id);
        params.put("businessType", type);
        // The operation type is fixed to "3" here, unlike DoInterested, which takes it as an
        // argument.
        params.put("operationType", "3");
        // The double is turned into text with Java's default format, so 5 becomes "5.0" and 12.5
        // becomes "12.5".
        params.put("points", points + "");
        params.put("userId", userMessageEntity.id);

        uploadForm.linkServer(url, params, formImageList, "POST", callBack);
    }

    /**
     * 购买
     *
     * @param callBack 回调
     */
    public void buyMoney(String id, String type, double points, ResponseCallBack callBack) {
        formImageList.clear();
        params.clear();
        String url = "https://api.orders.example:8082/qzps/MobileInface/UserRecharge/add";
        // The points argument is sent under the key money, in the same default double format, e.g.
        // 30 becomes "30.0".
        params.put("money", points + "");
        params.put("businessId", id);
        params.put("businessType", type);
        params.put("userId", userMessageEntity.id);

        uploadForm.linkServer(url, params, formImageList, "POST", callBack);
    }

    /**
     * 拼团购买
     *
     * @param callBack 回调
     */
    public void pintuanBuy(String id, String points, ResponseCallBack callBack) {
        formImageList.clear();
        params.clear();

        String url = "https://api.orders.example:8082/qzps/MobileInface/UserRecharge/addPT";

        // The amount is passed through as the caller's string, and id is sent as orderGroupUserId
        // rather than as an order id.
        params.put("money", points);
        params.put("userId", userMessageEntity.id);
        params.put("orderGroupUserId", id);

        uploadForm.linkServer(url, params, formImageList, "POST", callBack);
    }

    /**
     * 打赏
     *
     * @param callBack 打赏信息回调
     */
    public void dashang(String id, String money, ResponseCallBack callBack) {
        formImageList.clear();
        params.clear();
        String url = "https://api.orders.example:8082/qzps/MobileInface/UserRecharge/reward";

        // Appending "" to a String changes nothing, except that a null becomes the text "null".
        params.put("money", money + "");
        params.put("cameraUserId", id);
        params.put("userId", userMessageEntity.id);

        uploadForm.linkServer(url, params, formImageList, "POST", callBack);
    }

    /**
     * 修改订单二维码
     *
     * @param callBack 二维码回调
     */
    public void ewmOrder(String id, ResponseCallBack callBack) {
        formImageList.clear();
        params.clear();

        // Posts only the order and the current user, so the server decides the new code value.
        String url = "https://api.orders.example:8082/qzps/MobileInface/Order/editFxCode";
        params.put("orderId", id);
        params.put("userId", userMessageEntity.id);

        uploadForm.linkServer(url, params, formImageList, "POST", callBack);
    }

    /**
     * 删除订单
     *
     * @param callBack 回调
     */
    public void deleteOrder(String id, ResponseCallBack callBack) {
        formImageList.clear();
        params.clear();
        String url = "https://api.orders.example:8082/qzps/MobileInface/Order/deleteById";
        params.put("orderId", id);
        params.put("userId", userMessageEntity.id);

        uploadForm.linkServer(url, params, formImageList, "POST", callBack);
    }

    /**
     * 修改状态
     *
     * @param callBack 回调
     */
    public void modifyStatus(String status, String id, String reasons, ResponseCallBack callBack) {
        formImageList.clear();
        params.clear();

        String url = "https://api.orders.example:8082/qzps/MobileInface/Order/updateStatus";
        // The status and reasons are forwarded unchecked. Their allowed values are defined by the
        // server.
        params.put("orderStatus", status);
        params.put("orderId", id);
        params.put("reasons", reasons);
        params.put("userId", userMessageEntity.id);

        uploadForm.linkServer(url, params, formImageList, "POST", callBack);
    }

    /**
     * 修改拼团状态
     *
     * @param callBack 回调
     */
    public void modifyStatusPintuan(String id, ResponseCallBack callBack) {
        formImageList.clear();
        params.clear();

        String url = "https://api.orders.example:8082/qzps/MobileInface/Order/editOrderStatus2";
        params.put("orderId", id);
        // The signed-in user is sent as cameraUserId, and no userId field is included.
        params.put("cameraUserId", userMessageEntity.id);

        uploadForm.linkServer(url, params, formImageList, "POST", callBack);
    }

    /**
     * 修改订单ddStatus状态
     *
     * @param callBack 回调
     */
    public void editDaStatus(String id, String status, ResponseCallBack callBack) {
        formImageList.clear();
        params.clear();
        // Sets the order's ddStatus to the given status string for the current user.
        String url = "https://api.orders.example:8082/qzps/MobileInface/Order/editDdStatus";

        params.put("ddStatus", status);
        params.put("orderId", id);
        params.put("userId", userMessageEntity.id);

        uploadForm.linkServer(url, params, formImageList, "POST", callBack);
    }

    /**
     * 接单
     *
     * @param callBack 回调
     */
    public void userReceivingOrders(String id, ResponseCallBack callBack) {
        formImageList.clear();
        params.clear();
        // Takes the order directly, while userApplyOrders below posts the same two fields to a
        // separate apply endpoint.
        String url = "https://api.orders.example:8082/qzps/MobileInface/Order/userReceivingOrders";

        params.put("orderId", id);
        params.put("userId", userMessageEntity.id);

        uploadForm.linkServer(url, params, formImageList, "POST", callBack);

    }

    /**
     * 申请接单
     *
     * @param callBack 回调
     */
    public void userApplyOrders(String id, ResponseCallBack callBack) {
        formImageList.clear();
        params.clear();
        String url = "https://api.orders.example:8082/qzps/MobileInface/Order/userApplyOrders";

        params.put("orderId", id);
        params.put("userId", userMessageEntity.id);

        uploadForm.linkServer(url, params, formImageList, "POST", callBack);
    }


    /**
     * 应答接单
     *
     * @param callBack 回调
     */
    public void replyUserApplyOrders(String userId, String id, String isAgree, ResponseCallBack callBack) {
        formImageList.clear();
        params.clear();
        String url = "https://api.orders.example:8082/qzps/MobileInface/Order/replyUserApplyOrders";

        params.put("orderId", id);
        params.put("status", isAgree);
        // userId comes from the argument rather than from the signed-in user, and isAgree is sent
        // under the key status.
        params.put("userId", userId);

        uploadForm.linkServer(url, params, formImageList, "POST", callBack);
    }

    /**
     * 上传图片
     *
     * @param callBack 回调
     */
    public void upLoadPic(String orderId, String collectId, String point, List<Uri> uris, ResponseCallBack callBack) {
        formImageList.clear();
        params.clear();
        String url = "https://api.orders.example:8082/qzps/MobileInface/OrderCollectFile/add";

        params.put("orderId", orderId);
        params.put("userId", userMessageEntity.id);
        params.put("collectId", collectId);

        // The uris, the field name fileList and formImageList are handed to uploadForm before the
        // request, so the chosen files go into the same form as the text fields.
        uploadForm.setFormListHasName(uris, formImageList, "fileList");
        uploadForm.linkServer(url, params, formImageList, "POST", callBack);
    }

    /**
     * 上传图片
     *
     * @param callBack 回调
     */
    public void upLoadPic(String orderId, String collectId, String point, Uri uri, ResponseCallBack callBack) {
        // Wraps the single Uri in a one-element list, then posts the same files request as the
        // List overload.
        List<Uri> uris = new ArrayList<>();
        uris.add(uri);

        formImageList.clear();
        params.clear();
        String url = "https://api.orders.example:8082/qzps/MobileInface/OrderCollectFile/add";

        params.put("orderId", orderId);
        params.put("userId", userMessageEntity.id);
        params.put("collectId", collectId);

        uploadForm.setFormListHasName(uris, formImageList, "fileList");
        uploadForm.linkServer(url, params, formImageList, "POST", callBack);
    }

    /**
     * 上传图片信息
     *
     * @param callBack 回调
     */
    public void upLoadPic(String orderId, String collectId, String distinctPath, String distinctSize, String time, String device, String rate, ResponseCallBack callBack) {
        formImageList.clear();
        params.clear();
        // Sends only file metadata to the addOss endpoint with an empty file list. The rate, time
        // and device arguments are not put in params.
        String url = "https://api.orders.example:8082/qzps/MobileInface/OrderCollectFile/addOss";

        params.put("orderId", orderId);
        params.put("userId", userMessageEntity.id);
        params.put("collectId", collectId);
        params.put("distinctPath", distinctPath);
        params.put("distinctSize", distinctSize);
        L.e("分辨率：" + rate + "时间：" + time + "设备：" + device);
        uploadForm.linkServer(url, params, formImageList, "POST", callBack);
    }

    /**
     * 上传封面
     *
     * @param callBack 回调
     */
    public void addCover(String id, String coverUrl, List<Uri> uris, ResponseCallBack callBack) {
        formImageList.clear();
        params.clear();
        String url = "https://api.orders.example:8082/qzps/MobileInface/Order/updateCover";

        params.put("orderId", id);
        // The cover address and any files are sent together. The files use the field name
        // coverfile instead of fileList.
        params.put("url", coverUrl);
        params.put("userId", userMessageEntity.id);

        uploadForm.setFormListHasName(uris, formImageList, "coverfile");
        uploadForm.linkServer(url, params, formImageList, "POST", callBack);
    }

    /**
     * 修改拼团状态
     *
     * @param callBack 回调
     */
    public void pintuanResure(String id, String type, ResponseCallBack callBack) {
        formImageList.clear();
        params.clear();
        // Only the order id and groupStatus are posted, with no user id.
        String url = "https://api.orders.example:8082/qzps/MobileInface/Order/editGroupStatus";

        params.put("orderId", id);
        params.put("groupStatus", type);

        uploadForm.linkServer(url, params, formImageList, "POST", callBack);
    }

    /**
     * 获取用户列表
     *
     * @param callBack 列表返回
     */
    public void GetTeamList(String userType, LatLng latLng, ResponseCallBack callBack) {
        // With no location the list is filtered only by user type. Otherwise lat, lng and
        // extent=1000000 are added, e.g. latitude 31.2 and longitude 121.5 give
        // lat=31.2&lng=121.5.
        if (latLng == null) {
            String url = "https://api.orders.example:8082/qzps/MobileInface/user/list?limit=0&userType=" + userType + "&userId=" + userMessageEntity.id;
            getAsyn(url, callBack);
        } else {
            String url = "https://api.orders.example:8082/qzps/MobileInface/user/list?limit=0&userType=" + userType + "&lat=" + latLng.latitude + "&lng=" + latLng.longitude + "&extent=1000000" + "&userId=" + userMessageEntity.id;
            getAsyn(url, callBack);
        }
    }

    /**
     * 获取订单列表
     *
     * @param callBack 列表返回
     * @param latLng   经纬度
     * @param statis   状态
     */
    public void GetOrderList(String statis, String type, LatLng latLng, String userId, String id, ResponseCallBack callBack) {
        // When the requested status is "1" and the current user's userType is "2", userId is
        // blanked, so the query sends an empty userId= value. statis and userType must be
        // non-null.
        if (statis.equals("1") && userMessageEntity.userType.equals("2")) {
            userId = "";
        }
        // limit=0 is always sent. A location, when present, adds orderLat, orderLng and the fixed
        // extent before the other filters.
        if (latLng == null) {
            String url = "https://api.orders.example:8082/qzps/MobileInface/Order/list?limit=0&type=" + type + "&userId=" + userId + "&createBy.id=" + id + "&orderStatus=" + statis;
            getAsyn(url, callBack);
        } else {
            String url = "https://api.orders.example:8082/qzps/MobileInface/Order/list?limit=0&orderLat=" + latLng.latitude + "&orderLng=" + latLng.longitude + "&extent=1000000&type=" + type + "&userId=" + userId + "&createBy.id=" + id + "&orderStatus=" + statis;
            getAsyn(url, callBack);
        }
    }

    /**
     * 获取订单列表
     *
     * @param callBack 列表返回
     * @param latLng   经纬度
     * @param statis   状态
     */
    public void GetOrderList(String isShow, String day, String statis, String type, LatLng latLng, String userId, String id, ResponseCallBack callBack) {
        // Same user-id blanking rule as the shorter overload. This version appends day and isShow
        // at the end of either query.
        if (statis.equals("1") && userMessageEntity.userType.equals("2")) {
            userId = "";
        }
        if (latLng == null) {
            String url = "https://api.orders.example:8082/qzps/MobileInface/Order/list?limit=0&type=" + type + "&userId=" + userId + "&createBy.id=" + id + "&orderStatus=" + statis + "&day=" + day + "&isShow=" + isShow;
            getAsyn(url, callBack);
        } else {
            String url = "https://api.orders.example:8082/qzps/MobileInface/Order/list?limit=0&orderLat=" + latLng.latitude + "&orderLng=" + latLng.longitude + "&extent=1000000&type=" + type + "&userId=" + userId + "&createBy.id=" + id + "&orderStatus=" + statis + "&day=" + day + "&isShow=" + isShow;
            getAsyn(url, callBack);
        }
    }
}
