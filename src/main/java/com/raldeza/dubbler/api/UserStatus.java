/*
 * Holds a user's account status from the server. It includes whether the chosen name is already
 * taken and a nested SnsBindingType describing linked social accounts.
 */
package com.raldeza.dubbler.api;

import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;
import com.c.a.a.NestedObject;

public class UserStatus extends NestedObject {

	public int userId;

	public int status;

	public String userName;

	public boolean isNameDup;

	public SnsBindingType snsBindingType;

	/**
	 * The nested object is read from the key SNSBindingType, whose case differs from the field
	 * name.
	 */
	@JsonConstructor
	public UserStatus(@JsonField("userId") int userId,
			@JsonField("userName") String userName, @JsonField("status") int status,
			@JsonField("isNameDup") boolean isNameDup,
			@JsonField("SNSBindingType") SnsBindingType snsBindingType) {
		super();
		this.userId = userId;
		this.userName = userName;
		this.status = status;
		this.isNameDup = isNameDup;
		this.snsBindingType = snsBindingType;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("UserStatus ");
		result.append("[");
		result.append("userId=");
		result.append(this.userId);
		result.append(", ");
		result.append("status=");
		result.append(this.status);
		result.append(", ");
		result.append("userName=");
		result.append(this.userName);
		result.append(", ");
		result.append("isNameDup=");
		result.append(this.isNameDup);
		result.append(", ");
		result.append("snsBindingType=");
		// Appending the object calls SnsBindingType.toString, and prints null if it is absent.
		result.append(this.snsBindingType);
		result.append("]");

		return result.toString();
	}
}
