/*
 * Lists the repair records handled by the current user, with search and pull-to-refresh but no add
 * button. onResume, refresh, search and radio changes call reload, which asks
 * RepairModel.getRepairSolveList for page 1. onLoadMore asks for the next page. Both replies go to
 * solve, which parses them with RepairListEntity and replaces or extends the rows in lists, shown
 * through adapters. key, pageIndex and isLoadMore are inherited fields set before each request and
 * read when the reply arrives.
 */
package com.quanotro.ddps.page.repair;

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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RepairSolveListActivity extends BaseActivity implements EditText.OnEditorActionListener, PullToRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener{

    /**
     * Index of the page, refresh layout, list and adapter slot in use. Only onCheckedChanged
     * changes it.
     */
    private int itemTag = 0;
    /**
     * itemTag before the last radio change, compared with itemTag to decide whether to reload.
     */
    private int oldeitemtag = 0;

    private RepairModel repairModel;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_btn:
                // The search button copies the edit box into key and restarts at page 1 of the
                // current page.
                key = getTexts(R.id.list_edit);
                if(key.equals("")){
                    showToast("关键词不能为空");
                }
                onRefresh(refreshLayouts[itemTag]);
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        // Ends the loading indicator and the current page's refresh animations whenever a reply
        // reaches this listener.
        exitLoading();
        checkToken(jo);
        refreshLayouts[itemTag].refreshFinish(0);
        refreshLayouts[itemTag].loadmoreFinish(0);
        if(url != null){
            switch (url){
                case "https://www.service-host.example:8082/qzps/zhyq/MobileInface/sysdev/list":

                    break;
            }
        }
    }


    @Override
    public void initUI() {
        setContentView(R.layout.normal_list_activity);
        setback();
        StatusBarUtil.setColor(this,getResources().getColor(R.color.top_bg),0);
        viewPage = (NoScrollViewPage) findViewById(R.id.list_viewpager);
        et = (EditText) findViewById(R.id.list_edit);
        rg = (RadioGroup) findViewById(R.id.rg);
    }
    @Override
    public void addListeners() {
        et.setOnEditorActionListener(this);
        rg.setOnCheckedChangeListener(this);
        setOnclick(R.id.search_btn);
    }
    @Override
    public void initData() {
        setTitle("维修记录列表");
        // The activity acts as context, error callback and response listener for the model.
        repairModel = new RepairModel(this, this, this);
        initList(1,this,this);
    }
    @Override
    public void reload() {
        viewPage.setCurrentItem(itemTag,true);
        pageIndex = 1;
        isLoadMore = false;
        repairModel.getRepairSolveList(key, pageIndex, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                solve(jsonObject);
            }
            @Override
            public void callBack(String error) {

            }
        });
    }
    /**
     * Reacts only when code is 0. The first successful reply becomes the adapter's backing list.
     * Later replies refill that same list after clearing it (reload) or append to it (onLoadMore).
     * Example: 10 rows plus a load-more page of 5 gives 15 and shows the finished notice. An empty
     * page keeps 10 and shows the no-more-data notice.
     */
    private void solve(JSONObject jsonObject){
        exitLoading();
        refreshLayouts[itemTag].refreshFinish(0);
        refreshLayouts[itemTag].loadmoreFinish(0);
        RepairListEntity repairListEntity = new RepairListEntity();
        repairListEntity.fromJson(jsonObject);
        if(repairListEntity.code == 0){
            if(adapters[itemTag] == null){
                lists[itemTag] = repairListEntity.dataList;
                adapters[itemTag] = new RePairListAdapter(this,lists[itemTag]);
                listViews[itemTag].setAdapter(adapters[itemTag]);
            }else{
                // Clearing and refilling the same list keeps the adapter bound to it, so
                // notifyDataSetChanged is enough.
                if (!isLoadMore) {
                    lists[itemTag].clear();
                } else {
                    if(repairListEntity.dataList.size()>0){
                        setText(R.id.load_finish,"加载完成");
                    }else{
                        setText(R.id.load_finish,"没有更多数据");
                    }
                    show(null,R.id.load_finish);
                    // The notice disappears again after 1000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            INVISIBLE(null,R.id.load_finish);
                        }
                    }, 1000);
                }
                lists[itemTag].addAll(repairListEntity.dataList);
                adapters[itemTag].notifyDataSetChanged();

            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        reload();
        showLoading();
    }

    @Override
    public void onEventMessage(EventMessage m) {
        int what = m.what;
    }

    @Override
    public void onPageSelected(int position) {
        isScroll = true;
        switch (position){
            case 0:
                rg.check(R.id.rb1);
                break;
            case 1:
                rg.check(R.id.rb2);
                break;
            case 2:
                rg.check(R.id.rb3);
                break;
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    private List<RepairListEntity.RepairListBean>[] lists = new List[1];
    private RePairListAdapter[] adapters = new RePairListAdapter[1];
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb1:
                oldeitemtag = itemTag;
                itemTag = 0;
                break;
            case R.id.rb2:
                oldeitemtag = itemTag;
                itemTag = 1;
                break;
        }
        if(oldeitemtag != itemTag){
            onRefresh(refreshLayouts[itemTag]);
        }
        isScroll = false;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if (actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event != null && event.getAction() ==  KeyEvent.ACTION_DOWN) {
                key = v.getText().toString();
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
        // Increments before sending, so after page 1 the first load-more requests page 2.
        // isLoadMore makes solve append.
        pageIndex++;
        isLoadMore = true;
        repairModel.getRepairSolveList(key, pageIndex, new BaseModel.ResponseCallBack(){
            @Override
            public void callBack(JSONObject jsonObject) {
                solve(jsonObject);
            }
            @Override
            public void callBack(String error) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }
}
