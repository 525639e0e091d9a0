/*
 * Base class for the app's fragments: it runs a fixed setup sequence and provides shared helpers.
 * onCreateView stores the host activity as context, inflates the subclass layout and loads the
 * saved user object. It then calls initUI, addListeners and initData in that order, so all three
 * can use rootView and context. The fragment registers itself on the default EventBus in onCreate
 * and unregisters in onDestroy; an exit EventMessage finishes the host activity. The handler turns
 * message 10009, a JSON reply string, into a success toast plus OnMessageResponse or a token
 * check, and turns message 10010 into callback, which shows the reload panel. Paged lists are
 * built inside a NoScrollViewPage, and at most one plain dialog and one progress dialog are
 * tracked at a time.
 */
package com.quanotro.ddps.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.awarmisland.android.popularrefreshlayout.RefreshLayout;
import com.awarmisland.android.popularrefreshlayout.RefreshListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quanotro.ddps.R;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.customview.BaseProgressDialog;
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
import com.quanotro.ddps.utils.ImageUtil;
import com.quanotro.ddps.utils.SharedPrefsUtils;
import com.quanotro.ddps.utils.StringUtils;
import com.quanotro.ddps.utils.ToastUtils;
import com.quanotro.ddps.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements BaseInterface, BaseModel.ErorrLoadBack, BusinessResponse, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set in onCreateView. Every lookup helper below reads from it, so they must not run before
     * the view is created.
     */
    protected View rootView;
    /**
     * The single plain dialog. showDialog dismisses the previous one before replacing it.
     */
    private Dialog dialog;
    /**
     * Replaced by each showProgressDialog call and dismissed in onStop.
     */
    private BaseProgressDialog progressDialog;

    /**
     * The host activity, captured in onCreateView. It is null until then, so the toast, inflate
     * and intent helpers need the view to have been created.
     */
    protected Context context;

    /**
     * True from onStop until the next onResume.
     */
    protected boolean isStop;

    public Intent toIntent;
    public UserMessageEntity userMessageEntity;
    public RadioGroup rg;
    public EditText et;
    /**
     * Reset to 1 on every onCreateView.
     */
    protected int curPage;
    /**
     * Created lazily by showLoading and set back to null by exitLoading, so a later showLoading
     * builds a fresh dialog.
     */
    private CustomDialog loading;
    public CustomDialog customDialog;
    /**
     * Looked up in callback: reloadL is the reload_ll panel and reload is the clickable layout
     * inside it.
     */
    private LinearLayout reload;
    private LinearLayout reloadL;
    /**
     * Both msg.what checks run independently. For what 10009, msg.obj must be a String, because it
     * is cast before parsing.
     */
    public Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==10009){
                try {
                    // A malformed string throws JSONException, which is only printed, so neither
                    // toast appears.
                    JSONObject json=new JSONObject((String) msg.obj);
                    // optInt returns 0 when "code" is missing, so a reply without a code is
                    // treated as a success.
                    if (json.optInt("code")==0){
                        ToastUtils.showToast(getContext(),"提交成功");
                        // The parsed reply is passed on with a null first argument.
                        OnMessageResponse(null,json);
                    }else{
                        // checkToken runs before the message toast, so an expired session shows
                        // both the expiry toast and the server's msg.
                        checkToken(json);
                        ToastUtils.showToast(getContext(),json.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (msg.what==10010){
                callback();
            }
        }
    };
    public NoScrollViewPage viewPage;
    public List<View> viewList=new ArrayList<>();
    /**
     * initList fills indexes 0 to num-1 of both arrays, so num may be at most 6.
     */
    public PullToRefreshLayout[] refreshLayouts = new PullToRefreshLayout[6];
    public PullableListView[] listViews = new PullableListView[6];
    public int pager = 10;
    public int pageIndex = 1;
    public boolean isLoadMore = false;
    public boolean isScroll = false;
    public String key = "";
    public String method;

    /**
     * initList2 fills indexes 0 to num-1 of both arrays, so num may be at most 8.
     */
    public RefreshLayout[] refreshLayouts2=new RefreshLayout[8];
    public AbsListView[] listViews2 = new AbsListView[8];
    /**
     * Holds only the listener built by the latest setRefreshListener call.
     */
    public RefreshListener refreshListener;
    /**
     * Gives the layout the app's header and footer views and turns load-more on or off.
     */
    public void setRefreshLayout(RefreshLayout refreshLayout,boolean isLoadMore) {
        refreshLayout.setAllowLoadMore(isLoadMore);
        refreshLayout.setHeaderView(new MyHeadView(getContext()));
        refreshLayout.setFooderView(new MyFootView(getContext()));
    }
    /**
     * Forwards a pull-down to onRefresh and a pull-up to onLoadMore, then finishes the gesture as
     * soon as the hook returns. The indicator therefore stops without waiting for any data the
     * hook requests.
     */
    public void setRefreshListener(final RefreshLayout refreshLayout) {
        refreshListener = new RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //在这里执行刷新动作，比如向后台请求数据刷新
                BaseFragment.this.onRefresh();
                //调用finishRefresh方法表示刷新动作结束
                refreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(RefreshLayout refreshLayout) {
                super.onRefreshLoadMore(refreshLayout);
                BaseFragment.this.onLoadMore();
                refreshLayout.finishRefreshLoadMore();
            }
        };
        refreshLayout.setRefreshListener(refreshListener);
    }

    public int itemTag = 0;

    /**
     * Empty hooks for subclasses, called by the listener built in setRefreshListener.
     */
    public void onRefresh() {
    }

    public void onLoadMore() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregisterEvent in onDestroy. EventBus requires the subscriber to have a
        // @Subscribe method, which onEventMainThread supplies.
        registerEvent(this);
    }

    @LayoutRes
    public abstract int inflaterRootView();

    /**
     * The parent passed to the latest onCreateView, or null before it.
     */
    public ViewGroup getContainer() {
        return container;
    }

    public View getActivityRootView() {
        return getActivity().findViewById(android.R.id.content);
    }
protected ViewGroup container;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Captured each time the view is created. The helpers use this field instead of calling
        // getActivity() again.
        context = getActivity();
        this.container = container;

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(inflaterRootView(), container, false);
        curPage=1;
        // Read from storage under "UserEntity" on every view creation.
        userMessageEntity= (UserMessageEntity) Utils.getObj(getContext(),"UserEntity");
        // The subclass hooks run only after rootView exists, so findView works in all three, and
        // initData runs last.
        initUI();
        addListeners();
        initData();
        if (rootView != null) {
            return rootView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Reuses the existing dialog when there is one, so repeated calls show a single loading
     * dialog.
     */
    public void showLoading() {
        if (loading == null) {
            loading = new CustomDialog<>(getContext(), "loading");
        }
        loading.show();
    }

    /**
     * The field is nulled after dismissing, so the next showLoading creates a new dialog.
     */
    public void exitLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the plain dialog is dismissed here; the progress dialog was already dismissed in
        // onStop.
        dismissDialog();
        unregisterEvent(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        isStop = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The progress dialog is dismissed on every stop, so one shown before leaving the screen
        // is gone on return.
        isStop = true;
        dismissProgressDialog();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        return super.getLayoutInflater(savedInstanceState);
    }

    //
    //-------------------------------View------------------------------------//
    //

    protected View inflate(@LayoutRes int layoutResID) {
        return inflate(layoutResID, null);
    }

    protected View inflate(@LayoutRes int layoutResID, @Nullable ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutResID, parent);
    }

    protected  <T extends View> T findView(int id) {
        // The unchecked generic return lets callers assign the view without a cast. A wrong target
        // type fails with ClassCastException at the call site.
        return rootView.findViewById(id);
    }

    protected void setOnClickListener(@IdRes int id,View.OnClickListener listener) {
        // Throws NullPointerException if the id is not found under rootView.
        findView(id).setOnClickListener(listener);
    }

    //
    //-------------------------------intent------------------------------------//
    //

    protected Intent getIntent() {
        // Returns the host activity's intent, so extras come from the activity, not from the
        // fragment's arguments.
        return getActivity().getIntent();
    }

    protected Intent getIntent(Class<?> cls) {
        return new Intent(context, cls);
    }

    protected Intent getIntent(Class<?> cls, int flag) {
        Intent intent = getIntent(cls);
        intent.setFlags(flag);
        return intent;
    }

    protected void startActivity(Class<?> cls) {
        startActivity(getIntent(cls));
    }

    protected void startActivity(Class<?> cls, int flag) {
        startActivity(getIntent(cls, flag));
    }

    /**
     * Starts the next screen first, then finishes the host activity.
     */
    protected void startActivityFinish(Class<?> cls) {
        startActivity(cls);
        finish();
    }

    protected void startActivityFinish(Class<?> cls, int flag) {
        startActivity(cls, flag);
        finish();
    }

    protected void finish() {
        getActivity().finish();
    }

    protected void setResult(int resultCode) {
        // Sends the host activity's current intent back as the result data.
        setResult(resultCode, getIntent());
    }

    protected void setResult(int resultCode, Intent data) {
        getActivity().setResult(resultCode, data);
    }

    protected void setIntent(Intent intent) {
        getActivity().setIntent(intent);
    }

    public void replaceFragment(@IdRes int containerViewId, Fragment fragment) {
        replaceFragment(containerViewId, fragment, false);
    }

    /**
     * commit only schedules the transaction; it runs later on the main thread, so the new fragment
     * is not in place when this returns.
     */
    public void replaceFragment(@IdRes int containerViewId, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(containerViewId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    //
    //-------------------------------toast------------------------------------//
    //

    protected void showToast(@StringRes int resId) {
        // NONE (-1) means no message, so a resource id of NONE shows nothing.
        if (resId != NONE)
            ToastUtils.showToast(context, resId);
    }

    protected void showLongToast(@StringRes int resId) {
        if (resId != NONE)
            ToastUtils.showToast(context, resId, Toast.LENGTH_LONG);
    }

    protected void showToast(CharSequence text) {
        ToastUtils.showToast(context, text);
    }

    protected void showLongToast(CharSequence text) {
        ToastUtils.showToast(context, text, Toast.LENGTH_LONG);
    }

    //
    //-------------------------------input------------------------------------//
    //

    public boolean checkInput(TextView textView) {
        return checkInput(textView, NONE);
    }

    public boolean checkInput(TextView textView, @StringRes int resId) {
        return checkInput(textView, resId, false);
    }

    /**
     * Returns false for blank text after either shaking the view and toasting or only toasting.
     * With resId NONE the shake still happens, but no toast appears.
     */
    public boolean checkInput(TextView textView, @StringRes int resId, boolean isShake) {
        if (StringUtils.isBlank(textView.getText())) {
            if (isShake) {
                startShake(textView, resId);
            } else {
                showToast(resId);
            }
            return false;
        }
        return true;
    }

    public void startShake(View view, @StringRes int resId) {
        startShake(view);
        showToast(resId);
    }

    public void startShake(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
    }

    public void hideInputMethod(EditText editText) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Focus is requested first so the soft keyboard has a focused view to attach to.
     */
    public void showInputMethod(EditText editText) {
        editText.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, 0);
    }

    //
    //-------------------------------dialog------------------------------------//
    //

    public Dialog getProgressDialog() {
        return progressDialog;
    }

    public Dialog getDialog() {
        return dialog;
    }

    protected void dismissProgressDialog() {
        dismissDialog(progressDialog);
    }

    protected void dismissDialog() {
        dismissDialog(dialog);
    }

    /**
     * A null dialog is ignored, and dismiss runs only while the dialog is showing.
     */
    protected void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void dismissDialogFragment(DialogFragment dialogFragment) {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    protected void showProgressDialog() {
        showProgressDialog(new ProgressBar(context));
    }

    protected void showProgressDialog(@LayoutRes int layoutResID) {
        showProgressDialog(LayoutInflater.from(context).inflate(layoutResID, null));
    }

    protected void showProgressDialog(View view) {
        // Any earlier progress dialog is dismissed first, so at most one from this fragment is
        // visible.
        dismissProgressDialog();
        progressDialog = BaseProgressDialog.newInstance(context);
        progressDialog.setContentView(view);
        progressDialog.show();
    }

    public void showDialogFragment(DialogFragment dialogFragment) {
        // Uses the dialog's tag when it has one, else its simple class name; for example, an
        // untagged MyDialog is shown under "MyDialog".
        showDialogFragment(dialogFragment, dialogFragment.getTag() != null ? dialogFragment.getTag() : dialogFragment.getClass().getSimpleName());
    }

    public void showDialogFragment(DialogFragment dialogFragment, String tag) {
        dialogFragment.show(getFragmentManager(), tag);
    }

    protected void showDialog(View view) {
        showDialog(context, view);
    }

    protected void showDialog(Context context, View view) {
        dismissDialog();
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        // Touching outside does not close the dialog. The window is sized before show, so the
        // width applies from the first frame.
        dialog.setCanceledOnTouchOutside(false);
        getDialogWindow(dialog);
        dialog.show();
    }

    protected void getDialogWindow(Dialog dialog) {
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Width is 90% of the screen width; for example, a 1080 px screen gives 972 px.
        lp.width = (int) (getWidthPixels() * 0.9f);
        mWindow.setAttributes(lp);
    }

    //
    //-------------------------------EventBus------------------------------------//
    //

    public static void registerEvent(Object subscriber) {
        // EventBus throws if the same object is registered twice, so each subscriber must be
        // registered at most once before it is unregistered.
        EventBus.getDefault().register(subscriber);
    }

    public static void unregisterEvent(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(Object event) {
        EventBus.getDefault().post(event);
    }
    public void exit() {
        sendEvent(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        // what EventStatus.exit finishes the host activity, and the message is still passed on to
        // onEventMessage afterwards.
        if (eventMessage.what == EventStatus.exit) {
            finish();
        }
        onEventMessage(eventMessage);
    }

    //
    //-------------------------------thread------------------------------------//
    //
    protected void asyncThread(Runnable runnable) {
        // Each call starts a new, unpooled thread. The runnable runs off the main thread, so it
        // must not touch views directly.
        new Thread(runnable).start();
    }

    //
    //-------------------------------display------------------------------------//
    //
    protected DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    protected int getWidthPixels() {
        return getDisplayMetrics().widthPixels;
    }

    protected int getHeightPixels() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * Focusability and clickability are changed together.
     */
    public void setFocusble(int id, boolean b) {
        View v = rootView.findViewById(id);
        v.setFocusable(b);
        v.setClickable(b);
    }

    public void setTitle(String utf8) {
        View view = rootView.findViewById(R.id.title_ll);
        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setText(utf8);
    }

    public void setText(int id, String utf8) {
        TextView tv = (TextView) rootView.findViewById(id);
        tv.setText(utf8);
    }
public String getTexts(int id){
    TextView tv = (TextView) rootView.findViewById(id);
        return tv.getText().toString().trim();
}
    /**
     * With a null v the id is looked up under rootView; otherwise it is looked up inside v.
     */
    public void hide(View v, int id) {
        if (v == null) {
            v = rootView.findViewById(id);
        } else {
            v = v.findViewById(id);
        }
        v.setVisibility(View.GONE);
    }

    public void show(View v, int id) {
        if (v == null) {
            v = rootView.findViewById(id);
        } else {
            v = v.findViewById(id);
        }
        v.setVisibility(View.VISIBLE);
    }

    public void INVISIBLE(View v, int id) {
        if (v == null) {
            v = rootView.findViewById(id);
        } else {
            v = v.findViewById(id);
        }
        v.setVisibility(View.GONE);
    }

    public void setImage(int id, int i) {
        ImageView img = (ImageView) rootView.findViewById(id);
        img.setImageResource(i);
    }

    public void setImageUrl(int id, String url) {
        ImageView img = (ImageView) rootView.findViewById(id);
        // Any url containing "gif" anywhere, not only as the extension, goes to the GIF loader.
        if (url.contains("gif")) {
            ImageUtil.imageLoadGif(getContext(), img, url);
        } else {
            ImageUtil.imageLoad(getContext(), img, url);
        }
    }

    public void setHeadImageUrl(int id, String url) {
        ImageView img = (ImageView) rootView.findViewById(id);
        ImageUtil.headimageLoad(getContext(), img, url);
    }

    public void setAdapter(int id, BaseAdapter adapter) {
        AbsListView lv = (AbsListView) rootView.findViewById(id);
        lv.setAdapter(adapter);
    }

    public void setItemClick(int id) {
        AbsListView lv = (AbsListView) rootView.findViewById(id);
        lv.setOnItemClickListener(this);
    }

    public void setOnclick(int id) {
        rootView.findViewById(id).setOnClickListener(this);
    }

    /**
     * Sends a WeChat authorization request for the snsapi_userinfo scope, or shows a toast when
     * the WeChat app is not installed. The authorization result is not returned to this method.
     */
    public static void tarchWechat(Context context) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // 判断是否安装了微信客户端
        boolean isWXAppInstalled = api.isWXAppInstalled();
        if (isWXAppInstalled) {
            api.sendReq(req);
        } else {
            ToastUtils.showToast(context, "您的设备未安装微信客户端");
        }
    }
    /**
     * Acts only when msg is present and equals the not-logged-in text; any other failure is left
     * to the caller.
     */
    public void checkToken(JSONObject json){
        if (json.has("msg")&&json.optString("msg").equals("未登录")){
            ToastUtils.showToast(context,"账号登录过期，请重新登录");
            Handler hand=new Handler();
            // The 1 s delay lets the toast show before the task is cleared; NEW_TASK|CLEAR_TASK
            // makes login the only activity left. It starts from the saved context, which stays
            // set when the fragment is detached within that second.
            hand.postDelayed(new Runnable() {
                public void run() {
                    UserInfoEntity.logOut(context);
                    Intent intent=new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    SharedPrefsUtils.setBooleanPreference(context, "isFirst",true);
                    context.startActivity(intent);
                }
            }, 1000);
        }
    }

    /**
     * Called for a failed request. It closes the loading dialog and shows the reload_ll panel;
     * tapping reload hides the panel and calls the subclass's reload. The layout must contain
     * reload_ll with reload inside it, or the lookups fail.
     */
    @Override
    public void callback(){
        exitLoading();
        reloadL = (LinearLayout) rootView.findViewById(R.id.reload_ll);
        reload = (LinearLayout) reloadL.findViewById(R.id.reload);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadL.setVisibility(View.GONE);
                reload();
            }
        });
        reloadL.setVisibility(View.VISIBLE);
        ToastUtils.showToast(getContext(),"请求失败");
    }

    /**
     * Builds num pages from list_viewpager_item, all sharing the given click and refresh
     * listeners, and appends them to viewList. viewPage must be set before this call. viewList is
     * only ever appended to, so a second call gives a pager holding both sets of pages.
     */
    public void initList(int num, AdapterView.OnItemClickListener onItemClick,PullToRefreshLayout.OnRefreshListener onRefresh){
        for (int i = 0; i < num; i++) {
            View viewPage = LayoutInflater.from(getContext()).inflate(R.layout.list_viewpager_item, null);
            listViews[i] = (PullableListView) viewPage.findViewById(R.id.refresh_list);
            refreshLayouts[i] = ((PullToRefreshLayout) viewPage.findViewById(R.id.refreshview));
            listViews[i].setOnItemClickListener(onItemClick);
            refreshLayouts[i].setOnRefreshListener(onRefresh);
            viewList.add(viewPage);
        }
        viewPage.setAdapter(new SplashViewPager(viewList,getContext()));
    }
    /**
     * isLine picks either the list or the grid from the same page layout and makes it visible.
     * Item clicks come back to this fragment, and each refresh layout gets its own listener.
     */
    public void initList2(int num, final boolean isLine, boolean isLoadMore){
        for(int i=0;i<num;i++){
            View viewPage = LayoutInflater.from(getContext()).inflate(R.layout.list_viewpager_grid, null);
            if(isLine){
                listViews2[i] =  (AbsListView) viewPage.findViewById(R.id.refresh_list);
            }else{
                listViews2[i] = (AbsListView) viewPage.findViewById(R.id.refresh_grid);
            }
            listViews2[i].setVisibility(View.VISIBLE);
            listViews2[i].setOnItemClickListener(this);
            refreshLayouts2[i] = ((RefreshLayout) viewPage.findViewById(R.id.refreshview));
            setRefreshLayout(refreshLayouts2[i],isLoadMore);
            // Each pass replaces refreshListener, so after the loop the field holds the last
            // page's listener.
            setRefreshListener(refreshLayouts2[i]);
            viewList.add(viewPage);
        }
        viewPage.setAdapter(new SplashViewPager(viewList,getContext()));
    }

}
