/*
 * Feeds the owner fragment's visible mention entries to a list view. Every call reads the
 * fragment's current list, so the view follows whichever list the fragment holds. Rows are
 * inflated once and reused through an AtItemHolder tag. An entry with a non-empty userId is drawn
 * with a title row. Avatars come from the fragment's cache, or a fetch is queued with its image
 * downloader when they are missing.
 */
package com.raldeza.dubbler.comment;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.utils.image.BitmapCopier;
import com.raldeza.dubbler.utils.image.ImageFetchRequest;

class AtListAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return owner.visibleAtEntries == null ? 0 : owner.visibleAtEntries.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.visibleAtEntries != null ? owner.visibleAtEntries.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AtItemHolder holder = null;
		// Only a freshly inflated row gets a new holder; a recycled convertView already carries
		// one in its tag, which the next line reads in both cases.
		if (convertView == null) {
			convertView = (LinearLayout) View.inflate(owner.getActivity(), R.layout.at_item, null);
			holder = new AtItemHolder();
			holder.headView = (ImageView) convertView.findViewById(R.id.at_user_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.at_user_name);
			
			holder.titleView = (TextView) convertView.findViewById(R.id.at_item_title);
			holder.splitterView = (ImageView) convertView.findViewById(R.id.at_splitter_line);
			convertView.setTag(holder);
		}
		holder = (AtItemHolder) convertView.getTag();
		AtDisplayItem entry = owner.visibleAtEntries == null ? null : owner.visibleAtEntries.get(position);
		if (entry != null) {
			// Header Info
			if (!TextUtils.isEmpty(entry.userId)) {
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setText(entry.userId);
				holder.splitterView.setVisibility(View.GONE);
			} else {
				holder.titleView.setVisibility(View.GONE);
				// Rows without a title show the splitter, except at position 0, so the list never
				// starts with a divider.
				if (position != 0) {
					holder.splitterView.setVisibility(View.VISIBLE);
				} else {
					holder.splitterView.setVisibility(View.GONE);
				}
			}
			// Detail Info
			holder.nameView.setText(entry.displayName);
			Bitmap userHead = owner.loadUserHead(entry.avatarUrl);
			// On a cache miss the default head is shown while the fetch is queued. An empty URL
			// gets the default head and no fetch at all.
			if (userHead == null) {
				holder.headView.setImageResource(R.drawable.default_header_100);
				if (!TextUtils.isEmpty(entry.avatarUrl)) {
					ImageFetchRequest request = new ImageFetchRequest(0, entry.avatarUrl, "user_head_rounded", new BitmapCopier());
					owner.imageDownloader.postRequest(request);
				}
			} else {
				holder.headView.setImageBitmap(userHead);
			}
		}
		
		return convertView;
	}
	
	final PublisherAdditionalFragment owner;
	
	AtListAdapter(PublisherAdditionalFragment owner) {
		this.owner = owner;
	}

}
