/*
 * Lets the user type a new topic name and returns it to the calling screen as an activity result.
 * onCreate inflates the layout, initView wires the title bar, the text field and the confirm
 * button, and the keyboard is then opened after a short delay. Confirming with a non-empty name
 * puts it under "topic_name" and closes the screen. An empty field only shows a toast and leaves
 * the screen open. The back arrow closes the screen without setting a result.
 */
package com.welbefen.kit.internal.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.R;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.ui.widget.MXButton;

public class TopicCreateActivity extends BaseActivity {

    private EditText topicNameEdit;
    private ImageButton titleLeftButton;
    private TextView titleName;
    private MXButton rightButton;
    /**
     * Code passed to setResult on confirm. It has the same value as Activity.RESULT_CANCELED, so a
     * caller must look for the "topic_name" extra rather than test for RESULT_OK.
     */
    private static final int RESULT_CODE_DEFAULT = 0;

    private void showInputDelayed() {
        // The call is posted 200 ms later on the main looper so that the EditText is attached and
        // focusable before showSoftInput runs. A call made straight from onCreate can be ignored
        // because the view has no window yet.
        new Handler(TopicCreateActivity.this.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager m = (InputMethodManager) getSystemService(
                                INPUT_METHOD_SERVICE);
                        m.showSoftInput(topicNameEdit, InputMethodManager.SHOW_FORCED);
                    }
                }, 200);

    }

    private void initView() {
        // The window keeps the keyboard hidden on its own, so only the delayed call opens it.
        // ADJUST_NOTHING stops the layout from resizing when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_button);
        titleName = (TextView) findViewById(R.id.title_name);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topicNameEdit = (EditText) findViewById(R.id.searchName);
        topicNameEdit.setFocusable(true);
        topicNameEdit.setFocusableInTouchMode(true);
        titleName.setText(R.string.mx_work_circle_comment_new_topic);
        rightButton = (MXButton) findViewById(R.id.title_right_button);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.mx_ok);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty checks only the length, so a name of only spaces, such as "
                // ", is accepted and returned as typed.
                if (topicNameEdit.getText().toString() != null && !TextUtils.isEmpty(topicNameEdit.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("topic_name", topicNameEdit.getText().toString());
                    setResult(RESULT_CODE_DEFAULT, intent);
                    finish();
                } else {
                    CommonUtils.showToast(TopicCreateActivity.this, "话题名称不能为空", Toast.LENGTH_SHORT);
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_create_topic);
        initView();
        // This must run after initView, because the runnable reads topicNameEdit.
        showInputDelayed();
    }
}
