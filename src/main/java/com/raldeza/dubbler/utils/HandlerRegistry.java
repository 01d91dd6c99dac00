package com.raldeza.dubbler.utils;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the handlers that listen for one event code and sends each of them a Message
 * (what = the registry's code, arg1, arg2, obj) when the event happens. A handler is held once,
 * however often it is registered. The several names of each operation are the ones the callers use.
 */
public class HandlerRegistry {

	private final int what;

	private final CopyOnWriteArrayList<Handler> handlers = new CopyOnWriteArrayList<Handler>();

	public HandlerRegistry(int what) {
		this.what = what;
	}

	public void register(Handler handler) {
		if (handler != null) {
			handlers.addIfAbsent(handler);
		}
	}

	public void addHandler(Handler handler) {
		register(handler);
	}

	public void unregister(Handler handler) {
		handlers.remove(handler);
	}

	public void removeHandler(Handler handler) {
		unregister(handler);
	}

	public void clear() {
		handlers.clear();
	}

	public void clearHandlers() {
		clear();
	}

	/**
	 * Sends Message(what, arg1, arg2, obj) to every registered handler.
	 */
	public void notify(int arg1, int arg2, Object obj) {
		for (Handler handler : handlers) {
			handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
		}
	}

	public void notify(Object obj) {
		notify(0, 0, obj);
	}

	public void dispatch(Object obj) {
		notify(0, 0, obj);
	}

	public void dispatch(int arg1, int arg2, Object obj) {
		notify(arg1, arg2, obj);
	}

	public void dispatchWithArgs(int arg1, int arg2, Object obj) {
		notify(arg1, arg2, obj);
	}

	public void notifyHandlers(Object obj) {
		notify(0, 0, obj);
	}

	public void onResult(int arg1, int arg2, Object obj) {
		notify(arg1, arg2, obj);
	}

	public void onEvent(Object obj) {
		notify(0, 0, obj);
	}

	public void post(Object obj) {
		notify(0, 0, obj);
	}

	public void send(int arg1, int arg2, long value) {
		notify(arg1, arg2, Long.valueOf(value));
	}

	public void sendMessage(int arg1, int arg2, Object obj) {
		notify(arg1, arg2, obj);
	}

	public void sendEmptyMessage(int arg1) {
		notify(arg1, 0, null);
	}
}
