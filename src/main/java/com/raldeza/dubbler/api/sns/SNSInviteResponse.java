/*
 * Holds the "sns.invite" reply as the integer from the JSON field "result". Unlike the other
 * responses, it defines no named result codes.
 */
package com.raldeza.dubbler.api.sns;

import com.network.http.core.ResponseBase;
import com.network.http.core.json.JsonConstructor;
import com.network.http.core.json.JsonField;

public class SNSInviteResponse extends ResponseBase {
    public int result;

    @JsonConstructor
    public SNSInviteResponse(@JsonField(value = "result") int result) {
        super();
        this.result = result;
    }

    @Override
    public String toString() {
        return "SNSInviteResponse [result=" + result + "]";
    }
}
