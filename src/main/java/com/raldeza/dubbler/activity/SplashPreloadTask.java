/*
 * Calls StoragePaths.init with the application context and a false flag, and does nothing else.
 */
package com.raldeza.dubbler.activity;

import com.raldeza.dubbler.utils.StoragePaths;

class SplashPreloadTask implements Runnable {


    final SplashActivity activity;

    SplashPreloadTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StoragePaths.init(activity.getApplicationContext(), false);
    }

}
