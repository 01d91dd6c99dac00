package com.raldeza.dubbler.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.c.a.a.ApiException;
import com.c.a.a.ResponseParser;
import com.raldeza.dubbler.api.msg.MsgGetPushServerBuilder;
import com.raldeza.dubbler.api.msg.MsgGetPushServerResponse;
import com.raldeza.dubbler.model.new_msg_count.NewMsgCountReceiver;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.AppUtils;
import com.remote.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Listens for pushed notices while a user is signed in (start extras status, user_id, ticket,
 * token) and stops on the action com.raldeza.dubbler.service.close.
 * The push address ("host:port", or a full URL) comes from msg.getPushServer. The service then
 * long-polls POST http://host:port/push with the form fields t (ticket), secretKey (token),
 * user_id and lastId (the highest notice id received so far). The server answers when it has
 * notices with an id above lastId, or after about a minute, with a PushResponse:
 * {"unreadCount":N,"msgs":[{id,type,fromId,srcId,time,content,fromPhoto}]}; {"code":N,...} is an
 * error. New notices or a changed unread count go out as the broadcast
 * com.raldeza.dubbler.service.msg (AppUtils.sendMessageBroadcast). After three failures in a row
 * the service stops and asks for a new try in five minutes through the action
 * com.raldeza.dubbler.push.check (PushActionBroadcastReceiver).
 */
public class PushService extends Service
{
	static final String ACTION_CLOSE = "com.raldeza.dubbler.service.close";
	static final String ACTION_CHECK = "com.raldeza.dubbler.push.check";
	private static final int MAX_FAILURES = 3;
	private static final long RETRY_DELAY = 5 * 60 * 1000L;

	private PushListener listener = null;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public synchronized int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent == null || ACTION_CLOSE.equals(intent.getAction()))
		{
			AppLogger.error("PushService", "[[PushService]] close");
			stopListening();
			stopSelf();
			return START_NOT_STICKY;
		}
		int status = intent.getIntExtra("status", 0);
		long userId = intent.getLongExtra("user_id", 0);
		String ticket = intent.getStringExtra("ticket");
		String token = intent.getStringExtra("token");
		if (status <= 0 || userId == 0 || TextUtils.isEmpty(ticket) || TextUtils.isEmpty(token))
		{
			// Nobody is signed in, so there is nothing to listen for.
			stopListening();
			stopSelf();
			return START_NOT_STICKY;
		}
		if (listener != null && listener.isAlive() && listener.isFor(userId, ticket))
		{
			return START_REDELIVER_INTENT;
		}
		stopListening();
		listener = new PushListener(userId, ticket, token);
		listener.start();
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy()
	{
		stopListening();
		super.onDestroy();
	}

	private synchronized void stopListening()
	{
		if (listener != null)
		{
			listener.close();
			listener = null;
		}
	}

	/**
	 * Called by the listener after too many failures: a check broadcast is set for later and the
	 * service ends.
	 */
	synchronized void retryLater(PushListener failed)
	{
		if (listener != failed)
		{
			return;
		}
		listener = null;
		Intent check = new Intent(this, PushActionBroadcastReceiver.class);
		check.setAction(ACTION_CHECK);
		PendingIntent pending = PendingIntent.getBroadcast(this, 0, check,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		if (alarmManager != null)
		{
			alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + RETRY_DELAY, pending);
		}
		stopSelf();
	}

	/**
	 * Broadcasts new notices, or a changed unread count, to NewMsgCountReceiver. The first answer
	 * after a start lists notices that may have been shown before: they count as new only when
	 * the unread count differs from the stored one.
	 */
	void deliver(PushResponse response, int lastCount, boolean first)
	{
		PushResponseItem newest = null;
		if (response.items != null)
		{
			for (PushResponseItem item : response.items)
			{
				if (item != null && (newest == null || item.msg_id > newest.msg_id))
				{
					newest = item;
				}
			}
		}
		if (newest != null && (!first || response.unReadCount != lastCount))
		{
			AppUtils.sendMessageBroadcast(this, response.unReadCount, newest.content, newest.type);
		}
		else if (response.unReadCount != lastCount)
		{
			AppUtils.sendMessageBroadcast(this, response.unReadCount, null, -1);
		}
	}

	/**
	 * One long-poll loop for one signed-in user.
	 */
	class PushListener extends Thread
	{
		private final long userId;
		private final String ticket;
		private final String token;
		private volatile boolean closed = false;
		private volatile HttpURLConnection connection = null;

		PushListener(long userId, String ticket, String token)
		{
			super("PushListener");
			this.userId = userId;
			this.ticket = ticket;
			this.token = token;
		}

		boolean isFor(long id, String t)
		{
			return userId == id && ticket.equals(t);
		}

		void close()
		{
			closed = true;
			HttpURLConnection current = connection;
			if (current != null)
			{
				current.disconnect();
			}
			interrupt();
		}

		@Override
		public void run()
		{
			String address = null;
			long lastId = 0;
			int lastCount = NewMsgCountReceiver.getNewMsgCount(PushService.this);
			int failures = 0;
			while (!closed)
			{
				try
				{
					if (address == null)
					{
						MsgGetPushServerResponse server = ApiClient.execute(PushService.this,
								new MsgGetPushServerBuilder().getRequest());
						if (server == null || TextUtils.isEmpty(server.pushServerIP))
						{
							throw new IOException("no push server");
						}
						address = server.pushServerIP.startsWith("http") ? server.pushServerIP
								: "http://" + server.pushServerIP + "/push";
					}
					PushResponse response = poll(address, lastId);
					failures = 0;
					if (closed)
					{
						break;
					}
					deliver(response, lastCount, lastId == 0);
					lastCount = response.unReadCount;
					if (response.items != null)
					{
						for (PushResponseItem item : response.items)
						{
							if (item != null && item.msg_id > lastId)
							{
								lastId = item.msg_id;
							}
						}
					}
				}
				catch (ApiException | IOException | RuntimeException e)
				{
					if (closed)
					{
						break;
					}
					AppLogger.error("PushService", "[[PushService]] " + e);
					address = null;
					if (++failures >= MAX_FAILURES)
					{
						retryLater(this);
						break;
					}
					try
					{
						Thread.sleep(failures * 10000L);
					}
					catch (InterruptedException ie)
					{
						break;
					}
				}
			}
		}

		private PushResponse poll(String address, long lastId) throws IOException
		{
			String form = "t=" + URLEncoder.encode(ticket, "UTF-8") + "&secretKey=" + URLEncoder.encode(token, "UTF-8")
					+ "&user_id=" + userId + "&lastId=" + lastId;
			HttpURLConnection current = (HttpURLConnection) new URL(address).openConnection();
			connection = current;
			try
			{
				current.setRequestMethod("POST");
				current.setDoOutput(true);
				current.setConnectTimeout(15000);
				current.setReadTimeout(90000);
				current.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = current.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
				if (current.getResponseCode() != 200)
				{
					throw new IOException("push server answered " + current.getResponseCode());
				}
				InputStream in = current.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;)
				{
					body.write(buffer, 0, n);
				}
				in.close();
				String text = body.toString("UTF-8");
				if (new JSONObject(text).has("code"))
				{
					throw new IOException("push server error " + text);
				}
				return ResponseParser.parse(text, PushResponse.class);
			}
			catch (JSONException e)
			{
				throw new IOException("bad push answer", e);
			}
			finally
			{
				connection = null;
				current.disconnect();
			}
		}
	}
}
