/*
 * Reads the "sns.share" reply, whose single integer packs one status code per network: bits 8 to
 * 15 hold the TYPE_FACEBOOK code and bits 0 to 7 hold the TYPE_TWITTER code.
 */
package com.raldeza.dubbler.api.sns;

import com.network.http.core.ResponseBase;
import com.network.http.core.json.JsonConstructor;
import com.network.http.core.json.JsonField;

public class SNSShareResponse extends ResponseBase {

    private static final int MASK_FACEBOOK = 65280;

    private static final int MASK_TWITTER = 255;
    
    /**
     * These codes apply to one unpacked byte at a time, so all of them fit in 0 to 255. The two
     * invalid-token constants can both be 102 because each byte is read separately.
     */
    public static final int RESULT_SUCCESS = 200;

    public static final int RESULT_UNKNOWN_ERR = 100;
    
    public static final int RESULT_TIMEOUT = 101;
    
    public static final int RESULT_SHARE_REPEAT = 104;

    public static final int RESULT_SHARE_TWITTER_OUT_THRESHOLD = 103;

    public static final int TW_RESULT_INVALID_TOKEN = 102;

    public static final int FB_RESULT_INVALID_TOKEN = 102;

    public int result;

    @JsonConstructor
    public SNSShareResponse(@JsonField(value = "result") int result) {
        super();
        this.result = result;
    }

    /**
     * Example: result 51304 gives TYPE_FACEBOOK (51304 & 65280) >> 8 = 200 and TYPE_TWITTER 51304
     * & 255 = 104. Both masks are positive, so even a negative result yields 0 to 255. A null type
     * throws NullPointerException at the switch.
     */
    public int getResultCode(SNSShareType type) {
        int code = 0;
        switch (type) {
            case TYPE_FACEBOOK:
                code = (result & MASK_FACEBOOK) >> 8;
                break;
            case TYPE_TWITTER:
                code = result & MASK_TWITTER;
                break;
            default:
                break;
        }
        return code;
    }

    @Override
    public String toString() {
        return "SNSShareResponse [result=" + result + "]";
    }
}
