/*
 * Callback an object implements to release its resources when destroyed.
 */
package com.raldeza.dubbler.lifecycle;

public interface LifecycleAware {
	void onDestroy();
}
