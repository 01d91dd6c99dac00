package com.raldeza.dubbler.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows toasts on the main thread from any thread. One instance per process, bound to the
 * application context; the show methods differ only in name and take a text or a string resource
 * and a Toast duration.
 */
public class ToastHelper {

	private static ToastHelper instance;

	private final Context context;

	private final Handler mainHandler;

	private ToastHelper(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.mainHandler = new Handler(Looper.getMainLooper());
	}

	public static synchronized ToastHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ToastHelper(context);
		}
		return instance;
	}

	/**
	 * An empty text shows nothing.
	 */
	public void show(final String text, final int duration) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, duration).show();
		} else {
			mainHandler.post(new Runnable() {
				public void run() {
					Toast.makeText(context, text, duration).show();
				}
			});
		}
	}

	public void show(int resId, int duration) {
		show(context.getString(resId), duration);
	}

	public void showToast(String text, int duration) {
		show(text, duration);
	}

	public void showToast(int resId, int duration) {
		show(resId, duration);
	}

	public void showTip(String text, int duration) {
		show(text, duration);
	}

	public void showTip(int resId, int duration) {
		show(resId, duration);
	}

	public void showText(String text, int duration) {
		show(text, duration);
	}

	public void showText(int resId, int duration) {
		show(resId, duration);
	}

	public void showTextRes(int resId, int duration) {
		show(resId, duration);
	}

	public void showRes(int resId, int duration) {
		show(resId, duration);
	}

	public void showToastRes(int resId, int duration) {
		show(resId, duration);
	}
}
