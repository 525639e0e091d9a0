/*
 * Builds the app's server requests for profile, tags and devices, balance, orders and works, face
 * photos, tasks and news, all against HOST. Read calls join their query string onto the path and
 * pass it to the inherited getAsyn. Write calls share the inherited params map and formImageList:
 * each one first empties them with startForm, then fills the fields, usually adding the logged-in
 * user's id from userMessageEntity, and sends them with post through uploadForm. Every response
 * goes to the caller's ResponseCallBack.
 */
package com.quanotro.ddps.page.main;

import android.content.Context;
import android.net.Uri;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.model.BusinessResponse;
import com.quanotro.ddps.utils.SharedPrefsUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 首页、个人中心、余额等页面的数据请求。读取用 GET（参数拼在 url 上），提交用 multipart POST。
 */
public class MainModel extends BaseModel {
    /**
     * Base url for every request; the paths below start with a slash and are appended directly.
     */
    private static final String HOST = "https://api.orders.example:8082/qzps";
    private BusinessResponse businessResponse;
    /**
     * Needed to read the saved Open_Id preference in updateOpenId.
     */
    private Context context;

    public MainModel(Context context, ErorrLoadBack erorrLoadBack, BusinessResponse businessResponse) {
        super(context, erorrLoadBack);
        this.businessResponse = businessResponse;
        this.context = context;
    }

    /**
     * 提交表单，params / formImageList 由调用方先填好
     */
    private void post(String path, ResponseCallBack callBack) {
        // Sends whatever params and formImageList hold at this moment, so the caller must have
        // cleared and filled them first.
        uploadForm.linkServer(HOST + path, params, formImageList, "POST", callBack);
    }

    /**
     * Both collections are shared by all write calls and are emptied before each one; otherwise
     * fields from an earlier submission, such as nickname after modifyName, would be sent again.
     */
    private void startForm() {
        formImageList.clear();
        params.clear();
    }

    //
    //-------------------------------用户------------------------------------//
    //

    /**
     * 获取当前用户信息
     */
    public void getMessage(ResponseCallBack callBack) {
        // Same request as getUserMessage, using the logged-in user's id.
        getUserMessage(userMessageEntity.id, callBack);
    }

    /**
     * 获取摄影师（其他用户）信息
     */
    public void getUserMessage(String id, ResponseCallBack callBack) {
        getAsyn(HOST + "/MobileInface/user/get?id=" + id, callBack);
    }

    /**
     * 摄影师雷达图数据
     */
    public void getLdt(String id, ResponseCallBack callBack) {
        getAsyn(HOST + "/MobileInface/user/userLdt?userId=" + id, callBack);
    }

    /**
     * 修改头像（name 不为空时同时修改昵称）
     */
    public void modifyHead(String name, List<Uri> uris, ResponseCallBack callBack) {
        startForm();
        // name must be non-null; an empty name sends only the photo and userId, with no nickname
        // field.
        if (!name.equals(""))
            params.put("nickname", name);
        params.put("userId", userMessageEntity.id);
        // The uris are added to the form under the field name userPhoto.
        uploadForm.setFormListHasName(uris, formImageList, "userPhoto");
        // Same endpoint as modifyName; this call differs in also carrying the photo.
        post("/MobileInface/user/updUserNickname", callBack);
    }

    /**
     * 修改昵称
     */
    public void modifyName(String nickname, ResponseCallBack callBack) {
        startForm();
        params.put("nickname", nickname);
        params.put("userId", userMessageEntity.id);
        post("/MobileInface/user/updUserNickname", callBack);
    }

    /**
     * 修改个性签名
     */
    public void modifyMessage(String remark, ResponseCallBack callBack) {
        startForm();
        params.put("remarks", remark);
        params.put("userId", userMessageEntity.id);
        post("/MobileInface/user/saveOrUpdate", callBack);
    }

    /**
     * 修改登录密码
     */
    public void modifyPassWord(String oldPassword, String newPassword, ResponseCallBack callBack) {
        startForm();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        params.put("userId", userMessageEntity.id);
        post("/MobileInface/user/pwd/chg", callBack);
    }

    /**
     * 意见反馈
     */
    public void addOpinion(String content, ResponseCallBack callBack) {
        startForm();
        params.put("content", content);
        params.put("userId", userMessageEntity.id);
        post("/MobileInface/feedback/add", callBack);
    }

    /**
     * 实名认证
     */
    public void upCard(String idCard, String name, ResponseCallBack callBack) {
        startForm();
        params.put("idCard", idCard);
        params.put("name", name);
        params.put("userId", userMessageEntity.id);
        post("/MobileInface/user/updateCard", callBack);
    }

    /**
     * 绑定（openId 取自登录时保存的 Open_Id）或解绑微信
     */
    public void updateOpenId(boolean bind, ResponseCallBack callBack) {
        startForm();
        // Unbinding sends an empty openId; binding with no saved Open_Id also ends up as an empty
        // string through the null check below.
        String openId = bind ? SharedPrefsUtils.getStringPreference(context, "Open_Id") : "";
        params.put("openId", openId == null ? "" : openId);
        params.put("userId", userMessageEntity.id);
        post("/MobileInface/user/updateUserOpenId", callBack);
    }

    /**
     * 扫推荐人二维码：flg 1 成为摄影师，0 绑定推荐人
     */
    public void updateUserIntroducer(String code, int flg, ResponseCallBack callBack) {
        startForm();
        params.put("introducer", code);
        // The int is sent as text, e.g. flg 1 becomes "1".
        params.put("flg", flg + "");
        params.put("userId", userMessageEntity.id);
        post("/MobileInface/user/updateUserIntroducer", callBack);
    }

    /**
     * 申请成为摄影师
     */
    public void updUserStatus(ResponseCallBack callBack) {
        startForm();
        params.put("userId", userMessageEntity.id);
        post("/MobileInface/user/updUserStatus", callBack);
    }

    /**
     * 生成个人二维码
     */
    public void ewmUser(String userId, ResponseCallBack callBack) {
        startForm();
        // Uses the given id, not the logged-in user's.
        params.put("userId", userId);
        post("/MobileInface/user/editFxCode", callBack);
    }

    /**
     * 上传位置
     */
    public void updateLoaction(String address, double lat, double lng, ResponseCallBack callBack) {
        startForm();
        // A null address is sent empty; coordinates use Double's text form, e.g. 30.5 becomes
        // "30.5".
        params.put("address", address == null ? "" : address);
        params.put("lat", lat + "");
        params.put("lng", lng + "");
        params.put("userId", userMessageEntity.id);
        post("/MobileInface/user/updateUserLatLng", callBack);
    }

    /**
     * 人脸照片（阿里云上的地址）
     */
    public void sendFace(String url, ResponseCallBack callBack) {
        startForm();
        params.put("aliyunImage", url);
        params.put("userId", userMessageEntity.id);
        post("/MobileInface/user/updUserAliyunImage", callBack);
    }

    //
    //-------------------------------标签、设备------------------------------------//
    //

    public void getBqList(String userId, ResponseCallBack callBack) {
        getAsyn(HOST + "/MobileInface/userTag/list?userId=" + userId, callBack);
    }

    public void getSbList(String userId, ResponseCallBack callBack) {
        getAsyn(HOST + "/MobileInface/userBrand/list?userId=" + userId, callBack);
    }

    /**
     * 按名称搜索全部设备
     */
    public void getSbListAll(String key, ResponseCallBack callBack) {
        getAsyn(HOST + "/MobileInface/brand/list?name=" + key, callBack);
    }

    public void addBq(String name, ResponseCallBack callBack) {
        startForm();
        params.put("name", name);
        params.put("userId", userMessageEntity.id);
        post("/MobileInface/userTag/insert", callBack);
    }

    public void addSb(String brandId, ResponseCallBack callBack) {
        startForm();
        params.put("brandId", brandId);
        params.put("userId", userMessageEntity.id);
        post("/MobileInface/userBrand/insert", callBack);
    }

    public void deleteBq(String id, ResponseCallBack callBack) {
        startForm();
        params.put("id", id);
        params.put("userId", userMessageEntity.id);
        post("/MobileInface/userTag/delete", callBack);
    }

    public void deleteSb(String id, ResponseCallBack callBack) {
        startForm();
        params.put("id", id);
        params.put("userId", userMessageEntity.id);
        post("/MobileInface/userBrand/delete", callBack);
    }

    //
    //-------------------------------余额------------------------------------//
    //

    /**
     * 充值，返回微信支付参数
     */
    public void chongzji(double money, ResponseCallBack callBack) {
        startForm();
        // money goes as Double text, so 10 is sent as "10.0".
        params.put("money", money + "");
        params.put("userId", userMessageEntity.id);
        post("/MobileInface/UserRecharge/add", callBack);
    }

    /**
     * 提现
     */
    public void tixian(double points, double money, ResponseCallBack callBack) {
        startForm();
        // Both amounts are sent as Double text alongside the user id.
        params.put("points", points + "");
        params.put("money", money + "");
        params.put("userId", userMessageEntity.id);
        post("/MobileInface/CashOut/add", callBack);
    }

    /**
     * 账单列表
     */
    public void GetZhangdanList(int limit, int page, String type, ResponseCallBack callBack) {
        // Query order is userId, type, limit, page; e.g. limit 10 and page 2 end the url in
        // "&limit=10&page=2".
        getAsyn(HOST + "/MobileInface/UserBill/list?userId=" + userMessageEntity.id + "&type=" + type + "&limit=" + limit + "&page=" + page, callBack);
    }

    //
    //-------------------------------订单、作品------------------------------------//
    //

    /**
     * 点赞、收藏、购买列表
     */
    public void InterestedList(String businessType, String operationType, String key, int limit, int page, ResponseCallBack callBack) {
        // Values are joined as given; a null key would appear in the url as the text "null".
        getAsyn(HOST + "/MobileInface/UserInterested/list?userId=" + userMessageEntity.id + "&businessType=" + businessType
                + "&operationType=" + operationType + "&key=" + key + "&limit=" + limit + "&page=" + page, callBack);
    }

    /**
     * 公开（1）或隐藏（0）订单，不关心结果
     */
    public void updateIsShow(String isShow, String orderId) {
        startForm();
        params.put("isShow", isShow);
        params.put("orderId", orderId);
        params.put("userId", userMessageEntity.id);
        post("/MobileInface/Order/updateIsShow", new ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {

            }

            @Override
            public void callBack(String jsonString) {

            }
        });
    }

    /**
     * 删除订单
     */
    public void deleteOrder(String id, ResponseCallBack callBack) {
        startForm();
        params.put("orderId", id);
        params.put("userId", userMessageEntity.id);
        post("/MobileInface/Order/deleteById", callBack);
    }

    /**
     * 接单
     */
    public void userReceivingOrders(String id, ResponseCallBack callBack) {
        startForm();
        params.put("orderId", id);
        params.put("userId", userMessageEntity.id);
        post("/MobileInface/Order/userReceivingOrders", callBack);
    }

    /**
     * 凭邀请码加入拼团
     */
    public void toPintuan(String code, ResponseCallBack callBack) {
        startForm();
        params.put("code", code);
        params.put("userId", userMessageEntity.id);
        post("/MobileInface/orderGroupUser/insert", callBack);
    }

    /**
     * 订单 / 作品列表（分页）
     */
    public void GetOrderList(String key, String isShow, String day, String statis, String type, LatLng latLng, String userId, String id,
                             int limit, int page, ResponseCallBack callBack) {
        // statis must be non-null. A status "1" query from a user of type "2" blanks the userId
        // filter, e.g. statis "1" with userId "42" sends "&userId=" with no value; any other
        // status keeps the given userId.
        if (statis.equals("1") && userMessageEntity.userType.equals("2")) {
            userId = "";
        }
        // createBy.id takes id and orderStatus takes statis; empty strings still add their keys
        // with no value.
        String url = HOST + "/MobileInface/Order/list?limit=" + limit + "&page=" + page + "&type=" + type + "&userId=" + userId
                + "&createBy.id=" + id + "&orderStatus=" + statis + "&day=" + day + "&isShow=" + isShow + "&key=" + key;
        if (latLng != null) {
            // The distance filter is added only for a non-null position.
            url += near(latLng.latitude, latLng.longitude);
        }
        getAsyn(url, callBack);
    }

    /**
     * 拼团列表
     */
    public void GetPintuanList(int limit, int page, ResponseCallBack callBack) {
        // Type 5 with no other filters.
        getAsyn(HOST + "/MobileInface/Order/list?limit=" + limit + "&page=" + page + "&type=5", callBack);
    }

    /**
     * 拼单页的订单列表（位置可为空）
     */
    public void getOrderNew(String userId, String groupUserId, String status, String groupStatus, String ouStatus, BDLocation location,
                            int limit, int page, ResponseCallBack callBack) {
        // type is fixed at 0 here, and the position is optional as below.
        String url = HOST + "/MobileInface/Order/list?limit=" + limit + "&page=" + page + "&type=0&userId=" + userId + "&groupUserId=" + groupUserId
                + "&orderStatus=" + status + "&groupStatus=" + groupStatus + "&ouStatus=" + ouStatus;
        if (location != null) {
            url += near(location.getLatitude(), location.getLongitude());
        }
        getAsyn(url, callBack);
    }

    /**
     * 订单列表按位置筛选的参数
     */
    private static String near(double lat, double lng) {
        // Doubles print in Java's default form, e.g. (30.5, 114.3) gives
        // "&orderLat=30.5&orderLng=114.3&extent=1000000"; extent never changes.
        return "&orderLat=" + lat + "&orderLng=" + lng + "&extent=1000000";
    }

    /**
     * 足迹
     */
    public void GetFootPrintList(ResponseCallBack callBack) {
        getAsyn(HOST + "/MobileInface/Order/getFootprint?userId=" + userMessageEntity.id, callBack);
    }

    /**
     * 公开作品的数量
     */
    public void selIsShowCount(ResponseCallBack callBack) {
        getAsyn(HOST + "/MobileInface/OrderCollectFile/selIsShowCount?userId=" + userMessageEntity.id, callBack);
    }

    //
    //-------------------------------人脸照片------------------------------------//
    //

    /**
     * 人脸匹配到的照片（按人脸分组）；顶部人脸条没有加载更多，一次取回全部人脸，不传limit
     */
    public void getFaceData(int pager, int page, ResponseCallBack callBack) {
        getAsyn(HOST + "/MobileInface/userAliyunImage/grouplist?userId=" + userMessageEntity.id + "&page=" + page, callBack);
    }

    /**
     * 单张照片详情
     */
    public void getPicBean(String id, ResponseCallBack callBack) {
        // The current user's id is sent together with the photo id.
        getAsyn(HOST + "/MobileInface/OrderCollectFile/selectById?id=" + id + "&userId=" + userMessageEntity.id, callBack);
    }

    //
    //-------------------------------任务------------------------------------//
    //

    /**
     * 任务的处理记录
     */
    public void getHandleList(String id, ResponseCallBack callBack) {
        // Unlike the other calls, this path has an extra /zhyq segment after HOST.
        getAsyn(HOST + "/zhyq/MobileInface/sysmessage/getHandleList?id=" + id, callBack);
    }

    //
    //-------------------------------资讯------------------------------------//
    //

    /**
     * 资讯列表（分页）
     */
    public void getNewsList(int limit, int page, ResponseCallBack callBack) {
        // limit and page are passed through as given.
        getAsyn(HOST + "/MobileInface/news/list?limit=" + limit + "&page=" + page, callBack);
    }
}
