/*
 * Shows the detail page of one work, loaded by the id passed in the "Id" intent extra, and lets
 * viewers collect, like, buy, tip, share, navigate or book its creator, while the creator manages
 * picture folders. Data flows from reload through getData into a fresh workListBean, then setData
 * renders it and setLable selects a folder, whose picture page getPic loads into the grid adapter.
 * pageIndex, isLoadMore, folderPisition and hasAdd are state shared by those steps and by the grid
 * and label click handlers. orderModel must exist before the first reload, which is why initData
 * creates it first. Results of dialogs, payments, uploads and the map and share choices arrive as
 * event codes in onEventMessage.
 */
package com.quanotro.ddps.page.work;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.awarmisland.android.popularrefreshlayout.RefreshLayout;
import com.donkingliang.labels.LabelsView;
import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.customview.CustomDialog;
import com.quanotro.ddps.customview.MapClickPop;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.page.entity.TeamListEntity;
import com.quanotro.ddps.page.main.UserMessageActivity;
import com.quanotro.ddps.page.order.OrderAddActivity;
import com.quanotro.ddps.page.order.OrderModel;
import com.quanotro.ddps.page.order.PicAddActivity;
import com.quanotro.ddps.page.picView.ImagePagerActivity;
import com.quanotro.ddps.page.saferecord.SafeRecordEntity;
import com.quanotro.ddps.utils.ImageUtil;
import com.quanotro.ddps.utils.L;
import com.quanotro.ddps.utils.ToastUtils;
import com.quanotro.ddps.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkDetailActivity extends BaseActivity implements LabelsView.OnLabelClickListener {

    /**
     * Folder tabs built from workListBean.orderCollectList; a click selects the folder and a long
     * press offers deletion to the creator.
     */
    private LabelsView labelsView;
    private RefreshLayout refreshLayout;
    private String id;
    private OrderModel orderModel;
    /**
     * Null means the next getPic response builds a new adapter; otherwise the existing one is
     * refreshed in place.
     */
    private PicGridAdapter picGridAdapter;
    /**
     * workListBean is the whole work detail, replaced on every getData; picBean is only the latest
     * picture-page response.
     */
    private OrderListEntity.OrderListBean workListBean, picBean;
    /**
     * The list object given to the adapter constructor; getPic later clears and extends this same
     * object before calling notifyDataSetChanged.
     */
    private List<SafeRecordEntity.FileBean> fileBeanList;
    /**
     * True only when the current user created the work; setData sets it, and the grid then
     * reserves position 0 for the "add picture" cell.
     */
    private boolean hasAdd = false;
    /**
     * Index into workListBean.orderCollectList of the selected folder; it is reset to 0 after a
     * folder is deleted.
     */
    private int folderPisition = 0;
    private ImageView fmImg;
    private View rootView;
    private MapClickPop mapClickPop;
    /**
     * Tells freshData which success toast to show: set true by dashang, false by buyPoint and
     * buyMoney.
     */
    private boolean isDashang = false;
    /**
     * Set from upPic events; while true, toAdd refuses to open the picture upload page.
     */
    private boolean upIng = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_folder:
                // The edit dialog returns the typed folder name as its result, so it is cast to
                // String and sent with the current work id.
                customDialog = new CustomDialog(this, null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object resultCode) {
                        customDialog.dismiss();
                        addFolder((String) resultCode, workListBean.orderId);
                    }

                    @Override
                    public void dialogCallbackCancle() {
                        customDialog.dismiss();
                    }
                }, "editDialog", "请输入文件夹名称!");
                customDialog.show();
                break;
            case R.id.delete_folder:
                // Skips deletion when there are no folders, because get(folderPisition) would
                // throw on an empty list.
                if (workListBean.orderCollectList.size() > 0) {
                    deleteDir(workListBean.orderCollectList.get(folderPisition));
                }
                break;
            case R.id.detail_item_buy:
                // isBuy == 1 marks an already bought work; any other value opens the purchase
                // choice dialog.
                if (workListBean.isBuy == 1) {
                    ToastUtils.showToast(context, "已购买此作品!");
                } else {
                    toBuy();
                }
                break;
            case R.id.up_cover:
                toAdd(true);
                break;
            case R.id.detail_item_collect:
                // The flag, count, icon and colour flip at once and the request then goes out; its
                // response is not read here. Example: isSc 1 with scCount 5 becomes isSc 0 with 4
                // and the uncollect icon. In these calls the last argument "2" is what sets
                // collect apart from like, which passes "1".
                if (workListBean.isSc == 1) {
                    workListBean.isSc = 0;
                    workListBean.scCount = workListBean.scCount - 1;
                    setImage(R.id.detail_collect_img, R.drawable.uncollect);
                    setTextColor(R.id.detail_collect_num, context.getResources().getColor(R.color.gray_middle));
                    orderModel.DoInterested("https://www.service.example:8082/qzps/MobileInface/UserInterested/deleteByUserInterested", workListBean.orderId, "2", "2");
                } else {
                    workListBean.isSc = 1;
                    workListBean.scCount = workListBean.scCount + 1;
                    setImage(R.id.detail_collect_img, R.drawable.collect);
                    setTextColor(R.id.detail_collect_num, context.getResources().getColor(R.color.text_pink));
                    orderModel.DoInterested("https://www.service.example:8082/qzps/MobileInface/UserInterested/add", workListBean.orderId, "2", "2");
                }
                // The count text is rewritten after either branch, so it shows the value adjusted
                // above.
                setText(R.id.detail_collect_num, "" + workListBean.scCount);
                break;
            case R.id.detail_item_like:
                // Same optimistic toggle as collect, driven by isDz and dzCount. Example: isDz 0
                // and dzCount 7 become 1 and 8 with the liked icon.
                if (workListBean.isDz == 1) {
                    workListBean.isDz = 0;
                    workListBean.dzCount = workListBean.dzCount - 1;
                    setImage(R.id.detail_like_img, R.drawable.unliked);
                    setTextColor(R.id.detail_like_num, context.getResources().getColor(R.color.gray_middle));
                    orderModel.DoInterested("https://www.service.example:8082/qzps/MobileInface/UserInterested/deleteByUserInterested", workListBean.orderId, "2", "1");
                } else {
                    workListBean.isDz = 1;
                    workListBean.dzCount = workListBean.dzCount + 1;
                    setImage(R.id.detail_like_img, R.drawable.liked);
                    setTextColor(R.id.detail_like_num, context.getResources().getColor(R.color.text_pink));
                    orderModel.DoInterested("https://www.service.example:8082/qzps/MobileInface/UserInterested/add", workListBean.orderId, "2", "1");
                }
                setText(R.id.detail_like_num, "" + workListBean.dzCount);
                break;
            case R.id.yuedan:
                // Builds a team entry holding only the creator's id and name, and passes it to the
                // order creation page with isYuyue set.
                TeamListEntity.TeamListBean bean = new TeamListEntity.TeamListBean();
                bean.id = workListBean.createById;
                bean.name = workListBean.createBy;
                toIntent = new Intent(this, OrderAddActivity.class);
                toIntent.putExtra("entity", bean);
                this.intent.putExtra("pintuan", true);
                toIntent.putExtra("isYuyue", true);
                startActivity(toIntent);
                break;
            case R.id.liwu_icon:
                addDialogDs();
                break;
            case R.id.modify_order:
                toIntent = new Intent(this, WorksAddActivity.class);
                toIntent.putExtra("entity", workListBean);
                startActivity(toIntent);
                break;
            case R.id.sys_l:
                // Opens the creator's profile page, keyed by createById.
                toIntent = new Intent(this, UserMessageActivity.class);
                toIntent.putExtra("Id", workListBean.createById);
                startActivity(toIntent);
                break;
            case R.id.detail_place_l:
                // A new popup is built per click and anchored to the root view; the map cases of
                // onEventMessage use the work's coordinates and appointData to start navigation.
                mapClickPop = new MapClickPop(this);
                mapClickPop.showPopupWindow(rootView);
                break;
            case R.id.title_img:
                addDialog();
                break;
        }
    }

    /**
     * Both dialog callbacks are empty; the tip amount is handled by event 10040, which calls
     * dashang.
     */
    private void addDialogDs() {
        customDialog = new CustomDialog(this, null, new CustomDialog.DialogChoseCallBack() {
            @Override
            public void dialogCallback(Object resultCode) {

            }

            @Override
            public void dialogCallbackCancle() {

            }
        }, "dashangDialog");
        customDialog.show();
    }

    /**
     * Loading is shown after the request is queued and hidden in the callback; on code 0 the page
     * is reloaded so the new folder appears as a label. String responses are ignored.
     */
    private void addFolder(String folderName, String orderId) {
        orderModel.addFolder(folderName, orderId, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject response) {
                exitLoading();
                checkToken(response);
                if (response.has("code") && response.optInt("code") == 0) {
                    reload();
                }
            }

            @Override
            public void callBack(String response) {

            }
        });
        showLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // For the owner the first grid cell is the "add picture" entry
        if (hasAdd) {
            if (position == 0) {
                toAdd(false);
            } else {
                // Example: with hasAdd true, grid position 3 opens picture index 2 of
                // fileBeanList.
                toPic(position - 1);
            }
        } else {
            toPic(position);
        }
    }

    /**
     * Needs at least one folder, since the upload target is the folder at folderPisition;
     * isAddCover tells the upload page whether the picture becomes the cover.
     */
    private void toAdd(boolean isAddCover) {
        if (workListBean.orderCollectList.size() == 0) {
            return;
        }
        if (upIng) {
            ToastUtils.showToast(this, "后台已有任务上传中，请稍后");
            return;
        }
        toIntent = new Intent(this, PicAddActivity.class);
        toIntent.putExtra("folderId", workListBean.orderCollectList.get(folderPisition).id);
        toIntent.putExtra("folderName", workListBean.orderCollectList.get(folderPisition).name);
        toIntent.putExtra("Id", workListBean.orderId);
        toIntent.putExtra("isAddCover", isAddCover);
        startActivity(toIntent);
    }

    /**
     * The cast to an ArrayList of Parcelable only succeeds if fileBeanList is really an ArrayList,
     * as Java checks the cast at run time; the work bean travels along with the index.
     */
    private void toPic(int pisition) {
        toIntent = new Intent(this, ImagePagerActivity.class);
        toIntent.putExtra("image_index", pisition);
        toIntent.putExtra("entity", workListBean);
        toIntent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) fileBeanList);
        startActivity(toIntent);
    }

    @Override
    public void onRefresh() {
        // Pull to refresh restarts from page 1 through reload, so the picture list is replaced
        // rather than extended.
        super.onRefresh();
        reload();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Example: pageIndex 1 becomes 2 and getData runs again; getData reaches getPic through
        // setData and setLable, and with isLoadMore true page 2 is appended to fileBeanList
        // instead of replacing it.
        isLoadMore = true;
        pageIndex++;
        getData();
    }

    @Override
    public void initUI() {
        // The share icon is placed on the title image and made visible; addListeners wires it to
        // the share dialog.
        setContentView(R.layout.works_detail_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        setBack();
        setTitle("作品详情");
        labelsView = findViewById(R.id.lable_view);
        setImage(R.id.title_img, R.drawable.share_icon);
        show(null, R.id.title_img);
        refreshLayout = findViewById(R.id.refreshview);
        rootView = findViewById(R.id.root_view);
        // The second argument turns on load-more in the shared base setup, which is what makes
        // onLoadMore reachable.
        setRefreshLayout(refreshLayout, true);
        setRefreshListener(refreshLayout);
        fmImg = findViewById(R.id.fx_img);
    }

    @Override
    public void addListeners() {
        setItemClick(R.id.detail_grid);
        setOnclick(R.id.add_folder);
        setOnclick(R.id.delete_folder);
        setOnclick(R.id.up_cover);
        labelsView.setOnLabelClickListener(this);
        setOnclick(R.id.title_img);
        setOnclick(R.id.detail_item_buy);
        setOnclick(R.id.detail_item_collect);
        setOnclick(R.id.detail_item_like);
        setOnclick(R.id.yuedan);
        setOnclick(R.id.liwu_icon);
        setOnclick(R.id.modify_order);
        setOnclick(R.id.detail_place_l);
        setOnclick(R.id.sys_l);
    }

    @Override
    public void initData() {
        // orderModel is created before reload because every request in this class goes through it.
        orderModel = new OrderModel(this, this, this);
        id = getIntent().getStringExtra("Id");
        reload();
    }

    @Override
    public void reload() {
        // Resets paging so the next getPic clears fileBeanList and starts again from page 1.
        pageIndex = 1;
        isLoadMore = false;
        getData();
    }

    private void getData() {
        // Both the refresh and the load-more spinners are finished on every JSON response,
        // whatever its code, so neither stays open after a failed call.
        orderModel.GetOrderDetail(id, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject response) {
                refreshLayout.finishRefresh();
                refreshLayout.finishRefreshLoadMore();
                exitLoading();
                checkToken(response);
                if (response.has("code") && response.optInt("code") == 0) {
                    // A new bean is built each time, so local flag and count changes made by the
                    // collect and like toggles are replaced by server values.
                    workListBean = new OrderListEntity.OrderListBean();
                    workListBean.fromJson(response.optJSONObject("data"));
                    setData();
                }
            }

            @Override
            public void callBack(String response) {

            }
        });
    }

    /**
     * Asks for confirmation first; only after the user agrees is the delete request sent and the
     * loading overlay shown, and a success reloads the page.
     */
    private void deletePic(SafeRecordEntity.FileBean fileBean) {
        customDialog = new CustomDialog(this, null, new CustomDialog.DialogChoseCallBack() {
            @Override
            public void dialogCallback(Object resultCode) {
                customDialog.dismiss();
                orderModel.deletePic(fileBean.id, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject response) {
                        exitLoading();
                        checkToken(response);
                        if (response.has("code") && response.optInt("code") == 0) {
                            ToastUtils.showToast(WorkDetailActivity.this, "删除图片成功!");
                            reload();
                        }
                    }

                    @Override
                    public void callBack(String response) {

                    }
                });
                showLoading();
            }

            @Override
            public void dialogCallbackCancle() {
                customDialog.dismiss();
            }
        }, "ensurechose", "确认删除该照片?");
        customDialog.show();
    }

    /**
     * Deletes the given folder of the current work after confirmation, from the delete button or
     * from a label long press.
     */
    private void deleteDir(OrderListEntity.UserBean bean) {
        customDialog = new CustomDialog(this, null, new CustomDialog.DialogChoseCallBack() {
            @Override
            public void dialogCallback(Object resultCode) {
                customDialog.dismiss();
                orderModel.deleteFolder(bean.id, workListBean.orderId, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject response) {
                        exitLoading();
                        checkToken(response);
                        if (response.has("code") && response.optInt("code") == 0) {
                            ToastUtils.showToast(WorkDetailActivity.this, "删除文件夹成功!");
                            // Going back to the first folder keeps the index in range. Example:
                            // with three folders and index 2 selected, deleting one leaves two,
                            // and index 2 would no longer exist.
                            folderPisition = 0;
                            reload();
                        }
                    }

                    @Override
                    public void callBack(String response) {

                    }
                });
                showLoading();
            }

            @Override
            public void dialogCallbackCancle() {
                customDialog.dismiss();
            }
        }, "ensurechose", "确认删除文件夹:" + bean.name + "?");
        customDialog.show();
    }

    private void setLable() {
        // The text provider also installs a long-press listener on each label; only when the
        // creator matches the logged-in user does it offer deletion of that folder.
        labelsView.setLabels(workListBean.orderCollectList, new LabelsView.LabelTextProvider<OrderListEntity.UserBean>() {
            @Override
            public CharSequence getLabelText(TextView textView, int position, OrderListEntity.UserBean data) {
                textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        L.e(data.name + "文件夹");
                        if (workListBean.createById.equals(userMessageEntity.id)) {
                            deleteDir(data);
                        }

                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
                return data.name;
            }
        });

        // With no folders nothing is selected and no picture page is requested, because getPic
        // indexes orderCollectList directly.
        if (workListBean.orderCollectList.size() > 0) {
            labelsView.setSelects(folderPisition);
            getPic(folderPisition);
        }
    }

    /**
     * Runs when the work has no share code yet; on code 0 the page reloads, so setData sees the
     * new fxCode.
     */
    private void setEwm() {
        orderModel.ewmOrder(workListBean.orderId, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject response) {
                exitLoading();
                checkToken(response);
                if (response.has("code") && response.optInt("code") == 0) {
                    reload();
                }
            }

            @Override
            public void callBack(String response) {

            }
        });
    }

    private void setData() {
        // The badge shows only when isSys is 1; orderCount picks its colour. Example: 12 orders
        // gives the red badge, 9 gives the orange one.
        if (workListBean.isSys == 1) {
            show(null, R.id.vip);
            if (workListBean.orderCount >= 10) {
                setImage(R.id.vip, R.drawable.red_v);
            } else {
                setImage(R.id.vip, R.drawable.orange_v);
            }
        } else {
            hide(null, R.id.vip);
        }
        if (workListBean.fxCode.equals("")) {
            setEwm();
        }
        // The viewer action bar is hidden for the creator, since buy, collect and like apply to
        // other users.
        if (workListBean.createById.equals(userMessageEntity.id)) {
            hide(null, R.id.detail_view_do);
        } else {
            show(null, R.id.detail_view_do);
        }
        setLable();
        // An empty cover string falls back to a bundled drawable for both the page image and the
        // share image; otherwise both load the same cover URL.
        if (workListBean.cover.equals("")) {
            setImage(R.id.detail_img, R.drawable.bg_order);
            setImage(R.id.fx_img, R.drawable.bg_order);
        } else {
            ImageUtil.imageLoad(this, R.id.detail_img, workListBean.cover);
            ImageUtil.imageLoad(this, R.id.fx_img, workListBean.cover);
        }
        ImageUtil.headimageLoad(this, R.id.detail_head, workListBean.userPhoto);
        setText(R.id.detail_point, "" + workListBean.points);
        setText(R.id.detail_name, workListBean.name);
        setText(R.id.detail_content, workListBean.introduction);
        setText(R.id.detail_creator, workListBean.createBy);
        setText(R.id.detail_date, workListBean.createDate);
        setText(R.id.detail_num, workListBean.visitsCount);
        setText(R.id.detail_type, workListBean.scenarioName);
        setText(R.id.detail_place, workListBean.appointPlace);
        // Owner-only folder and edit controls are shown here, and hasAdd is set, which shifts grid
        // positions in onItemClick.
        if (workListBean.createById.equals(userMessageEntity.id)) {
            show(null, R.id.add_folder);
            show(null, R.id.delete_folder);
            show(null, R.id.modify_order);
            hasAdd = true;
        } else {
            hide(null, R.id.add_folder);
            hide(null, R.id.delete_folder);
            hide(null, R.id.modify_order);
            hasAdd = false;
        }

        if (workListBean.createById.equals(userMessageEntity.id)) {
            hide(null, R.id.up_cover);
        } else {
            hide(null, R.id.up_cover);
        }
        // A bought work hides its price block and shows the bought icon in pink; otherwise the
        // price stays visible and the icon is grey.
        if (workListBean.isBuy == 1) {
            hide(null, R.id.detail_point_l);
            setImage(R.id.detail_buy_img, R.drawable.buy);
            setTextColor(R.id.detail_buy_num, context.getResources().getColor(R.color.text_pink));
        } else {
            setImage(R.id.detail_buy_img, R.drawable.unbuy);
            show(null, R.id.detail_point_l);
            setTextColor(R.id.detail_buy_num, context.getResources().getColor(R.color.gray_middle));
        }
        setText(R.id.detail_buy_num, "" + workListBean.buyCount);
        // Collect and like states are rendered the same way as the toggles in onClick, so a reload
        // and a local toggle give the same look.
        if (workListBean.isSc == 1) {
            setImage(R.id.detail_collect_img, R.drawable.collect);
            setTextColor(R.id.detail_collect_num, context.getResources().getColor(R.color.text_pink));
        } else {
            setImage(R.id.detail_collect_img, R.drawable.uncollect);
            setTextColor(R.id.detail_collect_num, context.getResources().getColor(R.color.gray_middle));
        }
        setText(R.id.detail_collect_num, "" + workListBean.scCount);
        if (workListBean.isDz == 1) {
            setImage(R.id.detail_like_img, R.drawable.liked);
            setTextColor(R.id.detail_like_num, context.getResources().getColor(R.color.text_pink));
        } else {
            setImage(R.id.detail_like_img, R.drawable.unliked);
            setTextColor(R.id.detail_like_num, context.getResources().getColor(R.color.gray_middle));
        }
        setText(R.id.detail_like_num, "" + workListBean.dzCount);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void onEventMessage(EventMessage msg) {
        switch (msg.what) {
            case EventStatus.wechat:
                // Share events pass the work name, introduction, a web page address carrying the
                // orderId, and fxCover as the share image.
                showShare(Wechat.NAME, workListBean.name, workListBean.introduction, "http://www.service.example:8099/html/worksDetail.html?orderId=" + workListBean.orderId, workListBean.fxCover);
                break;
            case EventStatus.qq:
                showShare(WechatMoments.NAME, workListBean.name, workListBean.introduction, "http://www.service.example:8099/html/worksDetail.html?orderId=" + workListBean.orderId, workListBean.fxCover);
                break;
            case EventStatus.Gaode:
                // Coordinates are converted by Utils.bdToGaoDe before launch; the result array is
                // read as index 0 then index 1, in the order goGaodeMap takes them.
                double[] gaodes = Utils.bdToGaoDe(workListBean.orderLat, workListBean.orderLng);
                Utils.goGaodeMap(this, gaodes[0], gaodes[1], workListBean.appointData);
                break;
            case EventStatus.Baidu:
                // The other map case uses the stored coordinates without conversion.
                Utils.goBaiduMap(this, workListBean.orderLat, workListBean.orderLng, workListBean.appointData);
                break;
            case 10040:
                // The tip dialog's amount arrives as the message string and is sent with the
                // creator's id.
                String money = (String) msg.str;
                dashang(workListBean.createById, money);
                break;
            case 10043:
                // Sets the cover from msg.str using the inherited uriList; the adapter is dropped
                // on success so getPic builds a new one on the reload.
                orderModel.addCover(workListBean.orderId, msg.str, uriList, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject response) {
                        exitLoading();
                        checkToken(response);
                        if (response.has("code") && response.optInt("code") == 0) {
                            ToastUtils.showToast(WorkDetailActivity.this, "设置封面成功!");
                            picGridAdapter = null;
                            reload();
                        }
                    }

                    @Override
                    public void callBack(String response) {

                    }
                });
                showLoading();
                break;
            case 10030:
                // Event 10030 is treated as payment success; freshData picks the message from
                // isDashang and reloads.
                freshData();
                break;
            case EventStatus.deletePic:
                SafeRecordEntity.FileBean fileBean = (SafeRecordEntity.FileBean) msg.obj;
                deletePic(fileBean);
                break;
            case EventStatus.upPic:
                // Upload status text containing the fixed marker clears upIng, any other status
                // sets it, and each status reloads the page so new pictures show.
                if (msg.str.contains("全部")) {
                    upIng = false;
                } else {
                    upIng = true;
                }
                reload();
                break;
            default:
                break;
        }
    }

    /**
     * isDashang is set before the request so the later success event shows the tip message; on
     * code 0 the server data goes to payWechat, anything else shows a failure toast.
     */
    private void dashang(String createById, String money) {
        isDashang = true;
        orderModel.dashang(createById, money, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject response) {
                if (response.has("code") && response.optInt("code") == 0) {
                    payWechat(WorkDetailActivity.this, response.optJSONObject("data"));
                } else {
                    ToastUtils.showToast(WorkDetailActivity.this, "打赏失败，请重试!");
                }
            }

            @Override
            public void callBack(String response) {

            }
        });
    }

    private void getPic(int pisition) {
        // Loads one page of pictures of the folder at the given index, using the work id, the
        // inherited page size pager and the current pageIndex.
        orderModel.GetPicList(id, workListBean.orderCollectList.get(pisition).id, pager, pageIndex, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject response) {
                exitLoading();
                checkToken(response);
                // Unlike the other handlers, this one checks only optInt, which yields 0 when
                // "code" is absent.
                if (response.optInt("code") == 0) {
                    picBean = new OrderListEntity.OrderListBean();
                    picBean.fromJson(response.optJSONObject("data"));
                    // The count text comes from data.total, so it shows the folder's total picture
                    // count rather than the number loaded so far.
                    setText(R.id.detail_picnum, "图片( " + response.optJSONObject("data").optString("total") + " )");
                    // The first response hands picBean.distinctList to a new adapter; later
                    // responses reuse fileBeanList, clearing it unless a load-more is in progress.
                    // Example: page 1 holds 20 items and a load-more page adds 20 more, making 40.
                    if (picGridAdapter == null) {
                        fileBeanList = picBean.distinctList;
                        picGridAdapter = new PicGridAdapter(WorkDetailActivity.this, fileBeanList, hasAdd);
                        setAdapter(R.id.detail_grid, picGridAdapter);
                    } else {
                        if (!isLoadMore) {
                            fileBeanList.clear();
                        }
                        fileBeanList.addAll(picBean.distinctList);
                        picGridAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void callBack(String response) {

            }
        });
    }

    /**
     * Both dialog callbacks are empty; sharing itself is done by the wechat and qq cases of
     * onEventMessage.
     */
    private void addDialog() {
        customDialog = new CustomDialog(this, null, new CustomDialog.DialogChoseCallBack() {
            @Override
            public void dialogCallback(Object resultCode) {

            }

            @Override
            public void dialogCallbackCancle() {

            }
        }, "shareDialog");
        customDialog.show();
    }

    @Override
    public void onLabelClick(TextView label, Object data, int position) {
        // Selecting another folder restarts paging, so its first page replaces the previous
        // folder's pictures.
        folderPisition = position;
        pageIndex = 1;
        isLoadMore = false;
        getPic(folderPisition);
    }

    /**
     * Shown after a payment or tip completes, then the page reloads to pick up isBuy and the new
     * counts.
     */
    private void freshData() {
        if (isDashang) {
            ToastUtils.showToast(this, "打赏成功!");
        } else {
            ToastUtils.showToast(this, "购买成功!");
        }
        reload();
    }

    /**
     * Buys with points: on code 0 freshData runs at once, with isDashang false so the purchase
     * message is shown; other codes show a failure toast.
     */
    private void buyPoint() {
        isDashang = false;
        orderModel.DoInterestedBuy("https://www.service.example:8082/qzps/MobileInface/UserInterested/add", workListBean.orderId, "2", workListBean.points, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject response) {
                if (response.has("code") && response.optInt("code") == 0) {
                    freshData();
                } else {
                    ToastUtils.showToast(WorkDetailActivity.this, "购买失败，请重试!");
                }
            }

            @Override
            public void callBack(String response) {

            }
        });
    }

    /**
     * Buys with money: a success response's data goes to payWechat, and the page updates later
     * through the 10030 event.
     */
    private void buyMoney() {
        isDashang = false;
        orderModel.buyMoney(workListBean.orderId, "2", workListBean.money, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject response) {
                if (response.has("code") && response.optInt("code") == 0) {
                    payWechat(WorkDetailActivity.this, response.optJSONObject("data"));
                } else {
                    ToastUtils.showToast(WorkDetailActivity.this, "购买失败，请重试!");
                }
            }

            @Override
            public void callBack(String response) {

            }
        });
    }

    /**
     * The dialog gets points, newpoints and money as strings; its result is unboxed to int, where
     * 0 buys with points, 1 buys with money and any other value does nothing.
     */
    private void toBuy() {
        customDialog = new CustomDialog(this, null, new CustomDialog.DialogChoseCallBack() {
            @Override
            public void dialogCallback(Object resultCode) {
                customDialog.dismiss();
                switch ((int) resultCode) {
                    case 0:
                        buyPoint();
                        break;
                    case 1:
                        buyMoney();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void dialogCallbackCancle() {
                customDialog.dismiss();
            }
        }, "buy_dialog", workListBean.points + "", workListBean.newpoints + "", workListBean.money + "");
        customDialog.show();
    }
}
