/*
 * Holds one friend-list row's views: two top views, the follow-status image, the avatar image and
 * the nickname text.
 */
package com.raldeza.dubbler.model.friend_list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    View topView1;
    View topView2;
    ImageView followStatusImage;
    ImageView headImage;
    TextView nicknameText;
}
