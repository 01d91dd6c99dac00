/*
 * Gives onTokenUpdateFailure an empty default; subclasses implement every other callback.
 */
package com.raldeza.dubbler.model.authorize;

public abstract class AuthorizeCallbackAdapter implements AuthorizeCallback{

	@Override
	public void onTokenUpdateFailure(int sns) {
		
	}
}
