/*
 * Binds a Facebook (sns 1) or Twitter (sns 2) account to the app's server from one Activity, and
 * unbinds it. authorizeFacebook and authorizeTwitter start the platform login. The outcome reaches
 * uiHandler, which calls startConnect for a new binding or startUpdateToken when the account is
 * already connected. These steps and unbind show a TipsDialog and run ConnectTask, UpdateTokenTask
 * or DisconnectTask on CustomThreadPool. The tasks post results back to uiHandler, and binding
 * state is kept in UserPreferences.
 */
package com.raldeza.dubbler.model.authorize;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.facebook.ActivityHelper;
import com.raldeza.dubbler.activity.facebook.HandlerRequest;
import com.raldeza.dubbler.activity.facebook.HandlerWrapper;
import com.raldeza.dubbler.activity.twitter.TwitterLoginActivity;
import com.raldeza.dubbler.api.sns.SNSConnectBuilder;
import com.raldeza.dubbler.api.sns.SNSConnectRequest;
import com.raldeza.dubbler.api.sns.SNSConnectResponse;
import com.raldeza.dubbler.api.sns.SNSUpdateTokenBuilder;
import com.raldeza.dubbler.api.sns.SNSUpdateTokenRequest;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;
import com.raldeza.dubbler.utils.TipsDialog;

public class AuthorizeModel {

	/**
	 * Replaced only by a non-null listener passed to an authorize method; callbacks are skipped
	 * while it is null.
	 */
	AuthorizeCallback listener;
	UnbindListener unbindListener;
	Activity activity;
	/**
	 * Caller's handler, which gets copies of result messages; after release it is null and nothing
	 * is forwarded.
	 */
	Handler handler;
	UserPreferences settings;
	/**
	 * Set to null on dismiss and fetched again from TipsDialog.getInstance before each show.
	 */
	private TipsDialog tipsDialog;
	
	public AuthorizeModel(Activity act, Handler msgHandler) {
		listener = null;
		unbindListener = null;
		handler = null;
		tipsDialog = null;
		settings = UserPreferences.getInstance();
		activity = act;
		handler = msgHandler;
		
		settings.attachContext(activity);
		tipsDialog = TipsDialog.getInstance();
	}
	
	/**
	 * Logs the stored flags for sns; any other sns builds an empty string, which logMessage skips.
	 */
	private void showStatus(int sns) {
		StringBuilder builder = new StringBuilder();
		switch(sns) {
		case 1:
			builder.append("\r\n").append("Has bind: " + settings.isConnectFacebook()).append("\r\n")
				.append("Token Expired: ").append(settings.isFacebookTokenExpired()).append("\r\n")
				.append("Share to Facebook When publishing: ").append(settings.isFacebookShareWhenPublishing()).append("\r\n")
				.append("Share Like to Facebook When publishing: ").append(settings.isFacebookShareLike()).append("\r\n");
			break;
		case 2:
			builder.append("\r\n").append("Has bind: " + settings.isConnectTwitter()).append("\r\n")
				.append("Token Expired: ").append(settings.isTwitterTokenExpired()).append("\r\n")
				.append("Share to Twitter When publishing: ").append(settings.isWidgetShareTwitter()).append("\r\n");
			break;
		default:	
		}
		logMessage(builder.toString());
	}
	
	/**
	 * Writes all stored flags for sns from success: true gives connected, not expired and sharing
	 * on; false gives the reverse, since success ? false : enabled with enabled true equals
	 * !success. The binding type is saved only when data is an SNSConnectResponse, which the
	 * disconnect path never sends.
	 */
	void handleConnectResult(int sns, Object data, boolean success) {
		boolean enabled = true;
		switch(sns) {
		case 1:
			settings.setConnectFacebook(success);
			settings.setFacebookTokenExpired(success ? false : enabled);
			settings.setFacebookShareWhenPublishing(success);
			settings.setFacebookShareLike(success);
			if (null != data && data instanceof SNSConnectResponse) {
				SNSConnectResponse result = (SNSConnectResponse) data;
				settings.saveSnsBinding(result.SNSBindingType);
			}
			if (!success) {
				ActivityHelper.getInstance().logout(new HandlerRequest(uiHandler), activity);
			}
			
			break;
		case 2:
			settings.setConnectTwitter(success);
			settings.setWidgetShareTwitter(success);
			settings.setTwitterTokenExpired(success ? false : enabled);
			
			if (null != data && data instanceof SNSConnectResponse) {
				SNSConnectResponse result = (SNSConnectResponse) data;
				settings.saveSnsBinding(result.SNSBindingType);
			}
			break;
		default:
		}
		showStatus(sns);
	}

	/**
	 * Only sns 1 or 2 with a non-empty extra starts a ConnectTask; extra is the token, or
	 * Twitter's token and secret joined.
	 */
	void startConnect(int sns, String extra) {
		// show tipsdialog and connect
		if (null != activity) {
			if (null == tipsDialog) {
				tipsDialog = TipsDialog.getInstance();
			}
			tipsDialog.show(activity, activity.getString(R.string.msg_authenticating));
		}
		int snsValue = 0;
		switch (sns) {
		case 1:
			snsValue = 1;
			break;
		case 2:
			snsValue = 2;
		default:
		}
		if (snsValue != 0 && !TextUtils.isEmpty(extra)) {
			SNSConnectRequest connect = new SNSConnectBuilder(extra, snsValue).getRequest();
			CustomThreadPool.getInstance().excute(new CancellableTask(new ConnectTask(this, connect, sns, extra)));				
		}
	}
	
	/**
	 * Sets the token-expired flag for sns; true marks the token expired, and other sns values are
	 * ignored.
	 */
	void setBound(int sns, boolean bound) {
		switch (sns) {
		case 1:
			settings.setFacebookTokenExpired(bound);
			break;
		case 2:
			settings.setTwitterTokenExpired(bound);
			break;
		default:
		}
	}
	
	/**
	 * Removes queued messages of the same kind first, so only the latest one waits, e.g. two quick
	 * Twitter results leave one queued.
	 */
	void dispatchMessage(Message message, Handler handler) {
		if (null != message && null != handler) {
			handler.removeMessages(message.what);
			handler.sendMessage(message);
		}
	}
	
	void logMessage(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			AppLogger.error("AuthorizeModel", msg);
		}
	}
	
	final void dismissTipsDialog() {
		if (null != tipsDialog) {
			tipsDialog.dismiss();
			tipsDialog = null;
		}
	}
	
	/**
	 * Bound to the main looper, so every handler case runs on the UI thread whichever pool thread
	 * posts to it.
	 */
	final Handler uiHandler = new AuthorizeHandler(this, Looper.getMainLooper());
	
	/**
	 * Same guards as startConnect, but sends a token refresh for an account that is already
	 * connected.
	 */
	void startUpdateToken(int sns, String extra) {
		// show tipsdialog and update the token
		if (null != activity) {
			if (null == tipsDialog) {
				tipsDialog = TipsDialog.getInstance();
			}
			tipsDialog.show(activity, activity.getString(R.string.msg_authenticating));
		}
		int snsValue = 0;
		switch (sns) {
		case 1:
			snsValue = 1;
			break;
		case 2:
			snsValue = 2;
		default:
		}
		if (snsValue != 0 && !TextUtils.isEmpty(extra)) {
			SNSUpdateTokenRequest request = new SNSUpdateTokenBuilder(extra, snsValue).getRequest();
			CustomThreadPool.getInstance().excute(new CancellableTask(new UpdateTokenTask(this, request, sns)));
		}
	}
	
	/**
	 * 
	  * @Title: forwardMessage 
	  * @Description: copy message and send copied one to the specified handler without any operation
	  */
	void forwardMessage(Message message, Handler toHandler) {
		if (null != message && null != toHandler) {
			Message msg = new Message();
			msg.what = message.what;
			msg.arg1 = message.arg1;
			msg.arg2 = message.arg2;
			msg.obj = message.obj;
			toHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Drops the dialog and every external reference; later results find a null listener and
	 * handler and only update settings.
	 */
	public void release() {
		dismissTipsDialog();
		if (null != listener) {
			listener = null;
		}
		if (null != unbindListener) {
			unbindListener = null;
		}
		if (null != handler) {
			handler = null;
		}
		if (null != activity) {
			activity = null;
		}
	}
	
	/**
	 * Must receive the Activity's onActivityResult values so the Facebook login begun in
	 * authorizeFacebook can finish.
	 */
	public void onFacebookResult(int requestCode, int resultCode, Intent data) {
		logMessage("[[authorizeFbCallback]] >>>>>> ");
		ActivityHelper.getInstance().getFacebook().onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * A null listener keeps the previous unbindListener; the outcome arrives on uiHandler as a
	 * disconnect message.
	 */
	public void unbind(int sns, UnbindListener listener) {
		if (null != activity) {
			if (null == tipsDialog) {
				tipsDialog = TipsDialog.getInstance();
			}
			tipsDialog.show(activity, activity.getString(R.string.msg_unbinding));
		}
		
		if (null != listener) {
			unbindListener = listener;
		}
		
		// disconnect from the sns server in the background
		CustomThreadPool.getInstance().excute(new CancellableTask(new DisconnectTask(this, sns)));	
	}
	
	/**
	 * A negative requestCode or a null context throws; the result must be passed to
	 * onTwitterResult.
	 */
	public void authorizeTwitter(Activity context, int requestCode, AuthorizeCallback listener) {
		if (requestCode < 0 || null == context) {
			throw new IllegalArgumentException();
		}
		if (null != listener) {
			this.listener = listener;
		}
		Intent intent = new Intent(context, TwitterLoginActivity.class);
		context.startActivityForResult(intent, requestCode);
	}
	
	public void authorizeFacebook(Activity context, AuthorizeCallback listener) {
		if (null != listener) {
			this.listener = listener;
		}
		// Uses the model's own activity for the application context, so after release nothing
		// happens.
		if (null != activity) {
			final HandlerWrapper authHandler = new HandlerWrapper(uiHandler, activity.getApplicationContext());
			ActivityHelper.getInstance().login(authHandler, context);
		}
	}
	
	/**
	 * Connects Facebook for sharing, once the user has agreed to it in the caller's dialog.
	 */
	public void showShareDialog(FragmentActivity context, AuthorizeCallback listener) {
		authorizeFacebook(context, listener);
	}

	/**
	 * Connects Twitter for sharing; the result must be passed to onTwitterResult.
	 */
	public void showSnsPicker(FragmentActivity context, int requestCode, AuthorizeCallback listener) {
		authorizeTwitter(context, requestCode, listener);
	}

	public void onTwitterResult(int requestCode, int resultCode, Intent data) {
		logMessage("[[authorizeTwCallback]] >>>>>> ");
		// Logged at error level, as every message from this class is.
		AppLogger.error("AuthorizeModel", "requestCode =" + requestCode + "resultCode=" + resultCode);
		// RESULT_OK with null data counts as a failure; the token itself is read from settings
		// later, by the handler.
		if (resultCode == Activity.RESULT_OK && data != null) {
			Message message = new Message();
			message.what = R.id.auth_twitter_success;
			dispatchMessage(message, uiHandler);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			Message message = new Message();
			message.arg1 = 2;
			message.what = R.id.auth_canceled;
			dispatchMessage(message, uiHandler);
		} else {
			Message message = new Message();
			message.what = R.id.auth_twitter_failure;
			dispatchMessage(message, uiHandler);
		}
	}
}
