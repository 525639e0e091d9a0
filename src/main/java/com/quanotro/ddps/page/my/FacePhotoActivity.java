/*
 * Shows the user's matched face photos as a paged list under a horizontal strip of reference
 * faces, and lets the user take a new face photo for matching. getData asks MainModel for one
 * page; its callback fills lists[0] from the first group and the strip from every group, and
 * tapping a strip item swaps the list to that group's photos. The title button runs getPhoto, the
 * camera result goes to toAliyun, the uploaded URL goes to sendFace, and a successful reply
 * reloads page 1. Row taps come back through EventBus as showPic and open the picture viewer
 * through toPic.
 */
package com.quanotro.ddps.page.my;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.aliyun.ALiUploadManager;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.config.ResultCode;
import com.quanotro.ddps.customview.CustomDialog;
import com.quanotro.ddps.customview.HorizontalListView;
import com.quanotro.ddps.customview.NoScrollViewPage;
import com.quanotro.ddps.customview.PullToRefreshLayout;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.page.main.MainModel;
import com.quanotro.ddps.page.picView.ImagePagerActivity;
import com.quanotro.ddps.page.saferecord.SafeRecordEntity;
import com.quanotro.ddps.utils.ImageUtils;
import com.quanotro.ddps.utils.L;
import com.quanotro.ddps.utils.SharedPrefsUtils;
import com.quanotro.ddps.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FacePhotoActivity extends BaseActivity implements TextView.OnEditorActionListener, PullToRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    private EditText et;
    private RadioGroup rg;
    private RelativeLayout ll;
    private MainModel mainModel;
    private CustomDialog dialog;
    /**
     * Passed unchanged as the first argument of getFaceData; nothing in this class changes it.
     */
    private int pager =1;
    /**
     * Page number requested next: reload sets it to 1 and each load-more adds one, so two
     * load-mores after a refresh ask for page 3.
     */
    private int pageIndex=1;
    /**
     * Tells getData's callback whether to append to the shown rows (true) or replace them (false).
     */
    private boolean isLoadMore=false;
    /**
     * Index into lists, adapters and the base class's view arrays; it stays 0 in this class,
     * matching the one-slot arrays below.
     */
    private int itemTag = 0;
    private boolean isScroll = false;

    /**
     * One slot per pager page; the slot's list and adapter are created by the first non-empty
     * getData reply and are null until then.
     */
    private List<FacePhotoEntity.FacePhotoBean> lists[] = new ArrayList[1];//数据list
    private FacePhotoAdapter adapters[] = new FacePhotoAdapter[1];
    private String key = "";

    private FacePhotoEntity facePhotoEntity;
    /**
     * Where the camera writes the new face photo; onResults reads it again and toAliyun uploads
     * it.
     */
    private Uri faceUri;

    private HorizontalListView horizontalListView;
    /**
     * The same list object that the strip's FaceTopAdapter holds, so clearing or adding here and
     * then calling notifyDataSetChanged updates the strip, and its positions match onItemClick
     * positions.
     */
    private List<FacePhotoEntity.FaceUrlBean> urlBeans;
    private FaceTopAdapter faceTopAdapter;

    /**
     * Single-item list that toPic hands to the picture viewer.
     */
    private List<SafeRecordEntity.FileBean> fileList = new ArrayList<>();


    @Override
    public void onClick(View v) {

        // close_download hides the picture overlay; the title button starts a new face capture.
        switch (v.getId()){
            case R.id.close_download:
                hide(null,R.id.pic_View);
                break;
            case R.id.title_tx2:
                getPhoto();
                break;
        }
    }

    private void getPhoto() {

        ToastUtils.showToast(this,"请拍摄人脸照片!");
        // If the camera helper gives no usable Uri, the last one saved under the "Uri" preference
        // is used instead.
        faceUri = ImageUtils.choosePhone(this, ResultCode.CAMERA);
        if (faceUri == null||TextUtils.isEmpty(faceUri.toString())){
            if (SharedPrefsUtils.getStringPreference(this,"Uri") != null){
                faceUri = Uri.parse(SharedPrefsUtils.getStringPreference(this,"Uri"));
            }
        }
    }

    @Override
    public void onResults(int requestCode,int resultCode, Intent data){
        super.onResults(requestCode, resultCode,data);
        // A cancelled capture returns here and changes nothing.
        if (resultCode==Activity.RESULT_CANCELED){
            return;
        }
        switch (requestCode) {
            case ResultCode.CAMERA:
                // Falls back to the saved "Uri" preference, as getPhoto does, when the field is
                // null or empty after the capture.
                if (faceUri == null||TextUtils.isEmpty(faceUri.toString())){
                    faceUri = Uri.parse(SharedPrefsUtils.getStringPreference(this,"Uri"));
                }
                if(faceUri != null){
                    // The upload starts before the loading dialog is shown; sendFace dismisses the
                    // dialog when the server replies, an upload error or a failed request at once.
                    toAliyun();
                    dialog = new CustomDialog<>(this,"loading");
                    dialog.show();
                    ToastUtils.showToast(this,"后台正在努力匹配中，请耐心等待短信通知或者稍后查看!");
                }else{
                    ToastUtils.showToast(this,"请重新自拍!");
                    // There is no photo to upload, so the camera is opened again.
                    getPhoto();
                }
                break;
        }
    }

    private boolean isFirst = true;
    private void toAliyun() {
        // Uploads the file at the Uri's path component, so faceUri has to point to a local file.
        ALiUploadManager.getInstance(this).uploadFile(faceUri.getPath(), new ALiUploadManager.ALiCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result, String url) {
                L.e("上传阿里云成功:"+url);
                // The server is sent the stored object's URL, not the local path.
                sendFace(url);
                isFirst = true;
            }

            @Override
            public void onError(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Called on the upload thread: the loading dialog goes and the toast shows on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        ToastUtils.showToast(FacePhotoActivity.this,"上传失败,请重新尝试!");
                    }
                });
                L.e("上传阿里云失败clientExcepion:"+clientExcepion+",serviceException:"+serviceException);
            }
            @Override
            public void process(long currentSize, long totalSize) {
            }
        });
    }

    private void sendFace(String url) {
        mainModel.sendFace(url, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // Checked because the dialog is only created in onResults.
                if (dialog!=null){
                    dialog.dismiss();
                }
                ToastUtils.showToast(FacePhotoActivity.this,jsonObject.optString("msg"));
                // Only code 0 counts as success: other screens are then told to refresh and this
                // one reloads from page 1. Any other code only shows the server's msg.
                if (jsonObject.has("code")&&jsonObject.optInt("code")==0){
                    EventBus.getDefault().post(new EventMessage(EventStatus.refreshMessage));
                    reload();
                }
                exitLoading();
            }

            @Override
            public void callBack(String msg) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()){
            case R.id.ho_list:
                // Replaces the rows in place instead of making a new list, because adapters[0]
                // holds this same list object; e.g. tapping the third face shows
                // urlBeans.get(2).dataList.
                lists[itemTag].clear();
                lists[itemTag].addAll(urlBeans.get(position).dataList);
                adapters[itemTag].notifyDataSetChanged();
                break;

        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
    }

    @Override
    public void callback() {
        super.callback();
        // A failed request, sendFace's too, also closes the matching dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void initUI() {
        // Reuses the generic list layout: the search box container is hidden and the second title
        // text becomes the update button.
        setContentView(R.layout.normal_list_activity);
        setback();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        viewPage = (NoScrollViewPage) findViewById(R.id.list_viewpager);
        et = (EditText) findViewById(R.id.list_edit);
        rg = (RadioGroup) findViewById(R.id.rg);
        hide(null, R.id.list_edit_l);
        ll = (RelativeLayout) findViewById(R.id.title_ll);

        show(null, R.id.title_tx2);
        setText(R.id.title_tx2, "更新识别");

        horizontalListView = (HorizontalListView) findViewById(R.id.ho_list);
    }

    @Override
    public void addListeners() {
        et.setOnEditorActionListener(this);
        rg.setOnCheckedChangeListener(this);
        setOnclick(R.id.title_img);
        setOnclick(R.id.title_tx2);
        setOnclick(R.id.close_download);
        horizontalListView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        setTitle("这里有你");
        show(null,R.id.ho_list);
        // Created before reload because getData calls it at once.
        mainModel = new MainModel(this, this, this);
        initList2(1, true, false);
        reload();
    }

    @Override
    public void reload() {
        // Also moves the pager back to slot itemTag before fetching.
        viewPage.setCurrentItem(itemTag, true);
        pageIndex = 1;
        // With the flag cleared, the reply replaces the rows instead of adding to them.
        isLoadMore=false;
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onEventMessage(EventMessage eventMessage) {
        // FacePhotoAdapter posts showPic with the tapped photo's id.
        if (eventMessage.what == EventStatus.showPic){
            toPic(eventMessage.str);
        }
    }

    private void toPic(String str) {
        mainModel.getPicBean(str, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // On success the returned data becomes the only entry in fileList and the viewer
                // opens at index 0; a failed reply does nothing.
                if (jsonObject.has("code")&&jsonObject.optInt("code")==0){
                    SafeRecordEntity.FileBean fileBean = new SafeRecordEntity.FileBean();
                    fileBean.fromJson(jsonObject.optJSONObject("data"));
                    fileList.clear();
                    fileList.add(fileBean);
                    toIntent = new Intent(FacePhotoActivity.this, ImagePagerActivity.class);
                    toIntent.putExtra("image_index", 0);
                    // fileList is an ArrayList, so the raw cast holds.
                    toIntent.putParcelableArrayListExtra("list", (ArrayList) fileList);
                    startActivity(toIntent);
                }
            }

            @Override
            public void callBack(String msg) {

            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard is hidden for every editor action, including ones not handled below.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Only an Enter key-down starts a search; IME_ACTION_NEXT with no key event reaches the
        // inner check and returns false, as does an Enter key-up.
        if (actionId == EditorInfo.IME_ACTION_NEXT || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            } else {
                key = v.getText().toString();
                // The search text is kept in key and the list refreshes from page 1.
                onRefresh(refreshLayouts[itemTag]);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        reload();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Moves to the next page; because isLoadMore is set, getData's callback appends it.
        pageIndex++;
        isLoadMore=true;
        getData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reload();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        pageIndex++;
        isLoadMore=true;
        getData();
    }

    /**
     * showLoading runs after the request is issued; whatever the reply, the callback closes the
     * loading view and ends both the refresh and load-more states on refreshLayouts2[0].
     */
    private void getData() {
        mainModel.getFaceData(pager, pageIndex, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                exitLoading();
                refreshLayouts2[itemTag].finishRefresh();
                refreshLayouts2[itemTag].finishRefreshLoadMore();
                exitLoading();
                // checkToken sees every reply before the code check.
                checkToken(object);
                if (object.has("code") && object.optInt("code") == 0) {
                    facePhotoEntity = new FacePhotoEntity();
                    facePhotoEntity.fromJson(object);
                    // An empty page changes nothing, so the rows and the strip stay as they were.
                    if (facePhotoEntity.dataList.size() > 0) {
                        // On the first non-empty reply the adapters do not exist yet, so the list
                        // and the strip are built here; later replies take the else branch.
                        if (adapters[itemTag] == null) {
                            lists[itemTag] = new ArrayList<>();
                            // Only the first group's photos fill the main list; the strip gets
                            // every group.
                            lists[itemTag].addAll(facePhotoEntity.dataList.get(0).dataList);
                            adapters[itemTag] = new FacePhotoAdapter(FacePhotoActivity.this, lists[itemTag]);
                            listViews2[itemTag].setAdapter(adapters[itemTag]);

                            // Shares the parsed entity's list rather than copying it, so the strip
                            // shows exactly these groups.
                            urlBeans = facePhotoEntity.dataList;
                            faceTopAdapter = new FaceTopAdapter(FacePhotoActivity.this, urlBeans);
                            horizontalListView.setAdapter(faceTopAdapter);

                        } else {
                            if (!isLoadMore) {//刷新
                                // A refresh empties both lists before the new page is added below,
                                // so a refresh after three loaded pages leaves only page 1.
                                lists[itemTag].clear();
                                urlBeans.clear();
                            } else {//加载更多
                                if (facePhotoEntity.dataList.size() > 0) {
                                     // On load-more, a short note is shown for one second.
                                     setText(R.id.load_finish, "加载完成");
                                } else {
                                    setText(R.id.load_finish, "没有更多数据");
                                }
                                show(null, R.id.load_finish);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        INVISIBLE(null, R.id.load_finish);
                                    }
                                }, 1000);
                            }
                            // On load-more, the new page's first group is appended after the rows
                            // already shown; e.g. 10 rows plus a first group of 5 gives 15.
                            lists[itemTag].addAll(facePhotoEntity.dataList.get(0).dataList);
                            adapters[itemTag].notifyDataSetChanged();

                            // Every group of the page is added to the strip, so strip positions
                            // keep indexing urlBeans for onItemClick.
                            urlBeans.addAll(facePhotoEntity.dataList);
                            faceTopAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void callBack(String msg) {

            }
        });
        showLoading();
    }

    /**
     * Expands one group of listViews3[itemTag] for each entry in lists[itemTag] and hides the
     * group arrow.
     */
    private void setList(int itemTag) {
        for (int i = 0; i < lists[itemTag].size(); i++) {
            listViews3[itemTag].expandGroup(i);
        }
        listViews3[itemTag].setGroupIndicator(null);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
