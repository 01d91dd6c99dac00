/*
 * Runs on the main looper and turns result messages from the login flows and the background
 * connect, update and disconnect tasks into settings changes and callbacks on AuthorizeModel. arg1
 * carries the sns, 1 for Facebook and 2 for Twitter. Most cases dismiss the progress dialog, call
 * the AuthorizeCallback or UnbindListener, and then forward a copy of the message to the caller's
 * handler. Most Facebook failures also log the Facebook session out.
 */
package com.raldeza.dubbler.model.authorize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.c.a.a.ApiException;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.facebook.ActivityHelper;
import com.raldeza.dubbler.activity.facebook.HandlerRequest;
import com.raldeza.dubbler.utils.AppLogger;

class AuthorizeHandler extends Handler {
	final AuthorizeModel model;

	AuthorizeHandler(AuthorizeModel model, Looper mainLooper) {
		super(mainLooper);
		this.model = model;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (null == msg) {
			return;
		}
		switch (msg.what) {
		// Already connected means only the stored token needs refreshing on the server; otherwise
		// a new binding is made.
		case R.id.auth_fb_success: {
			if (model.settings.isConnectFacebook()) {
				model.startUpdateToken(1, model.settings.getFacebookToken());
			} else {
				// Token obtained, connect it to our server
				model.startConnect(1, model.settings.getFacebookToken());
			}
		}
			break;

		case R.id.auth_fb_fail: {
			if (null != model.listener) {
				model.listener.onAuthorizeFailure(1);
			}
			if (null != model.handler) {
				// Sends a new auth_failure message with arg1 1 instead of forwarding, so the
				// caller sees one failure kind for both platforms.
				Message mess = new Message();
				mess.what = R.id.auth_failure;
				mess.arg1 = 1;
				model.dispatchMessage(mess, model.handler);
			}

			if (msg.arg1 == 1) {
				ActivityHelper.getInstance().logout(new HandlerRequest(new Handler()), model.activity);
			}
		}
			break;

		case R.id.sns_connect_fail: {
			model.dismissTipsDialog();
			// Facebook outcomes log ActivityHelper out with a plain new Handler, which does
			// nothing with the messages it receives.
			if (msg.arg1 == 1) {
				ActivityHelper.getInstance().logout(new HandlerRequest(new Handler()), model.activity);
			}
			if (null != model.listener) {
				model.listener.onConnectFailure(msg.arg1);
			}
			// Copies rather than re-sending msg, because the looper still owns the message being
			// handled.
			model.forwardMessage(msg, model.handler);
		}
			break;

		case R.id.sns_connect_fb_success: {
			model.dismissTipsDialog();
			// Called with success true, which marks the account connected and saves the binding
			// type from the SNSConnectResponse ConnectTask put in obj.
			model.handleConnectResult(msg.arg1, msg.obj, true);
			// Bound successfully
			if (null != model.listener) {
				model.listener.onSuccess(msg.arg1);
			}
			model.forwardMessage(msg, model.handler);
		}
			break;

		// Sent by ConnectTask for server result -3.
		case R.id.sns_connect_has_used: {
			model.dismissTipsDialog();
			if (msg.arg1 == 1) {
				ActivityHelper.getInstance().logout(new HandlerRequest(new Handler()), model.activity);
			}
			if (null != model.listener) {
				model.listener.onNotBound(msg.arg1);
			}
			model.forwardMessage(msg, model.handler);
		}
			break;

		// Sent by ConnectTask for server result -2.
		case R.id.sns_connect_has_bind: {
			model.dismissTipsDialog();
			if (msg.arg1 == 1) {
				ActivityHelper.getInstance().logout(new HandlerRequest(new Handler()), model.activity);
			}
			if (null != model.listener) {
				model.listener.onBound(msg.arg1);
			}
			model.forwardMessage(msg, model.handler);
		}
			break;

		case R.id.sns_connect_illegal: {
			model.dismissTipsDialog();
			if (msg.arg1 == 1) {
				// Unlike the other cases, this passes uiHandler, so the logout's result comes
				// back through this class.
				ActivityHelper.getInstance().logout(new HandlerRequest(model.uiHandler), model.activity);
			}
			if (null != model.listener) {
				model.listener.onIllegal(msg.arg1);
			}
			model.forwardMessage(msg, model.handler);
		}
			break;

		case R.id.network_exception: {
			model.dismissTipsDialog();
			// onFailure and the Facebook logout happen only when obj holds an ApiException; the
			// message is forwarded either way.
			if (null != msg.obj && msg.obj instanceof ApiException) {
				if (null != model.listener) {
					ApiException error = (ApiException) msg.obj;
					model.listener.onFailure(msg.arg1, error.getCode(), error.getErrorMessage(), error.getDetail());
				}
				if (msg.arg1 == 1) {
					ActivityHelper.getInstance().logout(new HandlerRequest(new Handler()), model.activity);
				}
			}
			model.forwardMessage(msg, model.handler);
		}
			break;

		// Also reached when ConnectTask gets a null response. setBound(sns, true) marks the stored
		// token expired.
		case R.id.update_token_failure: {
			model.dismissTipsDialog();
			if (msg.arg1 == 1) {
				ActivityHelper.getInstance().logout(new HandlerRequest(new Handler()), model.activity);
			}
			model.setBound(msg.arg1, true);
			if (null != model.listener) {
				model.listener.onTokenUpdateFailure(msg.arg1);
			}
			model.forwardMessage(msg, model.handler);
		}
			break;

		case R.id.update_token_success: {
			model.dismissTipsDialog();
			// Clears the token-expired flag.
			model.setBound(msg.arg1, false);
			// Bound successfully
			if (null != model.listener) {
				model.listener.onSuccess(msg.arg1);
			}
			model.forwardMessage(msg, model.handler);
		}
			break;

		case R.id.auth_twitter_success: {
			// Twitter sends token and secret as one string joined by ";;", e.g. "abc;;xyz".
			String extra = model.settings.getTwitterToken() + ";;" + model.settings.getTwitterTokenSecret();

			// connect to our server
			if (model.settings.isConnectTwitter()) {
				model.startUpdateToken(2, extra);
			} else {
				model.startConnect(2, extra);
			}
		}
			break;

		// Unlike the Facebook failure, no logout follows.
		case R.id.auth_twitter_failure: {
			if (null != model.listener) {
				model.listener.onAuthorizeFailure(2);
			}
			if (null != model.handler) {
				Message mess = new Message();
				mess.what = R.id.auth_failure;
				mess.arg1 = 2;
				model.dispatchMessage(mess, model.handler);
			}
		}
			break;

		// arg1 comes from the sender; onTwitterResult sets it to 2.
		case R.id.auth_canceled: {
			if (null != model.listener) {
				model.listener.onCanceled(msg.arg1);
			}
			model.forwardMessage(msg, model.handler);
		}
			break;

		case R.id.unbind_network_exception: {
			model.dismissTipsDialog();
			if (null != model.unbindListener) {
				// DisconnectTask always puts the ApiException in obj for this message.
				ApiException error = (ApiException) msg.obj;
				model.unbindListener.onUnbindError(error.getCode(), error.getErrorMessage(), error.getDetail());
			}
			model.forwardMessage(msg, model.handler);
		}
			break;

		case R.id.sns_disconnect_success: {
			model.dismissTipsDialog();
			if (msg.arg1 == 1) {
				ActivityHelper.getInstance().logout(new HandlerRequest(new Handler()), model.activity);
			}
			// success false clears the connect and share flags and marks the token expired; for
			// Facebook it also logs out again, through uiHandler.
			model.handleConnectResult(msg.arg1, msg.obj, false);
			if (null != model.unbindListener) {
				model.unbindListener.onUnbound();
			}
			model.forwardMessage(msg, model.handler);
		}
			break;

		case R.id.sns_disconnect_fail: {
			model.dismissTipsDialog();
			if (null != model.unbindListener) {
				model.unbindListener.onUnbindFailed();
			} else {
				// The failure would otherwise go unreported except through the forwarded copy.
				AppLogger.error("AuthorizeModel", "MSG_UNBIND_FAIL:  unbindListener is null");
			}
			model.forwardMessage(msg, model.handler);
		}
			break;

		// Other message kinds are ignored and not forwarded.
		default:
		}

	}
}
