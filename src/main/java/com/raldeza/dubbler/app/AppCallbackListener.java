/*
 * Receives ApiClient result callbacks and turns them into messages on the application's handler,
 * an AppErrorHandler that shows them as error toasts. onResult picks the message kind from the
 * result code. onResponse broadcasts a request-success intent for HTTP 200 bodies.
 */
package com.raldeza.dubbler.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.c.a.a.ResultCallback;

class AppCallbackListener implements ResultCallback {
	final SoundSNSApplication application;
	
	
	AppCallbackListener(final SoundSNSApplication application) {
		this.application = application;
	}

    @Override
    public void onExtras(String key, String value, Bundle extras) {
        
    }

    @Override
    public void onResult(int code, String called, Object result) {
        // Example: code 404 sends what 1 with arg1 404, code -1 sends what 2, and 0 or -5 sends
        // what 3.
        if (code > 0) {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = code;
            application.handler.sendMessage(msg);
        }else if (code == -1) {
            Message msg = new Message();
            msg.what = 2;
            application.handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 3;
            application.handler.sendMessage(msg);
        }
        
    }

    @Override
    public void onResponse(String body, int httpStatus) {
        
        if (httpStatus == 200) {
            // A body starting with {"code": counts as an error reply and sends no broadcast, and a
            // null body sends none either.
            if (body != null && !body.startsWith("{\"code\":")) {
                application.getApplicationContext().sendBroadcast(new Intent("com.raldeza.dubbler.BROADCAST.REQUEST_SUCCESS"));
            }
        }
    }
}
