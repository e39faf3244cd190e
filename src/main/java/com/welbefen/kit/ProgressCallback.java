package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.api.bean.MXError;

/**
 * Progress dialog callback.
 */
public abstract class ProgressCallback {

    /**
     * False by default. Only the four-argument constructor sets this flag, so the other
     * constructors never request a dialog, and title and content stay null.
     */
    protected boolean isShowProgressDialog;

    protected String dialogTitle;

    protected String dialogContent;

    protected Context mContext;


    /**
     * Leaves the context null, so getContext returns null.
     */
    public ProgressCallback() {
    }

    /**
     * Sets only the context. No dialog is requested.
     */
    public ProgressCallback(Context context) {
        this.mContext = context;
    }

    /**
     * Create a ProgressCallback instance.
     *
     * @param context             system context
     * @param isShowDialog        indicate if need to show progress dialog
     * @param dialogTitleString   progress dialog title
     * @param dialogContentString progress dialog content
     */
    public ProgressCallback(Context context, boolean isShowDialog, String dialogTitleString,
                            String dialogContentString) {
        mContext = context;
        this.dialogContent = dialogContentString;
        this.dialogTitle = dialogTitleString;
        isShowProgressDialog = isShowDialog;
    }


    /**
     * When request finished successfully.
     *
     * @param results responsed result
     */
    public abstract void success(Object results);

    /**
     * When request finished failed.
     *
     * @param mxError error information
     */
    public abstract void failure(MXError mxError);

    /**
     * Gets system context.
     *
     * @return system context.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Gets progress dialog content.
     *
     * @return progress dialog content
     */
    public String getDialogContent() {
        return dialogContent;
    }

    /**
     * Gets progress dialog title.
     *
     * @return progress dialog title
     */
    public String getDialogTitle() {
        return dialogTitle;
    }

    /**
     * Checks if need to show progress dialog.
     *
     * @return <tt>true</tt> if need to show progress dialog
     */
    public boolean isShowProgressDialog() {
        return isShowProgressDialog;
    }


}
