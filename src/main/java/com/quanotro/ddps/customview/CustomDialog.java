/*
 * Builds one full-screen dialog whose content is chosen by the first string argument, such as a
 * tip menu, share sheet, purchase choice, order menu, update prompt, loading spinner, text input,
 * confirm box, list picker or date picker. Each constructor stores its inputs and then calls
 * initView, which inflates the matching layout, wires the clickable views to this class and sizes
 * the window. All taps go through onClick, which dismisses the dialog and reports the result in
 * one of three ways: through the DialogChoseCallBack, by posting an EventMessage on the default
 * EventBus, or, for the update prompt, by starting the APK download. The remaining string
 * arguments carry per-kind data such as titles, hints and prices.
 */
package com.quanotro.ddps.customview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.aigestudio.datepicker.bizs.themes.DPTManager;
import cn.aigestudio.datepicker.bizs.themes.DPTheme;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.quanotro.ddps.R;
import com.quanotro.ddps.adapter.CustomDialogAdapter;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.entity.UserMessageEntity;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.model.BusinessResponse;
import com.quanotro.ddps.update.AsyncTaskUtil;
import com.quanotro.ddps.update.UpdateUtils;
import com.quanotro.ddps.utils.SharedPrefsUtils;
import com.quanotro.ddps.utils.TimeCount;
import com.quanotro.ddps.utils.ToastUtils;
import com.quanotro.ddps.utils.Utils;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：自定义dialog类
 */

public class CustomDialog<T> extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener, BusinessResponse, BaseModel.ErorrLoadBack {
    private Context context;
    /**
     * The dialog kind is at index 0, and later indexes carry kind-specific text. For example,
     * buy_dialog reads indexes 1 to 3, and editDialog reads its hint from index 1.
     */
    private String[] listStr;
    private String message, title;
    private View contentView = null;
    private TextView titleTx, messageTx, ensure, cancel;
    private CustomListView list;
    private LinearLayout shexiangtou, xiangji, beibao;
    private LinearLayout wechat, qq, rootL, pointL, moneyL;
    /**
     * Rows handed to CustomDialogAdapter when the kind is TypeList.
     */
    private List<T> customList;
    private EditText editText;
    private boolean isBack = false;
    private DialogChoseCallBack callBack;
    private UserMessageEntity userMessageEntity;
    private AsyncTaskUtil mDownloadAsyncTask;
    private Handler mHandler;
    /**
     * Selects between installing and downloading, both for the update button label and in the
     * ensure click handler.
     */
    private boolean isExist = false;
    private boolean canEarly = false;
    private Button orderType1, orderType2, orderType3, orderType4, orderType5;
    private boolean isrootcheck = false;
    private TextView point, money, oldPoint;
    private ImageView loadingImg;
    private LinearLayout linearLayout;
    private JSONObject versionJson;
    private File apkFile;
    private UpdateUtils update;
    //时间日历的声明
    private Date currentDate;
    private DateFormat df;
    private DatePicker datePicker;
    private int year, month, day;
    private TimeCount timeCount;
    private ListView listView;
    private List<String> hourList;

    /**
     * Stores a callback, so kinds that report results, such as ensurechose, PHONE_Dialog,
     * editDialog or TiP, can be built with this constructor.
     */
    public CustomDialog(@NonNull Context context, DialogChoseCallBack callBack, String message, String title, String... str) {
        super(context, R.style.dialog_style);
        this.context = context;
        this.callBack = callBack;
        this.listStr = str;
        this.message = message;
        this.title = title;

        initView();
    }

    /**
     * Supplies the row list that the TypeList kind passes to its adapter.
     */
    public CustomDialog(Context context, List<T> list, DialogChoseCallBack callBack, String... str) {
        super(context, R.style.dialog_style);
        this.context = context;
        this.listStr = str;
        this.customList = list;
        this.callBack = callBack;

        initView();
    }

    /**
     * The version JSON supplies the size, version, remarks and filePath read by VERSIONDIALOG. No
     * callback is set, which is why the cancel handler skips the callback for that kind.
     */
    public CustomDialog(@NonNull Context context, JSONObject versionName, String... str) {
        super(context, R.style.dialog_style);
        this.context = context;
        this.listStr = str;
        this.versionJson = versionName;
        initView();
    }

    /**
     * Sets no callback, so it suits kinds that only dismiss or post events, such as loading,
     * dashangDialog or shareDialog.
     */
    public CustomDialog(Context context, String... str) {
        super(context, R.style.dialog_style);
        this.context = context;
        this.listStr = str;
        initView();
    }

    public CustomDialog(String message, String title, List<String> hourList, DialogChoseCallBack callBack, Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
        this.message = message;
        this.title = title;
        this.hourList = hourList;
        this.callBack = callBack;
        initView();
    }

    /**
     * Reads listStr[0] before anything else, so listStr must be non-empty, and its first element
     * must match one of the cases. contentView is only assigned inside a case, and the shared code
     * after the switch dereferences it.
     */
    private void initView() {
        setCanceledOnTouchOutside(true);//点击dialog外围，退出dialog
        //判断初始化的dialog是哪一种
        switch (listStr[0]) {
            case "dashangDialog":
                // The logged-in user is read back from stored objects under the UserEntity key.
                userMessageEntity = (UserMessageEntity) Utils.getObj(context, "UserEntity");
                contentView = LayoutInflater.from(context).inflate(R.layout.dashang_dialog, null);
                beibao = (LinearLayout) contentView.findViewById(R.id.beibao);
                xiangji = (LinearLayout) contentView.findViewById(R.id.xiangji);
                shexiangtou = (LinearLayout) contentView.findViewById(R.id.shexiangtou);
                shexiangtou.setOnClickListener(this);
                xiangji.setOnClickListener(this);
                beibao.setOnClickListener(this);
                break;
            case "shareDialog":
                userMessageEntity = (UserMessageEntity) Utils.getObj(context, "UserEntity");
                contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
                wechat = (LinearLayout) contentView.findViewById(R.id.wechat);
                qq = (LinearLayout) contentView.findViewById(R.id.qq);
                wechat.setOnClickListener(this);
                qq.setOnClickListener(this);
                break;
            case "buy_dialog":
                contentView = LayoutInflater.from(context).inflate(R.layout.dialog_buy, null);
                pointL = (LinearLayout) contentView.findViewById(R.id.point_l);
                moneyL = (LinearLayout) contentView.findViewById(R.id.money_l);
                point = (TextView) contentView.findViewById(R.id.num_point);
                oldPoint = (TextView) contentView.findViewById(R.id.num_point_old);
                money = (TextView) contentView.findViewById(R.id.num_money);
                // Needs at least four arguments: index 1 is the crossed-out old price, 2 is the
                // points price and 3 is the money price.
                oldPoint.setText(listStr[1]);
                point.setText(listStr[2]);
                money.setText(listStr[3]);
                // Strike-through is set on the TextView's own Paint, so only the old price is
                // shown crossed out.
                oldPoint.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                pointL.setOnClickListener(this);
                moneyL.setOnClickListener(this);
                break;
            case "addDialog":
                userMessageEntity = (UserMessageEntity) Utils.getObj(context, "UserEntity");
                contentView = LayoutInflater.from(context).inflate(R.layout.order_add_dialog, null);
                orderType1 = (Button) contentView.findViewById(R.id.orderType1);
                orderType2 = (Button) contentView.findViewById(R.id.orderType2);
                orderType3 = (Button) contentView.findViewById(R.id.orderType3);
                orderType4 = (Button) contentView.findViewById(R.id.orderType4);
                orderType5 = (Button) contentView.findViewById(R.id.orderType5);
                // The first button's label follows the stored startService flag, switching between
                // starting and pausing order taking.
                if (!SharedPrefsUtils.getBooleanPreference(context, "startService", false)) {
                    orderType1.setText("我要接单");
                } else {
                    orderType1.setText("暂停接单");
                }
                // Only userType "2" keeps buttons 1 and 3 visible in this branch. Any other type
                // hides them and shows button 2.
                if (!userMessageEntity.userType.equals("2")) {
                    orderType1.setVisibility(View.GONE);
                    orderType3.setVisibility(View.GONE);
                    orderType2.setVisibility(View.VISIBLE);
                    orderType2.setText("发起拼单");
                } else {
                    orderType2.setVisibility(View.VISIBLE);
                    orderType2.setText("发起拼单");
                }
                // These three calls hide buttons 4, 3 and 1 whichever branch ran above, so only
                // buttons 2 and 5 are left shown by this code.
                orderType4.setVisibility(View.GONE);
                orderType3.setVisibility(View.GONE);
                orderType1.setVisibility(View.GONE);
                orderType1.setOnClickListener(this);
                orderType2.setOnClickListener(this);
                orderType3.setOnClickListener(this);
                orderType4.setOnClickListener(this);
                orderType5.setOnClickListener(this);
                break;
            case "VERSIONDIALOG":
                //版本更新的提示框
                contentView = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
                ensure = (TextView) contentView.findViewById(R.id.dialog_ensure);
                cancel = (TextView) contentView.findViewById(R.id.dialog_cancel);
                messageTx = (TextView) contentView.findViewById(R.id.dialog_content);
                isExist = false;

                if (isExist) {
                    ensure.setText("立即安装");
                } else {
                    ensure.setText("立即下载");
                }
                // optString returns an empty string for a missing key, so a JSON without size or
                // remarks still builds the text instead of throwing.
                messageTx.setText("版本大小：" + versionJson.optString("size") + "M\n" +
                        "版本名称：" + versionJson.optString("version") + "\n" +
                        "更新内容：" + versionJson.optString("remarks"));
                ensure.setOnClickListener(this);
                cancel.setOnClickListener(this);
                break;
            case "loading":
                contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
                loadingImg = (ImageView) contentView.findViewById(R.id.loading_progress_dialog_img);
                messageTx = (TextView) contentView.findViewById(R.id.message);
                // The message line is shown only when an extra argument follows the kind.
                if (listStr.length > 1) {
                    messageTx.setVisibility(View.VISIBLE);
                } else {
                    messageTx.setVisibility(View.GONE);
                }
                //获取动画资源，设置给图片
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_dialog_processbar);
                // The spinner animation is loaded from resources and attached to the image, so it
                // runs while the view is shown.
                loadingImg.setAnimation(animation);
                break;
            case "editDialog"://输入框
                contentView = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
                ensure = (TextView) contentView.findViewById(R.id.dialog_ensure);
                cancel = (TextView) contentView.findViewById(R.id.dialog_cancel);
                editText = (EditText) contentView.findViewById(R.id.dialog_edit);
                editText.setHint(listStr[1]);
                ensure.setOnClickListener(this);
                cancel.setOnClickListener(this);
                break;
            case "PHONE_Dialog":
            case "ensurechose":
                contentView = LayoutInflater.from(context).inflate(R.layout.dialog_chose, null);
                titleTx = (TextView) contentView.findViewById(R.id.dialog_title);
                messageTx = (TextView) contentView.findViewById(R.id.dialog_message);
                ensure = (TextView) contentView.findViewById(R.id.dialog_ensure);
                cancel = (TextView) contentView.findViewById(R.id.dialog_cancel);
                // The title is always listStr[1], and the two substring checks below relabel the
                // buttons for specific prompts.
                titleTx.setText(listStr[1]);
                if (listStr[1].contains("上传作品")) {
                    ensure.setText("去上传~");
                }
                if (listStr[1].contains("请选择需要进行得操作")) {
                    ensure.setText("成为摄影师");
                    cancel.setText("绑定推荐人");
                }
                // PHONE_Dialog needs a third argument for its message line, while ensurechose
                // hides that line.
                if (listStr[0].equals("PHONE_Dialog")) {
                    messageTx.setText(listStr[2]);
                } else {
                    messageTx.setVisibility(View.GONE);
                }
                ensure.setOnClickListener(this);
                cancel.setOnClickListener(this);
                break;
            case "tishi":
                contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tishi, null);
                titleTx = (TextView) contentView.findViewById(R.id.dialog_title);
                ensure = (TextView) contentView.findViewById(R.id.dialog_tishi_ensure);
                titleTx.setText(listStr[1]);
                ensure.setOnClickListener(this);
                break;
            case "TiP":
                // A second argument of exactly "0" picks the plain tip layout, and any other value
                // picks the red one. onClick returns this same value through the callback.
                if (listStr[1].equals("0")) {
                    contentView = LayoutInflater.from(context).inflate(R.layout.popup_tishi, null);
                } else {
                    contentView = LayoutInflater.from(context).inflate(R.layout.popup_tishi_red, null);
                }
                linearLayout = (LinearLayout) contentView.findViewById(R.id.view);
                linearLayout.setOnClickListener(this);
                break;
            case "TypeList":
                switch (listStr[1]) {
                    case "请选择设备":
                        //设备的选择控件
                        setViewList(false);
                        break;
                    default:
                        //设备的选择控件
                        setViewList(false);
                        break;
                }
                //将设备的类型传输给适配器
                list.setAdapter(new CustomDialogAdapter(context, isrootcheck, customList, callBack, listStr[0]));
                if (!isrootcheck) {
                    list.setOnItemClickListener(this);
                }
                break;
            case "datedialog":
                // DPTManager is a shared instance, so this theme also applies to date pickers
                // created after this point.
                setDPTheme();
                // df must be set before setDatePicker, which parses the current date with it.
                df = new SimpleDateFormat("yyyy-MM-dd");
                contentView = LayoutInflater.from(context).inflate(R.layout.dialog_date_chose, null);
                datePicker = (DatePicker) contentView.findViewById(R.id.dialog_date_chose_datepicker);
                setDatePicker();
                datePicker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(String date) {
                        // The picked date string is passed straight to callBack, so this kind
                        // needs a constructor that supplies a callback.
                        callBack.dialogCallback(date);
                    }
                });
                rootL = (LinearLayout) contentView.findViewById(R.id.root);
                rootL.setOnClickListener(this);
                break;
        }
        // Runs for every kind, so each layout used here must contain a view with id root. Because
        // the window is full screen, tapping that backdrop dismisses the dialog in onClick.
        rootL = (LinearLayout) contentView.findViewById(R.id.root);
        rootL.setOnClickListener(this);
        setContentView(contentView);
        // The order matters here. The setCanceledOnTouchOutside(true) call at the end of this
        // method comes later, and in Android's Dialog enabling outside-touch cancel also makes the
        // dialog cancelable again.
        setCancelable(false);
        Window window = getWindow();
        // Keeps the keyboard hidden when the dialog opens, and resizes the window when the
        // keyboard appears so input fields such as editDialog's stay visible.
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置dialog居中显示
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        Display display = window.getWindowManager().getDefaultDisplay();
        params.x = 0;
        params.y = display.getHeight();

        //只需要使用时，在下方添加判断条件，然后在设置一个宽高
        if (listStr[0].equals("OTHER")) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);//点击dialog外围，退出dialog
    }

    /**
     * isfull selects between the full-height and the non-full list layout. Either layout must
     * provide the title, list, cancel and root ids looked up here.
     */
    private void setViewList(boolean isfull) {
        if (isfull) {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_list_chose, null);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_list_chose_nofull, null);
        }
        titleTx = (TextView) contentView.findViewById(R.id.dialog_list_chose_title);
        list = (CustomListView) contentView.findViewById(R.id.dialog_list_choselistview);
        cancel = (TextView) contentView.findViewById(R.id.dialog_list_chose_cancle);
        cancel.setOnClickListener(this);
        // The list title is listStr[1], the same argument that TypeList switches on.
        titleTx.setText(listStr[1]);
        titleTx.setOnClickListener(this);
        rootL = (LinearLayout) contentView.findViewById(R.id.root);
        rootL.setOnClickListener(this);
    }

    private void setCome() {
        cancel = (TextView) contentView.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public void onClick(View v) {
        // Click handling is keyed by view id, and several kinds share ids such as dialog_ensure
        // and dialog_cancel. Those shared branches therefore dispatch again on listStr[0].
        switch (v.getId()) {
            case R.id.dialog_ensure:
                // Dismissal happens before the per-kind action, so the callback or download starts
                // with the dialog already closed.
                dismiss();
                switch (listStr[0]) {
                    case "VERSIONDIALOG":
                        if (isExist) {
                            update = new UpdateUtils(context);
                            update.installApk();
                        } else {
                            mHandler = new Handler();
                            mDownloadAsyncTask = new AsyncTaskUtil(context, mHandler);
                            // A filePath that already contains "http" is used as a full address.
                            // Any other value is treated as a path on the update server and
                            // appended to its fixed base address. The second argument gives the
                            // file name for the downloaded APK.
                            if (versionJson.optString("filePath").contains("http")) {
                                mDownloadAsyncTask.execute(versionJson.optString("filePath"), "weinipai.apk");
                            } else {
                                mDownloadAsyncTask.execute("https://www.update-server.example:8082/qzps" + versionJson.optString("filePath"), "weinipai.apk");
                            }
                            ToastUtils.showToast(context, "正在下载...");
                        }
                        break;
                    case "editDialog":
                        // editDialog returns the typed text as a String, and every other kind
                        // using this button returns null.
                        callBack.dialogCallback(editText.getText().toString());
                        break;
                    default:
                        callBack.dialogCallback(null);
                        break;
                }
                break;
            case R.id.dialog_tishi_ensure:
                // When the tip title contains "注册", the callback fires and the dialog stays open,
                // leaving the caller to close it. Any other title only dismisses.
                if (titleTx.getText().toString().contains("注册")) {
                    callBack.dialogCallback(null);
                } else {
                    dismiss();
                }
                break;
            case R.id.dialog_list_chose_cancle:
                dismiss();
                break;
            case R.id.dialog_cancel://取消按钮
                dismiss();
                // VERSIONDIALOG is built without a callback, so the cancel callback is skipped for
                // it. Every other kind that shows this button must have a callback set.
                if (!listStr[0].equals("VERSIONDIALOG")) {
                    callBack.dialogCallbackCancle();
                }
                break;
            case R.id.beibao:
                // Each of the three tip options posts the same dashang event, differing only in
                // the fixed string value it carries, and then closes.
                EventBus.getDefault().post(new EventMessage(EventStatus.dashang, "8.8"));
                dismiss();
                break;
            case R.id.xiangji:
                EventBus.getDefault().post(new EventMessage(EventStatus.dashang, "28.8"));
                dismiss();
                break;
            case R.id.shexiangtou:
                EventBus.getDefault().post(new EventMessage(EventStatus.dashang, "68.8"));
                dismiss();
                break;
            case R.id.wechat:
                EventBus.getDefault().post(new EventMessage(EventStatus.wechat));
                dismiss();
                break;
            case R.id.qq:
                EventBus.getDefault().post(new EventMessage(EventStatus.qq));
                dismiss();
                break;
            case R.id.point_l:
                // The purchase choice is reported as an Integer: 0 for the points option and 1 for
                // the money option.
                callBack.dialogCallback(0);
                dismiss();
                break;
            case R.id.money_l:
                callBack.dialogCallback(1);
                dismiss();
                break;
            case R.id.orderType1:
                // The order menu buttons only post their event and leave the dialog open. Closing
                // is left to the backdrop tap or to the event's receiver.
                EventBus.getDefault().post(new EventMessage(EventStatus.OrderAdd1));
                break;
            case R.id.orderType2:
                EventBus.getDefault().post(new EventMessage(EventStatus.OrderAdd2));
                break;
            case R.id.orderType3:
                EventBus.getDefault().post(new EventMessage(EventStatus.OrderAdd3));
                break;
            case R.id.orderType4:
                EventBus.getDefault().post(new EventMessage(EventStatus.OrderAdd4));
                break;
            case R.id.orderType5:
                EventBus.getDefault().post(new EventMessage(EventStatus.OrderAdd5));
                break;
            case R.id.root:
                dismiss();
                break;
            case R.id.view:
                // Returns the TiP argument, "0" or another value, so the caller can tell which
                // variant was tapped.
                callBack.dialogCallback(listStr[1]);
                break;
        }

    }

    /**
     * dialogCallback receives a String (typed text, picked date or TiP argument), an Integer
     * (purchase choice) or null, depending on the dialog kind. dialogCallbackCancle fires only
     * from the shared cancel button.
     */
    public interface DialogChoseCallBack {
        void dialogCallback(Object o);

        void dialogCallbackCancle();
    }

    /**
     * Dismisses the dialog first, then hides the soft keyboard through whichever view still has
     * focus. If nothing is focused, the keyboard is left as it is.
     */
    public void destoryDialog() {
        dismiss();
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void callback() {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        switch (url) {

        }
    }


    /**
     * Each colour is looked up from resources through the dialog's context at the moment the
     * picker asks for it, rather than being cached.
     */
    public void setDPTheme() {
        //设置主题的样式
        DPTheme theme = new DPTheme() {
            @Override
            public int colorBG() {  // 背景色
                return context.getResources().getColor(R.color.white);
            }

            @Override
            public int colorBGCircle() { // 背景色
                return context.getResources().getColor(R.color.top_bg_tranparent);
            }

            @Override
            public int colorTitleBG() {  // 日历标题背景色
                return context.getResources().getColor(R.color.text_green);
            }

            @Override
            public int colorTitle() {    // 日历标题字体色
                return context.getResources().getColor(R.color.white);
            }

            @Override
            public int colorToday() {    // 今天
                return context.getResources().getColor(R.color.blue_shallow);
            }

            @Override
            public int colorG() {    // 普通日子字体色
                return context.getResources().getColor(R.color.gray_middle);
            }

            @Override
            public int colorF() {
                return context.getResources().getColor(R.color.text_green);
            }

            @Override
            public int colorWeekend() {
                return context.getResources().getColor(R.color.text_green);
            }

            @Override
            public int colorHoliday() {  // 节假日字体色
                return context.getResources().getColor(R.color.text_green);
            }
        };
        DPTManager.getInstance().initCalendar(theme);
    }

    @SuppressLint("WrongConstant")
    private void setDatePicker() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);//获取年月日
        // Calendar.MONTH counts from zero, so adding 1 gives the calendar month. For example,
        // March is read as 2 and becomes 3, which matches the month argument of setDate below.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        try {
            // If parsing fails, the trace is printed and currentDate keeps its previous value. The
            // picker is still set to the current year and month below.
            currentDate = df.parse(year + "-" + month + "-" + day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        datePicker.setDate(year, month);
        // SINGLE mode lets the user pick one date, which is reported through the listener set in
        // initView.
        datePicker.setMode(DPMode.SINGLE);
    }
}
