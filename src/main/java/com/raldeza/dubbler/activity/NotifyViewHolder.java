/*
 * Holds the four subviews of one notification row so that recycled rows skip findViewById;
 * NotifyListAdapter creates, fills and reuses it.
 */
package com.raldeza.dubbler.activity;

import android.widget.ImageView;
import android.widget.TextView;

class NotifyViewHolder {
    final NotifyCenterActivity notifyCenterActivity;

    ImageView photoView;
    ImageView typeIcon;
    TextView messageText;
    TextView timeText;

    NotifyViewHolder(NotifyCenterActivity activity) {
        this.notifyCenterActivity = activity;
    }

}
