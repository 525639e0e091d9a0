/*
 * Shows a swipeable, full-screen gallery of server images whose relative paths arrive in the
 * launching intent's "list" extra. initData reads that list, and addView inflates one zoomable
 * PhotoView page per path and starts loading its image. The finished views go to
 * PhotoViewPagerAdapter, which only attaches and detaches them, and the pager opens on the first
 * page. The back button closes the screen.
 */
package com.quanotro.ddps.page.saferecord;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

public class PhotoLookActivity extends BaseActivity {

    private ViewPager viewPager;
    private List<String> list = new ArrayList<>();
    /**
     * Page views are built once in addView, in the same order as list; the adapter shows them by
     * index, so both lists hold one entry per image.
     */
    private List<View> listview = new ArrayList<>();
    private int page;
    private String uri;
    private ImageView back;
    private boolean isOneSee=false;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void initUI() {
        setContentView(R.layout.activity_photo_look);
        viewPager = findViewById(R.id.view_pager);
        back = findViewById(R.id.back);
    }

    @Override
    public void addListeners() {
        back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        page = 0;
        // The caller must supply this extra, because addView iterates it directly.
        list = intent.getStringArrayListExtra("list");



            addView();
            viewPager.setAdapter(new PhotoViewPagerAdapter(this, listview));

            // page was just set to 0, so the gallery opens on the first image.
            viewPager.setCurrentItem(page);


    }

    @Override
    public void reload() {

    }

    @Override
    public void onEventMessage(EventMessage message) {

    }

    private void addView() {
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.photo_view, null);
            PhotoView imageView = view.findViewById(R.id.photo);
            // Each stored path is relative and gets the server base URL in front of it; the load
            // is started through ImageUtil before the pager attaches the view.
            ImageUtil.imageLoad(this, imageView, "https://www.app-host.example:8082/qzps" + list.get(i));
            listview.add(view);
        }
    }

    @Override
    public void OnMessageResponse(String action, JSONObject jobj) throws JSONException {

    }
}
