/*
 * Shows the square page with two lists loaded through MainModel: the first page of news, and pages
 * of public works that grow as the user scrolls. reload resets paging and fetches both.
 * Pull-to-refresh runs reload, while load-more advances pageIndex and fetches only works. Works
 * responses stop the refresh indicators, then either build the grid adapter on the first success
 * or replace or extend the same list. Taps open WebActivity with a news item's JSON,
 * WorkDetailActivity with a work id, or the more-services and map pages.
 */
package com.quanotro.ddps.page.main;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.awarmisland.android.popularrefreshlayout.RefreshLayout;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseFragment;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.page.work.OrderListEntity;
import com.quanotro.ddps.page.work.WorkDetailActivity;
import com.quanotro.ddps.page.work.WorkListAdapter;
import com.quanotro.ddps.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广场：资讯列表（点开WebActivity）、公开作品（点开作品详情）、更多服务和附近两个入口
 */
public class SquareFragment extends BaseFragment {
    private MainModel mainModel;
    private RefreshLayout refreshLayout;
    /**
     * Holds only the JSON objects from the latest news response; NewsAdapter reads it directly.
     */
    private List<JSONObject> newsList = new ArrayList<>();
    private NewsAdapter newsAdapter;
    /**
     * The list object handed to WorkListAdapter on the first success; later pages are written into
     * this same list.
     */
    private List<OrderListEntity.OrderListBean> worksList;
    private WorkListAdapter worksAdapter;

    @Override
    public int inflaterRootView() {
        return R.layout.square_fragment;
    }

    @Override
    public void initUI() {
        setTitle("广场");
        hide(null, R.id.back);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshview);
        setRefreshLayout(refreshLayout, true);
        setRefreshListener(refreshLayout);
    }

    @Override
    public void addListeners() {
        setOnclick(R.id.square_more);
        setOnclick(R.id.square_near);
        setItemClick(R.id.news_list);
        setItemClick(R.id.works_grid);
    }

    @Override
    public void initData() {
        // The fragment serves as both the error callback and the business-response target.
        mainModel = new MainModel(getContext(), this, this);
        newsAdapter = new NewsAdapter();
        setAdapter(R.id.news_list, newsAdapter);
        reload();
    }

    @Override
    public void reload() {
        // Paging restarts at 1, and the next works response will replace the list instead of
        // appending to it.
        pageIndex = 1;
        isLoadMore = false;
        getNews();
        getWorks();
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
        // News is not fetched again on load-more; e.g. after one refresh and two load-mores
        // pageIndex is 3 and the works grid holds pages 1 to 3.
        getWorks();
    }

    private void getNews() {
        // News always asks for page 1 with page size pager, so it never pages.
        mainModel.getNewsList(pager, 1, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jo) {
                checkToken(jo);
                if (jo.has("code") && jo.optInt("code") == 0) {
                    // data 可能是数组，也可能是 {list:[…]}
                    JSONArray array;
                    if (jo.optJSONObject("data") == null) {
                        array = jo.optJSONArray("data");
                    } else {
                        array = jo.optJSONObject("data").optJSONArray("list");
                    }
                    // Cleared before filling, so each response replaces the list; array entries
                    // that are not objects are skipped.
                    newsList.clear();
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            if (array.optJSONObject(i) != null) {
                                newsList.add(array.optJSONObject(i));
                            }
                        }
                    }
                    newsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void callBack(String result) {

            }
        });
    }

    /**
     * 公开的作品（type 4，isShow 1）
     */
    private void getWorks() {
        // Arguments: key "", isShow "1", day "", status "", type "4", no position, userId "",
        // creator "". With an empty status, GetOrderList keeps the empty userId.
        mainModel.GetOrderList("", "1", "", "", "4", null, "", "", pager, pageIndex, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jo) {
                // The indicators stop on every response, even when code is not 0.
                refreshLayout.finishRefresh();
                refreshLayout.finishRefreshLoadMore();
                exitLoading();
                checkToken(jo);
                // A response without code is not treated as success, because has("code") is
                // checked first.
                if (jo.has("code") && jo.optInt("code") == 0) {
                    OrderListEntity entity = new OrderListEntity();
                    entity.fromJson(jo);
                    if (worksAdapter == null) {
                        // On the first success the entity's own list becomes the backing list.
                        worksList = entity.list;
                        worksAdapter = new WorkListAdapter(getContext(), worksList, false);
                        setAdapter(R.id.works_grid, worksAdapter);
                    } else {
                        // A refresh clears before adding, so page 1 replaces the old items; a
                        // load-more appends.
                        if (!isLoadMore) {
                            worksList.clear();
                        }
                        worksList.addAll(entity.list);
                        worksAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void callBack(String result) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.square_more:
                startActivity(new Intent(getContext(), MoreActivity.class));
                break;
            case R.id.square_near:
                startActivity(new Intent(getContext(), MapActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.news_list:
                toIntent = new Intent(getContext(), WebActivity.class);
                // The whole news object travels as JSON text under "json".
                toIntent.putExtra("json", newsList.get(position).toString());
                startActivity(toIntent);
                break;
            case R.id.works_grid:
                toIntent = new Intent(getContext(), WorkDetailActivity.class);
                // The work id is the tag on the tapped cell's item_name view, cast to String.
                toIntent.putExtra("Id", (String) view.findViewById(R.id.item_name).getTag());
                startActivity(toIntent);
                break;
        }
    }

    @Override
    public void onEventMessage(EventMessage eventMessage) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    private class NewsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public Object getItem(int position) {
            return newsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, and only the title is set each time, read through Utils.checkNull
            // on the title field.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.square_news_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.news_title)).setText(Utils.checkNull(newsList.get(position), "title"));
            return convertView;
        }
    }
}
