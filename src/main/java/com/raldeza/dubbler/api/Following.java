/*
 * Holds the followed users returned by the server, plus a check string and an integer result. The
 * user array comes from the JSON key mcpFollowings, and checkMD5 from the key check.
 */
package com.raldeza.dubbler.api;

import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;

import java.util.Arrays;

public class Following {
	public User[] userlist;
	public String checkMD5;
	public int result;

	@JsonConstructor
	public Following(@JsonField("mcpFollowings") User[] userlist,
			@JsonField("check") String checkMD5,
			@JsonField("result") int result) {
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
		// this.result is needed because the local StringBuilder named result hides the field.
		result.append(this.result);
		result.append("]");

		return result.toString();
	}
}
