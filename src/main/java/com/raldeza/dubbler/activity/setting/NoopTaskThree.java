/*
 * Runnable storing the settings activity; its run body is empty, so invoking it changes nothing.
 */
package com.raldeza.dubbler.activity.setting;

class NoopTaskThree implements Runnable {
    final SettingMainActivity activity;
    NoopTaskThree(SettingMainActivity activity  ) {
        this.activity = activity;
    }
    @Override
    public void run() {
    }

}
