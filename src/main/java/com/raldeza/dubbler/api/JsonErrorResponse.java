/*
 * Holds an error reply, taking errorCode from the JSON key code and errorMsg from the key data.
 */
package com.raldeza.dubbler.api;

import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;

public class JsonErrorResponse {
	public int errorCode;
	public String errorMsg;
	
	@JsonConstructor
	public JsonErrorResponse(@JsonField("code")int errorCode, @JsonField("data")String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg ;
	}
}
