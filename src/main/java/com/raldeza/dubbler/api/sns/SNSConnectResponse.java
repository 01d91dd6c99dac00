/*
 * Holds the reply to "sns.connect" as an integer result code and a binding type, filled from the
 * JSON fields "result" and "SNSBindingType" by the annotated constructor.
 */
package com.raldeza.dubbler.api.sns;

import com.network.http.core.ResponseBase;
import com.network.http.core.json.JsonConstructor;
import com.network.http.core.json.JsonField;
import com.raldeza.dubbler.api.SnsBindingType;

public class SNSConnectResponse extends ResponseBase {

    /** 成功 **/
    public static final int RESULT_SUCCESS = 0;

    /** 异常1 **/
    public static final int RESULT_FAILED = -1;

    /** 异常2 - 已经绑定过该sns **/
    public static final int RESULT_HAS_BIND = -2;

    /** 异常3 - 该sns已被其他用户绑定 **/
    public static final int RESULT_HAS_USED = -3;
    
    /** 非法参数 **/
    public static final int RESULT_ILLEGAL = -100;

    public SnsBindingType SNSBindingType;
    
    /**
     * 0 matches RESULT_SUCCESS. Negative values match the failure constants above, with -100 for
     * an illegal parameter.
     */
    public int result;

    @JsonConstructor
    public SNSConnectResponse(@JsonField(value = "result") int result, @JsonField(value = "SNSBindingType") SnsBindingType sNSBindingType) {
        super();
        this.result = result;
        SNSBindingType = sNSBindingType;
    }

    @Override
    public String toString() {
        return "SNSConnectResponse [result=" + result + "SNSBindingType=" + SNSBindingType + "]";
    }
}
