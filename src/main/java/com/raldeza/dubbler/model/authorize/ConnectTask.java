/*
 * Runs on a pool thread to send one SNS connect request, and posts the outcome to
 * AuthorizeModel.uiHandler with the sns in arg1. The server's result code picks the message kind:
 * 0 gives success with the response as obj; -3, -2 and -100 give already used, already bound and
 * illegal; -1 and any other code give connect failure. A null response is reported as
 * update_token_failure and an ApiException as network_exception carrying the exception.
 */
package com.raldeza.dubbler.model.authorize;

import android.os.Message;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.c.a.a.ApiRequest;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.sns.SNSConnectResponse;

class ConnectTask implements Runnable {
	final AuthorizeModel outer;
	final ApiRequest request;
	final int provider;
	final String token;

	ConnectTask(AuthorizeModel out, ApiRequest request, int sns, String token) {
		this.outer = out;
		this.request = request;
		this.provider = sns;
		this.token = token;
	}

	@Override
	public void run() {
		try {
			// Blocks this pool thread until the server answers.
			SNSConnectResponse snsConnectResponse = (SNSConnectResponse) ApiClient.execute(outer.activity, request);
			if (null == snsConnectResponse) {
				Message msg = new Message();
				msg.what = R.id.update_token_failure;
				msg.arg1 = provider;
				// The handler for this kind calls setBound(provider, true), so a null connect
				// response also marks the token expired.
				msg.obj = token ;
				outer.dispatchMessage(msg, outer.uiHandler);
			} else {
				Message msg = new Message();
				msg.arg1 = provider;
				switch (snsConnectResponse.result) {
				case 0:
					msg.what = R.id.sns_connect_fb_success;
					msg.obj = snsConnectResponse; // Return third-party
													// website user's info
					break;
	
				case -3:
					msg.what = R.id.sns_connect_has_used;
					msg.obj = token;
					break;
	
				case -2:
					msg.what = R.id.sns_connect_has_bind;
					msg.obj = token;
					break;
	
				case -100:
					msg.what = R.id.sns_connect_illegal;
					msg.obj = token;
					break;
				case -1:
					msg.what = R.id.sns_connect_fail;
					msg.obj = token;
					break;
				default:
					// Unknown codes carry no token in obj, unlike -1.
					msg.what = R.id.sns_connect_fail;
					break;
				}
				outer.dispatchMessage(msg, outer.uiHandler);
			}
		} catch (ApiException exc) {
			outer.logMessage(exc.getMessage());
			Message msg = new Message();
			msg.what = R.id.network_exception;
			msg.arg1 = provider;
			msg.obj = exc;
			outer.dispatchMessage(msg, outer.uiHandler);
		}
	}
}
