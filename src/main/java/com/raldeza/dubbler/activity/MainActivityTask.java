/*
 * Runnable that initializes the app's storage paths; it never uses the activity it holds.
 */
package com.raldeza.dubbler.activity;

import com.raldeza.dubbler.utils.StoragePaths;

class MainActivityTask implements Runnable {
    final MainActivity mainActivity;

    MainActivityTask(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void run() {
        StoragePaths.initialize();
    }
}
