/*
 * Lets the user buy points with a preset cash amount and pay for it through WeChat. A radio choice
 * sets cored and money at ten points per yuan. The send button confirms the choice and asks
 * chongzji to create an order for money. A code 0 reply hands the order data to payWechat, and any
 * other reply toasts a failure. reload shows the balance and nickname on each resume, and again
 * when event 10030 arrives. The title button opens the bill list filtered to recharges.
 */
package com.quanotro.ddps.page.balance;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.customview.CustomDialog;
import com.quanotro.ddps.customview.MyRadioGroup;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.page.main.MainModel;
import com.quanotro.ddps.utils.L;
import com.quanotro.ddps.utils.ToastUtils;
import com.quanotro.ddps.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChongzhiActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private MainModel mainModel;

    private MyRadioGroup rg;

    /**
     * These defaults equal the rb1 preset, so a tap before any other choice asks for the pair that
     * is checked.
     */
    private double cored = 100;
    private double money = 10;
    private double balanceCan;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_tx2:
                toIntent = new Intent(this, ZhangdanActivity.class);
                // Tells the bill list to show only recharge records.
                toIntent.putExtra("isCz", true);
                startActivity(toIntent);
                break;

            case R.id.send_btn:
                customDialog = new CustomDialog<>(this, null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object tag) {
                        customDialog.dismiss();
                        showLoading();
                        // Only money is sent; cored appears only in the dialog text.
                        mainModel.chongzji(money, new BaseModel.ResponseCallBack() {
                            @Override
                            public void callBack(JSONObject json) {
                                exitLoading();
                                checkToken(json);
                                // Any reply without code 0, whether the code is missing or
                                // non-zero, falls through to the failure toast.
                                if (json.has("code")) {
                                    if (json.optInt("code") == 0) {
                                        payWechat(ChongzhiActivity.this, json.optJSONObject("data"));
                                        return;
                                    }
                                }
                                ToastUtils.showToast(ChongzhiActivity.this, "生成订单失败!");
                            }

                            @Override
                            public void callBack(String error) {

                            }
                        });

                    }

                    @Override
                    public void dialogCallbackCancle() {
                        customDialog.dismiss();
                    }
                }, "PHONE_Dialog", "确认支付", "确认支付" + money + "元充值" + cored + "积分？");
                customDialog.show();
                break;
        }
    }

    @Override
    public void initUI() {
        setContentView(R.layout.chongzhi_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        setBack();
        setTitle("充值");
        rg = (MyRadioGroup) findViewById(R.id.rg);
        show(null, R.id.title_tx2);
        setText(R.id.title_tx2, "充值记录");
    }


    @Override
    public void addListeners() {

        rg.setOnCheckedChangeListener(this);

        setOnclick(R.id.send_btn);
        setOnclick(R.id.title_tx2);

    }

    @Override
    public void initData() {
        mainModel = new MainModel(this, this, this);

        if (userMessageEntity.userPhoto.equals(""))
            setImage(R.id.head, R.drawable.morentoux);
        else
            setHeadImageUrl(R.id.head, userMessageEntity.userPhoto);

        // Checks the first preset, which matches the field defaults of 100 points for 10 yuan.
        rg.check(R.id.rb1);
    }

    @Override
    public void reload() {
        // Unlike the withdrawal screen, this fetch shows only the total balance and nickname.
        mainModel.getMessage(new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject json) {
                exitLoading();
                checkToken(json);
                if (json.has("code")) {
                    if (json.optInt("code") != 0) {
                        return;
                    }

                    setText(R.id.balance_all, json.optJSONObject("data").optDouble("balance") + "");
                    setText(R.id.name, Utils.checkNull(json.optJSONObject("data"), "nickname"));

                }
            }

            @Override
            public void callBack(String error) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on each resume, so the balance is current after returning from payment.
        reload();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jsonObject) throws JSONException {

    }

    /**
     * Presets run from 100 points for 10 yuan up to 5000 for 500, always ten to one. Only the yuan
     * amount is shown.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        switch (checkId) {
            case R.id.rb1:
                cored = 100;
                money = 10;
                setText(R.id.message, "10 元");
                break;
            case R.id.rb2:

                cored = 200;
                money = 20;
                setText(R.id.message, "20 元");
                break;
            case R.id.rb3:

                cored = 500;
                money = 50;
                setText(R.id.message, "50 元");
                break;
            case R.id.rb4:

                cored = 1000;
                money = 100;

                setText(R.id.message, "100 元");
                break;
            case R.id.rb5:

                cored = 2000;
                money = 200;

                setText(R.id.message, "200 元");

                break;
            case R.id.rb6:
                cored = 5000;
                money = 500;
                setText(R.id.message, "500 元");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onEventMessage(EventMessage massage) {
        switch (massage.what) {
            // recharge succeeded
            case 10030:
                // Refetches so the points just bought appear in the balance.
                reload();
                L.e("收到充值成功");
                break;
        }
    }
}
