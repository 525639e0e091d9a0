/*
 * Shows the current user's repair orders in a pull-to-refresh list with a search box and a
 * title-bar add button. onResume calls reload, which asks RepairModel for page 1, and onLoadMore
 * asks for the next page. Both replies go to solve, which parses them with RepairListEntity and
 * either replaces or extends the rows held in lists and shown through adapters. The search key,
 * pageIndex and isLoadMore are inherited fields: reload and onLoadMore set them before each
 * request, and solve reads isLoadMore when the reply arrives.
 */
package com.quanotro.ddps.page.repair;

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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RepairListActivity extends BaseActivity implements EditText.OnEditorActionListener, PullToRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener{

    /**
     * Index of the page, refresh layout, list and adapter slot used for every request and reply.
     * Only onCheckedChanged changes it.
     */
    private int itemTag = 0;
    /**
     * The itemTag value before the last radio change, so onCheckedChanged can tell whether the
     * selection really moved.
     */
    private int oldeitemtag = 0;

    private RepairModel repairModel;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_img:
                // The add icon opens the order form; onResume refetches the list on return.
                startActivity(new Intent(this, RepairAddActivity.class));
                break;
            case R.id.search_btn:
                // The search button copies the edit box into key, then reloads from page 1 of the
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's bean is read from the tag on its item_name view, not from position. It
        // travels to RepairDetailActivity as a Parcelable extra under "entity".
        RepairListEntity.RepairListBean entity = (RepairListEntity.RepairListBean) view.findViewById(R.id.item_name).getTag();
        intent = new Intent(RepairListActivity.this, RepairDetailActivity.class);
        intent.putExtra("entity",entity);
        startActivity(intent);
    }
    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        // Ends the loading indicator and both refresh animations of the current page before the
        // url is checked.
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
        setOnclick(R.id.title_img);
    }
    @Override
    public void initData() {
        setTitle("订单列表列表");
        // Makes the title icon visible and gives it the add drawable. Taps on it arrive in
        // onClick.
        show(null,R.id.title_img);
        setImage(R.id.title_img,R.drawable.add_white);
        // The activity passes itself as context, as error callback and as response listener.
        repairModel = new RepairModel(this, this, this);
        initList(1,this,this);
    }
    @Override
    public void reload() {
        // Moves the ViewPager to the selected page before the request goes out.
        viewPage.setCurrentItem(itemTag,true);
        pageIndex = 1;
        isLoadMore = false;
        repairModel.getRepairList(key, pageIndex, new BaseModel.ResponseCallBack() {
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
     * Finishes the refresh and load-more animations on every reply, then acts only when code is 0.
     * The first successful reply builds the adapter around that reply's own dataList. Later
     * replies either clear and refill that list (reload) or append to it (onLoadMore). Example:
     * after page 1 with 10 rows, a load-more reply with 10 rows leaves 20 and shows the finished
     * notice. An empty page shows the no-more-data notice and leaves 10.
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
                // clear followed by addAll works on the same list object, so the adapter stays
                // bound to it and notifyDataSetChanged is enough.
                if (!isLoadMore) {
                    lists[itemTag].clear();
                } else {
                    if(repairListEntity.dataList.size()>0){
                        setText(R.id.load_finish,"加载完成");
                    }else{
                        setText(R.id.load_finish,"没有更多数据");
                    }
                    show(null,R.id.load_finish);
                    // Hides the load notice again after 1000 ms.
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
        pageIndex++;
        isLoadMore = true;
        repairModel.getRepairList(key, pageIndex, new BaseModel.ResponseCallBack(){
            @Override
            public void callBack(JSONObject jsonObject) {
                solve(jsonObject);
            }
            @Override
            public void callBack(String error) {
            }
        });
    }
}
