/*
 * Declares the "sns.updateToken" request, typed to SNSUpdateTokenResponse, sending "accessToken"
 * and "snsType". The SNS_TYPE_ constants give 1 and 2, with 0 as illegal.
 */
package com.raldeza.dubbler.api.sns;

import com.network.http.core.RequestBase;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "sns.updateToken")
public class SNSUpdateTokenRequest extends RequestBase<SNSUpdateTokenResponse> {

    public static final int SNS_TYPE_ILLEGAL = 0;

    public static final int SNS_TYPE_FB = 1;

    public static final int SNS_TYPE_TWITTER = 2;

    @FieldName(value = "accessToken")
    String mAT;

    @FieldName(value = "snsType")
    int mSNSType;

    SNSUpdateTokenRequest() {}
}
