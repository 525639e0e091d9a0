/*
 * Gives its subclasses a common lifecycle and toolkit: onCreate loads the saved user object,
 * registers the activity on the default EventBus, then runs initUI, addListeners and initData,
 * while onDestroy unregisters and closes dialogs. Events arrive on the main thread through
 * onEventMainThread, and helpers post events such as ChangeFileData and NodeChose back onto the
 * same bus. Failed requests come back through callback(), which shows a reload panel that calls
 * reload(). Paged-list helpers inflate one page per list into viewList and wire its pulls to
 * onRefresh and onLoadMore. Picture picking runs from pictrueClick through onActivityResult into
 * uriList and the grid.
 */
package com.quanotro.ddps.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.awarmisland.android.popularrefreshlayout.RefreshLayout;
import com.awarmisland.android.popularrefreshlayout.RefreshListener;
import com.baidu.location.BDLocation;
import com.quanotro.ddps.R;
import com.quanotro.ddps.adapter.FilesGridAdapter;
import com.quanotro.ddps.config.ApiInterface;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.config.ResultCode;
import com.quanotro.ddps.customview.CustomDialog;
import com.quanotro.ddps.customview.MyFootView;
import com.quanotro.ddps.customview.MyHeadView;
import com.quanotro.ddps.customview.NoScrollViewPage;
import com.quanotro.ddps.customview.PullToRefreshLayout;
import com.quanotro.ddps.customview.PullableListView;
import com.quanotro.ddps.entity.UserInfoEntity;
import com.quanotro.ddps.entity.UserMessageEntity;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.model.BusinessResponse;
import com.quanotro.ddps.page.login.LoginActivity;
import com.quanotro.ddps.page.splash.SplashViewPager;
import com.quanotro.ddps.tree.Node;
import com.quanotro.ddps.utils.ImageUtil;
import com.quanotro.ddps.utils.L;
import com.quanotro.ddps.utils.SharedPrefsUtils;
import com.quanotro.ddps.utils.ToastUtils;
import com.quanotro.ddps.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base for all activities, the twin of BaseFragment: it runs the init hooks in order, registers on
 * the event bus, and offers helpers for dialogs, toasts, views, paged lists, picture picking,
 * sharing and WeChat pay.
 */
public abstract class BaseActivity extends FragmentActivity implements BaseInterface, BusinessResponse, BaseModel.ErorrLoadBack, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set to this activity in onCreate so inner classes and helpers can pass it as a Context; null
     * before that.
     */
    protected Context context;

    public Intent toIntent;
    public Intent intent = new Intent();
    /**
     * Read in onCreate from the object stored under the key "UserEntity"; the cast throws
     * ClassCastException if something of another type is stored there.
     */
    public UserMessageEntity userMessageEntity;
    public RadioGroup rg;
    public EditText et;
    /**
     * Created lazily by showLoading and set back to null by exitLoading, so at most one loading
     * dialog is held; customDialog is only dismissed here, in onDestroy.
     */
    private CustomDialog loading;
    public CustomDialog customDialog;

    public NoScrollViewPage viewPage;
    public List<View> viewList = new ArrayList<>();
    /**
     * Same sizes as BaseFragment: initList takes at most 6 pages, initList2 / initListExpand 8.
     */
    public PullToRefreshLayout[] refreshLayouts = new PullToRefreshLayout[6];
    public PullableListView[] listViews = new PullableListView[6];
    public RefreshLayout[] refreshLayouts2 = new RefreshLayout[8];
    public AbsListView[] listViews2 = new AbsListView[8];
    public ExpandableListView[] listViews3 = new ExpandableListView[8];
    public RefreshListener refreshListener;
    public int pager = 10;
    public int pageIndex = 1;
    public boolean isLoadMore = false;
    public boolean isScroll = false;
    public String key = "";
    public int itemTag = 0;

    /**
     * Picked pictures as file Uris (pictrueClick), shown in grid through adapter.
     */
    public List<Uri> uriList = new ArrayList<>();
    /**
     * Upper bound on uriList in addPictures; with the default 1, a second pick adds nothing until
     * the first picture is deleted from the grid.
     */
    public int maxFile = 1;
    public GridView grid;
    public FilesGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        userMessageEntity = (UserMessageEntity) Utils.getObj(this, "UserEntity");
        // Registration happens here and is undone in onDestroy; the order initUI, addListeners,
        // initData is the one of BaseFragment.
        registerEvent(this);
        // The hooks run after registration, so an event posted during initialisation already
        // reaches onEventMainThread.
        initUI();
        addListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus keeps a reference to each registered subscriber, so unregistering stops events
        // reaching a destroyed activity.
        unregisterEvent(this);
        // Both dialogs are closed so no dialog window outlives the activity.
        exitLoading();
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    //
    //-------------------------------EventBus------------------------------------//
    //

    public static void registerEvent(Object subscriber) {
        // EventBus throws if the subscriber has no @Subscribe method; any BaseActivity inherits
        // onEventMainThread, so registering one succeeds.
        EventBus.getDefault().register(subscriber);
    }

    public static void unregisterEvent(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(Object event) {
        // A MAIN subscriber is called at once when the post comes from the main thread and queued
        // to it otherwise.
        EventBus.getDefault().post(event);
    }

    /**
     * ThreadMode.MAIN lets onEventMessage overrides touch views whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        // what EventStatus.exit finishes the activity, and the message is still passed on to onEventMessage.
        if (eventMessage.what == EventStatus.exit) {
            finish();
        }
        onEventMessage(eventMessage);
    }

    //
    //-------------------------------loading / toast / token------------------------------------//
    //

    public void showLoading() {
        // The dialog is reused, so calling showLoading twice before exitLoading shows the same
        // dialog again.
        if (loading == null) {
            loading = new CustomDialog(this, "loading");
        }
        loading.show();
    }

    /**
     * The flag matters only when the dialog is first created: true shows the loading message.
     */
    public void showLoading(boolean isLoading) {
        if (loading == null) {
            if (isLoading) {
                loading = new CustomDialog(this, "loading", "1");
            } else {
                loading = new CustomDialog(this, "loading");
            }
        }
        loading.show();
    }

    public void exitLoading() {
        if (loading != null) {
            loading.dismiss();
            // Clearing the field makes the next showLoading build a fresh dialog, the only moment
            // the showLoading(boolean) flag takes effect.
            loading = null;
        }
    }

    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    public void checkToken(JSONObject jo) {
        checkToken(this, jo);
    }

    /**
     * Session expiry is recognised only by the exact msg "未登录"; the logout waits 1000 ms so the
     * toast can be seen first.
     */
    public static void checkToken(final Context context, JSONObject jo) {
        // jo must not be null; any other msg, or none, leaves the session untouched.
        if (jo.has("msg") && jo.optString("msg").equals("未登录")) {
            ToastUtils.showToast(context, "账号登录过期，请重新登录");
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitLogin(context);
                }
            }, 1000);
        }
    }

    /**
     * Clears the stored login and makes LoginActivity the only activity left.
     */
    public static void exitLogin(Context context) {
        UserInfoEntity.logOut(context);
        SharedPrefsUtils.setBooleanPreference(context, "isFirst", true);
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity Context start the screen; CLEAR_TASK finishes every
        // activity already in that task, so Back cannot return to a logged-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Failed request: closes the loading dialog, shows the reload panel (if the layout has one)
     * whose retry calls reload(), and toasts.
     */
    @Override
    public void callback() {
        // The loading dialog is closed first so a failed request never leaves it showing.
        exitLoading();
        // Layouts without reload_ll skip the panel and only get the toast.
        final View reloadL = findViewById(R.id.reload_ll);
        if (reloadL != null) {
            View reload = reloadL.findViewById(R.id.reload);
            if (reload != null) {
                // setOnClickListener replaces any earlier listener, so repeated failures do not
                // stack retries; the panel hides itself before reload() runs.
                reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reloadL.setVisibility(View.GONE);
                        reload();
                    }
                });
            }
            reloadL.setVisibility(View.VISIBLE);
        }
        ToastUtils.showToast(this, "请求失败");
    }

    //
    //-------------------------------view------------------------------------//
    //

    public void setTitle(String utf8) {
        // Expects title_ll in the content view with a title TextView inside; otherwise
        // findViewById returns null and this throws NullPointerException.
        View view = findViewById(R.id.title_ll);
        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setText(utf8);
    }

    /**
     * R.id.back closes the screen.
     */
    public void setBack() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setback() {
        setBack();
    }

    /**
     * This and the following single-id helpers search the whole content view and throw if the id
     * is missing or of another view type.
     */
    public void setText(int id, String utf8) {
        TextView tv = (TextView) findViewById(id);
        tv.setText(utf8);
    }

    public String getTexts(int id) {
        TextView tv = (TextView) findViewById(id);
        // Surrounding whitespace is trimmed, so a field holding only spaces reads as an empty
        // string.
        return tv.getText().toString().trim();
    }

    public void setTextColor(int id, int color) {
        TextView tv = (TextView) findViewById(id);
        tv.setTextColor(color);
    }

    public void setInputType(int id, int type) {
        TextView tv = (TextView) findViewById(id);
        tv.setInputType(type);
    }

    public void setEnable(int id, boolean enable) {
        findViewById(id).setEnabled(enable);
    }

    public void setBackgroud(int id, int drawable) {
        findViewById(id).setBackgroundResource(drawable);
    }

    public void setTag(int id, Object tag) {
        findViewById(id).setTag(tag);
    }

    public Object getTag(int id) {
        return findViewById(id).getTag();
    }

    private View findIn(View v, int id) {
        // A null v searches the whole content view; otherwise only v's subtree, such as a list row
        // or an inflated dialog view.
        return v == null ? findViewById(id) : v.findViewById(id);
    }

    public void hide(View v, int id) {
        // GONE removes the view from layout so its neighbours close the gap, whereas invisible and
        // hideIn keep its space.
        findIn(v, id).setVisibility(View.GONE);
    }

    public void show(View v, int id) {
        findIn(v, id).setVisibility(View.VISIBLE);
    }

    /**
     * Despite the name, this sets GONE exactly like hide (as in BaseFragment).
     */
    public void INVISIBLE(View v, int id) {
        findIn(v, id).setVisibility(View.GONE);
    }

    /**
     * Really invisible: the view keeps its space.
     */
    public void invisible(View v, int id) {
        findIn(v, id).setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the view in place (INVISIBLE), keeping its space.
     */
    public void hideIn(View v, int id) {
        findIn(v, id).setVisibility(View.INVISIBLE);
    }

    public void setImage(int id, int i) {
        ImageView img = (ImageView) findViewById(id);
        img.setImageResource(i);
    }

    public void setHeadImageUrl(int id, String url) {
        ImageView img = (ImageView) findViewById(id);
        ImageUtil.headimageLoad(this, img, url);
    }

    public void setAdapter(int id, BaseAdapter adapter) {
        // The id must name an AbsListView such as a ListView or GridView.
        AbsListView lv = (AbsListView) findViewById(id);
        lv.setAdapter(adapter);
    }

    public void setItemClick(int id) {
        AbsListView lv = (AbsListView) findViewById(id);
        // Clicks go to this activity's onItemClick, which subclasses implement.
        lv.setOnItemClickListener(this);
    }

    public void setOnclick(int id) {
        // Clicks go to this activity's onClick, which subclasses implement.
        findViewById(id).setOnClickListener(this);
    }

    //
    //-------------------------------lists------------------------------------//
    //

    public void setRefreshLayout(RefreshLayout refreshLayout, boolean isLoadMore) {
        // isLoadMore switches only pull-up loading; each call also creates new header and footer
        // views for that layout.
        refreshLayout.setAllowLoadMore(isLoadMore);
        refreshLayout.setHeaderView(new MyHeadView(this));
        refreshLayout.setFooderView(new MyFootView(this));
    }

    /**
     * Each call creates a new listener for the given layout and overwrites refreshListener, so the
     * field holds the listener of the last layout set up.
     */
    public void setRefreshListener(final RefreshLayout refreshLayout) {
        // As in BaseFragment, the spinner is finished right after the hook runs.
        refreshListener = new RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The hooks receive no page index; all pages set up through this method share the
                // same two hooks.
                BaseActivity.this.onRefresh();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(RefreshLayout refreshLayout) {
                // The RefreshListener superclass's own load-more step runs before the hook.
                super.onRefreshLoadMore(refreshLayout);
                BaseActivity.this.onLoadMore();
                refreshLayout.finishRefreshLoadMore();
            }
        };
        refreshLayout.setRefreshListener(refreshListener);
    }

    /**
     * Empty defaults called from the listeners built in setRefreshListener; subclasses override
     * them to react to the pulls.
     */
    public void onRefresh() {
    }

    public void onLoadMore() {
    }

    /**
     * Pages are appended to viewList; the viewPage field must be set before the call.
     */
    public void initList(int num, AdapterView.OnItemClickListener onItemClick, PullToRefreshLayout.OnRefreshListener onRefresh) {
        // A num above 6 throws ArrayIndexOutOfBoundsException; a second call refills the arrays
        // from index 0 but appends to viewList, so the new adapter shows old and new pages
        // together.
        for (int i = 0; i < num; i++) {
            View page = LayoutInflater.from(this).inflate(R.layout.list_viewpager_item, null);
            listViews[i] = (PullableListView) page.findViewById(R.id.refresh_list);
            refreshLayouts[i] = (PullToRefreshLayout) page.findViewById(R.id.refreshview);
            listViews[i].setOnItemClickListener(onItemClick);
            refreshLayouts[i].setOnRefreshListener(onRefresh);
            viewList.add(page);
        }
        viewPage.setAdapter(new SplashViewPager(viewList, this));
    }

    public void initList2(int num, boolean isLine, boolean isLoadMore) {
        for (int i = 0; i < num; i++) {
            View page = LayoutInflater.from(this).inflate(R.layout.list_viewpager_grid, null);
            // list_viewpager_grid holds both a list and a grid; only the chosen one is stored and
            // made visible.
            if (isLine) {
                listViews2[i] = (AbsListView) page.findViewById(R.id.refresh_list);
            } else {
                listViews2[i] = (AbsListView) page.findViewById(R.id.refresh_grid);
            }
            listViews2[i].setVisibility(View.VISIBLE);
            // Unlike initList, item clicks go to this activity's onItemClick.
            listViews2[i].setOnItemClickListener(this);
            refreshLayouts2[i] = (RefreshLayout) page.findViewById(R.id.refreshview);
            // Every page gets the same isLoadMore setting and the same hooks.
            setRefreshLayout(refreshLayouts2[i], isLoadMore);
            setRefreshListener(refreshLayouts2[i]);
            viewList.add(page);
        }
        viewPage.setAdapter(new SplashViewPager(viewList, this));
    }

    /**
     * Like initList2, with an ExpandableListView per page in listViews3.
     */
    public void initListExpand(int num, boolean isLoadMore) {
        for (int i = 0; i < num; i++) {
            View page = LayoutInflater.from(this).inflate(R.layout.list_viewpager_expand, null);
            // No item click listener is set on these lists; a num above 8 overflows the arrays.
            listViews3[i] = (ExpandableListView) page.findViewById(R.id.refresh_list);
            refreshLayouts2[i] = (RefreshLayout) page.findViewById(R.id.refreshview);
            setRefreshLayout(refreshLayouts2[i], isLoadMore);
            setRefreshListener(refreshLayouts2[i]);
            viewList.add(page);
        }
        viewPage.setAdapter(new SplashViewPager(viewList, this));
    }

    //
    //-------------------------------results and hooks------------------------------------//
    //

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick is handled only for ResultCode.PICTURE with RESULT_OK and non-null data, so a
        // cancelled pick changes nothing.
        if (requestCode == ResultCode.PICTURE && resultCode == Activity.RESULT_OK && data != null) {
            addPictures(data);
        }
        // onResults runs for every result, including the picture pick already handled above.
        onResults(requestCode, resultCode, data);
    }

    /**
     * Every activity result ends here, after the base class has handled its own picture pick.
     */
    public void onResults(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Location hook; nothing in the base class starts a location client.
     */
    public void myLoacation(BDLocation bdLocation) {
    }

    //
    //-------------------------------pictures------------------------------------//
    //

    /**
     * Shows uriList in grid; the delete button of a cell removes that picture.
     */
    public void setGrid() {
        // grid must be set before this call; the delete callback removes the Uri by equals, so
        // with two equal Uris only the first goes.
        adapter = new FilesGridAdapter(this, uriList, new FilesGridAdapter.CallBack() {
            @Override
            public void callback(Uri uri) {
                uriList.remove(uri);
                adapter.notifyDataSetChanged();
                sendEvent(new EventMessage(EventStatus.ChangeFileData));
            }
        });
        grid.setAdapter(adapter);
    }

    /**
     * Opens the gallery for images (several at once); the result is handled in onActivityResult.
     */
    public void pictrueClick() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        // With EXTRA_ALLOW_MULTIPLE a picker returns several items in ClipData; CATEGORY_OPENABLE
        // asks only for Uris that openInputStream can read.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(pick, ResultCode.PICTURE);
    }

    /**
     * Adds the picked pictures to uriList as file Uris, up to maxFile, then posts EventStatus.ChangeFileData.
     */
    private void addPictures(Intent data) {
        List<Uri> picked = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // Multi-pick results come in ClipData while a single pick may fill only getData, so
        // ClipData is read first and getData is the fallback.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                picked.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        for (Uri uri : picked) {
            // With maxFile 3 and two pictures held, picking four adds at most one: the first that
            // can be read, since a picture that fails to copy or does not exist is skipped and the
            // next is tried.
            if (uriList.size() >= maxFile) {
                break;
            }
            // file Uris are used in place; any other scheme, such as content, is copied into the
            // cache, so every stored Uri points at an existing file.
            File file = "file".equals(uri.getScheme()) ? new File(uri.getPath()) : copyToCache(uri);
            if (file != null && file.exists()) {
                uriList.add(Uri.fromFile(file));
            }
        }
        // adapter stays null until setGrid runs; the event is posted either way.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        sendEvent(new EventMessage(EventStatus.ChangeFileData));
    }

    /**
     * Copies a content Uri into a cache file. The name ends in .png or .jpeg, the picture types
     * the upload form knows.
     */
    private File copyToCache(Uri uri) {
        // getExternalCacheDir returns null when external storage is unavailable, and then the
        // internal cache is used.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // Only a reported image/png type gets .png; any other type, or none, is named .jpeg.
        String ext = "image/png".equals(getContentResolver().getType(uri)) ? ".png" : ".jpeg";
        // The name joins the current milliseconds and uriList's size, e.g. pick_<millis>_2.jpeg
        // when two pictures are held, so successive successful copies in one pick get different
        // names.
        File file = new File(dir, "pick_" + System.currentTimeMillis() + "_" + uriList.size() + ext);
        try {
            Utils.copy(getContentResolver().openInputStream(uri), file);
            return file;
        } catch (Exception e) {
            L.e("复制图片失败:" + e);
            return null;
        }
    }

    //
    //-------------------------------risk type picker------------------------------------//
    //

    /**
     * Risk-type picker: loads the risk types and lists them; a pick posts EventMessage(EventStatus.NodeChose, Node).
     * The callers only use the single-choice form (multiple == false).
     */
    public void toOrg(boolean multiple) {
        // The loading dialog covers the request and is closed first in the callback, before any
        // check.
        showLoading();
        new BaseModel(this, this).getAsyn(ApiInterface.riskTypeList, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jo) {
                exitLoading();
                // checkToken runs before the code check, so an expired session still triggers the
                // logout.
                checkToken(jo);
                // Any non-zero code ends here with no dialog.
                if (jo.optInt("code") != 0) {
                    return;
                }
                // data is either the array itself or a page {list:[…]}
                JSONArray array = jo.optJSONArray("data");
                // {data:[…]} is read directly and {data:{list:[…]}} uses list; anything else
                // leaves nodes empty and the dialog shows only its title.
                if (array == null && jo.optJSONObject("data") != null) {
                    array = jo.optJSONObject("data").optJSONArray("list");
                }
                final List<Node> nodes = new ArrayList<>();
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        nodes.add(new Node(Utils.checkNull(item, "id"), Utils.checkNull(item, "name")));
                    }
                }
                // names follows the order of nodes, so the clicked index which selects the
                // matching Node.
                String[] names = new String[nodes.size()];
                for (int i = 0; i < nodes.size(); i++) {
                    names[i] = nodes.get(i).getName();
                }
                new AlertDialog.Builder(BaseActivity.this)
                        .setTitle("风险类型")
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The pick is only posted; a screen that wants it handles
                                // NodeChose in onEventMessage.
                                sendEvent(new EventMessage(EventStatus.NodeChose, nodes.get(which)));
                            }
                        })
                        .show();
            }

            @Override
            public void callBack(String result) {
            }
        });
    }

    //
    //-------------------------------WeChat pay and share------------------------------------//
    //

    /**
     * Sends the WeChat pay request built from the server's prepay data; the pay result comes back
     * through the WeChat pay callback screen.
     */
    public static void payWechat(Context context, JSONObject data) {
        // A null order returns without any message; missing keys in data become empty strings
        // through optString and are sent as such.
        if (data == null) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // The app is registered with the WeChat client before the install check and before any
        // request is sent.
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(context, "您的设备未安装微信客户端");
            return;
        }
        PayReq req = new PayReq();
        req.appId = data.optString("appid");
        req.partnerId = data.optString("partnerid");
        req.prepayId = data.optString("prepayid");
        req.packageValue = data.optString("package");
        req.nonceStr = data.optString("noncestr");
        req.timeStamp = data.optString("timestamp");
        req.sign = data.optString("sign");
        // sendReq only hands the request to the WeChat app and says nothing about whether the
        // payment succeeded.
        api.sendReq(req);
    }

    /**
     * Shares a web page to a platform (Wechat.NAME / WechatMoments.NAME).
     */
    public void showShare(String platform, String title, String text, String url, String imageUrl) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);
        sp.setImageUrl(imageUrl);
        // getPlatform looks up the ShareSDK platform by its name string.
        ShareSDK.getPlatform(platform).share(sp);
    }

    /**
     * Shares a local picture to a platform.
     */
    public static void showSharePic(Context context, String platform, String imagePath) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImagePath(imagePath);
        ShareSDK.getPlatform(platform).share(sp);
    }
}
