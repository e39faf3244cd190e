package lorravan.com.componentlibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import lorravan.com.componentlibrary.R;

/**
 * Small modal progress dialog: a spinner with an optional line of text.
 */
public class LoadingDialog extends Dialog {

    private TextView mValueView;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.component_dialog_loading);
        mValueView = (TextView) findViewById(R.id.component_loading_value);
    }

    /** Text under the spinner; an empty value hides the line. */
    public void setValue(String value) {
        mValueView.setText(value);
        mValueView.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }
}
