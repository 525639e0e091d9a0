/*
 * Advertisement content list screen whose light_item view opens LightNewsDetailActivity; initUI
 * sets the light_news_activity layout, addListeners registers that click and initData sets the
 * title.
 */
package com.quanotro.ddps.page.light;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class LightNewsActivity extends BaseActivity {

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

	}

	@Override
	public void onEventMessage(EventMessage msg) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.light_item:
			startActivity(new Intent(this, LightNewsDetailActivity.class));
			break;

		default:
			break;
		}

	}

	@Override
	public void initUI() {
		setContentView(R.layout.light_news_activity);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg), 0);
	}

	@Override
	public void reload() {

	}

	@Override
	public void addListeners() {
		// The only view registered, so light_item is the only id onClick acts on; other ids reach
		// default.
		setOnclick(R.id.light_item);
	}

	@Override
	public void initData() {
		setTitle("广告内容");
	}

}
