/*
 * Defines the endpoint URLs as public static final strings, with no methods and no mutable state,
 * so callers just read a field. Nearly every URL joins the hostUrl base to a path such as
 * /MobileInface/Order/list. A few stand alone or use the hostUrlQB base. The fields fall into path
 * groups such as Order, OrderCollectFile, user and riskRecord, and a field's name does not always
 * echo the path it reaches.
 */
package com.quanotro.ddps.config;

public class ApiInterface {

    /**
     * Base for every address here except getWechatMessage, hostUrlQB with its two users, aliyunUrl
     * and hostUrlWZ. It has no trailing slash and each suffix starts with one, so LoginCode comes
     * out as this base followed by /userLogin/login with exactly one slash between. The sums are
     * compile-time constants that Java copies into every class reading them, so a change here
     * reaches those classes only after they are recompiled.
     */
    public static final String hostUrl = "https://www.photo-service.example:8082/qzps";

    /**
     * Second base, used in this class only by GetHkwsCameraList and GetMonitorUrl; it has its own
     * scheme, host and port, so changing hostUrl does not move those two.
     */
    public static final String hostUrlQB = "http://203.0.113.10:8999/api";

    /**
     * WeChat's OAuth2 access-token endpoint, written out in full rather than built on hostUrl, so
     * it stays fixed whichever server base is set.
     */
    public static final String getWechatMessage = "https://api.weixin.qq.com/sns/oauth2/access_token";

    //短信发送
    public static final String Verify = hostUrl + "/MobileInface/loginSendSMS";
    //1 验证码登录-------code
    public static final String LoginCode = hostUrl + "/userLogin/login";
    /**
     * Shares the /userLogin group with LoginCode and LoginUrl, which sit outside the /MobileInface
     * tree that most other addresses use.
     */
    public static final String LoginId = hostUrl + "/userLogin/openId";
    //1 账号登录-------action
    public static final String LoginUrl = hostUrl + "/userLogin/loginOfLoginName";
    //获取banner
    public static final String banner = hostUrl + "/MobileInface/news/list";
    //作品列表
    public static final String getworksList = hostUrl + "/MobileInface/Works/list";
    //作品详情
    public static final String getworksDetail = hostUrl + "/MobileInface/Works/selectById";
    //订单列表
    public static final String getorderList = hostUrl + "/MobileInface/Order/list";
    //订单详情
    public static final String getOrderDetail = hostUrl + "/MobileInface/Order/selectById";
    //获取摄影师列表
    public static final String geteamList = hostUrl + "/MobileInface/user/list";
    //摄影师详细信息
    public static final String getMessage = hostUrl + "/MobileInface/user/get";
    //获取摄影师列表
    public static final String getUserList = hostUrl + "/MobileInface/user/list";
    //发布订单
    public static final String addOrder = hostUrl + "/MobileInface/Order/add";
    public static final String getScenarioList = hostUrl + "/MobileInface/Scenario/list";
    public static final String jxUserList = hostUrl + "/MobileInface/user/jxUserList";
    public static final String GetPicList = hostUrl + "/MobileInface/OrderCollectFile/list";
    //获取版本号
    public static final String verison = hostUrl + "/MobileInface/apkVersion/list";
    //点赞/喜欢
    public static final String DoInterested = hostUrl + "/MobileInface/UserInterested/add";
    //取消点赞/喜欢
    public static final String UNDoInterested = hostUrl + "/MobileInface/UserInterested/deleteByUserInterested";
    //点赞喜欢列表
    public static final String InterestedList = hostUrl + "/MobileInface/UserInterested/list";
    /**
     * Reads one OrderCollectFile record by id; GetPicList, addPic, deletePic, addPicaliyun and
     * selIsShowCount reach other paths of the same group.
     */
    public static final String getPicBean = hostUrl + "/MobileInface/OrderCollectFile/selectById";
    public static final String editDaStatus = hostUrl + "/MobileInface/Order/editDdStatus";
    //块文件添加
    public static final String addFolder = hostUrl + "/MobileInface/OrderCollect/add";
    //块文件删除
    public static final String deleteFolder = hostUrl + "/MobileInface/OrderCollect/deleteById";
    //图片添加
    public static final String addPic = hostUrl + "/MobileInface/OrderCollectFile/add";
    //作品图片删除
    public static final String deletePic = hostUrl + "/MobileInface/OrderCollectFile/deleteByOrderCollectFile";
    //接单
    public static final String updateStatus = hostUrl + "/MobileInface/Order/updateStatus";
    public static final String getFootprint = hostUrl + "/MobileInface/Order/getFootprint";
    //9 摄影师应答-------action
    public static final String replyUserApplyOrders = hostUrl + "/MobileInface/Order/replyUserApplyOrders";
    //10 摄影师接单-------action
    public static final String userReceivingOrders = hostUrl + "/MobileInface/Order/userReceivingOrders";
    public static final String userApplyOrders = hostUrl + "/MobileInface/Order/userApplyOrders";
    /**
     * The name does not echo the path: this reaches Order/editOrderStatus2, while updateStatus
     * reaches Order/updateStatus.
     */
    public static final String updateStatusPintuan = hostUrl + "/MobileInface/Order/editOrderStatus2";
    /**
     * Posts to CashOut/add, the only address in the CashOut group.
     */
    public static final String tixian = hostUrl + "/MobileInface/CashOut/add";
    public static final String sendFace = hostUrl + "/MobileInface/user/updUserAliyunImage";
    public static final String getLdt = hostUrl + "/MobileInface/user/userLdt";
    public static final String updateIsShow = hostUrl + "/MobileInface/Order/updateIsShow";
    public static final String getFaceData = hostUrl + "/MobileInface/userAliyunImage/grouplist";
    public static final String picDiscern = hostUrl + "/MobileInface/picDiscern/insert";
    //删除订单
    public static final String deleteById = hostUrl + "/MobileInface/Order/deleteById";
    public static final String getDirSize = hostUrl + "/MobileInface/DeviceStorgeSpace/selectByUserId";
    //订单查看次数
    public static final String selIsShowCount = hostUrl + "/MobileInface/OrderCollectFile/selIsShowCount";
    public static final String addCover = hostUrl + "/MobileInface/Order/updateCover";
    /**
     * Reaches UserRecharge/add; pintuanBuy and reward share the UserRecharge group, ending in
     * addPT and reward.
     */
    public static final String chongzhi = hostUrl + "/MobileInface/UserRecharge/add";
    public static final String zhangdanlist = hostUrl + "/MobileInface/UserBill/list";
    public static final String getBqList = hostUrl + "/MobileInface/userTag/list";
    public static final String getSbList = hostUrl + "/MobileInface/userBrand/list";
    /**
     * Unlike getSbList, deleteSb and addSb, which use the per-user userBrand group, this reads
     * brand/list; the tag trio getBqList, deleteBq and addBq likewise use userTag.
     */
    public static final String getSbListAll = hostUrl + "/MobileInface/brand/list";
    public static final String deleteBq = hostUrl + "/MobileInface/userTag/delete";
    public static final String deleteSb = hostUrl + "/MobileInface/userBrand/delete";
    public static final String addBq = hostUrl + "/MobileInface/userTag/insert";
    public static final String addSb = hostUrl + "/MobileInface/userBrand/insert";
    public static final String updateOpenId = hostUrl + "/MobileInface/user/updateUserOpenId";
    /**
     * Same OrderCollectFile group as addPic but ends in addOss rather than add, so the two post to
     * different paths.
     */
    public static final String addPicaliyun = hostUrl + "/MobileInface/OrderCollectFile/addOss";
    /**
     * Stands alone with its own host and, unlike hostUrl, ends with a slash, so a relative name
     * appended to it needs no leading slash.
     */
    public static final String aliyunUrl = "http://oss.photo-service.example/";
    public static final String updateUserIntroducer = hostUrl + "/MobileInface/user/updateUserIntroducer";
    public static final String updUserStatus = hostUrl + "/MobileInface/user/updUserStatus";
    public static final String pintuanBuy = hostUrl + "/MobileInface/UserRecharge/addPT";
    public static final String pintuanResure = hostUrl + "/MobileInface/Order/editGroupStatus";
    public static final String riskTypeList = hostUrl + "/MobileInface/riskType/list";
    //上传位置
    public static final String updateUserLatLng = hostUrl + "/MobileInface/user/updateUserLatLng";
    //修改头像名字
    public static final String modifyName = hostUrl + "/MobileInface/user/updUserNickname";
    public static final String modifyMessage = hostUrl + "/MobileInface/user/saveOrUpdate";
    public static final String updateCard = hostUrl + "/MobileInface/user/updateCard";
    //修改登录密码
    public static final String modifyPassWord = hostUrl + "/MobileInface/user/pwd/chg";
    //奖励
    public static final String reward = hostUrl + "/MobileInface/UserRecharge/reward";
    public static final String getJdList = hostUrl + "/MobileInface/Order/getJXList";
    //城市摄影点收藏列表
    public static final String GetCameraListSc = hostUrl + "/MobileInface/userCollectionCamera/list";
    //收藏
    public static final String doSc = hostUrl + "/MobileInface/userCollectionCamera/insert";
    //取消收藏
    public static final String cancleSc = hostUrl + "/MobileInface/userCollectionCamera/delByUserCollectionCamera";
    //安全自查记录
    public static final String saftRecordList = hostUrl + "/MobileInface/safetyCheck/list";
    //添加自查记录
    public static final String addCheck = hostUrl + "/MobileInface/safetyCheck/insert";
    //添加自查记录签名
    public static final String addSign = hostUrl + "/MobileInface/safetyCheck/updateSignPic";
    //巡防检查
    public static final String riskRecordList = hostUrl + "/MobileInface/riskRecord/list";
    public static final String noRisk = hostUrl + "/MobileInface/riskRecord/confirmNotRisk";
    /**
     * Reaches riskRecord/sendTask; noRisk, confirmBj, addRisk and modifyRiskStatus sit in the same
     * riskRecord group.
     */
    public static final String xiafa = hostUrl + "/MobileInface/riskRecord/sendTask";
    public static final String confirmBj = hostUrl + "/MobileInface/riskRecord/confirmBj";
    public static final String addRisk = hostUrl + "/MobileInface/riskRecord/insert";
    /**
     * Here and in solveRisk the group switches to riskHandle, so these two go to different paths
     * from the riskRecord addresses around them.
     */
    public static final String GetRiskSolveActivity = hostUrl + "/MobileInface/riskHandle/list";
    public static final String solveRisk = hostUrl + "/MobileInface/riskHandle/insertHandle";
    /**
     * Reaches camera/list, while GetCameraListSc reaches userCollectionCamera/list, so the two
     * lists come from different groups.
     */
    public static final String GetCameraList = hostUrl + "/MobileInface/camera/list";
    //获取海康威视摄影师列表
    public static final String GetHkwsCameraList = hostUrlQB + "/Hkws/GetHkwsCameraList";
    //获取视频监控地址
    public static final String GetMonitorUrl = hostUrlQB + "/Hkws/PreviewURLs";
    public static final String modifyRiskStatus = hostUrl + "/MobileInface/riskRecord/updateStatus";
    public static final String modifySafetyStatus = hostUrl + "/MobileInface/safetyCheck/updateStatus";
    /**
     * From here several addresses put an extra segment, /shwx or /zhyq, between hostUrl and
     * /MobileInface, so they resolve under another prefix than the earlier ones; fields such as
     * editFxCode and updateOrder below return to the plain form.
     */
    public static final String getPkgRepairList = hostUrl + "/shwx/MobileInface/OrderPack/list";
    public static final String getTaskList = hostUrl + "/zhyq/MobileInface/sysmessage/list";
    public static final String getHandleList = hostUrl + "/zhyq/MobileInface/sysmessage/getHandleList";
    public static final String addPkgRepair = hostUrl + "/shwx/MobileInface/OrderPack/add";
    public static final String deletePkgRepair = hostUrl + "/shwx/MobileInface/OrderPack/deleteById";
    /**
     * Ends in the same Order/add as addOrder; only the /shwx segment tells the two apart, and
     * without it the request would reach addOrder's path.
     */
    public static final String addRepairOrder = hostUrl + "/shwx/MobileInface/Order/add";
    public static final String getRepairList = hostUrl + "/shwx/MobileInface/Order/list";
    public static final String editRepairReceiver = hostUrl + "/shwx/MobileInface/Order/updateReceiveBy";
    public static final String editRepairOrder = hostUrl + "/shwx/MobileInface/Order/update";
    public static final String updatePkgRepair = hostUrl + "/shwx//MobileInface/OrderPack/updateStatus";
    public static final String updatePkgRepairId = hostUrl + "/shwx/MobileInface/Order/updatePackId";
    public static final String getRepairSolveList = hostUrl + "/shwx/MobileInface/OrderHistory/list";
    public static final String addRepairSolve = hostUrl + "/shwx/MobileInface/OrderHistory/add";
    /**
     * Order group; editFxCodeUser further down reaches the user group's editFxCode instead.
     */
    public static final String editFxCode = hostUrl + "/MobileInface/Order/editFxCode";
    public static final String getMonitorList = hostUrl + "/zhyq/MobileInface/sysdev/list";
    /**
     * Holds exactly the same string as getMonitorList, so both names reach one endpoint, and
     * editing one field leaves the other unchanged.
     */
    public static final String getLiveMonitorList = hostUrl + "/zhyq/MobileInface/sysdev/list";
    /**
     * Reaches sysdev/getPushLive under the /zhyq prefix, next to the sysdev/list used by the two
     * monitor lists.
     */
    public static final String getPlayUrl = hostUrl + "/zhyq/MobileInface/sysdev/getPushLive";
    public static final String updateOrder = hostUrl + "/MobileInface/Order/update";
    public static final String toPintuan = hostUrl + "/MobileInface/orderGroupUser/insert";
    public static final String updatePkgRepairOrder = hostUrl + "/shwx/MobileInface/Order/updateIspack";
    /**
     * Uses the news group, the same group banner lists from.
     */
    public static final String getHb = hostUrl + "/MobileInface/news/getHbOne";
    public static final String editFxCodeUser = hostUrl + "/MobileInface/user/editFxCode";
    /**
     * Same Order/updateStatus tail as updateStatus but under /shwx, so the two reach different
     * paths.
     */
    public static final String updateRepairOrder = hostUrl + "/shwx/MobileInface/Order/updateStatus";
    //网址
    public static final String hostUrlWZ = "http://www.photo-service.example";

}
