/*
 * Holds one model instance per class in a single process-wide registry. getShared lazily creates
 * the registry, getCached and putCached read and fill a class-keyed map, and createInstance builds
 * a model by reflection and runs its init with the application context stored by init2.
 * BaseModel.getInstance combines these into look up, create on miss, then cache. clear and
 * removeCached drop entries, so the next getInstance for that class builds a new object.
 */
package com.raldeza.dubbler.model;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: ModelRegistry
 * @Description: creates model instances and caches them by class
 */
public class ModelRegistry {

	/**
	 * Application context from init2; createInstance hands it to every init, and passes null if
	 * init2 has not run yet.
	 */
	private Context context;
	
	private HashMap<Class, BaseModel> instances = new HashMap<Class, BaseModel>();
	
	private static ModelRegistry instance;
	
	private static Object lock = new Object();

	/**
	 * Double-checked creation: the unsynchronized test skips the lock once the registry exists,
	 * and the second test inside the lock stops two threads from each creating one.
	 */
	final public static ModelRegistry getShared() {
		if (null == instance) {
			synchronized (lock) {
				if (null == instance) {
					instance = new ModelRegistry();
				}
			}
		}
		return instance;
	}
 	
	/**
	 * Returns null both for an absent class and for a class mapped to null, though putCached never
	 * stores null.
	 */
	public BaseModel getCached(Class model) {
		if (instances.containsKey(model)) {
			return instances.get(model);
		}
		return null;
	}
	
	/**
	 * Stores the application context rather than the given one, so a registry that lives for the
	 * whole process does not hold an Activity.
	 */
	public void init2(Context context) {
		this.context = context.getApplicationContext();
	}
	
	public void putCached(Class model, BaseModel value) {
		if (null == model || null == value) {
			return;
		}
		instances.put(model, value);
	}
	
	public void clear() {
		instances.clear();
	}
	
	public void removeCached(Class model) {
		if (null != model) {
			instances.remove(model);
		}
	}
	
	/**
	 * Creates the model through its no-argument constructor and calls its init(Context) method.
	 */
	public BaseModel createInstance(Class model) {
		if (null == model) {
			return null;
		}
		
		try {
		    // getDeclaredConstructor with no arguments, made accessible, reaches the protected or
		    // private no-argument constructors models declare.
		    Constructor c = model.getDeclaredConstructor();
		    c.setAccessible(true);
		    Object instance = c.newInstance();
		    if (null == instance || !(instance instanceof BaseModel)) {
		    	return null;
		    }
		    
		    // getDeclaredMethod searches only the class itself, so each model must declare
		    // init(Context) directly; otherwise NoSuchMethodException is caught below and null is
		    // returned.
		    Method init = model.getDeclaredMethod("init", Context.class);
		    if (null == init) {
		    	throw new IllegalArgumentException("can't find init(Context context) method");
		    }
		    
		    init.setAccessible(true);
		    init.invoke(instance, context);
		    return (BaseModel) instance;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void release() {
		
	}
	
	public ArrayList<BaseModel> getAll() {
		// New list, so callers can change it without touching the cache.
		ArrayList<BaseModel> result = new ArrayList<BaseModel>();
		result.addAll(instances.values());
		return result;
	}
	
	private ModelRegistry() {
		
	}
}
