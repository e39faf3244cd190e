package lorravan.com.componentlibrary.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lorravan.com.componentlibrary.dialog.LoadingDialog;

/**
 * Page with a layout of its own: onCreateView inflates {@link #getLayoutId()} and then calls
 * {@link #initViews()}, where {@link #findViewById(int)} reaches the inflated views. Also offers a
 * progress dialog.
 */
public abstract class MyBaseFragment extends BaseFragment {

    protected View mRootView;

    private LoadingDialog mLoadingDialog;

    private Boolean mCancelable;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        return mRootView;
    }

    /** The inflated layout. */
    public View getRootView() {
        return mRootView;
    }

    public View findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    /** Shows the progress dialog (made on first use). */
    public void showDialog() {
        if (getActivity() == null) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
            if (mCancelable != null) {
                mLoadingDialog.setCancelable(mCancelable);
            }
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /** Whether the back key closes the progress dialog. */
    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        if (mLoadingDialog != null) {
            mLoadingDialog.setCancelable(cancelable);
        }
    }

    @Override
    public void onDestroyView() {
        dismissDialog();
        super.onDestroyView();
    }
}
