/*
 * Declares the "sns.share" request, typed to SNSShareResponse, naming a feed, its owner, a
 * description and the target networks.
 */
package com.raldeza.dubbler.api.sns;

import com.network.http.core.RequestBase;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;
import com.c.a.a.a.ParamName;

@Endpoint
@Alias(value = "sns.share")
public class SNSShareRequest extends RequestBase<SNSShareResponse> {

    public static final int SHARE_TYPE_FB = 1;
    
    public static final int SHARE_TYPE_TW = 2;
    
    /**
     * 3 equals SHARE_TYPE_FB | SHARE_TYPE_TW, meaning both bits are set.
     */
    public static final int SHARE_TYPE_ALL = 3;
    
    @FieldName(value = "feedId")
    long mFeedId;
    
    @FieldName(value = "feedOwnerId")
    long mFeedOwnerId;
    
    @ParamName(value = "description")
    String mDesc;
    
    @FieldName(value = "snsType")
    int mSNSType;

    SNSShareRequest() {}
}
