/*
 * Posted by SetNicknameHandler 500 ms after a success message. It closes the tips dialog, finishes
 * the nickname activity and opens SuggestFriendsActivity.
 */
package com.raldeza.dubbler.activity;

import android.content.Intent;

class OpenSuggestFriendsTask implements Runnable {

    final SetNicknameHandler handler;

    OpenSuggestFriendsTask(SetNicknameHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.tipsDialog.dismiss();
        final Intent intent = new Intent(handler.activity,
                SuggestFriendsActivity.class);
        handler.activity.finish();
        handler.activity.startActivity(intent);
    }

}
