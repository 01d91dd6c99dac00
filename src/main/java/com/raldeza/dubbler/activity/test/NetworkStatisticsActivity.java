/*
 * Screen listing network usage per request name. onCreate binds the views, shows the zero starting
 * totals and queues LoadStatisticsTask on CustomThreadPool. That task fills statistics and the
 * totals, then MessageHandler refreshes the buttons and the list.
 */
package com.raldeza.dubbler.activity.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ListView;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;

import java.util.LinkedList;

public class NetworkStatisticsActivity extends Activity {

	ListView listView;
	Button uploadButton;
	Button downloadButton;

	LinkedList<NetworkStatistic> statistics;
	Handler handler = new MessageHandler(this);

	int totalUp;
	int totalDown;

	/**
	 * Picks the largest 1024-step unit the value reaches; in the MB and KB ranges, values above
	 * 100 drop the decimal. E.g. 1536 gives 1.5 KB, 204800 gives 200 KB and 1000 gives 1000 B.
	 */
	static String formatBytes(long b) {
		final long MB = 1024 * 1024;
		final long GB = MB * 1024;

		String result;

		if (b >= GB) {
			result = String.format("%.1f GB", (float) b / GB);
		} else if (b >= MB) {
			float f = (float) b / MB;
			result = String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
		} else if (b >= 1024) {
			float f = (float) b / 1024;
			result = String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
		} else {
			result = String.format("%d B", b);
		}

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.test_api);

		listView = (ListView) findViewById(R.id.list);
		uploadButton = (Button) findViewById(R.id.info);
		downloadButton = (Button) findViewById(R.id.info_two);
		
		
		uploadButton.setText("共上传:" + formatBytes(totalUp));
        downloadButton.setText("共下载" + formatBytes(totalDown));
        // Created before the task is queued, because the task calls clear() on it first.
        statistics = new LinkedList<NetworkStatistic>();
		CustomThreadPool.getInstance().excute(
				new CancellableTask(new LoadStatisticsTask(this)));

	}


}
