/*
 * Shows a waiting screen for the number passed in the starting intent, with the caller's name and
 * avatar when given, and asks the server through ContactApi to call back after a delay. onCreate
 * reads the extras and closes the page at once when the number is missing. onResume queues the
 * request on the main-thread handler and onPause withdraws it, while the dialBackSent flag keeps
 * it from being queued again once it has run. Either server answer closes the page, as do the
 * cancel icon and the back key.
 */
package com.welbefen.kit.internal.common;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AppConstants2;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ContactApi;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 正在被呼叫活动页.
 */
public class WaitForCallActivity extends BaseActivity {

    /**
     * Intent extra keys read in onCreate; only the number is required, while the name and avatar
     * are optional.
     */
    public static final String CALL_NAME_EXTRA = "call_name";

    public static final String CALL_AVATAR_EXTRA = "call_avatar";

    public static final String CALL_NUMBER_EXTRA = "call_number";

    private RoundImageView avatarView = null;

    private TextView waitingText = null;

    private ImageView cancelButton = null;

    private String callerName = null;

    private String callerAvatar = null;

    private String callNumber = null;

    private ContactApi callApi = null;

    /**
     * Created with the activity on the main thread, so queued runnables run on the UI thread and
     * may call finish and show toasts directly.
     */
    private final Handler dialBackHandler = new Handler();

    private Runnable dialBackRunnable = null;

    /**
     * Set when the delayed request fires and never cleared, so resuming after that point queues
     * nothing new.
     */
    private boolean dialBackSent = false;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.mx_wating_for_call);
        callApi = new ContactApi();
        callerName = getIntent().getStringExtra(CALL_NAME_EXTRA);
        callerAvatar = getIntent().getStringExtra(CALL_AVATAR_EXTRA);
        callNumber = getIntent().getStringExtra(CALL_NUMBER_EXTRA);
        avatarView = (RoundImageView) findViewById(R.id.avatar_big);
        waitingText = (TextView) findViewById(R.id.tv_wating_for_call);
        cancelButton = (ImageView) findViewById(R.id.iv_cancel_call);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelCall();
                finish();
            }
        });

        // Without a number there is nothing to request; calling finish inside onCreate makes
        // Android skip onResume, so no request is queued.
        if (callNumber == null || "".equals(callNumber)) {
            finish();
            return;
        }

        if (callerName != null && !"".equals(callerName)) {
            waitingText.setText(callerName);
        }

        // An absent or empty URL skips the loader, so the view keeps the image the layout gives
        // it.
        if (callerAvatar != null && !"".equals(callerAvatar)) {
            ImageLoader.getInstance().displayImage(
                    callerAvatar,
                    avatarView,
                    MXKit.getInstance()
                            .getAvatarDisplayImageOptions(),
                    AppConstants2.defaultImageLoadingListener);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back takes the same path as the cancel icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelCall();
            finish();
        }
        return false;
    }

    @Override
    protected void onResume() {
        // onResume posts the request after 4000 ms unless it was already sent. onPause removes
        // the pending runnable, so leaving the page before the delay ends sends nothing.
        final Handler handler = dialBackHandler;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The flag is set before the network call starts, so a pause and resume while the
                // answer is pending does not send a second request.
                dialBackSent = true;
                callApi.requestDialBack(callNumber, new ErrorToastCallBack(WaitForCallActivity.this) {
                    @Override
                    public void failure(MXError error) {
                        // The base callback shows the error toast first, then the page closes.
                        super.failure(error);
                        finish();
                    }

                    @Override
                    public void success(Object object) {
                        // Success carries a JSON object; its message is shown only when status is
                        // "success", but the page closes for any status.
                        JSONObject json = (JSONObject) object;
                        String status = json.getString("status");
                        String message = json.getString("message");

                        if ("success".equals(status)) {
                            CommonUtils.showToast(WaitForCallActivity.this, message, Toast.LENGTH_SHORT);
                        }
                        finish();
                    }
                });
            }
        };
        // Drops the runnable from an earlier onResume so at most one request is ever pending.
        if (dialBackRunnable != null) {
            handler.removeCallbacks(dialBackRunnable);
        }
        dialBackRunnable = runnable;
        if (!dialBackSent) {
            handler.postDelayed(runnable, 4000);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (dialBackRunnable != null) {
            dialBackHandler.removeCallbacks(dialBackRunnable);
        }
        super.onPause();
    }

    /**
     * <p>
     * 取消回拨.
     * <p>
     */
    private void cancelCall() {
    }
}
