package com.raldeza.dubbler.utils;

import com.client.api.json.annotation.JsonConstructor;
import com.client.api.json.annotation.JsonField;

/**
 * One debug account entry. Its fields are filled from the JSON keys nickname, ext_token and
 * ext_user_type.
 */
public final class DebugUtil$EC2Account {
    public String nickname;
    public String ext_token;
    public int token_type;
    /**
     * 构造函数.
     *
     * @param nickname 昵称
     * @param ext_token the ext_token
     * @param token_type the ext user type
     */
    @JsonConstructor
    public DebugUtil$EC2Account(
            @JsonField(name = "nickname")
            String nickname,
            @JsonField(name = "ext_token")
            String ext_token,
            @JsonField(name = "ext_user_type")
            int token_type) {
        // token_type comes from the key "ext_user_type", so renaming the field or the parameter
        // does not change the JSON mapping.
        this.nickname = nickname;
        this.ext_token = ext_token;
        this.token_type = token_type;
    }
    
    @Override
    public String toString() {
        // The output contains ext_token in full.
        return "EC2Account [nickname=" + nickname + ", ext_token=" + ext_token + ", token_type="
                + token_type + "]";
    }
}
