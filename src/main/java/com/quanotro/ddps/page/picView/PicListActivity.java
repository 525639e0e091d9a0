/*
 * Hands a list of picked image Uris to UploadService and follows the upload through EventBus
 * messages. initData copies the list, Id and folderId from its own intent into the service intent
 * and starts the service. onEventMessage resets and advances the progress bar for each photo and
 * records finished Uris in doneSet, so PicAdapter can relabel those rows. It closes the page when
 * a finish message's text contains 全部.
 */
package com.quanotro.ddps.page.picView;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.service.UploadService;
import com.quanotro.ddps.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传照片：把选好的照片（list）交给UploadService上传到订单Id的文件夹folderId，
 * 显示照片列表和上传进度（10049当前第几张，10048百分比，10047一张结束），全部完成后关闭
 */
public class PicListActivity extends BaseActivity {
    private List<Uri> picList;
    /**
     * Holds the Uris the service has reported finished. PicAdapter checks membership here, so Uri
     * equality decides which rows read 已上传.
     */
    private Set<Uri> doneSet = new HashSet<>();
    private PicAdapter picAdapter;
    private ProgressBar progressBar;

    @Override
    public void initUI() {
        setContentView(R.layout.pic_list_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        setBack();
        progressBar = (ProgressBar) findViewById(R.id.upload_progress);
    }

    @Override
    public void addListeners() {

    }

    @Override
    public void initData() {
        setTitle("上传照片");
        // A missing list becomes empty, and the service is still started with that empty list.
        picList = getIntent().getParcelableArrayListExtra("list");
        if (picList == null) {
            picList = new ArrayList<>();
        }
        picAdapter = new PicAdapter();
        setAdapter(R.id.pic_list, picAdapter);
        setText(R.id.upload_tx, "共" + picList.size() + "张照片，准备上传");

        Intent service = new Intent(this, UploadService.class);
        // A new ArrayList is passed because putParcelableArrayListExtra takes an ArrayList, while
        // picList is typed only as List.
        service.putParcelableArrayListExtra("list", new ArrayList<>(picList));
        service.putExtra("Id", getIntent().getStringExtra("Id"));
        service.putExtra("folderId", getIntent().getStringExtra("folderId"));
        startService(service);
    }

    @Override
    public void onEventMessage(EventMessage eventMessage) {
        switch (eventMessage.what) {
            case EventStatus.ingPic:
                // 开始上传某一张
                progressBar.setProgress(0);
                // The status line shows whatever text the service sends as it starts each photo.
                setText(R.id.upload_tx, eventMessage.str);
                break;
            case EventStatus.upProgress:
                // 当前这张的上传百分比
                progressBar.setProgress(eventMessage.num);
                break;
            case EventStatus.upPic:
                // 一张结束（成功或失败）
                if (eventMessage.obj instanceof Uri) {
                    doneSet.add((Uri) eventMessage.obj);
                    picAdapter.notifyDataSetChanged();
                }
                setText(R.id.upload_tx, eventMessage.str);
                // Completion is detected only by the word 全部 in the service's text, so the wording
                // in UploadService and this check must stay in step.
                if (eventMessage.str != null && eventMessage.str.contains("全部")) {
                    showToast("上传成功!");
                    finish();
                }
                break;
        }
    }

    @Override
    public void reload() {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private class PicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return picList.size();
        }

        @Override
        public Object getItem(int position) {
            return picList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(PicListActivity.this).inflate(R.layout.pic_list_item, parent, false);
            }
            // Each bind decodes a reduced bitmap from the Uri's path through Utils.getSmallBitmap
            // and labels the row by the last path segment and its doneSet state.
            Uri uri = picList.get(position);
            ((ImageView) convertView.findViewById(R.id.item_img)).setImageBitmap(Utils.getSmallBitmap(uri.getPath()));
            ((TextView) convertView.findViewById(R.id.item_name)).setText(uri.getLastPathSegment());
            ((TextView) convertView.findViewById(R.id.item_status)).setText(doneSet.contains(uri) ? "已上传" : "等待上传");
            return convertView;
        }
    }
}
