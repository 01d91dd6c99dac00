/*
 * Runs on a pool thread to send one token update request, and posts the outcome to
 * AuthorizeModel.uiHandler with the sns in arg1. Result 0 gives update_token_success, and a null
 * response or any other result gives update_token_failure. An ApiException gives network_exception
 * with the exception as obj.
 */
package com.raldeza.dubbler.model.authorize;

import android.os.Message;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.c.a.a.ApiRequest;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.sns.SNSUpdateTokenResponse;

class UpdateTokenTask implements Runnable {
	final AuthorizeModel outer;
	final ApiRequest request;
	final int provider;
	UpdateTokenTask(AuthorizeModel out, ApiRequest request, int sns) {
		this.outer = out;
		this.request = request;
		this.provider = sns;
	}
	@Override
	public void run() {
		try {
			// The cast expects the request built by SNSUpdateTokenBuilder in startUpdateToken.
			SNSUpdateTokenResponse secApiResponse = (SNSUpdateTokenResponse) ApiClient.execute(outer.activity, request);
			if (null == secApiResponse) {
				Message msg = new Message();
				msg.what = R.id.update_token_failure;
				msg.arg1 = provider;
				outer.dispatchMessage(msg, outer.uiHandler);
			} else if (secApiResponse.result == 0) {
				Message msg = new Message();
				msg.what = R.id.update_token_success;
				msg.arg1 = provider;
				outer.dispatchMessage(msg, outer.uiHandler);
			} else {
				// Any non-zero result is handled like a null response, and AuthorizeHandler then
				// marks the token expired.
				Message msg = new Message();
				msg.what = R.id.update_token_failure;
				msg.arg1 = provider;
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
