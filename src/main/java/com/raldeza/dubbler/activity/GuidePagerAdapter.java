/*
 * Supplies the guide ViewPager with a fixed list of prebuilt page views. instantiateItem adds the
 * view at a position to the pager and returns that same view as the page key. isViewFromObject
 * then matches by identity, and destroyItem removes the view again.
 */
package com.raldeza.dubbler.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class GuidePagerAdapter extends PagerAdapter {
    final GuideViewsActivity activity;
    final ArrayList pages;

    GuidePagerAdapter(GuideViewsActivity activity, ArrayList pages) {
        this.activity = activity;
        this.pages = pages;
    }

    /**
     * The page count is the size of the list given to the constructor, which is stored by
     * reference.
     */
    public int getCount() {
        return this.pages.size();
    }

    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.pages.get(position));
    }

    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.pages.get(position));
        return this.pages.get(position);
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
