/*
 * Lists the user's items under three radio tabs labelled bought, collected and liked, filtered by
 * a popup that switches between pictures and works, and pages them from MainModel.InterestedList.
 * The checked tab sets operationType to "3", "2" or "1", the popup sets businessType to "1" or
 * "2", and the search field sets key. Each of these ends in reload, which resets to page 1 and
 * calls getData. getData's callback parses a LikeEntity and either creates the adapter for slot
 * itemTag or refills that slot's list, appending instead when loading more. Tapping a row opens
 * the image viewer for a picture or the work detail for a work.
 */
package com.quanotro.ddps.page.my;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.customview.ListPopupWindow;
import com.quanotro.ddps.customview.PullToRefreshLayout;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.page.main.MainModel;
import com.quanotro.ddps.page.picView.ImagePagerActivity;
import com.quanotro.ddps.page.saferecord.SafeRecordEntity;
import com.quanotro.ddps.page.work.WorkDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLikeActivity extends BaseActivity implements TextView.OnEditorActionListener, PullToRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    private EditText et;
    private ListPopupWindow listPopupWindow;
    private RelativeLayout ll;
    private RadioGroup rg;
    private MainModel mainModel;
    /**
     * Page size sent with every request; pageIndex counts from 1 and reload resets it.
     */
    private int pager = 10;
    private int pageIndex = 1;
    /**
     * Stays true after a load-more until the next reload, and tells getData whether a response
     * replaces or extends the list.
     */
    private boolean isLoadMore = false;
    /**
     * Picks the slot of lists, adapters, refresh layouts and list views that a response goes to;
     * nothing in this class assigns it, so it stays 0.
     */
    private int itemTag = 0;
    private boolean isScroll = false;
    /**
     * Each slot stays null until the first successful response for it, which also creates its
     * adapter.
     */
    private List<LikeEntity.LikeBean>[] lists = new List[3];
    private MyLikeAdapter[] adapters = new MyLikeAdapter[3];
    private String key = "";
    private String businessType = "1";
    private String operationType = "3";
    /**
     * Starts equal to operationType ("3"), so checking rb1 in initData maps back to "3" and causes
     * no reload; the first load comes from onResume.
     */
    private String oldOperationType = operationType;
    private List<SafeRecordEntity.FileBean> fileList = new ArrayList<>();

    @Override
    public void initUI() {
        setContentView(R.layout.normal_list_activity);
        setback();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        viewPage = findViewById(R.id.list_viewpager);
        et = findViewById(R.id.list_edit);
        rg = findViewById(R.id.rg);
        hide(null, R.id.list_edit_l);
        show(null, R.id.title_tx);
        show(null, R.id.title_img);
        setImage(R.id.title_img, R.drawable.down_icon2);
        setText(R.id.title_tx, "图片");
        ll = findViewById(R.id.title_ll);
    }

    @Override
    public void addListeners() {
        et.setOnEditorActionListener(this);
        rg.setOnCheckedChangeListener(this);
        setOnclick(R.id.title_img);
        setOnclick(R.id.title_tx);
    }

    @Override
    public void initData() {
        setTitle("我的");
        show(null, R.id.rg);
        hide(null, R.id.rb4);
        setText(R.id.rb1, "我购买的");
        setText(R.id.rb2, "我收藏的");
        setText(R.id.rb3, "我喜欢的");
        mainModel = new MainModel(this, this, this);
        initList2(3, true, false);
        rg.check(R.id.rb1);
    }

    @Override
    public void reload() {
        // Moves the pager back to itemTag and restarts paging at page 1, so any change of tab,
        // type or search replaces the rows once the response arrives.
        viewPage.setCurrentItem(itemTag, true);
        pageIndex = 1;
        isLoadMore = false;
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads page 1; the loading indicator is shown after the
        // request is issued.
        reload();
        showLoading();
    }

    @Override
    public void OnMessageResponse(String action, JSONObject jsonObj) throws JSONException {

    }

    @Override
    public void onEventMessage(EventMessage event) {
        switch (event.what) {
            case EventStatus.turn:
                // turn and off set the shown flag of the item whose id is in event.str to "1" or
                // "0" through MainModel; the list is not reloaded here.
                mainModel.updateIsShow("1", event.str);
                break;
            case EventStatus.off:
                mainModel.updateIsShow("0", event.str);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img:
            case R.id.title_tx:
                // The popup is built once and reused. Its callback stores the chosen type,
                // relabels the title only for "1" or "2", and reloads even when the same type is
                // chosen again.
                if (listPopupWindow == null) {
                    listPopupWindow = new ListPopupWindow(MyLikeActivity.this, new ListPopupWindow.Callback() {
                        @Override
                        public void callback(String type) {
                            businessType = type;
                            switch (businessType) {
                                case "1":
                                    setText(R.id.title_tx, "图片");
                                    break;
                                case "2":
                                    setText(R.id.title_tx, "作品");
                                    break;
                            }
                            reload();
                        }
                    });
                }
                listPopupWindow.showAsDropDown(ll);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's own type decides: after a type switch the list holds the old rows until the
        // reload answers.
        switch (lists[itemTag].get(position).businessType) {
            case "1":
                fileList.clear();
                // A kept type "1" row always has a fileBean, because LikeEntity only sets
                // orderListBean for type "2" and drops rows with neither bean.
                fileList.add(lists[itemTag].get(position).fileBean);
                toIntent = new Intent(MyLikeActivity.this, ImagePagerActivity.class);
                toIntent.putExtra("image_index", 0);
                // Only this row's file is sent, so the viewer opens on a one-item list at index 0.
                toIntent.putParcelableArrayListExtra("list", (ArrayList) fileList);
                startActivity(toIntent);
                break;
            case "2":
                toIntent = new Intent(MyLikeActivity.this, WorkDetailActivity.class);
                // A kept type "2" row always has orderListBean, for the same reason, so orderId
                // can be read directly.
                toIntent.putExtra("Id", lists[itemTag].get(position).orderListBean.orderId);
                startActivity(toIntent);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The old value is saved first so that checking the same tab again does not reload; a
        // checkedId outside rb1 to rb3 keeps operationType and also skips the reload.
        oldOperationType = operationType;

        switch (checkedId) {
            case R.id.rb1:
                operationType = "3";
                break;
            case R.id.rb2:
                operationType = "2";
                break;
            case R.id.rb3:
                operationType = "1";
                break;
        }

        if (!operationType.equals(oldOperationType)) {
            reload();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The key is applied only on a key-down event that is Enter or comes with IME_ACTION_NEXT;
        // with a null event nothing happens and false is returned.
        if ((actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                && event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            key = v.getText().toString();
            // Goes the same way as a pull to refresh, so the new key is sent with page 1.
            onRefresh(refreshLayouts[itemTag]);
            return true;
        }
        return false;
    }

    /**
     * Two refresh and load-more pairs exist: these take the layout from
     * PullToRefreshLayout.OnRefreshListener, while the no-argument ones below override
     * BaseActivity and call super first, and both pairs move the paging the same way.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        reload();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Advanced before the request, e.g. from 1 to 2 on the first load-more after a reload.
        pageIndex++;
        isLoadMore = true;
        getData();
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

    private void getData() {
        mainModel.InterestedList(businessType, operationType, key, pager, pageIndex, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObj) {
                // Both spinners of the slot are stopped on every response, whether or not it
                // succeeded.
                refreshLayouts2[itemTag].finishRefresh();
                refreshLayouts2[itemTag].finishRefreshLoadMore();
                exitLoading();
                checkToken(jsonObj);
                // Needs a code field equal to 0; on any other response the current rows stay as
                // they are.
                if (jsonObj.has("code") && jsonObj.optInt("code") == 0) {
                    LikeEntity entity = new LikeEntity();
                    entity.fromJson(jsonObj);

                    // The first successful response for the slot hands entity.list itself to lists
                    // and the new adapter, even if it came from a load-more.
                    if (adapters[itemTag] == null) {
                        lists[itemTag] = entity.list;
                        adapters[itemTag] = new MyLikeAdapter(MyLikeActivity.this, lists[itemTag]);
                        listViews2[itemTag].setAdapter(adapters[itemTag]);
                    } else {
                        // A fresh load clears the rows before the append below, so the same list
                        // object ends up holding only the new page.
                        if (!isLoadMore) {
                            lists[itemTag].clear();
                        } else {
                            // After a load-more, load_finish shows a finished message if rows came
                            // back or a no-more-data message if none did, and is hidden one second
                            // later.
                            if (entity.list.size() > 0) {
                                MyLikeActivity.this.setText(R.id.load_finish, "加载完成");
                            } else {
                                MyLikeActivity.this.setText(R.id.load_finish, "没有更多数据");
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
                        // Needed because the list was changed in place rather than replaced.
                        adapters[itemTag].notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void callBack(String jsonStr) {

            }
        });
    }

    /**
     * The page callbacks do nothing, so changing page alters neither itemTag nor the loaded data.
     */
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
