/*
 * Declares the "sns.invite" request, typed to SNSInviteResponse, sending "screenName" and
 * "snsType". The only type constant given is 2.
 */
package com.raldeza.dubbler.api.sns;

import com.network.http.core.RequestBase;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "sns.invite")
public class SNSInviteRequest extends RequestBase<SNSInviteResponse> {

    public static final int SNS_TYPE_TWITTER = 2;
    
    @FieldName(value = "screenName")
    String mScreenName;

    @FieldName(value = "snsType")
    int mSNSType;

    SNSInviteRequest() {}
}
