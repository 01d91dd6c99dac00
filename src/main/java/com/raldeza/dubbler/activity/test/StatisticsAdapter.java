/*
 * List adapter that draws one row per entry in the activity's statistics list, filling the title,
 * upload and download text from format strings in resources.
 */
package com.raldeza.dubbler.activity.test;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldeza.dubbler.R;

class StatisticsAdapter extends BaseAdapter {

	final NetworkStatisticsActivity activity;

	StatisticsAdapter(NetworkStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.statistics.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are read straight from statistics in getView; getItem and getItemId just return
		// fixed values.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, and a new one is inflated with no parent. Every text
		// field is overwritten below, so reuse leaves no stale text.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.network_statistics_item, null);
		}

		NetworkStatistic select = activity.statistics.get(position);

		TextView title = (TextView) convertView.findViewById(R.id.title);
		title.setText(String.format(
				activity.getString(R.string.network_statistics_title),
				select.name));

		TextView up = (TextView) convertView.findViewById(R.id.up);
		up.setText(String.format(
				activity.getString(R.string.network_statistics_up),
				NetworkStatisticsActivity.formatBytes(select.up)));

		TextView down = (TextView) convertView.findViewById(R.id.down);
		down.setText(String.format(
				activity.getString(R.string.network_statistics_down),
				NetworkStatisticsActivity.formatBytes(select.down)));

		return convertView;
	}

}
