/*
 * Declares the "batch.run" request, typed to BatchSNSShareResponse, with one field sent as
 * "batch_method_feed". Its private constructor lets only this class create instances.
 */
package com.raldeza.dubbler.api.sns;

import com.network.http.core.RequestBase;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "batch.run")
public class BatchSNSShareRequest extends RequestBase<BatchSNSShareResponse> {

    private final static int SHARE_TYPE_FB = 1;

    private final static int SHARE_TYPE_TW = 2;
    
    @FieldName(value = "batch_method_feed")
    private String mMethodFeed = null;
    
    private BatchSNSShareRequest() {}
}
