/*
 * Pages over a fixed list of ready-made views. instantiateItem adds the view at a position to the
 * container and returns that same view as the page key, so isViewFromObject can compare by
 * identity, and destroyItem removes it again.
 */
package com.quanotro.ddps.page.splash;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SplashViewPager extends PagerAdapter {
    private Context context;
    private  List<View> list;

    public SplashViewPager(List<View> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        container.removeView(list.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
