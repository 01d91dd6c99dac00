/*
 * Tab bar click handler: in try-it mode every tap opens the try-it login instead; otherwise the
 * tapped view's id selects the tab.
 */
package com.raldeza.dubbler.activity;

import android.view.View;

class MainActivityClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    MainActivityClickListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (mainActivity.isTryIt) {
            mainActivity.openTryItLogin();
            return;
        }
        mainActivity.switchTab(v.getId());
    }
}
