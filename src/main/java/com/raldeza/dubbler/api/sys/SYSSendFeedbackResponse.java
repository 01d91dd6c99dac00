/*
 * Holds the "sys.sendFeedback" reply as the integer JSON field "result", checked against
 * RESULT_SUCCESS = 0 and RESULT_FAILED = -1.
 */
package com.raldeza.dubbler.api.sys;

import com.network.http.core.ResponseBase;
import com.network.http.core.json.JsonConstructor;
import com.network.http.core.json.JsonField;

public class SYSSendFeedbackResponse extends ResponseBase {

    public static final int RESULT_SUCCESS = 0;
    
    public static final int RESULT_FAILED = -1;
    
    public int result;

    @JsonConstructor
    public SYSSendFeedbackResponse(@JsonField(value = "result") int result) {
        this.result = result;
    }
    
    @Override
    public String toString() {
        return "SYSSendFeedbackResponse [result=" + result + "]";
    }
}
