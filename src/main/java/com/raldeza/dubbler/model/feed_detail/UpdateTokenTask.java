/*
 * Sends an SNS token update on a pool thread and reports the outcome with the SNS type attached.
 * Result 0 dispatches 0 and any other result dispatches -1 on updateTokenCallback, each with
 * snsType as the second int; a null response goes to defaultErrorCallback, and an ApiException's
 * code goes to networkErrorCallback.
 */
package com.raldeza.dubbler.model.feed_detail;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.api.sns.SNSUpdateTokenBuilder;
import com.raldeza.dubbler.api.sns.SNSUpdateTokenResponse;

class UpdateTokenTask implements Runnable
{
    final String token;
    
    final int snsType;

    final FeedDetailHelper helper;

    UpdateTokenTask(FeedDetailHelper helper, String token, int snsType)
    {
        this.helper = helper;
        this.token = token;
        this.snsType = snsType;
    }

    @Override
    public void run()
    {
        try
        {
            // Built from token and snsType only; unlike the other feed-detail tasks it sends no
            // userId.
            SNSUpdateTokenBuilder builder = new SNSUpdateTokenBuilder(token, snsType);
            SNSUpdateTokenResponse response = ApiClient.execute(helper.context, builder.getRequest());
            if (response != null)
            {
                if (response.result == 0)
                    helper.updateTokenCallback.dispatch(0, snsType, null);
                else
                    helper.updateTokenCallback.dispatch(-1, snsType, null);
            }
            else
            {
                helper.defaultErrorCallback.dispatch(-1, -1, null);
            }
        }
        catch (ApiException e)
        {
            e.printStackTrace();
            helper.networkErrorCallback.dispatch(e.getErrorCode(), -1, null);
        }
    }
}
