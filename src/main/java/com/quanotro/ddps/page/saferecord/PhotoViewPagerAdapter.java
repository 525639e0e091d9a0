/*
 * Pages a fixed list of prebuilt views, using each view as its own page key: instantiateItem
 * attaches the view, destroyItem detaches it, and isViewFromObject matches them by identity.
 */
package com.quanotro.ddps.page.saferecord;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PhotoViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<View> list;

    public PhotoViewPagerAdapter(Context context, List<View> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view leaves the container but stays in the list, so swiping back re-adds the same
        // instance.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
