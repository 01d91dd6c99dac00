package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

class SplashNegativeClickListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    SplashNegativeClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative button is the one that opens the store page.
        activity.openStorePage();
    }
}
