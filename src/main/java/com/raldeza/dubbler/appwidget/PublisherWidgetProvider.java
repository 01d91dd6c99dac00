package com.raldeza.dubbler.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.raldeza.dubbler.R;

/**
 * The home-screen widget: a click on it is a broadcast to AppWidgetBroadcastReceiver, which
 * opens the widget publisher for a signed-in user and the splash screen otherwise.
 */
public class PublisherWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Intent intent = new Intent(context, AppWidgetBroadcastReceiver.class);
		PendingIntent click = PendingIntent.getBroadcast(context, 0, intent, 0);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_home);
		views.setOnClickPendingIntent(R.id.widget_home_btn, click);
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}
}
