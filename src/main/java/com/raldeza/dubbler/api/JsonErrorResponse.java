package com.raldeza.dubbler.api;

import com.c.a.a.c.d;
import com.c.a.a.c.f;

public class JsonErrorResponse {
	public int errorCode;
	public String errorMsg;
	
	@d
	public JsonErrorResponse(@f(a="code")int errorCode, @f(a="data")String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg ;
	}
}
