/*
 * Creates one monitor lazily; after init it registers a receiver on the application context for
 * the connectivity action and stores NetworkUtils' answer in a flag, once at init and again on
 * every broadcast. isNetworkAvailable only reads that flag, so it reports false until init has
 * run. The listener is only stored and handed back.
 */
package com.raldeza.dubbler.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.raldeza.dubbler.utils.NetworkUtils;

/**
 * Follows the connectivity broadcasts for the process and keeps whether a network is available.
 */
public class NetworkMonitor {

	private static NetworkMonitor instance;

	private Context context;
	private NetworkListener listener;
	/**
	 * Volatile because the receiver writes it while other threads may read it without holding the
	 * lock.
	 */
	private volatile boolean available;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			available = NetworkUtils.isNetworkAvailable(ctx);
		}
	};

	private NetworkMonitor() {
	}

	public static synchronized NetworkMonitor getInstance() {
		if (instance == null) {
			instance = new NetworkMonitor();
		}
		return instance;
	}

	/**
	 * Starts following the connectivity changes; a second call does nothing.
	 */
	public synchronized void init(Context ctx) {
		// A non-null context marks the monitor as initialised, so the receiver is never registered
		// twice.
		if (context != null || ctx == null) {
			return;
		}
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		available = NetworkUtils.isNetworkAvailable(context);
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void setListener(NetworkListener listener) {
		this.listener = listener;
	}

	public NetworkListener getListener() {
		return listener;
	}

	public boolean isNetworkAvailable() {
		return available;
	}
}
