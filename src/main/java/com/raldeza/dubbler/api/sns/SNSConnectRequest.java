/*
 * Declares the "sns.connect" request, typed to SNSConnectResponse, which sends an external token
 * as "extToken" and a network type as "snsType".
 */
package com.raldeza.dubbler.api.sns;

import com.network.http.core.RequestBase;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "sns.connect")
public class SNSConnectRequest extends RequestBase<SNSConnectResponse> {
    
    public static final int CONNECT_TYPE_ILLEGAL = 0;

    public static final int CONNECT_TYPE_FB = 1;
    
    public static final int CONNECT_TYPE_TW = 2;
    
    @FieldName(value = "extToken")
    String mExtToken;

    @FieldName(value = "snsType")
    int mSNSType;
    
    /**
     * Package-private, so code outside this package gets instances only through SNSConnectBuilder.
     */
    SNSConnectRequest() {}
}
