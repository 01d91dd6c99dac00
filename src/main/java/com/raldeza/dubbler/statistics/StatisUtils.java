/*
 * Provides the static entry points of the statistics code: building records from events or plain
 * values and appending them through StatisLogWriter, sending single records at once, uploading
 * stored log files on a thread pool, scheduling a repeating upload alarm and building device info
 * JSON. Stored records go from formatEvent or formatEventExtras through logRecord into the log
 * files. Uploads call getPendingLogFiles and pass the resulting list to LogUploadTask. initStatis
 * must be called before any record is logged or any upload starts.
 */
package com.raldeza.dubbler.statistics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.raldeza.dubbler.utils.AppUtils;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;
import com.raldeza.dubbler.utils.NetworkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class StatisUtils {

	/**
	 * event.value becomes the "value" field; a non-zero sample, the category, the extras and
	 * expand are written beside it.
	 */
	public static String formatEvent(StatisticsEvent event) {
		// Only non-empty fields go into the map, and a sample of 0 is left out, so buildLogJson
		// writes 1 in its place; samples of 0 and 1 therefore give the same record.
		HashMap<String, String> kvs = new HashMap<String, String>();

		if (!TextUtils.isEmpty(event.category)) {
			kvs.put("category", event.category);
		}

		if (event.sample != 0) {
			kvs.put("sample", String.valueOf(event.sample));
		}

		if (!TextUtils.isEmpty(event.extra1)) {
			kvs.put("extra1", event.extra1);
		}

		if (!TextUtils.isEmpty(event.extra2)) {
			kvs.put("extra2", event.extra2);
		}

		if (!TextUtils.isEmpty(event.extra3)) {
			kvs.put("extra3", event.extra3);
		}

		if (!TextUtils.isEmpty(event.extra4)) {
			kvs.put("extra4", event.extra4);
		}

		if (!TextUtils.isEmpty(event.extra5)) {
			kvs.put("extra5", event.extra5);
		}

		if (!TextUtils.isEmpty(event.expand)) {
			kvs.put("expand", event.expand);
		}

		return StatisUtils.logRecord(event.identifier, event.value, kvs);
	}

	public static String formatEventExtras(String identifier, int value, String extra1,
			String extra2, String extra3, String extra4, String extra5) {
		HashMap<String, String> kvs = null;

		// Extras 3 to 5 are read only when extra1 or extra2 is set; when both are empty the map
		// stays null, so a lone extra3, for example, is not recorded.
		if (!TextUtils.isEmpty(extra1) || !TextUtils.isEmpty(extra2)) {
			kvs = new HashMap<String, String>();
			if (!TextUtils.isEmpty(extra1)) {
				kvs.put("extra1", extra1);
			}
			if (!TextUtils.isEmpty(extra2)) {
				kvs.put("extra2", extra2);
			}
			if (!TextUtils.isEmpty(extra3)) {
				kvs.put("extra3", extra3);
			}
			if (!TextUtils.isEmpty(extra4)) {
				kvs.put("extra4", extra4);
			}
			if (!TextUtils.isEmpty(extra5)) {
				kvs.put("extra5", extra5);
			}
		}

		return StatisUtils.logRecord(identifier, value, kvs);
	}

	public static String logRecord(String identifier, int value,
			HashMap<String, String> kvs) {
		return StatisLogWriter.writeLog(identifier, value, kvs);
	}

	public static void initStatis(Context ctx) {
		StatisLogWriter.getInstance().init(ctx);
	}

	public static void sendRecord(Context ctx, String identifier, int value,
			HashMap<String, String> kvs) {
		if (!TextUtils.isEmpty(identifier)) {
			// The record is built but never written to a log file; it is posted to the thread pool
			// and sent on its own.
			String log = StatisLogWriter.buildLogJson(identifier, value, kvs);

			if (!TextUtils.isEmpty(log)) {
				CustomThreadPool.getInstance().excute(
						new CancellableTask(new LogSendTask(ctx, log)));
			}
		}
	}

	public static void uploadLogs(Context ctx, LinkedList<String> lst) {
		// A null or empty list schedules no task.
		if (lst != null && lst.size() > 0) {
			CustomThreadPool.getInstance().excute(
					new CancellableTask(new LogUploadTask(lst, ctx)));
		}
	}

	public static void setListener(StatisListener listener) {
		StatisLogWriter.getInstance().setListener(listener);
	}

	/**
	 * The map is passed only when it has entries; otherwise the event is logged with no
	 * parameters.
	 */
	public static void logFlurryEvent(String event, Map<String, String> kvs){
		if(kvs != null && !kvs.isEmpty()){
			FlurryAgent.logEvent(event, kvs);
		}else{
			FlurryAgent.logEvent(event);
		}
	}
	/*
	 * uploads all pending log files except the one currently being written
	 */
	public static void uploadPendingLogs(Context ctx) {
		
		LinkedList<String> pendingLogFiles = StatisLogWriter.getInstance().getPendingLogFiles();
		uploadLogs(ctx, pendingLogFiles);
	}

	public static void uploadLogsOnNetwork(Context ctx) {
		LinkedList<String> lst = StatisLogWriter.getInstance().getPendingLogFiles();

		// On Wi-Fi every pending file is uploaded, on another connection at most the 20 newest,
		// and with no connection none; listing has already rotated and pruned the files in every
		// case.
		if (!NetworkUtils.isWifiConnected(ctx)) {
			if (NetworkUtils.isNetworkConnected(ctx)) {
				if (lst != null && lst.size() > 20) {
					LinkedList<String> newLst = new LinkedList<String>();
					for (int i = 0; i < 20; i++) {
						newLst.add(lst.get(i));
					}
					lst = newLst;
				}
			} else {
				lst = null;
			}
		}

		uploadLogs(ctx, lst);
	}

	public static void scheduleUpdate(Context ctx) {
		// Cancelling first keeps a single alarm, because the same action and request code produce
		// a matching PendingIntent.
		cancelUpdate(ctx);
		
		Intent intent = new Intent();
		intent.setAction("com.raldeza.dubbler.statis.update");
		PendingIntent sender = PendingIntent.getBroadcast(ctx, 0, intent, 0);

		long firstime = SystemClock.elapsedRealtime();
		// 14400000 ms is 4 hours, so the first upload fires 4 hours from now and then every 4
		// hours, waking the device if it is asleep.
		firstime += 14400000L;

		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, 14400000L, sender);
	}

	public static void cancelUpdate(Context ctx) {
		// The intent must match the one in scheduleUpdate, both action and request code 0, for
		// cancel to find the alarm.
		Intent intent = new Intent();
		intent.setAction("com.raldeza.dubbler.statis.update");
		PendingIntent sender = PendingIntent.getBroadcast(ctx, 0, intent, 0);

		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}

	/**
	 * Joins the non-empty lines, each followed by the separator, so the result ends with it: lines
	 * "a", "" and "b" with "," give "a,b,". Returns null if the file cannot be read, and an empty
	 * string for a file with no text.
	 */
	static String readFileJoined(String filePath, String splitor) {
		String ret = null;

		if (TextUtils.isEmpty(splitor)) {
			throw new IllegalArgumentException("splitor can not be empty");
		}

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(new File(filePath))));
			StringBuilder builder = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				if (!TextUtils.isEmpty(line)) {
					builder.append(line).append(splitor);
				}
			}
			ret = builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return ret;
	}

	static String buildFullInfo(Context context) {
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		// uniqid and mac both come from the MAC address, and "from" is a fixed value sent with
		// every request.
		builder.append("\"uniqid\":\"").append(AppUtils.getMacAddress(context)).append("\"").append(",");
		builder.append("\"mac\":\"").append(AppUtils.getMacAddress(context)).append("\"").append(",");
		builder.append("\"model\":\"").append(Build.MODEL).append("\"").append(",");
		builder.append("\"os\":\"").append(Build.VERSION.RELEASE).append("\"").append(",");
		builder.append("\"from\":\"").append("100002").append("\"").append(",");
		builder.append("\"version\":\"").append(AppUtils.getVersionName(context)).append("\"");
		builder.append("}");
		return builder.toString();
	}

	/**
	 * Same as buildFullInfo without mac, model and os.
	 */
	public static String buildBaseInfo(Context context) {
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		builder.append("\"uniqid\":\"").append(AppUtils.getMacAddress(context)).append("\"").append(",");
		builder.append("\"from\":\"").append("100002").append("\"").append(",");
		builder.append("\"version\":\"").append(AppUtils.getVersionName(context)).append("\"");
		builder.append("}");
		return builder.toString();
	}

}
