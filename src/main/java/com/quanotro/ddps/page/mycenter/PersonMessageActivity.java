/*
 * Fills a read-only profile screen from the inherited userMessageEntity: photo, nickname, name,
 * phone, gender, role, verification and signature. Nothing is fetched or editable here. The screen
 * shows whatever the cached entity held when initData ran.
 */
package com.quanotro.ddps.page.mycenter;

import android.view.View;
import android.widget.AdapterView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料：显示缓存的用户信息（UserEntity，个人中心每次刷新时保存）。昵称和签名在个人中心修改。
 */
public class PersonMessageActivity extends BaseActivity {

    @Override
    public void initUI() {
        setContentView(R.layout.person_message_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        setBack();
    }

    @Override
    public void addListeners() {

    }

    @Override
    public void initData() {
        setTitle("个人资料");
        // With no cached user, the labels keep their layout defaults and only the title is set.
        if (userMessageEntity == null) return;
        // A null or empty photo URL falls back to the bundled default avatar instead of loading
        // from a URL.
        if (userMessageEntity.userPhoto == null || userMessageEntity.userPhoto.equals("")) {
            setImage(R.id.head, R.drawable.morentoux);
        } else {
            setHeadImageUrl(R.id.head, userMessageEntity.userPhoto);
        }
        setText(R.id.person_nickname, userMessageEntity.nickname);
        setText(R.id.person_name, userMessageEntity.userName);
        setText(R.id.person_phone, userMessageEntity.userPhone);
        // 与个人中心一致：gender 为 1 是男，其余为女
        setText(R.id.person_sex, userMessageEntity.gender == 1 ? "男" : "女");
        // Role shows 摄影师 only when userType is exactly "2". Verification shows 已认证 only when
        // isreal is 1; any other value reads as 未认证.
        setText(R.id.person_identity, userMessageEntity.userType.equals("2") ? "摄影师" : "普通用户");
        setText(R.id.person_smrz, userMessageEntity.isreal == 1 ? "已认证" : "未认证");
        setText(R.id.person_sign, userMessageEntity.remark);
    }

    @Override
    public void reload() {

    }

    @Override
    public void onEventMessage(EventMessage eventMessage) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }
}
