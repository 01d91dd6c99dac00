/*
 * Declares the "sys.sendFeedback" request, typed to SYSSendFeedbackResponse, sending
 * "versionCode", the integer "os" and the "feedback" text.
 */
package com.raldeza.dubbler.api.sys;

import com.network.http.core.RequestBase;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "sys.sendFeedback")
public class SYSSendFeedbackRequest extends RequestBase<SYSSendFeedbackResponse> {

    @FieldName(value = "versionCode")
    String mVersionCode;

    @FieldName(value = "os")
    int mOSType;
    
    @FieldName(value = "feedback")
    String mFeedback;
    
    SYSSendFeedbackRequest() {}
}
