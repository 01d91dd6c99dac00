/*
 * Dialog button listener that runs its wrapped Runnable on any click, whatever the dialog or
 * button index.
 */
package com.raldeza.dubbler.activity.setting;

import android.content.DialogInterface;

class RunOnClickListener implements DialogInterface.OnClickListener {
    final SettingMainActivity activity;
    final Runnable runnable;
    RunOnClickListener(SettingMainActivity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The task runs synchronously inside the click callback.
        runnable.run();
    }
}
