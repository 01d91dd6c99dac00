package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

class SplashUpdateYesClickListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    SplashUpdateYesClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The positive button is the one that opens the store page.
        activity.openStorePage();
    }
}
