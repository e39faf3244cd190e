/*
 * A callback that wraps another ProgressCallback and copies its context and progress-dialog
 * settings. A null callback leaves the reference and the copied settings as they were.
 */
package com.welbefen.kit;

public abstract class ViewCallBackHolder extends ProgressCallback
{
  public ProgressCallback mCallBack;

  public void setViewCallBack(ProgressCallback paramProgressCallback)
  {
    if (paramProgressCallback != null)
    {
      this.mCallBack = paramProgressCallback;
      this.mContext = this.mCallBack.getContext();
      this.isShowProgressDialog = this.mCallBack.isShowProgressDialog();
      this.dialogTitle = this.mCallBack.getDialogTitle();
      this.dialogContent = this.mCallBack.getDialogContent();
    }
  }
}
