package com.raldeza.dubbler.api;

import com.c.a.a.c.d;
import com.c.a.a.c.f;

import java.util.Arrays;

public class Following {
	public User[] userlist;
	public String checkMD5;
	public int result;

	/**
	 * "mcpFollowings" fills userlist and "check" fills checkMD5. The array is kept by reference.
	 */
	@d
	public Following(@f(a = "mcpFollowings") User[] userlist,
			@f(a = "check") String checkMD5,
			@f(a = "result") int result) {
		this.userlist = userlist;
		this.checkMD5 = checkMD5;
		this.result = result;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("Following ");
		result.append("[");
		result.append("userlist=");
		result.append(Arrays.toString(userlist));
		result.append(", ");
		result.append("checkMD5=");
		result.append(checkMD5);
		result.append(", ");
		result.append("result=");
		// The this prefix is needed because the local StringBuilder named result hides the int
		// field.
		result.append(this.result);
		result.append("]");

		return result.toString();
	}
}
