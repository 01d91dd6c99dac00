package com.raldeza.dubbler.model;

import android.content.Context;

/**
  * @ClassName: BaseModel 
  * @Description: base class of all models; instances are created and cached through getInstance
  */
public abstract class BaseModel {
	
	protected BaseModel() {
		
	}
	
	/**
	 * Synchronized on the BaseModel class, so two callers asking at once never build two instances
	 * of the same model. A model that fails to build is never cached.
	 */
	@SuppressWarnings("unchecked")
	public static final synchronized <T> T getInstance(Class<T> model) {
		if (null == model) {
			throw new IllegalArgumentException("argument is null");
		}
		
		BaseModel result = ModelRegistry.getShared().getCached(model);
		if (null == result) {
			result = ModelRegistry.getShared().createInstance(model);
			if (null != result) {
				ModelRegistry.getShared().putCached(model, result);
			}
		}
		
		// Throws rather than returning null, so callers can use the cast result without a null
		// check.
		if (null == result) {
			throw new IllegalArgumentException("create new instance for " + model + " error");
		}
		return (T) result;
	}
	
	/**
	  * @Title: init 
	  * @Description: called once right after the model has been created
	  * @param context application context
	  */
	abstract protected void init(Context context);
}
