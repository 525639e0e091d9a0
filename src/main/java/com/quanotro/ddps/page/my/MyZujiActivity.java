/*
 * Shows the user's footprint list as an expandable list of dates, each holding visited addresses,
 * loaded page by page through MainModel.GetFootPrintList. initUI finds the views and initData
 * hides the radio group and search row; onResume then calls reload, which resets paging and
 * fetches again, so the list refreshes each time the screen comes back. The first successful reply
 * creates the adapter around the returned list; later replies clear it on a refresh or append to
 * it on load-more, and then every group is expanded again. All per-page state lives in one-slot
 * arrays indexed by itemTag.
 */
package com.quanotro.ddps.page.my;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.customview.CustomDialog;
import com.quanotro.ddps.customview.NoScrollViewPage;
import com.quanotro.ddps.customview.PullToRefreshLayout;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.page.main.MainModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyZujiActivity extends BaseActivity implements TextView.OnEditorActionListener, PullToRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private RadioGroup rg;
    private EditText et;
    private MainModel mainModel;

    private int pager = 10;
    /**
     * Starts at 1; reload resets it and each load-more raises it by one.
     */
    private int pageIndex = 1;
    /**
     * Tells the reply handler whether to append to the list (true) or replace its contents
     * (false).
     */
    private boolean isLoadMore = false;

    /**
     * Index into lists, adapters and the inherited list and refresh-layout arrays; it is never
     * reassigned in this class, so it stays 0, which fits the one-slot arrays.
     */
    private int itemTag = 0;
    private boolean isScroll = false;
    /**
     * Holds the list object the adapter was built on; refreshes clear and refill this same object
     * instead of replacing it, because the adapter keeps the reference it was given.
     */
    private List<MyZjEntity.MyZjBean>[] lists = new List[1];
    private MyZujiAdapter[] adapters = new MyZujiAdapter[1];

    /**
     * Set from the search field when Enter is pressed.
     */
    private String key = "";
    private String data = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the date dialog; the chosen value is cast to String and only written into the
            // title view, with no reload.
            case R.id.title_tx2:
                customDialog = new CustomDialog<>(this, null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object p) {
                        setText(R.id.title_tx2, (String) p);
                        customDialog.dismiss();
                    }

                    @Override
                    public void dialogCallbackCancle() {
                        customDialog.dismiss();
                    }
                }, "datedialog");
                customDialog.show();
                break;
        }
    }

    @Override
    public void initUI() {
        setContentView(R.layout.normal_list_activity);
        setback();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        viewPage = (NoScrollViewPage) findViewById(R.id.list_viewpager);
        et = (EditText) findViewById(R.id.list_edit);
        rg = (RadioGroup) findViewById(R.id.rg);
    }

    @Override
    public void addListeners() {
        et.setOnEditorActionListener(this);
        rg.setOnCheckedChangeListener(this);
        setOnclick(R.id.title_tx2);
    }

    @Override
    public void initData() {
        setTitle("足迹");
        hide(null, R.id.rg);
        hide(null, R.id.list_edit_l);
        mainModel = new MainModel(this, this, this);
        initListExpand(1, false);
    }

    @Override
    public void reload() {
        viewPage.setCurrentItem(itemTag, true);
        pageIndex = 1;
        isLoadMore = false;
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // reload runs on every resume, including the first, so coming back to the screen always
        // fetches the first page again; the loading overlay shown here is closed by exitLoading in
        // the reply callback.
        reload();
        showLoading();
    }

    @Override
    public void onEventMessage(EventMessage message) {
        switch (message.what) {

        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Only a key-down Enter event starts a search: IME_ACTION_NEXT with no event, or an Enter
        // key-up, returns false without a reload.
        if (actionId == EditorInfo.IME_ACTION_NEXT ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            key = v.getText().toString();
            reload();
            return true;
        }
        return false;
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
        isLoadMore = true;
        getData();
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        reload();
    }

    /**
     * This layout's refresh and load-more indicators are finished at once, before the request; the
     * reply finishes the ones in refreshLayouts2.
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        pageIndex++;
        isLoadMore = true;
        refreshLayouts[itemTag].refreshFinish(0);
        refreshLayouts[itemTag].loadmoreFinish(0);
        getData();
    }

    private void getData() {
        mainModel.GetFootPrintList(new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject info) {
                // Both refresh indicators and the loading overlay are closed first, whatever the
                // reply code, so any reply that reaches here ends the spinner.
                refreshLayouts2[itemTag].finishRefresh();
                refreshLayouts2[itemTag].finishRefreshLoadMore();
                exitLoading();
                checkToken(info);
                if (info.has("code")) {
                    // Code 0 is the only case that touches the list; other codes leave it as it
                    // was.
                    if (info.optInt("code") == 0) {
                        MyZjEntity entity = new MyZjEntity();
                        entity.fromJson(info);
                        // On the first reply the adapter wraps the returned list directly and is
                        // attached to the expandable list.
                        if (adapters[itemTag] == null) {
                            lists[itemTag] = entity.dataList;
                            adapters[itemTag] = new MyZujiAdapter(MyZujiActivity.this, lists[itemTag]);
                            listViews3[itemTag].setAdapter(adapters[itemTag]);
                            setList(itemTag);
                        } else {
                            // A refresh or resume replaces the contents; a load-more keeps them
                            // and appends, then flashes a status, "加载完成" when the page had items
                            // and "没有更多数据" when it was empty, hidden again after 1000 ms.
                            if (!isLoadMore) {
                                lists[itemTag].clear();
                            } else {
                                if (entity.dataList.size() > 0) {
                                    setText(R.id.load_finish, "加载完成");
                                } else
                                    setText(R.id.load_finish, "没有更多数据");
                                show(null, R.id.load_finish);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        INVISIBLE(null, R.id.load_finish);
                                    }
                                }, 1000);
                            }
                            // Clearing before addAll means a refresh shows only the new page;
                            // notifyDataSetChanged must follow the change, and setList then
                            // expands the groups that arrived in this reply.
                            lists[itemTag].addAll(entity.dataList);
                            adapters[itemTag].notifyDataSetChanged();
                            setList(itemTag);
                        }
                    }
                }
            }

            @Override
            public void callBack(String error) {

            }
        });
    }

    /**
     * Expands every group, after the first reply and after each later one, so groups that a later
     * reply brings open too. Group clicks are consumed, so the user cannot collapse a group.
     */
    private void setList(int itemTag) {
        for (int i = 0; i < lists[itemTag].size(); i++) {
            listViews3[itemTag].expandGroup(i);
        }
        listViews3[itemTag].setGroupIndicator(null);
        listViews3[itemTag].setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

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
