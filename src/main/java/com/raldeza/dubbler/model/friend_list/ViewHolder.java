package com.raldeza.dubbler.model.friend_list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views of one list row, so they are looked up only once.
 */
class ViewHolder {
    View divider;
    View followLayout;
    ImageView followIcon;
    ImageView avatar;
    TextView nameView;
}
