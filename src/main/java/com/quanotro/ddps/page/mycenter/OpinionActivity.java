package com.quanotro.ddps.page.mycenter;

import android.view.View;
import android.widget.AdapterView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈：一个输入框和提交按钮。服务器没有反馈接口（ApiInterface 里没有），所以提交只检查内容后关闭页面，不发送请求。
 */
public class OpinionActivity extends BaseActivity {

    @Override
    public void initUI() {
        setContentView(R.layout.opinion_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        setBack();
    }

    @Override
    public void addListeners() {
        setOnclick(R.id.send_btn);
    }

    @Override
    public void initData() {
        setTitle("意见反馈");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_btn:
                if (getTexts(R.id.edit_opinion).equals("")) {
                    ToastUtils.showToast(this, "请输入反馈内容");
                    return;
                }
                ToastUtils.showToast(this, "感谢您的反馈!");
                finish();
                break;
        }
    }

    @Override
    public void reload() {

    }

    @Override
    public void onEventMessage(EventMessage eventMessage) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }
}
