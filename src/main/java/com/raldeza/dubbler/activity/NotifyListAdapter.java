/*
 * Adapter that renders notifyList directly from the activity, so the handlers refresh rows by
 * replacing or editing that list and then calling notifyDataSetChanged. Each row shows an avatar,
 * a type icon chosen by group type, the message text in a read or unread colour and a formatted
 * time, after which the activity's bindItem runs. getItem and getItemId return placeholders, and
 * the click listeners index notifyList themselves.
 */
package com.raldeza.dubbler.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.model.notifycenter.NotifyItem;
import com.raldeza.dubbler.utils.DateFormatter;

class NotifyListAdapter extends BaseAdapter {
    final NotifyCenterActivity notifyCenterActivity;

    NotifyListAdapter(NotifyCenterActivity activity) {
        this.notifyCenterActivity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return notifyCenterActivity.notifyList == null ? 0 : notifyCenterActivity.notifyList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotifyViewHolder holder;
        // Rows are recycled: a row is inflated and its subviews cached in a NotifyViewHolder only
        // when convertView is null, and a reused row brings its holder back through its tag.
        if (convertView == null) {
            convertView = notifyCenterActivity.inflater.inflate(R.layout.notify_list_item, null);
            holder = new NotifyViewHolder(notifyCenterActivity);
            holder.photoView = (ImageView) convertView.findViewById(R.id.photo);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.type);
            holder.messageText = (TextView) convertView.findViewById(R.id.msg);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (NotifyViewHolder) convertView.getTag();
        }

        NotifyItem item = notifyCenterActivity.notifyList.get(position);
        // While the activity is paused, or for group type -1, no avatar is loaded and the default
        // header is set, so a recycled row never keeps the previous avatar.
        if (!notifyCenterActivity.isPaused
                && item.getGroupType() != -1) {
            Drawable drawable = notifyCenterActivity.loadUserHead(holder.photoView, item.fromPhotoUrl);
            holder.photoView.setImageDrawable(drawable);
        } else {
            holder.photoView.setImageResource(R.drawable.default_header_100);
        }
        holder.messageText.setText(item.content);
        holder.timeText.setText(DateFormatter.format(item.createTime));

        // Group types 2, 4, 6, 7 and 9 get the sound icon; every other type, including -1, gets
        // the message icon.
        switch (item.getGroupType()) {
            case 2:
            case 4:
            case 6:
            case 7:
            case 9:
                holder.typeIcon.setImageResource(R.drawable.notify_sound_icon_selector);
                break;

            default:
                holder.typeIcon.setImageResource(R.drawable.notify_msg_icon_selector);
                break;
        }

        // Both branches set a colour, so a recycled row never keeps the previous item's read
        // state.
        if (item.isRead) {
            holder.messageText.setTextColor(notifyCenterActivity.getResources()
                    .getColorStateList(R.color.notify_msg_read_selector));
        } else {
            holder.messageText.setTextColor(notifyCenterActivity.getResources()
                    .getColorStateList(R.color.notify_msg_unread_selector));
        }

        // bindItem runs after all the fields above have been filled.
        notifyCenterActivity.bindItem(holder, item);

        return convertView;
    }
}
