/*
 * Runs on a pool thread to ask the server to unbind sns, and posts the outcome to
 * AuthorizeModel.uiHandler with the sns in arg1. Result 0 gives disconnect success, any other
 * result or a null response gives disconnect failure, and an ApiException gives
 * unbind_network_exception with the exception as obj. The success message carries no obj, so
 * AuthorizeHandler saves no binding type when it clears the flags.
 */
package com.raldeza.dubbler.model.authorize;

import android.os.Message;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.sns.SNSDisconnectBuilder;
import com.raldeza.dubbler.api.sns.SNSDisconnectRequest;
import com.raldeza.dubbler.api.sns.SNSDisconnectResponse;
import com.raldeza.dubbler.utils.AppLogger;

class DisconnectTask implements Runnable {
	final AuthorizeModel outer;
	final int provider;
	DisconnectTask(AuthorizeModel out, int sns) {
		this.outer = out;
		this.provider = sns;
	}

	@Override
	public void run() {
		try {
			SNSDisconnectRequest disconnect = null;
			SNSDisconnectResponse result = null;

			// Any provider other than 1 or 2 reaches the builder as 0.
			int proxiedSNS = 0;
			switch (provider) {
			case 1:
				proxiedSNS = 1;
				break;
			case 2:
				proxiedSNS = 2;
				break;
			default:
			}
			disconnect = new SNSDisconnectBuilder(proxiedSNS).getRequest();
			result = ApiClient.execute(outer.activity, disconnect);
			if (null != result) {
				// Logs the whole response at error level before the result code is checked.
				AppLogger.error("AuthorizeModel", result.toString());
				if (result.result == 0) {
					Message msg = new Message();
					msg.what = R.id.sns_disconnect_success;
					msg.arg1 = provider;
					outer.dispatchMessage(msg, outer.uiHandler);

				} else {
					Message msg = new Message();
					msg.what = R.id.sns_disconnect_fail;
					msg.arg1 = provider;
					outer.dispatchMessage(msg, outer.uiHandler);
				}
			} else {
				Message msg = new Message();
				msg.what = R.id.sns_disconnect_fail;
				msg.arg1 = provider;
				outer.dispatchMessage(msg, outer.uiHandler);
			}
		} catch (ApiException exc) {
			outer.logMessage("[[unbind]]==>" + exc.getMessage());
			Message msg = new Message();
			msg.what = R.id.unbind_network_exception;
			msg.arg1 = provider;
			msg.obj = exc;
			outer.dispatchMessage(msg, outer.uiHandler);
		}
	}
}
