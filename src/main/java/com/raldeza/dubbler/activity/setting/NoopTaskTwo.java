/*
 * Runnable wrapping the settings activity whose run returns at once without doing anything.
 */
package com.raldeza.dubbler.activity.setting;

class NoopTaskTwo implements Runnable {

    final SettingMainActivity activity;
    NoopTaskTwo(SettingMainActivity activity  ) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }

}
