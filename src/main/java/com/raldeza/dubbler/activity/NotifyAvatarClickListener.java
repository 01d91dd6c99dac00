/*
 * Opens the sender's profile when a notification avatar is tapped. The NotifyItem is read from the
 * view's tag under the notify_new_msg key, and items whose fromId is 0 or less open nothing.
 */
package com.raldeza.dubbler.activity;

import android.content.Intent;
import android.view.View;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.model.notifycenter.NotifyItem;

class NotifyAvatarClickListener implements View.OnClickListener {
    final NotifyCenterActivity notifyCenterActivity;

    NotifyAvatarClickListener(NotifyCenterActivity activity) {
        this.notifyCenterActivity = activity;
    }

    @Override
    public void onClick(View v) {
        NotifyItem item = (NotifyItem) v.getTag(R.string.notify_new_msg);
        if (item.fromId > 0) {
            Intent intent = new Intent();
            intent.setClass(notifyCenterActivity.getApplicationContext(), ProfileActivity.class);
            // The profile screen receives the user id, the avatar URL and the source label "msg".
            intent.putExtra("user_id", item.fromId);
            intent.putExtra("head_url", item.fromPhotoUrl);
            intent.putExtra("from", "msg");
            notifyCenterActivity.startActivity(intent);
        }
    }
}
