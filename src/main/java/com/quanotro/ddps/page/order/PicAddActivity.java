/*
 * Screen where images are chosen for an order folder or, when opened with isAddCover, one cover
 * image. Every onResume fetches storage figures through OrderModel.GetDirSize, and the
 * ChangeFileData event recomputes the size of the chosen files. Send has two paths. In cover mode
 * it posts the image through addCover and closes on code 0. Otherwise it hands the chosen list,
 * the order Id and folderId to PicListActivity and closes at once. A chained single-file upload
 * path (sedPic, checkUri) and a timed progress runner (setDelay) also drive the number progress
 * bar.
 */
package com.quanotro.ddps.page.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.customview.HorizontalProgressBarWithNumber;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.page.picView.PicListActivity;
import com.quanotro.ddps.utils.ToastUtils;
import com.quanotro.ddps.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PicAddActivity extends BaseActivity {
    private OrderModel orderModel;              // 数据请求
    private boolean isAddCover = false;         // 是否要添加封面
    private Handler capHandler;
    private Runnable capRunable;
    /**
     * Percentage shown on the progress bar. setProgress caps it at 100.
     */
    private int progress = 0;
    private int num = 0;
    private HorizontalProgressBarWithNumber horizontalProgressBarWithNumber;
    /**
     * Upper bound the timed runner may raise progress to. sedPic lets progress jump to it after
     * each file.
     */
    private int maxNum = 0;

    @Override
    public void initUI() {
        setContentView(R.layout.pic_add_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        grid = (GridView) findViewById(R.id.file_grid);
        setGrid();

        horizontalProgressBarWithNumber = (HorizontalProgressBarWithNumber) findViewById(R.id.progress_bar);
    }

    @Override
    public void addListeners() {
        setOnclick(R.id.root_view);
        setOnclick(R.id.select_pic);
        setOnclick(R.id.send_btn);
    }

    @Override
    public void initData() {
        orderModel = new OrderModel(this, this, this);

        // The cover flag comes from the launching intent and defaults to false, meaning
        // folder-image mode.
        isAddCover = getIntent().getBooleanExtra("isAddCover", false);
        if (isAddCover) {                      // 增加封面
            hide(null, R.id.dir_l);
            hide(null, R.id.jg_l);
            setText(R.id.title_tx, "上传封面");
            maxFile = 1;
        } else                                 // 普通图片
        {
            setText(R.id.folder_name, getIntent().getStringExtra("folderName"));
            maxFile = 30;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void reload() {
        // Called on every resume and on the upPic event, so the storage figures are refreshed each
        // time.
        orderModel.GetDirSize(new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // Loading is dismissed on any JSON reply, before the code is checked.
                exitLoading();
                checkToken(jsonObject);
                if (jsonObject.has("code") && jsonObject.optInt("code") == 0) {
                    // Expects a data object whenever code is 0, and shows its doubles with an MB
                    // suffix, e.g. 512 becomes "512.0MB".
                    setText(R.id.size_1, jsonObject.optJSONObject("data").optDouble("totalSize") + "MB");
                    setText(R.id.size_2, jsonObject.optJSONObject("data").optDouble("availableSize") + "MB");
                }
            }

            @Override
            public void callBack(String jsonString) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_view:
                finish();
                break;
            case R.id.select_pic:
                // In cover mode, once one image is chosen the picker is not opened again, keeping
                // at most a single cover.
                if (isAddCover && uriList.size() == 1)     // 封面
                {
                    ToastUtils.showToast(this, "已选择封面图片!");
                } else {
                    pictrueClick();
                }
                break;
            case R.id.send_btn:
                // Sending with nothing chosen only shows a toast, for either mode.
                if (uriList.size() < 1) {
                    ToastUtils.showToast(this, "请选择照片！");
                    return;
                }
                if (isAddCover) {
                    // The cover is posted with an empty url string, so only the file identifies
                    // the new cover.
                    orderModel.addCover(getIntent().getStringExtra("Id"), "", uriList, new BaseModel.ResponseCallBack() {
                        @Override
                        public void callBack(JSONObject jsonObject) {
                            solve(jsonObject);
                        }

                        @Override
                        public void callBack(String jsonString) {

                        }
                    });
                    // The loading view is shown after the request is started. solve dismisses it
                    // when the reply arrives.
                    showLoading(true);
                    break;
                } else {
                    creatService();
                }

        }
    }

    /**
     * Every 500 ms the runnable raises progress by one while it is below maxNum, then reschedules
     * itself. For example, progress 3 with maxNum 5 becomes 4, then 5, and then stays there.
     */
    private void setDelay() {
        capHandler = new Handler();
        capRunable = new Runnable() {

            @Override
            public void run() {
                if (progress < maxNum) {
                    progress++;
                    setProgress();
                }
                capHandler.postDelayed(capRunable, 500);

            }
        };
        capHandler.postDelayed(capRunable, 500);
    }

    /**
     * Sends only the head of uriList. Together with sedPic removing that head on each reply, this
     * uploads the files one by one in list order.
     */
    private void checkUri() {
        if (uriList.size() > 0) {
            sedPic(uriList.get(0));
        }
    }

    private void setProgress() {
        if (progress >= 100) {
            progress = 100;
        }
        horizontalProgressBarWithNumber.setProgress(progress);
        // Reaching exactly 100 ends the screen with a success toast.
        if (progress == 100) {
            ToastUtils.showToast(this, "上传成功!");
            finish();
        }
    }


    private void sedPic(Uri uri) {
        orderModel.upLoadPic(getIntent().getStringExtra("Id"), getIntent().getStringExtra("folderId"), getTexts(R.id.edit_point), uri, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                checkToken(jsonObject);
                // The head must be removed before checkUri runs, otherwise the same file would be
                // sent again.
                uriList.remove(0);
                adapter.notifyDataSetChanged();
                checkUri();
                // After each reply, progress jumps to maxNum if it is behind, and then maxNum is
                // raised by num for the next file.
                if (progress < maxNum) {
                    progress = maxNum;
                }
                setProgress();
                maxNum += num;
            }

            @Override
            public void callBack(String jsonString) {

            }
        });
    }

    private void solve(JSONObject jsonObject) {
        checkToken(jsonObject);
        // Only a reply with code 0 counts as success and closes the screen. Loading is dismissed
        // either way.
        if (jsonObject.has("code") && jsonObject.optInt("code") == 0) {
            ToastUtils.showToast(this, "上传成功!");
            finish();
        }
        exitLoading();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onEventMessage(EventMessage message) {
        switch (message.what) {
            case EventStatus.upPic:
                reload();
                break;
            // Each change to the selection recomputes the total size shown under size_3.
            case EventStatus.ChangeFileData:  // 图片选择
                setFileSize();
                break;
        }
    }


    private void creatService() {
        intent = new Intent(this, PicListActivity.class);
        // Uri is Parcelable, so the chosen list can be cast and passed as a parcelable list extra.
        intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) uriList);
        intent.putExtra("Id", getIntent().getStringExtra("Id"));
        intent.putExtra("folderId", getIntent().getStringExtra("folderId"));
        startActivity(intent);
        ToastUtils.showToast(this, "图片正在上传中");
        // This screen closes right after starting PicListActivity. The toast only announces that
        // uploading has begun.
        finish();
    }

    private void setFileSize() {
        double gross = 0;
        // Adds up available() from a fresh stream on each file path as its byte count, e.g. 1000
        // and 2500 give 3500 for Utils.changeSize. A file that fails to open adds nothing.
        for (int j = 0; j < uriList.size(); j++) {
            FileInputStream fis = null;
            try {
                File file = new File(uriList.get(j).getPath());
                fis = new FileInputStream(file);
                gross += fis.available();
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setText(R.id.size_3, Utils.changeSize(gross));
    }


}
