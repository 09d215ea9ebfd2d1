/*
 * Callback with one method, told true or false once an operation finishes.
 */
package com.quanetia.android.commonInterface;

public interface DeviceOperateCallback {
	
	
	public void operateFinish(boolean success);
}
