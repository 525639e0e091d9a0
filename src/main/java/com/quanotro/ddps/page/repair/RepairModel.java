/*
 * Builds the repair-order requests: two paged list queries sent through getAsyn, and an
 * add-or-update upload sent through uploadForm. The user id and name come from the inherited
 * userMessageEntity. params and formImageList are inherited fields reused across calls, so each
 * upload clears params first.
 */
package com.quanotro.ddps.page.repair;

import android.net.Uri;

import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.model.BusinessResponse;

import java.util.List;

public class RepairModel extends BaseModel {

    public RepairModel(BaseActivity context, ErorrLoadBack erorrLoadBack, BusinessResponse responseCallBack) {
        super(context, erorrLoadBack);
        // Keeps the listener and the activity in its own fields as well as passing the activity to
        // super.
        this.businessResponse = responseCallBack;
        this.context = context;
    }
    /**
     * Status codes matching RepairListBean.orderStatus, numbered 1 through 8.
     */
    public static final int unReceive = 1;
    public static final int assigning = 2;
    public static final int receivedOrder = 3;
    public static final int backOrder = 4;
    public static final int solvedOrder = 5;
    public static final int ensureFaile = 6;
    public static final int ensureSuccess = 7;
    public static final int cancleOrder = 8;
    private BaseActivity context;
    private BusinessResponse businessResponse;
    /**
     * Lists the orders reported by the current user, matched on userId, one page at a time. The
     * key goes into the query string exactly as given, and an empty key is sent as an empty Key
     * parameter.
     */
    public void getRepairList(String key,int page,ResponseCallBack jsonObjectListen){
        getAsyn("https://www.service-host.example:8082/qzps/shwx/MobileInface/Order/list?declareBy.userId="+userMessageEntity.id+"&Key="+key+"&page="+page,jsonObjectListen);
    }
    //已处理列表
    public void getRepairSolveList(String key,int page,ResponseCallBack jsonObjectListen){
        // Filters by the handler's userName rather than the reporter's id. key and page are
        // appended the same way as in getRepairList.
        getAsyn("https://www.service-host.example:8082/qzps/shwx/MobileInface/OrderHistory/list?receiveBy.userName="+userMessageEntity.userName+"&Key="+key+"&page="+page,jsonObjectListen);
    }
    //报修
    /**
     * 上传数据接口，orderId 为空时新增，否则修改
     *  orderDescribe		//报修描述
     *  remarks	//备注
     */
    public void addRepairOrder(String orderId,String orderDescribe, String remarks,List<Uri> images,ResponseCallBack jsonObjectListen){
        // Removes values from an earlier call, so an orderId added for an update cannot carry into
        // a later add.
        params.clear();
        params.put("orderDescribe",orderDescribe);
        params.put("remarks",remarks);
        params.put("orderType","1");
        params.put("declareBy.userId",userMessageEntity.id);
        uploadForm.setFormList(images,formImageList);
        // Only null selects add. An empty string goes to update with an empty orderId.
        if(orderId == null){
            uploadForm.linkServer("https://www.service-host.example:8082/qzps/shwx/MobileInface/Order/add",params,formImageList,"POST",jsonObjectListen);
        }else{
            params.put("orderId",orderId);
            uploadForm.linkServer("https://www.service-host.example:8082/qzps/shwx/MobileInface/Order/update",params,formImageList,"POST",jsonObjectListen);
        }
    }

}
