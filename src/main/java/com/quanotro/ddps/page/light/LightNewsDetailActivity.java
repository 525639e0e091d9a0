/*
 * Advertisement detail screen with one button, btn, which opens LightNewsActivity; the layout,
 * status bar color and title are set in initUI and initData, and the other callbacks are empty.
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

public class LightNewsDetailActivity extends BaseActivity {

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
		case R.id.btn:
			// Starts LightNewsActivity with a plain Intent and no flags, and this screen is not
			// finished here.
			startActivity(new Intent(this, LightNewsActivity.class));
			break;

		default:
			break;
		}

	}

	@Override
	public void initUI() {
		setContentView(R.layout.light_detail_activity);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg), 0);
	}

	@Override
	public void reload() {

	}

	@Override
	public void addListeners() {
		setOnclick(R.id.btn);
	}

	@Override
	public void initData() {
		setTitle("广告详情");
	}

}
