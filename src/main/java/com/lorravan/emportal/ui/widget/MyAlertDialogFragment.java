package com.lorravan.emportal.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravan.emportal.R;

/**
 * Question dialog (message, icon, cancel and confirm buttons) as a DialogFragment; the buttons
 * call the given listeners, which close it.
 */
public class MyAlertDialogFragment extends DialogFragment {

    private DialogCancelListener cancelListener;
    private DialogConfirmListener confirmListener;

    public static MyAlertDialogFragment newInstance(String message, int iconRes, DialogCancelListener cancelListener,
                                                    DialogConfirmListener confirmListener, boolean cancelable) {
        MyAlertDialogFragment fragment = new MyAlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putInt("icon", iconRes);
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        fragment.cancelListener = cancelListener;
        fragment.confirmListener = confirmListener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BaseDialog dialog = new BaseDialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_my_alert, null);
        ((TextView) view.findViewById(R.id.dialog_alert_message)).setText(getArguments().getString("message"));
        int icon = getArguments().getInt("icon");
        ImageView iconView = (ImageView) view.findViewById(R.id.dialog_alert_icon);
        if (icon != 0) {
            iconView.setImageResource(icon);
        } else {
            iconView.setVisibility(View.GONE);
        }
        ((Button) view.findViewById(R.id.dialog_alert_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                } else {
                    dismiss();
                }
            }
        });
        ((Button) view.findViewById(R.id.dialog_alert_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm(dialog);
                } else {
                    dismiss();
                }
            }
        });
        dialog.setContentView(view);
        return dialog;
    }
}
