/*
 * Runnable that keeps a settings activity reference; calling run has no effect.
 */
package com.raldeza.dubbler.activity.setting;

class NoopTaskOne implements Runnable {

    final SettingMainActivity activity;
    NoopTaskOne(SettingMainActivity activity  ) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }

}
