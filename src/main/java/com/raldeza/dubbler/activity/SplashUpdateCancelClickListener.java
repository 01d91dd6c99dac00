package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

class SplashUpdateCancelClickListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    SplashUpdateCancelClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative button only calls saveLaunchTime; it opens nothing.
        activity.saveLaunchTime();
    }
}
