/*
 * A TimerTask for the comment screen that toggles the soft keyboard when it fires. Because
 * toggleSoftInput flips the current state, it shows the keyboard only if the keyboard was hidden.
 */
package com.raldeza.dubbler.activity;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final CommentActivity activity;

    ShowKeyboardTask(CommentActivity activity) {
        this.activity = activity;
    }

    public void run() {
        InputMethodManager imeManager =
                (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        imeManager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
