/*
 * Shows a start screen whose back button closes the host activity and whose text line reports the
 * result code passed in the fragment arguments under "extra_result_code". onCreateView inflates
 * the layout and keeps the text view. onResume runs after it, reads the code, and showErrorMessage
 * maps it to a string resource, hiding the line when no case matches.
 */
package com.lorravan.proxy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gov.edu.emportal.R;

public class StartFragment extends AbstractFragment {

    /**
     * Set in onCreateView and used by showErrorMessage, so the message can only be shown after the
     * view exists.
     */
    TextView edu_zz_below_text = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated against the container without being attached, because the returned
        // view is added by the fragment manager.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_zz_start, container, false);

        view.findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        edu_zz_below_text = (TextView) view.findViewById(R.id.edu_zz_below_text);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //显示上一次的结果信息
        if (getArguments() != null){
            // A missing key yields -1, which matches no case, so the text line is hidden.
            showErrorMessage(getArguments().getInt("extra_result_code", -1));
        }
    }

    /**
     * Several codes share one message (2 and 3; 8, 17 and 18). A code with no case, such as 1, 13
     * or -1, leaves messageCode at -1.
     */
    private void showErrorMessage(int resultCode) {
        int messageCode = -1;
        switch (resultCode) {
            case 0:
                messageCode = R.string.txt_error_canceled;
                break;
            case 2:
            case 3:
                messageCode = R.string.txt_error_permission;
                break;
            case 4:
                messageCode = R.string.txt_error_license_not_found;
                break;
            case 5:
                messageCode = R.string.txt_error_state;
                break;
            case 6:
                messageCode = R.string.txt_error_license_expire; //许可证过期
                break;
            case 7:
                messageCode = R.string.txt_error_license_package_name;
                break;
            case 8:
            case 17:
            case 18:
                messageCode = R.string.txt_error_license;
                break;
            case 9:
                messageCode = R.string.txt_error_timeout;
                break;
            case 10:
                messageCode = R.string.txt_error_model;
                break;
            case 11:
                messageCode = R.string.txt_error_model_not_found;
                break;
            case 12:
                messageCode = R.string.error_api_key_secret;
                break;
            case 14:
                messageCode = R.string.error_server;
                break;
            case 15:
                messageCode = R.string.txt_detect_fail;
                break;
            case 20:
                messageCode = R.string.txt_error_network_timeout;
                break;
            case 21:
                messageCode = R.string.invalid_arguments;
                break;
            default:
                break;
        }
        // -1 marks "no match", so only a code that hit a case makes the line visible with its
        // text.
        if (messageCode > -1) {
            edu_zz_below_text.setVisibility(View.VISIBLE);
            edu_zz_below_text.setText(messageCode);
        } else {
            edu_zz_below_text.setVisibility(View.GONE);
        }
    }
}
