/*
 * Records which social accounts are linked from two JSON strings holding the Facebook and Twitter
 * nicknames. The constructor derives each boolean from whether its string has content.
 */
package com.raldeza.dubbler.api;

import android.text.TextUtils;

import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;
import com.c.a.a.NestedObject;

public class SnsBindingType extends NestedObject {

	public boolean facebook;

	public String fbNickname;

	public boolean twitter;

	public String twNickname;

	@JsonConstructor
	public SnsBindingType(@JsonField("facebook") String fbNickname,
			@JsonField("twitter") String twNickname) {
		super();
		// TextUtils.isEmpty is true for null and for "". For either, facebook is false and
		// fbNickname stays null, so an empty string is never kept.
		if (!TextUtils.isEmpty(fbNickname)) {
			facebook = true;
			this.fbNickname = fbNickname;
		} else {
			facebook = false;
		}

		// The same rule applies to Twitter: "" or null leaves twitter false and twNickname null.
		if (!TextUtils.isEmpty(twNickname)) {
			twitter = true;
			this.twNickname = twNickname;
		} else {
			twitter = false;
		}
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("SnsBindingType ");
		result.append("[");
		result.append("facebook:");
		result.append(this.facebook);
		result.append(", ");
		result.append("fbNickname=");
		result.append(this.fbNickname);
		result.append(", ");
		result.append("twitter=");
		result.append(this.twitter);
		result.append(", ");
		result.append("twNickname=");
		result.append(this.twNickname);
		result.append("]");

		return result.toString();
	}
}
