package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

class SplashPositiveClickListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    SplashPositiveClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The positive button only calls saveLaunchTime; it opens nothing.
        activity.saveLaunchTime();
    }
}
