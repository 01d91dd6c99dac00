/*
 * Declares the "sns.disconnect" request, typed to SNSDisconnectResponse, with a single "snsType"
 * field. The TYPE_ constants list its values, with 0 as illegal.
 */
package com.raldeza.dubbler.api.sns;

import com.network.http.core.RequestBase;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "sns.disconnect")
public class SNSDisconnectRequest extends RequestBase<SNSDisconnectResponse> {

    public static final int TYPE_ILLEGAL = 0;

    public static final int TYPE_FACEBOOK = 1;
    
    public static final int TYPE_TWITTER = 2;
    
    @FieldName(value = "snsType")
    int mSNSType;

    SNSDisconnectRequest() {}
}
