/*
 * Handles a tap on a notification row. It marks the row read in memory and in the model, then
 * opens the related feed or the sender's profile.
 */
package com.raldeza.dubbler.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.raldeza.dubbler.config.AppConfig;
import com.raldeza.dubbler.model.notifycenter.NotifyItem;

class NotifyItemClickListener implements AdapterView.OnItemClickListener {
    final NotifyCenterActivity notifyCenterActivity;

    NotifyItemClickListener(NotifyCenterActivity activity) {
        this.notifyCenterActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first list row is not a notification, so the tap position is shifted by one to line
        // up with notifyList; for example, position 1 maps to item 0.
        position -= 1;
        // Taps on that first row, or past the last item, give an out-of-range index and do
        // nothing.
        if (position >= notifyCenterActivity.notifyList.size() || position < 0) {
            return;
        }
        if (!notifyCenterActivity.notifyList.get(position).isRead) {
            notifyCenterActivity.notifyList.get(position).isRead = true;
            // The model is updated with status 1 for this id, and the list is redrawn so the read
            // colour shows at once.
            notifyCenterActivity.model.updateMsgStatus(notifyCenterActivity.notifyList.get(position).id,
                    1);
            notifyCenterActivity.adapter.notifyDataSetChanged();
        }
        AppConfig.log("[[onItemClick]] position = " + position);

        if (notifyCenterActivity.notifyList != null && notifyCenterActivity.notifyList.size() > position) {
            NotifyItem item = notifyCenterActivity.notifyList.get(position);
            // A positive sourceId points the notification at a feed, and this takes priority over
            // opening a profile.
            if (item.sourceId > 0) {
                Intent intent = new Intent();
                intent.setClass(notifyCenterActivity.getApplicationContext(),
                        FeedDetailActivity.class);
                intent.putExtra(
                        "feed_id",
                        item.sourceId);
                // When feedOwnerId is not positive, the sender is passed as the feed owner.
                if (item.feedOwnerId > 0) {
                    intent.putExtra(
                            "feed_owner_id",
                            item.feedOwnerId);
                } else {
                    intent.putExtra(
                            "feed_owner_id",
                            item.fromId);
                }
                notifyCenterActivity.startActivity(intent);
            } else if ((item.getGroupType() == 0 || item.getGroupType() == 1)
                    && item.fromId > 0) {
                Intent intent = new Intent();
                intent.setClass(notifyCenterActivity, ProfileActivity.class);
                intent.putExtra("user_id", item.fromId);
                intent.putExtra("head_url", item.fromPhotoUrl);
                intent.putExtra("from", "notifycenter");
                notifyCenterActivity.startActivity(intent);
            }
        }
    }
}
