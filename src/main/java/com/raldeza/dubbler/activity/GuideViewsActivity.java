/*
 * Shows a three-page introduction: onCreate inflates three layouts, passes them in page order to a
 * GuidePagerAdapter, and registers a GuidePageChangeListener built with this activity.
 */
package com.raldeza.dubbler.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.utils.AppLogger;

import java.util.ArrayList;

public class GuideViewsActivity extends StatisticsActivity2 {

    private ViewPager pager;
    /**
     * Package-private, like logMessage, so other classes in this package can reach them; nothing
     * in this file changes them after initialization.
     */
    boolean finishedFlag = false;
    int currentPage = 0;

    private ViewPager.OnPageChangeListener pageListener = new GuidePageChangeListener(this);

    final void logMessage(String message) {
        // TextUtils.isEmpty skips both null and empty messages; the rest go to AppLogger.error
        // under this class's tag.
        if (!TextUtils.isEmpty(message)) {
            AppLogger.error("GuideViewsActivity", message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_main_layout);

        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setOnPageChangeListener(pageListener);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent view; the adapter receives them in this order.
        View pageView1 = inflater.inflate(R.layout.guide_view_one, null);
        View pageView2 = inflater.inflate(R.layout.guide_view_two, null);
        View pageView3 = inflater.inflate(R.layout.guide_view_three, null);
        ArrayList<View> views = new ArrayList<View>();
        views.add(pageView1);
        views.add(pageView2);
        views.add(pageView3);
        GuidePagerAdapter pagerAdater = new GuidePagerAdapter(this, views);
        pager.setAdapter(pagerAdater);
    }
}
