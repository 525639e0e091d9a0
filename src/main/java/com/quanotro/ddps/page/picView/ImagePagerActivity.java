/*
 * Pages through the image files passed in the intent, one ImageDetailFragment each, and keeps a
 * position label in step. initData reads the list and the optional order, installs a
 * FragmentStatePagerAdapter over fileList, jumps to image_index and sets the label. onPageSelected
 * then updates the label after each swipe.
 */
package com.quanotro.ddps.page.picView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.page.saferecord.SafeRecordEntity;
import com.quanotro.ddps.page.work.OrderListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片浏览：list（FileBean）逐页显示为ImageDetailFragment，从image_index开始；entity（订单，可为空）传给每一页
 */
public class ImagePagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private List<SafeRecordEntity.FileBean> fileList;
    private OrderListEntity.OrderListBean orderListBean;

    @Override
    public void initUI() {
        setContentView(R.layout.image_pager_activity);
        pager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    public void addListeners() {
        pager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        // A missing list becomes empty, so getCount returns 0 and the label reads 1/0.
        fileList = getIntent().getParcelableArrayListExtra("list");
        if (fileList == null) {
            fileList = new ArrayList<>();
        }
        // The order may be absent. In that case null is handed to every page fragment.
        orderListBean = getIntent().getParcelableExtra("entity");
        // A FragmentStatePagerAdapter keeps only nearby pages' fragments alive, so a long image
        // list does not hold every page in memory.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ImageDetailFragment.newInstance(fileList.get(position), orderListBean);
            }

            @Override
            public int getCount() {
                return fileList.size();
            }
        });
        // Defaults to the first image when the caller gives no index. For example, index 2 of 5
        // shows the third image with the label 3/5.
        int index = getIntent().getIntExtra("image_index", 0);
        pager.setCurrentItem(index);
        setIndicator(index);
    }

    /**
     * Turns the zero-based page into a one-based label over the total count.
     */
    private void setIndicator(int position) {
        setText(R.id.indicator, (position + 1) + "/" + fileList.size());
    }

    @Override
    public void onPageSelected(int position) {
        setIndicator(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void reload() {

    }

    @Override
    public void onEventMessage(EventMessage eventMessage) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
