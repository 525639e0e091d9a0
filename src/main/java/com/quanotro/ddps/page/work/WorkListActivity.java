/*
 * Shows the logged-in user's works as a paged, pull-to-refresh list fetched through
 * MainModel.GetOrderList. A title button opens the add screen and tapping an item opens the detail
 * screen. reload resets paging and fetches page 1, while load-more advances pageIndex and fetches
 * the next page. getData's callback then either creates the adapter or clears or appends to the
 * shared list before notifying it. Per-tab state lives in arrays indexed by itemTag, which stays 0
 * in this class, and the list is reloaded on every onResume and after a successful delete.
 */
package com.quanotro.ddps.page.work;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.customview.NoScrollViewPage;
import com.quanotro.ddps.customview.PullToRefreshLayout;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.page.main.MainModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkListActivity extends BaseActivity implements TextView.OnEditorActionListener, PullToRefreshLayout
        .OnRefreshListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    /**
     * Page size sent with every request; pageIndex counts pages from 1.
     */
    private int pager = 10;
    private int pageIndex = 1;
    private MainModel mainModel;

    private EditText et;
    /**
     * Tells getData's callback whether to append the new page (true) or replace the list (false).
     * It is set together with pageIndex by reload and the load-more handlers.
     */
    private boolean isLoadMore = false;
    private RadioGroup rg;
    private int itemTag = 0;

    private boolean isScroll = false;
    /**
     * Arrays sized for one tab, of which only index itemTag is used. The adapter is built over
     * lists[itemTag] itself, so clearing or appending to that list changes what the adapter shows.
     */
    private List<OrderListEntity.OrderListBean>[] lists = new List[1];
    private WorkListAdapter[] adapters = new WorkListAdapter[1];
    private String key = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img:
                startActivity(new Intent(this, WorksAddActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView idT = (TextView) view.findViewById(R.id.item_name);
        // The work id is read from the tag of the row's item_name view and passed on under the
        // "Id" extra.
        String order_id = (String) idT.getTag();
        toIntent = new Intent(this, WorkDetailActivity.class);
        toIntent.putExtra("Id", order_id);
        startActivity(toIntent);
    }

    @Override
    public void initUI() {
        setContentView(R.layout.normal_list_activity);
        setback();
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.gray_dark), 0);
        viewPage = (NoScrollViewPage) findViewById(R.id.list_viewpager);
        et = (EditText) findViewById(R.id.list_edit);
        rg = (RadioGroup) findViewById(R.id.rg);
        show(null, R.id.title_img);
    }

    @Override
    public void addListeners() {
        et.setOnEditorActionListener(this);
        rg.setOnCheckedChangeListener(this);
        setOnclick(R.id.title_img);
    }

    @Override
    public void initData() {
        setTitle("作品管理");
        // The tab group and search bar are hidden, so this screen shows a single list.
        hide(null, R.id.rg);
        hide(null, R.id.list_edit_l);
        mainModel = new MainModel(this, this, this);
        initList2(1, false, true);
    }

    @Override
    public void reload() {
        viewPage.setCurrentItem(itemTag, true);
        // Restarts from page 1 in replace mode. This is the shared path for resume,
        // pull-to-refresh, search and a completed delete.
        pageIndex = 1;
        isLoadMore = false;
        getData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every resume, so changes made in the add or detail screens appear on return.
        reload();
        showLoading();
    }

    @Override
    public void onEventMessage(EventMessage message) {
        switch (message.what) {
            case EventStatus.turn:
                // turn and off send "1" and "0" to updateIsShow for the id carried in the message;
                // their replies are not handled here.
                mainModel.updateIsShow("1", message.str);
                break;
            case EventStatus.off:
                mainModel.updateIsShow("0", message.str);
                break;
            case EventStatus.deleteOrder:
                String id = message.str;
                mainModel.deleteOrder(id, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject jo) {
                        exitLoading();
                        checkToken(jo);
                        // The list is fetched again only after the server reports code 0.
                        if (jo.has("code") && jo.optInt("code") == 0) {
                            reload();
                        }
                    }

                    @Override
                    public void callBack(String errString) {

                    }
                });
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard is hidden on every editor action, before deciding whether the action starts
        // a search.
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        if (actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // An action with no key event returns false without searching. When there is one, only
            // the ACTION_DOWN half runs reload, so a single Enter press does not fetch twice.
            if (event != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    key = v.getText().toString();
                    reload();
                    return true;
                } else {
                    return false;
                }
            }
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
        // The page is advanced before fetching so getData requests the next page, and isLoadMore
        // makes the callback append.
        pageIndex++;
        isLoadMore = true;
        getData();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        reload();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pageIndex++;
        isLoadMore = true;
        // Both indicators are finished right away, before the request; getData's callback
        // separately finishes the refreshLayouts2 indicators.
        refreshLayouts[itemTag].refreshFinish(0);
        refreshLayouts[itemTag].loadmoreFinish(0);
        getData();
    }


    private void getData() {
        // Every filter except "4", the user id and the paging values is passed as empty or null.
        mainModel.GetOrderList("", "", "", "", "4", null, "", userMessageEntity.id, pager, pageIndex, new
                BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject jo) {
                        // The indicators and the loading overlay are cleared first, whatever code
                        // the reply carries.
                        refreshLayouts2[itemTag].finishRefresh();
                        refreshLayouts2[itemTag].finishRefreshLoadMore();
                        exitLoading();
                        checkToken(jo);
                        if (jo.has("code") && jo.optInt("code") == 0) {
                            OrderListEntity orderListEntity = new OrderListEntity();
                            orderListEntity.fromJson(jo);
                            // On the first successful reply the adapter wraps the returned list
                            // directly.
                            if (adapters[itemTag] == null) {
                                lists[itemTag] = orderListEntity.list;
                                adapters[itemTag] = new WorkListAdapter(WorkListActivity.this, lists[itemTag], true);
                                listViews2[itemTag].setAdapter(adapters[itemTag]);
                            } else {
                                // A refresh replaces the contents in place so the adapter keeps
                                // the same list. A load-more keeps them and shows a status label
                                // for 1000 ms, whose text depends on whether the page returned any
                                // rows.
                                if (!isLoadMore) {
                                    lists[itemTag].clear();
                                } else {
                                    if (orderListEntity.list.size() > 0) {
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
                                lists[itemTag].addAll(orderListEntity.list);
                                adapters[itemTag].notifyDataSetChanged();
                            }

                        }
                    }

                    @Override
                    public void callBack(String errString) {

                    }
                });
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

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
