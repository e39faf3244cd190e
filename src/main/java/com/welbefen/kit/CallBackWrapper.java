/*
 * Abstract progress callback holding a view callback and its context; null is ignored.
 */
package com.welbefen.kit;

public abstract class CallBackWrapper extends ProgressCallback {

	public ProgressCallback mCallBack;

	public void setViewCallBack(ProgressCallback callBack) {
		if (callBack != null) {
			this.mCallBack = callBack;
			mContext = callBack.getContext();
		}
	}
}
