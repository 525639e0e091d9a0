/*
 * Shows the user's point balances and lets them withdraw points as cash at ten points per yuan.
 * reload fetches the totals, puts the available points (balance minus bonusPoint) into balanceCan
 * and shows all three. A preset radio button or the amount typed into etPoint writes cored and
 * money. Each of these handlers enables the send button only when the points fit within
 * balanceCan. The send button opens a confirm dialog; confirming calls tixian with cored and
 * money, and on code 0 it toasts and reloads. The title button opens the bill list, and every
 * resume reloads.
 */
package com.quanotro.ddps.page.balance;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.customview.CustomDialog;
import com.quanotro.ddps.customview.MyRadioGroup;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.page.main.MainModel;
import com.quanotro.ddps.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceActivtity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {


    /**
     * Built in initData and used by reload and the withdrawal call, so it must exist before the
     * first onResume runs reload.
     */
    private MainModel mainModel;

    private MyRadioGroup rg;
    private EditText etPoint;

    /**
     * cored is the points to withdraw and money is the yuan they give. The radio handler and the
     * text watcher both write them, so the last one to run wins. The dialog text and tixian read
     * them.
     */
    private double cored = 0;
    private double money = 0;
    /**
     * Available points as set by reload. It stays 0 until the first reply arrives, so any choice
     * made before then disables the send button.
     */
    private double balanceCan;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.title_tx2:
                startActivity(new Intent(this, ZhangdanActivity.class));
                break;

            case R.id.send_btn:
                // The dialog message is built when send is tapped, while tixian reads cored and
                // money only at confirm time.
                customDialog = new CustomDialog<>(this, null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object tag) {
                        customDialog.dismiss();
                        showLoading();
                        mainModel.tixian(cored, money, new BaseModel.ResponseCallBack() {
                            @Override
                            public void callBack(JSONObject json) {
                                exitLoading();
                                checkToken(json);
                                // A reply with no code, or with a non-zero code, ends here without
                                // a toast or reload.
                                if (json.has("code")) {
                                    if (json.optInt("code") != 0) {
                                        return;
                                    }
                                    ToastUtils.showToast(BalanceActivtity.this, "提现申请已提交!!");
                                    // Refetches the balances so balanceCan reflects the points
                                    // just withdrawn; reload re-checks the amount against it.
                                    reload();
                                }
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
                }, "PHONE_Dialog", "确认提现", "确认将"+cored+"积分转换为"+money+"元进行提现？");
                customDialog.show();
                break;
        }
    }


    @Override
    public void initUI() {
        setContentView(R.layout.balance_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        setBack();
        setTitle("我的收益");
        rg = (MyRadioGroup) findViewById(R.id.rg);
        etPoint = (EditText) findViewById(R.id.edit_point);
        show(null, R.id.title_tx2);
        setText(R.id.title_tx2, "账单");
    }

    @Override
    public void addListeners() {

        rg.setOnCheckedChangeListener(this);

        setOnclick(R.id.send_btn);
        setOnclick(R.id.title_tx2);

        etPoint.addTextChangedListener(new TextChange());
    }


    @Override
    public void initData() {
        // The three arguments are this activity in its different listener roles.
        mainModel = new MainModel(this, this, this);

        // An empty userPhoto gets the bundled default head image; any other value is loaded as a
        // URL.
        if (userMessageEntity.userPhoto.equals(""))
            setImage(R.id.head, R.drawable.morentoux);
        else
            setHeadImageUrl(R.id.head, userMessageEntity.userPhoto);

    }


    @Override
    public void reload() {
        mainModel.getMessage(new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject json) {
                exitLoading();
                checkToken(json);
                if (json.has("code")) {
                    if (json.optInt("code") != 0) {
                        return;
                    }

                    // Example: balance 1500 and bonusPoint 300 give balanceCan 1200, so preset rb2
                    // (1000 points) enables send and rb3 (2000) disables it.
                    balanceCan = json.optJSONObject("data").optDouble("balance")-json.optJSONObject("data").optDouble("bonusPoint");

                    setText(R.id.balance_all,json.optJSONObject("data").optDouble("balance") + "");
                    setText(R.id.balance_cant,json.optJSONObject("data").optDouble("bonusPoint") + "");

                    setText(R.id.balance_can,balanceCan + "");
                    // The points asked for are judged again against the new balance.
                    if(balanceCan < cored){
                        setEnable(R.id.send_btn,false);
                        setText(R.id.message,"可用积分不足，不能提现");
                    }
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
        // Runs on each return to this screen, for example after the bill list, so the balances are
        // fetched again.
        reload();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jsonObject) throws JSONException {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // Each preset pairs points with yuan at ten to one. The button is enabled only if
        // balanceCan is at least the chosen points. Otherwise it is disabled and the shortage
        // message is shown.
        switch (checkId) {
            case R.id.rb1:
                cored = 500;
                money = 50;
                if(balanceCan >= cored){
                    setEnable(R.id.send_btn,true);
                    setText(R.id.message,"提现金额50元");
                }else {
                    setEnable(R.id.send_btn,false);
                    setText(R.id.message,"可用积分不足，不能提现");
                }

                break;
            case R.id.rb2:

                cored = 1000;
                money = 100;

                if(balanceCan >= cored){
                    setEnable(R.id.send_btn,true);
                    setText(R.id.message,"提现金额100元");
                }else {
                    setEnable(R.id.send_btn,false);
                    setText(R.id.message,"可用积分不足，不能提现");
                }

                break;
            case R.id.rb3:

                cored = 2000;
                money = 200;

                if(balanceCan >= cored){
                    setEnable(R.id.send_btn,true);
                    setText(R.id.message,"提现金额200元");
                }else {
                    setEnable(R.id.send_btn,false);
                    setText(R.id.message,"可用积分不足，不能提现");
                }
                break;
            case R.id.rb4:

                cored = 600;
                money = 60;

                if(balanceCan >= cored){
                    setEnable(R.id.send_btn,true);
                    setText(R.id.message,"提现金额60元");
                }else {
                    setEnable(R.id.send_btn,false);
                    setText(R.id.message,"可用积分不足，不能提现");
                }
                break;
            case R.id.rb5:

                cored = 800;
                money = 80;

                if(balanceCan >= cored){
                    setEnable(R.id.send_btn,true);
                    setText(R.id.message,"提现金额80元");
                }else {
                    setEnable(R.id.send_btn,false);
                    setText(R.id.message,"可用积分不足，不能提现");
                }

                break;
            // rb6 gives the same 1000-point, 100-yuan pair as rb2.
            case R.id.rb6:
                money = 100;
                cored = 1000;

                if(balanceCan >= cored){
                    setEnable(R.id.send_btn,true);
                    setText(R.id.message,"提现金额100元");
                }else {
                    setEnable(R.id.send_btn,false);
                    setText(R.id.message,"可用积分不足，不能提现");
                }
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onEventMessage(EventMessage massage) {

    }

    /**
     * Lets typed points take over cored and money from the preset after each edit.
     */
    class TextChange implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Any text Double can parse is read here; the check below turns away 0 and less.
                cored = Double.parseDouble( etPoint.getText().toString());
            } catch (NumberFormatException e) {
                // empty or incomplete input: nothing to withdraw
                setEnable(R.id.send_btn,false);
                return;
            }
            // Same ten-to-one rate as the presets. Typing 750 gives money 75.0, shown as
            // "提现金额75.0元".
            money = cored/10;
            // The button is enabled only when the typed points are above 0 and fit within
            // balanceCan.
            if(cored > 0 && balanceCan >= cored){
                setEnable(R.id.send_btn,true);
                setText(R.id.message,"提现金额"+money+"元");
            }else {
                setEnable(R.id.send_btn,false);
                setText(R.id.message,"可用积分不足，不能提现");
            }
        }
    }
}
