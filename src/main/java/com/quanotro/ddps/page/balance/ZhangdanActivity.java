/*
 * Shows the user's bills as a paged list that fills on refresh and grows on load-more. getData
 * asks GetZhangdanList for page pageIndex of size pager, filtered by type. type is "5" when the
 * activity is opened with isCz, and empty otherwise. reload, pull-to-refresh and the search key
 * start again at page 1 and replace the rows. Load-more advances the page and appends, and
 * callback steps the page back when that load fails. All arrays have one slot picked by itemTag,
 * and tapping a row opens the work the bill names.
 */
package com.quanotro.ddps.page.balance;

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
import com.quanotro.ddps.customview.NoScrollViewPage;
import com.quanotro.ddps.customview.PullToRefreshLayout;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.page.main.MainModel;
import com.quanotro.ddps.page.work.WorkDetailActivity;
import com.quanotro.ddps.page.work.WorksAddActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhangdanActivity extends BaseActivity implements TextView.OnEditorActionListener,
        PullToRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener{

    private MainModel mainModel;
    /**
     * pager is the page size sent with each request, and pageIndex is the page number, starting at
     * 1.
     */
    private int pager = 10;
    private int pageIndex = 1;
    /**
     * Tells getData to append rather than replace, and tells callback to undo the page step.
     */
    private boolean isLoadMore = false;
    /**
     * Index into lists, adapters and the refresh layouts; it stays 0 here, which matches the
     * one-slot arrays.
     */
    private int itemTag = 0;
    private boolean isScroll = false;

    private EditText et;

    private RadioGroup rg;

    /**
     * lists[0] becomes the list the adapter holds, so later pages clear and refill that same
     * object.
     */
    private List<ZhangdanEntity.ZhangdanBean>[] lists = new List[1];
    private ZhangdanAdapter[] adapters = new ZhangdanAdapter[1];
    private String key = "";
    /**
     * Filter sent with every request; set in initData before the first reload reads it.
     */
    private String type = "";

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_img:
                startActivity(new Intent(this, WorksAddActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        TextView tvName = (TextView) view.findViewById(R.id.item_name);
        String id = (String) tvName.getTag();
        // The tag is set by ZhangdanAdapter from the bill's orderBill.
        if (id == null || id.equals("")) return; // a bill with no work (recharge, withdrawal)
        toIntent = new Intent(this, WorkDetailActivity.class);
        toIntent.putExtra("Id", id);
        startActivity(toIntent);
    }

    @Override
    public void initUI() {
        setContentView(R.layout.normal_list_activity);
        setback();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        viewPage = (NoScrollViewPage) findViewById(R.id.list_viewpager);
        et = (EditText) findViewById(R.id.list_edit);
        rg = (RadioGroup) findViewById(R.id.rg);
        hide(null, R.id.title_img);
    }

    @Override
    public void addListeners() {
        et.setOnEditorActionListener(this);

        rg.setOnCheckedChangeListener(this);
        setOnclick(R.id.title_img);
    }

    @Override
    public void initData() {
        hide(null,R.id.rg);
        hide(null,R.id.list_edit_l);
        mainModel = new MainModel(this, this, this);
        initList2(1, true, true);
        // Set by ChongzhiActivity's record button, which switches the list to recharges only.
        if(getIntent().getBooleanExtra("isCz",false)){
            type = "5";
            setTitle("充值记录");
        }else setTitle("账单");
    }

    @Override
    public void reload() {
        // Resets to page 1 in replace mode, so a reply clears the rows before adding the new ones.
        viewPage.setCurrentItem(itemTag, true);
        pageIndex = 1;
        isLoadMore = false;
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
        // The loader is hidden by exitLoading in getData's reply, which arrives after this call.
        showLoading();
    }

    @Override
    public void onEventMessage(EventMessage massage) {
        switch (massage.what) {
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jsonObject) throws JSONException {

    }

    @Override
    public void callback() {
        super.callback();
        // A failed load-more leaves its page to be asked for again.
        if (isLoadMore) {
            pageIndex--;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Acts only on a key event whose action is down, from the Next action or Enter. The Next
        // action with no key event falls through and returns false.
        if (id == EditorInfo.IME_ACTION_NEXT || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (keyEvent != null) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    key= textView.getText().toString();
                    reload();
                    return true;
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
        // Advances to the next page in append mode.
        pageIndex++;
        isLoadMore = true;
        getData();
    }

    @Override
    public void onRefresh(PullToRefreshLayout refresh) {
        reload();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout refresh) {

        pageIndex++;
        isLoadMore = true;
        // Both refresh indicators are closed before the request is sent.
        refreshLayouts[itemTag].refreshFinish(0);
        refreshLayouts[itemTag].loadmoreFinish(0);
        getData();
    }



    private void getData() {
        mainModel.GetZhangdanList(pager, pageIndex, type, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject json) {
                // Stops both indicators on any JSON reply, including one with a non-zero code.
                refreshLayouts2[itemTag].finishRefresh();
                refreshLayouts2[itemTag].finishRefreshLoadMore();
                exitLoading();
                checkToken(json);
                if (json.has("code")) {
                    if (json.optInt("code") != 0) {
                        return;
                    }
                    ZhangdanEntity entity = new ZhangdanEntity();
                    entity.fromJson(json);
                    // The first good reply wraps the entity's own list in a new adapter. Later
                    // replies reuse that adapter and its list.
                    if (adapters[itemTag] == null) {
                        lists[itemTag] = entity.dataList;
                        adapters[itemTag] = new ZhangdanAdapter(ZhangdanActivity.this, lists[itemTag]);
                        listViews2[itemTag].setAdapter(adapters[itemTag]);
                    } else {

                        // Load-more keeps the rows and shows a notice. For example, an empty page
                        // 2 shows "没有更多数据", and the notice is hidden 1000 ms later.
                        if (!isLoadMore)
                            lists[itemTag].clear();
                        else {
                            if (entity.dataList.size() > 0)
                                setText(R.id.load_finish, "加载完成");
                            else setText(R.id.load_finish, "没有更多数据");
                            show(null, R.id.load_finish);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    INVISIBLE(null,R.id.load_finish);
                                }
                            },1000);
                        }
                        lists[itemTag].addAll(entity.dataList);
                        adapters[itemTag].notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void callBack(String error) {

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {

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
