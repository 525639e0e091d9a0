/*
 * Screen for creating a new shooting order or group order. It gathers a name, date and time,
 * scene, address, headcount, requirements and pricing, then submits them through
 * OrderModel.addOrder. The radio groups write the order type and package price into shared fields.
 * The date dialog chains into a time picker that finishes the date text. The address is taken from
 * an address_select EventMessage carrying a PoiInfo. Intent extras decide whether the order
 * targets a chosen team member, which sets orderStatus to "4", and whether the package selector
 * replaces the type selector. initUI must run before addListeners, which uses the views it finds.
 */
package com.quanotro.ddps.page.order;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TimePicker;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.customview.CustomDialog;
import com.quanotro.ddps.entity.TypeEntity;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.page.entity.TeamListEntity;
import com.quanotro.ddps.utils.L;
import com.quanotro.ddps.utils.StringUtils;
import com.quanotro.ddps.utils.ToastUtils;
import com.quanotro.ddps.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAddActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Order type code sent to the server; it defaults to "5", the same code rb4 sets, and on
     * submit "5" skips the per-photo price check.
     */
    private String type="5";//订单类型
    private RadioGroup rg;//订单类型
    private RadioGroup taocanRg;//套餐
    
    /**
     * True when started with the isYuyue extra; then teamListBean is read from the intent and
     * orderStatus becomes "4".
     */
    private boolean isYuyue=false;
    //是否新增拼团
    private boolean addIsPin;
    
    /**
     * Holds the picked date text and, after onTimeSet, the appended time; onTimeSet appends only
     * while it contains no colon.
     */
    private StringBuffer time;
    private String date;
    /**
     * Package price sent with every order: taocan_rb1 sets "399" and taocan_rb2 sets "699".
     */
    private String money="399";
    /**
     * Team member passed to addOrder; stays null unless the screen was opened with isYuyue.
     */
    private TeamListEntity.TeamListBean teamListBean;
    /**
     * Place from the address event; submit is refused while it is null, and its location supplies
     * latitude and longitude.
     */
    private PoiInfo pointF;
    private OrderModel orderModel;
    
    /**
     * Sent to addOrder as fp: set to 1 when the is_diaopei switch turns on and 0 when it turns
     * off, only from the switch listener.
     */
    private int fp=1;
    /**
     * Status sent with the order: "1" by default, "4" when opened with isYuyue.
     */
    private String orderStatus="1";
    private Switch aSwitch;
    /**
     * Per-photo price sent with the order, read from edit_point_photo on submit.
     */
    private String singlePoit="0";


    @Override
    public void onEventMessage(EventMessage eventMessage) {
        // Only address selection events are handled; the PoiInfo is kept for submit and shown as
        // address followed by name.
        if (eventMessage.what==EventStatus.address_select){
            pointF= (PoiInfo) eventMessage.obj;
            setText(R.id.address_tx,pointF.address+" "+pointF.name);
            L.e(pointF.address);
        }
    }

    @Override
    public void reload() {

    }

    @Override
    public void initUI() {
        setContentView(R.layout.order_add_activity);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.gray_dark),0);
        setBack();
        rg = (RadioGroup) findViewById(R.id.rg);
        taocanRg = (RadioGroup) findViewById(R.id.taocan_rg);

        aSwitch = (Switch) findViewById(R.id.is_diaopei);



    }

    @Override
    public void addListeners() {
        setOnclick(R.id.date_l);
        setOnclick(R.id.scene_l);
        setOnclick(R.id.send_btn);
        setOnclick(R.id.address_l);

        rg.setOnCheckedChangeListener(this);
        taocanRg.setOnCheckedChangeListener(this);
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    fp=1;
                }else {
                    fp=0;
                }
            }
        });
         }

    @Override
    public void initData() {
        orderModel = new OrderModel(this,this,this);
        isYuyue = getIntent().getBooleanExtra("isYuyue",false);
        // teamListBean must be present in the intent whenever isYuyue is true, because its name is
        // read straight away.
        if (isYuyue){
            show(null,R.id.name_l);
            show(null,R.id.dp_l);
            teamListBean=getIntent().getParcelableExtra("entity");
            setText(R.id.photoer_name,teamListBean.name);
            orderStatus="4";
        }
        addIsPin=getIntent().getBooleanExtra("pintuan",false);
        //如果是拼团跳转进来
        if (addIsPin){
            setTitle("新增拼团");
            hide(null,R.id.type_rg);
            show(null,R.id.taocan_rg_view);
        }else {
            setTitle("新增订单");
            show(null,R.id.type_rg);
            hide(null,R.id.taocan_rg_view);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.address_l:
                startActivity(new Intent(this, MapSelectActivity.class));
                break;
            case R.id.date_l:
                // Picking a date stores it in time and date, then opens the time picker with this
                // activity as listener so onTimeSet completes the text.
                customDialog = new CustomDialog<>(this, null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object obj) {
                        customDialog.dismiss();
                        // A fresh buffer per date choice drops any earlier time, so onTimeSet can
                        // append again.
                        time = new StringBuffer();
                        time.append(obj);
                        date = (String) obj;
                        customDialog.dismiss();
                        Utils.showTimeDialog(OrderAddActivity.this, OrderAddActivity.this);
                    }

                    @Override
                    public void dialogCallbackCancle() {
                        customDialog.dismiss();
                    }
                },"datedialog");
                customDialog.show();
                break;
            case R.id.scene_l:
                // The scenario list is fetched on every tap; on code 0 it is parsed into a
                // TypeEntity and offered as a choice dialog.
                orderModel.getScenarioList(new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        exitLoading();
                        checkToken(jsonObject);
                        if (jsonObject.has("code")&&jsonObject.optInt("code")==0){
                            TypeEntity entity=new TypeEntity();
                            entity.fromJson(jsonObject);
                            customDialog = new CustomDialog<TypeEntity.TypeBean>(OrderAddActivity.this, entity.dataList, new CustomDialog.DialogChoseCallBack() {
                                @Override
                                public void dialogCallback(Object obj) {
                                    TypeEntity.TypeBean bean= (TypeEntity.TypeBean) obj;
                                    setText(R.id.scene_tx,bean.typeName);
                                    // The typeCode is stored as the view tag and read back with
                                    // getTag as the scene argument to addOrder.
                                    setTag(R.id.scene_tx,bean.typeCode);
                                    customDialog.dismiss();
                                }

                                @Override
                                public void dialogCallbackCancle() {
                                    customDialog.dismiss();
                                }
                            },"TypeList","请选择拍摄场景");
                            customDialog.show();
                        }
                    }

                    @Override
                    public void callBack(String s) {

                    }
                });
                break;
            case R.id.send_btn:
                // The photo price is required unless type is "5". For example, type "2" with an
                // empty edit_point_photo goes straight to the price toast, while type "5" proceeds
                // even when it is empty.
                if (type.equals("5")||(!type.equals("5")&&!getTexts(R.id.edit_point_photo).equals(""))){
                    singlePoit=getTexts(R.id.edit_point_photo);
                    // Checks run in screen order and stop at the first empty field, showing one
                    // toast each.
                    if (getTexts(R.id.edit_name).equals("")){
                        ToastUtils.showToast(this,"请输入拍摄名称");
                        return;
                    }
                    if (getTexts(R.id.date_tx).equals("")){
                        ToastUtils.showToast(this,"请选择预约时间");
                        return;
                    }
                    if (getTexts(R.id.scene_tx).equals("")){
                        ToastUtils.showToast(this,"请选择拍摄场景");
                        return;
                    }
                    if (getTexts(R.id.edit_theme).equals("")){
                        ToastUtils.showToast(this,"请输入拍摄简介");
                        return;
                    }

                    if (getTexts(R.id.edit_num).equals("")){
                        ToastUtils.showToast(this,"请输入规模人数");
                        return;
                    }
                    if (getTexts(R.id.edit_require).equals("")){
                        ToastUtils.showToast(this,"请输入拍摄要求");
                        return;
                    }

                    if (pointF==null){
                        ToastUtils.showToast(this,"请选择拍摄地址");
                        return;
                    }
                    // Latitude and longitude pass through StringUtils.getDouble with 8;
                    // teamListBean is null for ordinary orders.
                    orderModel.addOrder(null,money,getTexts(R.id.edit_point),singlePoit,getTexts(R.id.edit_name),getTexts(R.id.date_tx), StringUtils.getDouble(pointF.location.latitude,8),StringUtils.getDouble(pointF.location.longitude,8),getTexts(R.id.address_tx),type,(String) getTag(R.id.scene_tx),getTexts(R.id.edit_theme),getTexts(R.id.edit_num),getTexts(R.id.edit_require),teamListBean,fp,orderStatus, new BaseModel.ResponseCallBack() {
                        @Override
                        public void callBack(JSONObject jsonObject) {
                            // Success means a code field equal to 0, and the screen then closes;
                            // otherwise it stays open so the user can try again.
                            exitLoading();
                            checkToken(jsonObject);
                            if (jsonObject.has("code")&&jsonObject.optInt("code")==0){
                                ToastUtils.showToast(OrderAddActivity.this,"新增成功！");
                                finish();
                            }else {
                                ToastUtils.showToast(OrderAddActivity.this,"新增失败！");
                            }
                        }

                        @Override
                        public void callBack(String s) {

                        }
                    });
                    // Loading is shown after the request starts, and the JSON callback calls
                    // exitLoading on both outcomes.
                    showLoading();
                }else {
                    ToastUtils.showToast(this,"请输入照片定价！");
                }

                break;
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }



    /**
     * Shared by both radio groups. Type buttons set type and switch between the per-photo price
     * view and the package view: rb1 gives "2", rb2 gives "1", rb3 gives "3" and rb4 gives "5".
     * Package buttons set money only.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.rb1:
                type="2";
                show(null,R.id.point_view);
                hide(null,R.id.taocan_rg_view);
                break;
            case R.id.rb2:
                type="1";
                show(null,R.id.point_view);
                hide(null,R.id.taocan_rg_view);
                break;
            case R.id.rb3:
                type="3";
                show(null,R.id.point_view);
                hide(null,R.id.taocan_rg_view);
                break;
            case R.id.rb4:
                type="5";
                hide(null,R.id.point_view);
                show(null,R.id.taocan_rg_view);
                break;
            case R.id.taocan_rb1:
                money="399";
                break;
            case R.id.taocan_rb2:
                money="699";

                break;


        }
    }



    @Override
    public void myLoacation(BDLocation bdLocation) {
        super.myLoacation(bdLocation);
    }




    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String hour;
        String minu;
        // Pads single digits with a leading zero: hour 9 and minute 5 give "09" and "05", so the
        // text ends with "  09:05".
        if (hourOfDay/10==0){
            hour="0"+hourOfDay;
        }else {
            hour=""+hourOfDay;
        }
        if (minute/10==0){
            minu="0"+minute;
        }else {
            minu=""+minute;
        }
        // The colon check stops a second time pick for the same date from appending again;
        // choosing a new date resets time.
        if (!time.toString().contains(":")){
            time.append("  "+hour+":"+minu);
            setText(R.id.date_tx,time.toString());
        }

    }


}
