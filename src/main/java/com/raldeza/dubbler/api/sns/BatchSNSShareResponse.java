/*
 * Response type for the "batch.run" request that adds nothing to ResponseBase.
 */
package com.raldeza.dubbler.api.sns;

import com.network.http.core.ResponseBase;

public class BatchSNSShareResponse extends ResponseBase {
    
    public BatchSNSShareResponse() {}
    
}
