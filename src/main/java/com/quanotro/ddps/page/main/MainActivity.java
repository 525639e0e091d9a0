/*
 * Runs the app's main screen: a three-page pager kept in step with a radio-group tab bar, plus
 * event-bus handlers that open dialogs, start screens and send requests through MainModel.
 * onCreate initialises the map SDK, registers for events, checks for updates and permissions,
 * builds the pager, starts the location client and starts the attendance service. Location fixes
 * are cached in fields and used when the location is pushed to the server. Face photos go camera →
 * onActivityResult → cloud upload → sendFace, while avatar images go through PicUploadDialog and
 * onActivityResult to getImage. The shared dialog field is reused by several flows, so each one
 * dismisses or replaces whatever is there.
 */
package com.quanotro.ddps.page.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.dou361.update.UpdateHelper;
import com.dou361.update.listener.ForceListener;
import com.dou361.update.type.UpdateType;
import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.aliyun.ALiUploadManager;
import com.quanotro.ddps.baidu.LineBDLocationListener;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.config.ResultCode;
import com.quanotro.ddps.customview.CustomDialog;
import com.quanotro.ddps.customview.NoScrollViewPager;
import com.quanotro.ddps.customview.PicUploadDialog;
import com.quanotro.ddps.entity.UserMessageEntity;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.model.BusinessResponse;
import com.quanotro.ddps.monitormodule.NetSDKLib;
import com.quanotro.ddps.page.my.FacePhotoActivity;
import com.quanotro.ddps.page.order.OrderAddActivity;
import com.quanotro.ddps.page.work.WorksAddActivity;
import com.quanotro.ddps.service.AttendanceService;
import com.quanotro.ddps.update.UpdateUtils;
import com.quanotro.ddps.utils.ImageUtils;
import com.quanotro.ddps.utils.L;
import com.quanotro.ddps.utils.SharedPrefsUtils;
import com.quanotro.ddps.utils.ToastUtils;
import com.quanotro.ddps.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, BaseModel.ErorrLoadBack, BusinessResponse, BDLocationListener {
    /**
     * Pages in pager order; index 0, 1 and 2 must match the rb1, rb4 and rb5 mapping in
     * onCheckedChanged and onPageSelected.
     */
    private List<Fragment> fragments;
    /**
     * Fragments are created together with the activity; initview decides which of them become
     * pager pages.
     */
    private SquareFragment squareFragment = new SquareFragment();
    private DidiFragment didiFragment = new DidiFragment();
    private DidiFragmentNew didiFragmentNew = new DidiFragmentNew();
    private NearFragment nearFragment = new NearFragment();
    private MyFragment myFragment = new MyFragment();
    private NoScrollViewPager pager;
    private ImageView add;
    private UserMessageEntity userMessageEntity;
    private RadioGroup rg;
    private MainModel mainModel;
    private ProgressDialog progressDialog;
    /**
     * dialog holds the current choice or input dialog, or the face-upload spinner; loading is the
     * spinner managed only by showLoading and exitLoading.
     */
    private CustomDialog dialog, loading;
    /**
     * Target of the face photo; when the camera flow returns without it, it is read back from the
     * "Uri" preference.
     */
    private Uri faceUri;
    /**
     * Built by creatService and started by upLoc.
     */
    private Intent intent;
    private ImageView imgAdd, pinImg;
    private LocationClient mLocationCilent = null;
    /**
     * Last location fix; stays 0.0, 0.0 and "" until onReceiveLocation first runs.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private String address = "";
    private boolean isFirst = true;

    /**
     * Removes every view from the window's decor before the normal finish, so the screen content
     * is detached as the activity closes.
     */
    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    @Override
    protected void onResume() {
        /**
         * 非横屏时固定为竖屏
         */
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    /**
     * Server replies in this activity arrive through the callbacks passed to MainModel, so this
     * interface method does nothing.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
    }

    /**
     * Creates the loading dialog only once and reuses it until exitLoading clears it, so repeated
     * calls show the same instance.
     */
    public void showLoading() {
        if (loading == null)
            loading = new CustomDialog(this, "loading");
        loading.show();
    }

    /**
     * isLoading only chooses the constructor when no dialog exists yet; if one already exists the
     * flag is ignored and that dialog is shown.
     */
    public void showLoading(boolean isLoading) {
        if (loading == null) {
            if (isLoading) {
                loading = new CustomDialog(this, "loading", "1");
            } else
                loading = new CustomDialog(this, "loading");
        }
        loading.show();
    }

    /**
     * Nulls the field after dismissing so the next showLoading builds a fresh dialog; does nothing
     * when no spinner exists.
     */
    public void exitLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    /**
     * Sends the uploaded photo URL to the server; the reply's msg is toasted whatever the code,
     * and both the spinner and the dialog opened in onActivityResult are closed.
     */
    private void sendFace(String photoUri) {
        mainModel.sendFace(photoUri, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                exitLoading();
                if (dialog != null)
                    dialog.dismiss();
                ToastUtils.showToast(MainActivity.this, jsonObject.optString("msg"));
                // The has("code") test matters because optInt returns 0 for a missing key, which
                // would otherwise look like success.
                if (jsonObject.has("code") && jsonObject.optInt("code") == 0) {
                    EventBus.getDefault().post(new EventMessage(EventStatus.refreshMessage));
                    startActivity(new Intent(MainActivity.this, FacePhotoActivity.class));
                }
            }

            @Override
            public void callBack(String jsonArray) {
            }
        });
    }

    /**
     * Uploads the file at faceUri's path, so faceUri must be set first; on success the returned
     * URL goes to sendFace, and upload progress is ignored.
     */
    private void toAliyun() {
        ALiUploadManager.getInstance(this).uploadFile(faceUri.getPath(),
                new ALiUploadManager.ALiCallBack() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result, String url) {
                        L.e("上传阿里云成功:" + url);
                        sendFace(url);
                        isFirst = true;
                    }

                    @Override
                    public void onError(PutObjectRequest request, ClientException clientException,
                                        ServiceException serviceException) {
                        ToastUtils.showToast(MainActivity.this, "上传失败,请重新尝试!");
                        // The loading dialog shown after the upload started is closed on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        });
                        L.e("上传阿里云失败clientExcepion:" + clientException + ",serviceException:" + serviceException);
                    }

                    @Override
                    public void process(long currentSize, long totalSize) {
                    }
                });
    }

    /**
     * Opens the camera with request code ResultCode.CAMERA, which onActivityResult matches; a null
     * or empty Uri falls back to the stored "Uri" preference.
     */
    private void getPhoto() {
        ToastUtils.showToast(this, "请拍摄人脸照片!");
        faceUri = ImageUtils.choosePhone(this, ResultCode.CAMERA);
        if ((faceUri == null || TextUtils.isEmpty(faceUri.toString())) && SharedPrefsUtils.getStringPreference(this, "Uri")!=null) {
            faceUri = Uri.parse(SharedPrefsUtils.getStringPreference(this, "Uri"));
        }
    }

    /**
     * Runs on the main thread so each case can touch views, dialogs and the pager directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage msg) {
        switch (msg.what) {
            case EventStatus.toHome:
                //切换到主界面
                pager.setCurrentItem(0, true);
                break;
            // Shows the second page, the same as tapping the rb4 tab.
            case 10013:
                pager.setCurrentItem(1, true);
                break;
            case EventStatus.OrderAdd4:
                //添加接单
                dialog.dismiss();
                startActivity(new Intent(this, WorksAddActivity.class));
                break;
            // Replaces the current dialog with an input dialog for an invitation code; its
            // callbacks use the dialog field, which then holds this new dialog, and the entered
            // text goes to addInOrder.
            case EventStatus.OrderAdd3:
                dialog.dismiss();
                dialog = new CustomDialog(this, null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object callback) {
                        dialog.dismiss();
                        addInOrder((String) callback);
                    }

                    @Override
                    public void dialogCallbackCancle() {
                        dialog.dismiss();
                    }
                }, "editDialog", "请输入邀请码!");
                dialog.show();
                break;
            // Same invitation-code dialog, but the code is passed to addInPintuan.
            case EventStatus.OrderAdd5:
                if (dialog != null) dialog.dismiss();
                dialog = new CustomDialog(this, null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object callback) {
                        dialog.dismiss();
                        addInPintuan((String) callback);
                    }

                    @Override
                    public void dialogCallbackCancle() {
                        dialog.dismiss();
                    }
                }, "editDialog", "请输入邀请码!");
                dialog.show();
                break;
            // Toggles live location sharing with the "startService" preference. When it is true,
            // it is set false and changeLoation is posted at once; otherwise the cached address
            // and coordinates are sent, and only in the reply callback is the flag set true and
            // changeLoation posted. Example: flag false → updateLoaction → reply → flag true →
            // event posted.
            case EventStatus.OrderAdd1:
                dialog.dismiss();
                if (SharedPrefsUtils.getBooleanPreference(this, "startService", false)) {
                    SharedPrefsUtils.setBooleanPreference(this, "startService", false);
                    EventBus.getDefault().post(new EventMessage(EventStatus.changeLoation));
                } else {
                    mainModel.updateLoaction(address, mCurrentLat, mCurrentLon, new BaseModel.ResponseCallBack() {
                        @Override
                        public void callBack(JSONObject jsonObject) {
                            ToastUtils.showToast(MainActivity.this, "已将位置实时更新到地图");
                            SharedPrefsUtils.setBooleanPreference(MainActivity.this, "startService", true);
                            EventBus.getDefault().post(new EventMessage(EventStatus.changeLoation));
                        }

                        @Override
                        public void callBack(String jsonArray) {
                        }
                    });
                }

                break;
            case EventStatus.OrderAdd2:
                //客户去拼团
                if (dialog != null) dialog.dismiss();
                Intent intent1 = new Intent(this, OrderAddActivity.class);
                intent1.putExtra("pintuan", true);
                startActivity(intent1);
                break;
            case EventStatus.changeHead:
                //上传头像
                showPicWindow();
                break;
            case EventStatus.getFace:
                //打开照相机
                getPhoto();
                break;
            default:
                break;
        }
    }

    /**
     * creatService must run first because startService uses the intent field it sets.
     */
    private void upLoc() {
        creatService();
        startService(intent);
    }

    /**
     * The request is sent before the spinner is shown, and the callback closes it. checkToken runs
     * before the code test, so an expired session starts logout; code 0 posts refreshMe, anything
     * else toasts the server msg.
     */
    private void addInPintuan(String orderNo) {
        mainModel.toPintuan(orderNo, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                exitLoading();
                checkToken(jsonObject);
                if (jsonObject.has("code") && jsonObject.optInt("code") == 0) {
                    ToastUtils.showToast(MainActivity.this, "加入拼团成功，可进入订单查看我参与!");
                    EventBus.getDefault().post(new EventMessage(EventStatus.refreshMe));
                } else {
                    ToastUtils.showToast(MainActivity.this, jsonObject.optString("msg"));
                }
            }

            @Override
            public void callBack(String jsonArray) {
            }
        });
        showLoading();
    }

    /**
     * Same flow as addInPintuan, but a non-zero code shows nothing beyond what checkToken may
     * show.
     */
    private void addInOrder(String orderNo) {
        mainModel.userReceivingOrders(orderNo, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                exitLoading();
                checkToken(jsonObject);
                if (jsonObject.has("code") && jsonObject.optInt("code") == 0) {
                    ToastUtils.showToast(MainActivity.this, "加入成功!");
                }
            }

            @Override
            public void callBack(String jsonArray) {
            }
        });
        showLoading();
    }

    /**
     * Static, so it can run with any Context; show is passed straight to checkVersionNoToken.
     */
    public static void checkUpdateNew(Context context, boolean show) {
        UpdateUtils updateUtils = new UpdateUtils(context);
        updateUtils.checkVersionNoToken(show);
    }

    /**
     * Passes 30 under the "minutes" extra to AttendanceService.
     */
    private void creatService() {
        intent = new Intent(this, AttendanceService.class);
        intent.putExtra("minutes", 30);
    }

    /**
     * The map SDK is initialised before initview sets the layout, as map views require.
     * userMessageEntity and mainL are set here because onPageSelected and showPicWindow read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKInitializer.initialize(getApplicationContext());
        BaseActivity.registerEvent(this);
        Utils.cleanExternalCache(this);
        checkUpdateNew(this, true);
        Utils.checkPermission(this);
        // The notification check runs only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) Utils.isNotificationEnabled(this);
        initview();
        mLocationCilent = new LocationClient(getApplicationContext());
        mLocationCilent.registerLocationListener(this);
        LineBDLocationListener.startGPS(mLocationCilent);
        // Stored user object; onPageSelected reads its userType.
        userMessageEntity = (UserMessageEntity) Utils.getObj(this, "UserEntity");
        mainL = (LinearLayout) findViewById(R.id.main_view);
        upLoc();
    }

    /**
     * Pages go in as square, didiFragmentNew, my, giving indexes 0, 1 and 2 for the tabs rb1, rb4
     * and rb5.
     */
    private void initview() {
        setContentView(R.layout.main_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);//修改状态栏颜色
        pager = (NoScrollViewPager) findViewById(R.id.main_viewpager);
        pager.setNoScroll(false);
        rg = (RadioGroup) findViewById(R.id.main_tab_rg);
        fragments = new ArrayList<>();
        fragments.add(squareFragment);
        fragments.add(didiFragmentNew);
        fragments.add(myFragment);
        /**设置ViewPager最大缓存的页面个数 */
        pager.setOffscreenPageLimit(3);
        // getItem returns the prebuilt instances, so each page is always the same fragment object
        // held in the fields.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        // The pager and the tabs update each other: a page change checks its tab, whose listener
        // sets the same page again, which does not move the pager.
        pager.setOnPageChangeListener(this);
        rg.setOnCheckedChangeListener(this);
        // The activity is passed for each argument because it implements both ErorrLoadBack and
        // BusinessResponse.
        mainModel = new MainModel(this, this, this);
        add = (ImageView) findViewById(R.id.add_button);
        add.setOnClickListener(this);
        // Hidden at start; onPageSelected shows it only on page 1 for users whose type is not "2".
        add.setVisibility(View.GONE);
        pinImg = (ImageView) findViewById(R.id.pin_img);
        // Opens OrderAddActivity with "pintuan" set to true, the same as the OrderAdd2 event.
        pinImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, OrderAddActivity.class);
                intent.putExtra("pintuan", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Callbacks do nothing here; the dialog is kept in the field, which the OrderAdd event cases
     * dismiss.
     */
    private void addDialog() {
        dialog = new CustomDialog(this, null, new CustomDialog.DialogChoseCallBack() {
            @Override
            public void dialogCallback(Object callback) {

            }

            @Override
            public void dialogCallbackCancle() {

            }
        }, "addDialog");
        dialog.show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Maps the page index back to its tab and sets the add button; page 1 reads userMessageEntity,
     * so it must be loaded by then.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                rg.check(R.id.rb1);
                add.setVisibility(View.GONE);
                break;
            case 1:
                rg.check(R.id.rb4);
                if (!userMessageEntity.userType.equals("2"))
                    add.setVisibility(View.VISIBLE);
                else
                    add.setVisibility(View.GONE);
                break;
            case 2:
                rg.check(R.id.rb5);
                add.setVisibility(View.GONE);
                break;
            case 3:
                rg.check(R.id.rb5);
                add.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_button) {
            addDialog();
        }
    }

    /**
     * Time of the last back press; starting at 0 means the first press always shows the toast.
     */
    private long exitTime = 0;

    /**
     * Two presses within 2000 ms end the process. Example: a press at 10000 ms gives 10000 > 2000,
     * so a toast and exitTime = 10000; a press at 11500 gives 1500, so the app exits; a press at
     * 12500 instead would give 2500 and only toast again.
     */
    @Override
    public void onBackPressed() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Checks for an automatic update; if the user cancels an update marked as forced, the activity
     * finishes.
     */
    private void autoUpdate() {
        UpdateHelper.getInstance()
                .setUpdateType(UpdateType.autoupdate)
                .setForceListener(new ForceListener() {
                    @Override
                    public void onUserCancel(boolean isForce) {
                        if (isForce)
                            finish();
                    }
                }).check(this);
    }

    /**
     * Tab ids map to pages 0, 1 and 2; any other id is ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb1:
                pager.setCurrentItem(0, true);
                break;
            case R.id.rb4:
                pager.setCurrentItem(1, true);
                break;
            case R.id.rb5:
                pager.setCurrentItem(2, true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        //关闭视频监控 NetSDK服务，清理资源
        NetSDKLib.getInstance().cleanup();
        // Unregistering lets the event bus drop its reference to this activity.
        BaseActivity.unregisterEvent(this);
        super.onDestroy();
    }

    /**
     * Required by ErorrLoadBack; nothing is done here.
     */
    @Override
    public void callback() {

    }

    /**
     * Each fix overwrites the cache without checks; OrderAdd1 sends whatever the latest values
     * are.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        mCurrentLat = location.getLatitude();
        mCurrentLon = location.getLongitude();
        address = location.getAddrStr();
    }

    /**
     * Image state handed over from PicUploadDialog: type picks the request-3 branch, and file is
     * the camera output until getImage reassigns it to the JPEG it writes.
     */
    private Bitmap bitmap;
    private PicUploadDialog puWindow;
    private Uri ImgUri;
    private File file;
    private PicUploadDialog.Type type;
    private LinearLayout mainL;

    /**
     * The dialog is anchored to mainL, and its listener stores the chosen source and image
     * Uri/file for onActivityResult to use.
     */
    private void showPicWindow() {
        puWindow = new PicUploadDialog(this, this);
        puWindow.showPopupWindow(mainL);
//实现事件接口，回调传值
        puWindow.setOnGetTypeClckListener(new PicUploadDialog.onGetTypeClckListener() {
            @Override
            public void getType(PicUploadDialog.Type type) {
//具体的传值的功能
                MainActivity.this.type = type;
            }

            //传回值 回显图
            @Override
            public void getImgUri(Uri imgUri, File file) {
                MainActivity.this.ImgUri = imgUri;
                MainActivity.this.file = file;
            }
        });
    }

    /**
     * A result code of 0, RESULT_CANCELED, ends handling at once; otherwise the request code picks
     * between the face photo, a camera thumbnail (1), a picked image (2) and a final image (3).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0) {
            return;
        }
        //人脸拍照返回
        if (requestCode == ResultCode.CAMERA) {
            // Falls back to the stored "Uri" preference when the field was lost.
            if (faceUri == null || TextUtils.isEmpty(faceUri.toString())) {
                faceUri = Uri.parse(SharedPrefsUtils.getStringPreference(this, "Uri"));
            }
            L.e("拍摄成功:" + faceUri.toString());
            if (faceUri != null) {
                // The upload starts first, then the loading dialog goes into the dialog field,
                // which sendFace or the upload error path dismisses.
                toAliyun();
                dialog = new CustomDialog(this, "loading");
                dialog.show();
                ToastUtils.showToast(this, "后台正在努力匹配中，请耐心等待短信通知或者稍后查看!");
            } else {
                ToastUtils.showToast(this, "请重新自拍!");
                getPhoto();
            }
            return;
        }
        if (requestCode == 1) {
            // A camera that returns no data or no extras leaves the avatar as it is.
            if (data == null || data.getExtras() == null) return;
            data.getData();
            Object obj = data.getExtras().get("data");
            if (obj != null && obj instanceof Bitmap) {
                bitmap = (Bitmap) obj;
                getImage(bitmap);
            }
        } else if (requestCode == 2) {
            if (data != null) {
                Uri uri = data.getData();
                puWindow.onPhoto(uri, 300, 300);
            }
        } else if (requestCode == 3) {
            if (type == PicUploadDialog.Type.PHONE) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        //以下是取出bitmap
                        bitmap = (Bitmap) extras.get("data");
                        if (bitmap != null) {
                            //更新头像
                            getImage(bitmap);
                        }
                    }
                }
            } else if (type == PicUploadDialog.Type.CAMERA) {
                //读取拍摄的图片并更新头像
                bitmap = Utils.getSmallBitmap(file.getPath());
                getImage(bitmap);
            }
        }
    }

    /**
     * Reused list; cleared on each getImage so only the newest image is sent.
     */
    private List<Uri> uriList = new ArrayList<>();

    /**
     * Writes the bitmap to a new image file as JPEG at quality 100, then sends it with modifyHead
     * and an empty first argument; code 0 posts RefreshHead. The progress dialog is shown after
     * the request is sent and closed in the callback. An IOException is only printed and shows no
     * dialog.
     */
    public void getImage(Bitmap bt) {
        uriList.clear();
        try {
            file = ImageUtils.createImageFile(this);
            FileOutputStream out = new FileOutputStream(file);
            //以JPEG格式、质量100写入文件
            bt.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // Recycling frees the pixel memory, so the bitmap passed in and the bitmap field
            // cannot be drawn again after this.
            bt.recycle();
            uriList.add(Uri.fromFile(file));
            mainModel.modifyHead("", uriList, new BaseModel.ResponseCallBack() {
                @Override
                public void callBack(JSONObject jb) {
                    progressDialog.dismiss();
                    checkToken(jb);
                    // Without a has("code") test, a reply that has no code gives 0 and counts as
                    // success.
                    if (jb.optInt("code") == 0) {
                        EventBus.getDefault().post(new EventMessage(EventStatus.RefreshHead));
                    }
                }

                @Override
                public void callBack(String str) {
                }
            });
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("头像上传中……");
            progressDialog.show();
        } catch (IOException o) {
            o.printStackTrace();
        }
    }

    /**
     * When msg is the not-logged-in text, a toast is shown and exitLogin runs 1000 ms later. new
     * Handler() binds to the calling thread's Looper, so that thread must have one, such as the
     * main thread.
     */
    public void checkToken(JSONObject jo) {
        if (jo.has("msg") && jo.optString("msg").equals("未登录")) {
            ToastUtils.showToast(this, "账号登录过期，请重新登录");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseActivity.exitLogin(MainActivity.this);
                }
            }, 1000);
        }
    }

    /**
     * Results of the permission requests made by Utils.checkPermission are not handled here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }
}
