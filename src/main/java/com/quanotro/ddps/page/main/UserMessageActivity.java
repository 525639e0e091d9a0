/*
 * Shows one photographer's profile, chosen by the "Id" intent extra, and lets the user book, phone
 * or share that photographer. getMessage loads the profile into teamListBean; only after that can
 * getData run, and it asks for two label lists, a page of orders and the radar-chart stats.
 * reload, the two onRefresh overloads and the two onLoadMore overloads all feed getData, sharing
 * the pageIndex and isLoadMore paging state. A radio group switches the view between the order
 * list and the radar chart.
 */
package com.quanotro.ddps.page.main;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;

import com.awarmisland.android.popularrefreshlayout.RefreshLayout;
import com.donkingliang.labels.LabelsView;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.customview.CustomDialog;
import com.quanotro.ddps.customview.PullToRefreshLayout;
import com.quanotro.ddps.entity.TypeEntity;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.page.entity.TeamListEntity;
import com.quanotro.ddps.page.order.OrderAddActivity;
import com.quanotro.ddps.page.work.OrderListEntity;
import com.quanotro.ddps.page.work.WorkDetailActivity;
import com.quanotro.ddps.page.work.WorkListAdapter;
import com.quanotro.ddps.utils.L;
import com.quanotro.ddps.utils.ToastUtils;
import com.quanotro.ddps.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMessageActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    private RadarChart radarChart;
    private RefreshLayout refreshLayout;
    private RadioGroup rg;
    private LabelsView labelsView, labelsViewSb;
    /**
     * Stays null until the profile response arrives, so reload and onLoadMore() check it before
     * calling getData.
     */
    private TeamListEntity.TeamListBean teamListBean;
    private MainModel mainModel;
    /**
     * pager is the page size (10 orders) sent with each order request; pageIndex starts at 1, goes
     * up by one per load-more and goes back to 1 on reload.
     */
    private int pager = 10, pageIndex = 1;
    /**
     * Tells the order callback whether to append the new page (true) or replace the list (false).
     */
    private boolean isLoadMore = false;
    /**
     * Index into lists, adapters and the refresh-layout arrays; nothing in this class changes it,
     * so slot 0 is the only one used.
     */
    private int itemTag = 0;
    /**
     * Holds the list that backs each adapter; the first order response stores entity.list here,
     * and later responses clear or extend that same list.
     */
    private List<OrderListEntity.OrderListBean>[] lists = new List[1];
    private WorkListAdapter[] adapters = new WorkListAdapter[2];

    /**
     * Handles the book, share and contact buttons, which addListeners registers.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the booking screen with the profile entity and the isYuyue flag.
            case R.id.btn_yuyue:
                toIntent = new Intent(this, OrderAddActivity.class);
                toIntent.putExtra("entity", teamListBean);
                intent.putExtra("pintuan", true);
                toIntent.putExtra("isYuyue", true);
                startActivity(toIntent);
                break;
            case R.id.title_img:
                addDialog();
                break;
            // Asks for confirmation first; the confirm callback dials teamListBean.userPhone and
            // closes the dialog, while cancel only closes it.
            case R.id.lianxi:
                customDialog = new CustomDialog<>(this, null,
                        new CustomDialog.DialogChoseCallBack() {
                            @Override
                            public void dialogCallback(Object object) {
                                Utils.callPhone(UserMessageActivity.this, teamListBean.userPhone);
                                L.e("phoen========" + teamListBean.userPhone);
                                customDialog.dismiss();
                            }

                            @Override
                            public void dialogCallbackCancle() {
                                customDialog.dismiss();
                            }
                        },"PHONE_Dialog", "确认联系摄影师？", "");
                customDialog.show();
                break;
        }
    }

    /**
     * Opens the share dialog with callbacks that do nothing; sharing itself happens in
     * onEventMessage, on the wechat or qq event.
     */
    private void addDialog() {
        customDialog = new CustomDialog<>(this, null,
                new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object object) {
                    }

                    @Override
                    public void dialogCallbackCancle() {
                    }
                }, "shareDialog");
        customDialog.show();
    }

    /**
     * Axis labels for the radar chart, rebuilt on each setRadarChart call, so repeated calls still
     * leave five labels.
     */
    private List<String> xAxisValue = new ArrayList<>();

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject json) throws JSONException {

    }

    /**
     * Each list row carries its work id as the tag of its item_name view, and that id is passed to
     * WorkDetailActivity as "Id".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String str = (String) view.findViewById(R.id.item_name).getTag();
        toIntent = new Intent(this, WorkDetailActivity.class);
        toIntent.putExtra("Id", str);
        startActivity(toIntent);
    }

    @Override
    public void initUI() {
        setContentView(R.layout.user_message_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        setBack();
        setTitle("摄影师详情");
        viewPage = findViewById(R.id.list_viewpager);
        radarChart = (RadarChart) findViewById(R.id.radarChart);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshview);
        // Attaches the pull-to-refresh handlers, which come in through onRefresh() and
        // onLoadMore().
        setRefreshLayout(refreshLayout, true);
        setRefreshListener(refreshLayout);
        rg = (RadioGroup) findViewById(R.id.rg);
        setImage(R.id.title_img, R.drawable.share_icon);
        show(null, R.id.title_img);
        labelsView = findViewById(R.id.lable_view);
        labelsViewSb = findViewById(R.id.lable_view_sb);
    }

    @Override
    public void addListeners() {
        setOnclick(R.id.btn_yuyue);
        rg.setOnCheckedChangeListener(this);
        setOnclick(R.id.title_img);
        setOnclick(R.id.lianxi);
    }

    /**
     * Fills the radar chart with five values from the stats JSON, in the same order as the five
     * labels in xAxisValue.
     */
    private void setRadarChart(JSONObject obj) {
        radarChart.setWebColor(getResources().getColor(R.color.task_reds));
        radarChart.setWebColorInner(getResources().getColor(R.color.white));
        xAxisValue.clear();
        xAxisValue.add("总排名");
        xAxisValue.add("拍摄张数");
        xAxisValue.add("获赏数");
        xAxisValue.add("平均额度");
        xAxisValue.add("出场次数");
        // Pins the value axis at 0 so that small counts still start from the centre of the web.
        radarChart.getYAxis().setAxisMinimum(0);
        radarChart.getDescription().setEnabled(false);


        XAxis xAxis = radarChart.getXAxis();
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                radarChart.getXAxis().setTextColor(getResources().getColor(R.color.btn_blue));
                return null;
            }

        });
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setGranularity(5f);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(getResources().getColor(R.color.btn_yellow));
        xAxis.setAxisLineColor(getResources().getColor(R.color.white));
        xAxis.setLabelCount(xAxisValue.size());
        xAxis.setCenterAxisLabels(true);
        // This replaces the formatter set above, so the labels come from xAxisValue by index: 0 is
        // the ranking, 4 is the appearance count.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xAxisValue));
        xAxis.setGridColor(getResources().getColor(R.color.white));
        List<RadarEntry> entrys = new ArrayList<>();
        // The rank comes from the first object in the rankmap array; the other four values use
        // optInt, so a missing field plots as 0.
        entrys.add(new RadarEntry(obj.optJSONArray("rankmap").optJSONObject(0).optInt("rank")));
        entrys.add(new RadarEntry(obj.optInt("picCount")));
        entrys.add(new RadarEntry(obj.optInt("hsCount")));
        entrys.add(new RadarEntry(obj.optInt("pjed")));
        entrys.add(new RadarEntry(obj.optInt("orderCount")));
        RadarDataSet set = new RadarDataSet(entrys, "雷达图");
        set.setFillColor(getResources().getColor(R.color.text_pink));
        set.setDrawFilled(true);
        RadarData data = new RadarData(set);
        radarChart.setData(data);
    }

    @Override
    public void initData() {
        // The model gets this activity three times, presumably as context and listeners; requests
        // made through it report back by callback.
        mainModel = new MainModel(this, this, this);
        initList2(1, false, true);
        getMessage();
    }


    /**
     * Fetches the profile for the "Id" extra; on code 0 it builds teamListBean, then calls setData
     * and getData, which makes this the first point where getData can run.
     */
    private void getMessage() {
        mainModel.getUserMessage(getIntent().getStringExtra("Id"), new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject obj) {
                exitLoading();
                checkToken(obj);
                if (obj.has("code") && obj.optInt("code") == 0) {
                    teamListBean = new TeamListEntity.TeamListBean();
                    teamListBean.fromJson(obj.optJSONObject("data"));
                    setData();
                    getData();
                }
            }

            @Override
            public void callBack(String url) {

            }
        });
    }

    private void setData() {
        setText(R.id.balance, teamListBean.count + "");
        setText(R.id.name, teamListBean.name);
        setText(R.id.address, teamListBean.address);
        // An empty photo path picks a default avatar: gender 1 gets one drawable, and any other
        // value gets the other.
        if (teamListBean.userPhoto.equals("")) {
            if (teamListBean.gender == 1) {
                setImage(R.id.head, R.drawable.morentoux);
            } else {
                setImage(R.id.head, R.drawable.head_girl);
            }
        } else {
            setHeadImageUrl(R.id.head, teamListBean.userPhoto);
        }
        // When userMessageEntity.userType is "2", the booking button is hidden.
        if (userMessageEntity.userType.equals("2")) {
            hide(null, R.id.btn_yuyue);
        }
        setText(R.id.lianxi_tx, teamListBean.userPhone);
    }

    /**
     * Resets paging to the first page and replaces the list; before the profile has arrived it
     * only resets the paging state.
     */
    @Override
    public void reload() {
        viewPage.setCurrentItem(itemTag, true);
        pageIndex = 1;
        isLoadMore = false;
        if (teamListBean != null) {
            getData();
        }
    }

    /**
     * Runs reload on every resume, so the lists and the chart are fetched again each time the
     * screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reload();
        showLoading();
    }

    /**
     * Requests the radar statistics for teamListBean.id and passes the "data" object to
     * setRadarChart on code 0.
     */
    private void getLdt() {
        mainModel.getLdt(teamListBean.id, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject obj) {
                exitLoading();
                checkToken(obj);
                if (obj.has("code") && obj.optInt("code") == 0) {
                    setRadarChart(obj.optJSONObject("data"));
                }
            }

            @Override
            public void callBack(String url) {

            }
        });
    }

    /**
     * Share events arrive here from the share dialog: wechat shares the name and photo with a link
     * built from teamListBean.id, and qq only shows a toast saying it isn't available yet.
     */
    @Override
    public void onEventMessage(EventMessage baseEntity) {
        switch (baseEntity.what) {
            case EventStatus.wechat:
                showShare(Wechat.NAME, teamListBean.name, "", "http://www.app.example:8099/html/userCenter.html?id=" + teamListBean.id, teamListBean.userPhoto);
                break;
            case EventStatus.qq:
                ToastUtils.showToast(this, "暂未开放");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reload();
    }

    /**
     * Moves to the next page, for example pageIndex 1 becomes 2 and isLoadMore becomes true, then
     * asks getData for that page.
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        pageIndex++;
        isLoadMore = true;
        if (teamListBean != null) {
            getData();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout layout) {
        reload();
    }

    /**
     * Ends the refresh and load-more animations at once with result 0, before the new page has
     * been requested.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout layout) {
        pageIndex++;
        isLoadMore = true;
        refreshLayouts[itemTag].refreshFinish(0);
        refreshLayouts[itemTag].loadmoreFinish(0);
        getData();
    }

    /**
     * Static so that other screens can use it; each label shows the typeName of its TypeBean.
     */
    public static void setLable(LabelsView labels, List<TypeEntity.TypeBean> list) {
        labels.setLabelBackgroundResource(R.drawable.type_rb_bg);
        labels.setLabels(list, new LabelsView.LabelTextProvider<TypeEntity.TypeBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, TypeEntity.TypeBean data) {
                return data.typeName;
            }
        });


    }

    /**
     * Sends four requests: two label lists, one page of orders and, through getLdt, the radar
     * stats. Each callback hides the loading indicator and checks the token, and every refresh or
     * load-more repeats all four.
     */
    private void getData() {
        mainModel.getBqList(teamListBean.id, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject obj) {
                exitLoading();
                checkToken(obj);
                if (obj.has("code") && obj.optInt("code") == 0) {
                    TypeEntity typeEntity = new TypeEntity();
                    typeEntity.fromJson(obj);
                    setLable(labelsView, typeEntity.dataList);
                }
            }

            @Override
            public void callBack(String url) {

            }
        });
        mainModel.getSbList(teamListBean.id, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject obj) {
                exitLoading();
                checkToken(obj);
                if (obj.has("code") && obj.optInt("code") == 0) {
                    TypeEntity typeEntity = new TypeEntity();
                    typeEntity.fromJson(obj);
                    setLable(labelsViewSb, typeEntity.dataList);
                }
            }

            @Override
            public void callBack(String url) {

            }
        });
        // Asks for page pageIndex with pager rows per page for this photographer; the fixed string
        // arguments are filters passed to MainModel.GetOrderList.
        mainModel.GetOrderList("", "1", "", "", "4", null, teamListBean.id, "", pager, pageIndex, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject obj) {
                refreshLayouts2[itemTag].finishRefresh();
                refreshLayouts2[itemTag].finishRefreshLoadMore();
                exitLoading();
                checkToken(obj);
                if (obj.has("code") && obj.optInt("code") == 0) {
                    OrderListEntity entity = new OrderListEntity();
                    entity.fromJson(obj);
                    // The first response creates the adapter on entity.list. Later responses reuse
                    // the same list: a refresh clears it, a load-more keeps it, and both then add
                    // the new rows and notify the adapter.
                    if (adapters[itemTag] == null) {
                        lists[itemTag] = entity.list;
                        adapters[itemTag] = new WorkListAdapter(UserMessageActivity.this, lists[itemTag], false);
                        listViews2[itemTag].setAdapter(adapters[itemTag]);
                    } else {
                        if (!isLoadMore) {
                            lists[itemTag].clear();

                        } else {
                            if (entity.list.size() > 0) {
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
                        lists[itemTag].addAll(entity.list);
                        adapters[itemTag].notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void callBack(String url) {

            }
        });
        // The radar stats are requested each time getData runs, alongside the three requests
        // above.
        getLdt();
    }

    /**
     * rb1 shows the order list and hides the chart; rb2 does the reverse.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb1:
                show(null, R.id.list_l);
                hide(null, R.id.radarChart);
                break;
            case R.id.rb2:
                hide(null, R.id.list_l);
                show(null, R.id.radarChart);
                break;
        }
    }
}
