/*
 * Sets up the application. onCreate attaches the preferences, device info, model registry, network
 * monitor, cache store, statistics and notification helpers to the application context, then
 * restores API credentials and registers the result callback. The handler field is an
 * AppErrorHandler, and AppCallbackListener posts to it so API errors appear as toasts. The
 * statistics listener callback stops the push service.
 */
package com.raldeza.dubbler.app;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.remote.api.ApiClient;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.database.CacheStore;
import com.raldeza.dubbler.model.ModelRegistry;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.statistics.StatisListener;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.AppUtils;
import com.raldeza.dubbler.utils.DeviceInfo;
import com.raldeza.dubbler.utils.NotificationHelper;
import com.raldeza.dubbler.utils.XmlParamReader;
import com.raldeza.dubbler.utils.network.NetworkListener;
import com.raldeza.dubbler.utils.network.NetworkMonitor;

public class SoundSNSApplication extends Application implements StatisListener, NetworkListener{

    /**
     * Created with the application object, so the AppCallbackListener registered in onCreate
     * already has a handler to post to.
     */
    Handler handler = new AppErrorHandler(this);

	@Override
	public void onStatisFinished() {
		AppUtils.stopPushService(this);
	}

	
	public void onCreate(){
		super.onCreate();
        // Preferences get the context first because the token and ticket reads further down go
        // through them.
        UserPreferences.getInstance().attachContext(getApplicationContext());
        AppUtils.deviceInfo = new DeviceInfo(getApplicationContext());
        AppLogger.error("SoundSNSApplication", "[[onCreate]] SoundSNSApplication");
        String processName = AppUtils.getProcessName(getApplicationContext());

        // This tracking call runs only in the process whose name equals the package name. An empty
        // or different process name skips it.
        if(!TextUtils.isEmpty(processName) && processName.equals(getPackageName())){
            com.fiksu.asotracking.e.a(this);
        }
        ModelRegistry.getShared().init2(getApplicationContext());
        
        NetworkMonitor networkMonitor = NetworkMonitor.getInstance();
        networkMonitor.init(getApplicationContext());
        networkMonitor.setListener(this);

        // Shared scratch buffer on AppUtils of 16 * 1024 = 16384 bytes.
        AppUtils.buffer = new byte[16 * 1024];
        CacheStore.getInstance().init(getApplicationContext());

        StatisUtils.initStatis(getApplicationContext());
        StatisUtils.setListener(this);
        
        NotificationHelper.getInstance(getApplicationContext()).init();
        String token = UserPreferences.getInstance().getToken();
        String ticket = UserPreferences.getInstance().getTicket();
        // Credentials are restored only when both the ticket and the token are non-empty. If
        // either is missing, all stored user data is cleared.
        if (TextUtils.isEmpty(ticket) || TextUtils.isEmpty(token)) {
        	UserPreferences.getInstance().clearUserData();
        } else {
        	ApiClient.setCredentials(getApplicationContext(), ticket, token);
        }
        
        ApiClient.setResultCallback(this, new AppCallbackListener(this));
        // AppErrorHandler and the widget listeners read this parsed error-tip table through
        // AppUtils.appState.
        AppUtils.appState = new XmlParamReader();
        AppUtils.appState.parse(getResources().getXml(R.xml.error_tips));

	}
	
	
}
