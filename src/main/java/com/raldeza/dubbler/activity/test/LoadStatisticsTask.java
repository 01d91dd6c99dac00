/*
 * Background Runnable that loads cached per-request network counts and merges them by name into
 * the activity's statistics list. It adds to the activity's upload and download totals, then asks
 * the handler to show the result; an empty list posts nothing.
 */
package com.raldeza.dubbler.activity.test;

import java.util.HashMap;
import java.util.LinkedList;

import com.raldeza.dubbler.config.AppConfig;
import com.raldeza.dubbler.database.CacheStore;

class LoadStatisticsTask implements Runnable {

	final NetworkStatisticsActivity activity;

	LoadStatisticsTask(NetworkStatisticsActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		activity.statistics.clear();

		LinkedList<NetworkStatistic> list;
		list = CacheStore.getInstance().getNetworkStatuses();
		AppConfig.log("[[=============]] NetworkStatistics list = " + list
				+ "{{{{{{{{{{{{}}}}}}}}}}");

		if (list.size() > 0) {
			HashMap<String, NetworkStatistic> map = new HashMap<String, NetworkStatistic>();

			// merge entries that share the same method name
			for (NetworkStatistic select : list) {
				// The first entry for a name becomes the map value and later ones add into it. For
				// example, entries a(10 up, 5 down) and a(3, 2) leave one a with up 13 and down 7.
				NetworkStatistic key = map.get(select.name);
				if (key == null) {
					map.put(select.name, select);
				} else {
					key.down += select.down;
					key.up += select.up;
				}

				activity.totalUp += select.up;
				activity.totalDown += select.down;
			}

			activity.statistics.addAll(map.values());
			// The handler builds the adapter for message 1 about one second later on its own
			// thread.
			activity.handler.sendEmptyMessageDelayed(1, 1000L);
		}
	}

}
