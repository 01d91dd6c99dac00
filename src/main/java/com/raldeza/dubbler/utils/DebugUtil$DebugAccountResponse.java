package com.raldeza.dubbler.utils;

import com.c.a.a.BatchItemResponse;
import com.client.api.json.annotation.JsonConstructor;
import com.client.api.json.annotation.JsonField;

import java.util.Arrays;

/**
 * Parsed form of the debug account file. The account array comes from the JSON key "result", not
 * "account_list".
 */
public final class DebugUtil$DebugAccountResponse extends BatchItemResponse {
    public DebugUtil$EC2Account[] account_list;
    
    /**
     * 构造函数.
     *
     * @param accountList the account list
     */
    @JsonConstructor
    public DebugUtil$DebugAccountResponse(
            @JsonField(name = "result")
            DebugUtil$EC2Account[] accountList) {
        this.account_list = accountList;
    }
    
    @Override
    public String toString() {
        // Prints every account, and each account's own toString output.
        return "DebugAccountResponse [account_list=" + Arrays.toString(account_list) + "]";
    }
}
