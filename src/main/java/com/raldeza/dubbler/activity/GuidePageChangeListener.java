/*
 * Tracks paging in the guide screen. State and selection changes are only logged. onPageScrolled
 * keeps currentPage up to date and opens the login screen when a scroll reports page 2 while
 * currentPage is already 2.
 */
package com.raldeza.dubbler.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.raldeza.dubbler.R;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideViewsActivity activity;

    GuidePageChangeListener(GuideViewsActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int state) {
        activity.logMessage("onPageScrollStateChanged: " + state);
    }

    public void onPageSelected(int position) {
        activity.logMessage("onPageSelected: " + position);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scrolling again while on the third page leaves the guide for the login screen
        if ((position == 2) &&
                (activity.currentPage == 2) &&
                (activity.finishedFlag == false)) {
            // The flag is set before the new activity starts, so scroll callbacks that arrive
            // during the transition cannot launch LoginActivity twice.
            activity.finishedFlag = true;
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            // The first scroll onto page 2 only records the position, so leaving the guide takes a
            // second scroll event there.
            activity.currentPage = position;
        }
    }
}
